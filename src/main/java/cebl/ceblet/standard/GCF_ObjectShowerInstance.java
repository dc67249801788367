/*
 * Shows a single input object in a component built by the view factory registered for its class,
 * and signals the runtime through waiting, occupied and finished events. setInputs reads the wait
 * flag and rebuilds the content. start then either fires a waiting event, or fires occupied
 * followed shortly after by finished from a Pause thread. setInputs should run before start,
 * because until then wait_ keeps its false default.
 */
package cebl.ceblet.standard;

import cebl.awt.GuiComponentFactory;
import cebl.awt.ViewFactory;
import cebl.awt.types.CeblComponent;
import cebl.awt.types.GuiComponentFactoryUser;
import cebl.ceblet.AbstractComponentCebletInstance;
import cebl.ceblet.ClassDescriptionManager;
import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.exceptions.InputException;
import cebl.propertystore.NullPropertyStore;

import java.awt.GridBagConstraints;
import java.awt.Insets;

class GCF_ObjectShowerInstance extends AbstractComponentCebletInstance implements GuiComponentFactoryUser
{

    GuiComponentFactory guiFactory;
    /**
     * Written by setInputs and read by the synchronized start; set to true when no flag input is
     * given.
     */
    boolean wait_;
    ClassDescriptionManager cdm_;

    public GCF_ObjectShowerInstance(RuntimeEnvironment re)
    {

        this.cdm_ = re.getCebletManager().getClassDescriptionManager();
    }

    public void setInputs(Object[] inputs) throws InputException
        {
        ViewFactory vf = cdm_.getViewFactory(inputs[0].getClass());
        if (inputs.length > 1)
        {
              this.wait_=((Boolean) inputs[1]).booleanValue();
        }
        else
        {
              this.wait_=true;
        }
        CeblComponent cc = vf.createViewComponent(null, inputs[0], new NullPropertyStore());

        // Earlier content is cleared, so repeated runs show only the current object.
        removeAll();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.insets = new Insets( 5, 5, 5, 5 ); //top,left,bottom,right

        add(cc, gbc);
        validate();
    }

        public  void setGuiComponentFactory(GuiComponentFactory guiFactory)
        {
            this.guiFactory=guiFactory;
        }

        public Object getOutput()
        {
                return null;
        }

    public void init()
    {
        setLayout(4);
    }

    public synchronized void start()
    {
        // With wait_ true only a waiting event is fired here; otherwise occupied is fired at once
        // and finished follows from the Pause thread.
        if (this.wait_)
        {
            fireWaitingEvent();
        }
        else
        {
            fireOccupiedEvent();
            Pause p = new Pause(this);
            p.start();
        }
    }

    static class Pause extends Thread
    {
        private final GCF_ObjectShowerInstance owner;

        Pause(GCF_ObjectShowerInstance owner)
        {
            this.owner = owner;
        }

        public void run()
        {
            try
            {
                Thread.sleep(300);
            }
            catch (InterruptedException ignore) {}
            // An interrupted sleep is ignored, so the finished event still fires even if the 300
            // ms pause is cut short.
            owner.fireFinishedEvent();
        }
    }

    public void stop()
    {
    }

    public String toString()
    {
        String s="Show Object (1) instance";
        return s;
    }
}
