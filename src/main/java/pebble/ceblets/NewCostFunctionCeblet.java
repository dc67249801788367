/*
 * Provides an input-less component that outputs the cost function built in a NewCostFunctionPanel.
 * The instance's constructor only stores the runtime environment, GUI factory and logger. init
 * creates the panel from static and dynamic "new_cost_function" sub-stores and registers the
 * instance as its validity and action listener. Panel validity maps to waiting or occupied events,
 * and any panel action fires finished.
 */
package pebble.ceblets;

import cebl.awt.GuiComponentFactory;
import cebl.awt.event.ValidInputEvent;
import cebl.awt.event.ValidInputListener;
import cebl.awt.types.CeblComponent;
import cebl.ceblet.AbstractCeblet;
import cebl.ceblet.AbstractComponentCebletInstance;
import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.Signature;
import cebl.ceblet.exceptions.InputException;
import cebl.util.Logger;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pebble.gui.NewCostFunctionPanel;

public class NewCostFunctionCeblet extends AbstractCeblet {
    static final String NAME="NewCostCeblet";
    static final String DISPLAY_NAME="Alignment Cost Function";
    static final String ICON_FILE_NAME="./images/AlignmentEd.gif";
    /**
     * An empty input array with a CostFunction output. This is an instance field, so each ceblet
     * object builds its own Signature, while the loaded class is cached in the static field.
     */
    Signature defaultSignature=new Signature(
        new Class[]{},
        new Class[]{(costFunctionClass==null)?
               (costFunctionClass=loadClass("pebble.alignment.CostFunction")):costFunctionClass}
    );
    
    static Class costFunctionClass;
    
    public Signature getDefaultSignature() {
        return defaultSignature;
    }
    
    public cebl.ceblet.CebletInstance createCebletInstance(RuntimeEnvironment re) {
        return new Instance(re);
    }
    
    public String getName() {
        return NAME;
    }
    
    public String getDisplayName() {
        return DISPLAY_NAME;
    }
    
    public String getIconFileName() {
        return ICON_FILE_NAME;
    }
    
    public boolean isTextButton() {
        return false;
    }
    
    public String getDescription() {
        return "Allows creation of alignment cost function";
    }
    
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
    
    /**
     * An inner class, so each instance belongs to the enclosing ceblet object. costFunctionPanel_
     * stays null until init runs, so getOutput and the listeners depend on init having been
     * called.
     */
    class Instance extends AbstractComponentCebletInstance
    implements ActionListener, ValidInputListener {
		GuiComponentFactory guiFactory;
		Logger logger_;
        NewCostFunctionPanel costFunctionPanel_;
        RuntimeEnvironment environment_;
        
        public void init() {
		    setLayout(0);
		    costFunctionPanel_=new NewCostFunctionPanel(guiFactory,
		            environment_.getStaticPropertyStore().getSubStore("new_cost_function", true),
		            environment_.getDynamicPropertyStore().getSubStore("new_cost_function", true));
		    costFunctionPanel_.addValidInputListener(this);
		    costFunctionPanel_.addActionListener(this);
		    add((CeblComponent)costFunctionPanel_, "Center");
        }
        
        public Instance(RuntimeEnvironment re) {
            this.environment_=re;
		    guiFactory=re.getGuiComponentFactory();
		    logger_=re.getLogger();
        }
        
        /**
         * An event of type 0 fires waiting; every other type fires occupied.
         */
        public void validityChanged(ValidInputEvent vie) {
            if (vie.getType()==0) fireWaitingEvent();
            else fireOccupiedEvent();
        }
        
        /**
         * Any action from the panel counts as finishing this component.
         */
        public void actionPerformed(ActionEvent ae) {
            fireFinishedEvent();
        }

        public Object getOutput() {
            return costFunctionPanel_.getCostFunction();
        }
        
        /**
         * Nothing to store, since the signature declares no inputs.
         */
        public void setInputs(Object[] inputs) throws InputException {
        }
        
        public void start() {
            checkValidity();
        }
        
        /**
         * Always fires waiting on start, whatever the panel's current validity; later panel events
         * may change that.
         */
        void checkValidity() {
            fireWaitingEvent();
        }
        
        public Dimension getPreferredSize() {
            return new Dimension(300,300);
        }
    }
}
