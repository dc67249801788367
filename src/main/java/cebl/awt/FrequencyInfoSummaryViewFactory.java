/*
 * Builds and refreshes views of FrequencyInfoSummary objects. createViewComponent makes a new
 * FrequencyInfoSummaryComponent on every call, ignoring currentComponents, and throws a
 * RuntimeException for any other type. update passes a new summary and property store to an
 * existing component only when both types match, and otherwise does nothing. The gui factory comes
 * from the constructor or from setGuiComponentFactory, and must be set before views are created.
 */
package cebl.awt;

import cebl.awt.types.CeblComponent;
import cebl.awt.types.GuiComponentFactoryUser;
import cebl.propertystore.PropertyStore;
import cebl.util.FrequencyInfoSummary;

public class FrequencyInfoSummaryViewFactory implements ViewFactory, 
                                                        GuiComponentFactoryUser {

    GuiComponentFactory guiFactory;

    public FrequencyInfoSummaryViewFactory (GuiComponentFactory guiFactory_) {
                                            
        guiFactory = guiFactory_;
    }

    public FrequencyInfoSummaryViewFactory () {

    }

    public void setGuiComponentFactory (GuiComponentFactory guiFactory) {
        this.guiFactory = guiFactory;
    }

    public CeblComponent createViewComponent 
        (CeblComponent[] currentComponents,
         Object toView, 
         PropertyStore ps) {

        if (toView instanceof FrequencyInfoSummary) {
            return new FrequencyInfoSummaryComponent 
                (guiFactory, (FrequencyInfoSummary) toView, ps);
        }

        throw new RuntimeException 
            ("Can't create a viewer for class:" + toView.getClass ());
    }

    public void update (CeblComponent c,
                        Object toView, 
                        PropertyStore ps) {
        
        if (c instanceof FrequencyInfoSummaryComponent
            && toView instanceof FrequencyInfoSummary) {

            ((FrequencyInfoSummaryComponent) c).update 
                ((FrequencyInfoSummary) toView, ps);
            
        }

    }

    public String getID () {
        return "FrequencyInfo";
    }
}
