/*
 * Provides a ceblet that takes an alignment, and optionally a string naming a property sub-store,
 * and outputs the classification data that a panel builds from them. Each call to setInputs
 * resolves the sub-store name, fetches the static and dynamic sub-stores under that name, creates
 * the panel on the first call only, and then gives the panel the sequences and both stores. The
 * panel reports validity changes back to the instance, which turns them into waiting or occupied
 * events. getOutput asks the panel to generate the result, so setInputs must have run first.
 */
package pebble.ceblets;

import cebl.awt.CeblPanel;
import cebl.awt.GuiComponentFactory;
import cebl.awt.event.ValidInputEvent;
import cebl.awt.event.ValidInputListener;
import cebl.awt.types.CeblComponent;
import cebl.ceblet.AbstractCeblet;
import cebl.ceblet.AbstractComponentCebletInstance;
import cebl.ceblet.CebletInstance;
import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.Signature;
import cebl.ceblet.exceptions.InputException;
import cebl.propertystore.PropertyStore;

import pal.alignment.Alignment;

import pebble.ceblets.gui.AlignmentClassificationDataPanel;

public class AlignmentClassificationDataCeblet extends AbstractCeblet {

    static final String NAME = "AlignmentClassificationData";

    /**
     * The first signature takes an alignment and a string, and the second takes only an alignment;
     * both produce AlignmentClassificationData. Each ?: fills its static Class field on first use
     * and reuses it after that.
     */
    Signature[] SIGNATURES = { 
        new Signature(new Class[]{alignmentClass == null ? (alignmentClass = classForName("pal.alignment.Alignment")) : alignmentClass, (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass)}, (alignmentClassificationDataClass == null ? (alignmentClassificationDataClass = classForName("pebble.subgroup.AlignmentClassificationData")) : alignmentClassificationDataClass)),
	new Signature( new Class[]{alignmentClass == null ? (alignmentClass = classForName("pal.alignment.Alignment")) : alignmentClass}, (alignmentClassificationDataClass == null ? (alignmentClassificationDataClass = classForName("pebble.subgroup.AlignmentClassificationData")) : alignmentClassificationDataClass))
    };
    static Class alignmentClassificationDataClass;
    static Class stringClass;
    static Class alignmentClass;

    public Signature getDefaultSignature() { 
        return SIGNATURES[0]; 
    }
    public Signature[] getPossibleSignatures() {
        return SIGNATURES;
    }

    public CebletInstance createCebletInstance(Signature toRun, RuntimeEnvironment re) {
        return new Instance(re);
    }

    public CebletInstance createCebletInstance(RuntimeEnvironment re) {
        return new Instance(re);
    }

    public String getName() {
        return NAME;
    }

    // Loads a class by name, turning a missing class into a linkage error
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static class GroupDetailPanel extends CeblPanel {

	public GroupDetailPanel() {
	}
    }

    /**
     * Both createCebletInstance overloads return one of these and ignore any signature passed in,
     * so the choice between the two signatures is made only by the length of the input array.
     */
    class Instance extends AbstractComponentCebletInstance implements ValidInputListener {

        GuiComponentFactory guiFactory;

	AlignmentClassificationDataPanel panel_;
	RuntimeEnvironment re_;

	public Instance(RuntimeEnvironment re) {
	    setLayout(7);
	    re_ = re;
	    guiFactory = re.getGuiComponentFactory();
	}

	public void init() {
	}

	public void setInputs(Object[] inputs) throws InputException {

	    PropertyStore staticProperties;
	    PropertyStore dynamicProperties;

	    String subStoreName;
	    // Two inputs means the caller used the signature with the string. Any other length falls
	    // back to the sub-store name "ACDC".
	    if (inputs.length == 2) {
		subStoreName = (String)inputs[1];
	    } else {
		subStoreName = "ACDC";
	    }

	    staticProperties = re_.getStaticPropertyStore().getSubStore(subStoreName, true);
	    dynamicProperties = re_.getDynamicPropertyStore().getSubStore(subStoreName, true);

	    // The panel is built and registered as a listener only once, so later calls to setInputs
	    // reuse the same component rather than adding another one.
	    if (panel_ == null) {
		panel_ = new AlignmentClassificationDataPanel(guiFactory);
		panel_.addValidInputListener(this);
		add((CeblComponent) panel_);
	    }
	    panel_.setSequences((Alignment)inputs[0]);
	    panel_.setPropertyStores(staticProperties, dynamicProperties);

	}
	
	public void validityChanged(ValidInputEvent vie) {
	    // Event type 0 leads to a waiting event, and every other type leads to an occupied event.
	    if (vie.getType() == 0) {
		fireWaitingEvent();
	    } else {
		fireOccupiedEvent();
	    }
	}

	public double getProgress() { 
	    return -1; 
	}

	public void start() {
	    // Start fires a waiting event without consulting the panel; later changes arrive through
	    // validityChanged.
	    fireWaitingEvent();
	}

	public void stop() {
	}

	public Object getOutput() {
	    return panel_.generateACD();
	}
	
	public String toString() {
	    String s = "Operations Toy Ceblet.\n";
	    return s;
	}
    }

}
