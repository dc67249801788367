/*
 * Ceblet named ShowObject that displays one or two input objects and produces no output. Its four
 * signatures take one object or two, each optionally followed by a Boolean wait flag.
 * createCebletInstance chooses the single-view instance for the one-object forms and
 * GCF_ObjectShowerDoubleInstance, which shows both objects in a split view, for the two-object
 * forms.
 */
package cebl.ceblet.standard;

import cebl.ceblet.AbstractCeblet;
import cebl.ceblet.CebletInstance;
import cebl.ceblet.NullOutputDescriptor;
import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.Signature;
import cebl.ceblet.SimpleInputDescriptor;

class GCF_ObjectShower extends AbstractCeblet
{
    /**
     * Order matters: createCebletInstance compares against indexes 0 and 1 to tell the one-object
     * forms from the two-object forms.
     */
    Signature[] signatures_ =   new Signature[]
                                {
                                    new Signature(
                                        new         SimpleInputDescriptor(new Class[]{Object.class }),
                                        new         NullOutputDescriptor()),
                                    new Signature(
                                        new         SimpleInputDescriptor(new Class[]{Object.class , Boolean.class }),
                                        new         NullOutputDescriptor()),
                                        new Signature(
                                        new         SimpleInputDescriptor(new Class[]{Object.class , Object.class}),
                                        new         NullOutputDescriptor()),
                                    new Signature(
                                        new         SimpleInputDescriptor(new Class[]{Object.class , Object.class , Boolean.class }),
                                        new         NullOutputDescriptor())
                                };
    Signature defaultSignature;
    String name_;
    int size_;

    public Signature getDefaultSignature()
    {
        return signatures_[0];
    }

    public Signature[] getPossibleSignatures()
    {
        return this.signatures_;
    }

    public GCF_ObjectShower()
    {
    }

    /**
     * Without a signature the single-object instance is used, matching the default signature.
     */
    public CebletInstance createCebletInstance(RuntimeEnvironment re)
    {
        return new GCF_ObjectShowerInstance(re);
    }

    public CebletInstance createCebletInstance(Signature toUse,RuntimeEnvironment re)
    {
        // Signatures 0 and 1 show one object; any other signature, including one not in this list,
        // gets the two-object instance.
        if (toUse.equals(signatures_[0]) || toUse.equals(signatures_[1])) {
            return new GCF_ObjectShowerInstance(re);
        }
        else {
            return new GCF_ObjectShowerDoubleInstance(re);
        }
    }

    public String getName()
    {
        return "ShowObject";
    }
}
