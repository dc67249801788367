/*
 * Shows two input objects side by side in a split panel. It reuses the parent's wait flag, start
 * behaviour and guiFactory, and replaces only setInputs, getOutput, init and toString.
 */
package cebl.ceblet.standard;

import cebl.awt.ViewFactory;
import cebl.awt.types.CeblComponent;
import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.exceptions.InputException;
import cebl.propertystore.NullPropertyStore;

import java.awt.GridBagConstraints;
import java.awt.Insets;

class GCF_ObjectShowerDoubleInstance extends GCF_ObjectShowerInstance
{
    public GCF_ObjectShowerDoubleInstance(RuntimeEnvironment re)
    {
        super(re);
    }

    public void setInputs(Object[] inputs) throws InputException
        {
        // View factories are chosen by each input's runtime class, so a null input fails here with
        // NullPointerException before any layout changes.
        ViewFactory vf1 = cdm_.getViewFactory(inputs[0].getClass());
        ViewFactory vf2 = cdm_.getViewFactory(inputs[1].getClass());
        if (inputs.length > 2)
        {
              this.wait_=((Boolean) inputs[2]).booleanValue();
        }
        else
        {
              // Without a third input the instance waits, the same default as the single-object
              // form.
              this.wait_=true;
        }

        Object c1c = vf1.createViewComponent(null, inputs[0], new NullPropertyStore());
        Object c2c = vf2.createViewComponent(null, inputs[1], new NullPropertyStore());
        removeAll();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.insets = new Insets( 5, 5, 5, 5 ); //top,left,bottom,right

        CeblComponent c1;
        CeblComponent c2;
        // A view that is not a CeblComponent is replaced by an error label instead of failing.
        // Building that label needs guiFactory to have been supplied through
        // setGuiComponentFactory.
        if (!(c1c instanceof CeblComponent))
        {
            c1 = guiFactory.createLabel("Error! Not a cebl component");
        }
        else
        {
            c1=(CeblComponent)c1c;
        }

        if (!(c2c instanceof CeblComponent))
        {
            c2 = guiFactory.createLabel("Error! Not a cebl component");
        }
        else
        {
            c2=(CeblComponent)c2c;
        }

        // Both views share the panel at a 0.5 split, with the VERTICAL constant passed as the
        // orientation argument.
        add(guiFactory.createSplitPanel(c1, c2, 0.5, GridBagConstraints.VERTICAL), gbc);
        validate();
    }

        public Object getOutput()
        {
                return null;
        }

    public void init()
    {
        setLayout(4);
    }


    public String toString()
    {
        String s="Show Object (1) instance";
        return s;
    }

}
