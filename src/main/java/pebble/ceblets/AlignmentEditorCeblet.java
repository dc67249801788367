/*
 * Provides a ceblet that takes one alignment, lets the user edit it in an AlignmentEditor, and
 * outputs the edited alignment. init must run before setInputs or getOutput, because it creates
 * the editor they use. The editor calls back into the instance to report whether its alignment is
 * valid, which becomes a waiting or occupied event, and to emit sub-alignments as extra results.
 * Before forwarding, the instance checks whether the conversion restricts the residue type. If it
 * does, it shows a confirmation dialog whose text comes from a property sub-store, with an HTML
 * default.
 */
package pebble.ceblets;

import cebl.awt.GuiComponentFactory;
import cebl.awt.OCDialog;
import cebl.awt.Util;
import cebl.awt.types.CeblComponent;
import cebl.ceblet.AbstractCeblet;
import cebl.ceblet.AbstractComponentCebletInstance;
import cebl.ceblet.CebletInstance;
import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.Signature;
import cebl.ceblet.exceptions.InputException;
import cebl.ceblet.exceptions.PerformanceException;
import cebl.propertystore.PropertyStore;
import cebl.util.Logger;

import java.awt.Dimension;

import pal.alignment.Alignment;

import pebble.gui.sequence_editor.AlignmentEditor;

public class AlignmentEditorCeblet extends AbstractCeblet {

    static final String NAME = "AlignmentEditor";
    static final String ICON_FILE_NAME = "./images/AlignmentEd.gif";
    static final String SUB_STORE_NAME = "alignment_editor_ceblet";
    static final String CONFIRM_RESTRICTION_MESSAGE_PROPERTY_NAME = "confirm_restriction_message";
    static final String CONFIRM_RESTRICTION_MESSAGE_DEFAULT_VALUE = "<center><h2>Residue type restriction!</h2>The residue type of the output alignment is less expresive than that of the input alignment. <br>Are you sure you wish to continue?</center>";

    static final Signature DEFAULT_SIGNATURE;
    static Class alignmentClass;

    static {
	// Input and output are both a single alignment. The second ?: finds alignmentClass already set
	// by the first, so the class is looked up only once.
	Signature sig = new Signature( new Class[]{alignmentClass == null ? (alignmentClass = classForName("pal.alignment.Alignment")) : alignmentClass}, new Class[]{alignmentClass == null ? (alignmentClass = classForName("pal.alignment.Alignment")) : alignmentClass});
	sig.setName("Basic Alignment Editor");
	sig.setBriefDescription("Basic Alignment Editor");
	sig.setVerboseDescription("Editing/Conversion of an alignment.");
	DEFAULT_SIGNATURE = sig;
    }

    public Signature getDefaultSignature() {
	return DEFAULT_SIGNATURE;
    }

    public CebletInstance createCebletInstance(RuntimeEnvironment re) {
	return new CInstance(re);
    }

    public String getName() {
	return NAME;
    }

    public String getIconFileName() {
	return ICON_FILE_NAME;
    }

    public boolean isTextButton() {
	return false;
    }

    public String getDescription() {
	return "Allows user edit an alignment";
    }

    // Loads a class by name, turning a missing class into a linkage error
    static Class classForName(String name) {
	try {
	    return Class.forName(name);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }

    class CInstance extends AbstractComponentCebletInstance implements AlignmentEditor.Callback {

        GuiComponentFactory guiFactory;
	AlignmentEditor editor_;

	Logger logger_;
	RuntimeEnvironment environment_;

	public CInstance(RuntimeEnvironment re) {
	    environment_ = re;
            guiFactory = re.getGuiComponentFactory();
	    logger_ = re.getLogger();
	};

	public void init() {
	    setLayout(7);
	    // The editor gets the "alignment_editor" sub-stores. This is a different name from
	    // SUB_STORE_NAME, which forward uses only for the confirmation text.
	    editor_ = new AlignmentEditor(guiFactory, environment_.getStaticPropertyStore().getSubStore("alignment_editor", true), environment_.getDynamicPropertyStore().getSubStore("alignment_editor", true), this);
	    add((CeblComponent) editor_);
	}

	public Object getOutput() {
	    return editor_.getAsAlignment();
	}

	public void setInputs(Object[] inputs) throws InputException {
	    editor_.setAlignment((Alignment)inputs[0]);
	}

        /**
         * Only a restricting conversion triggers the dialog. When the user confirms, the base
         * class forward runs. When the user does not confirm, the instance fires a waiting event
         * instead of forwarding.
         */
        public void forward() throws PerformanceException {
	    if (editor_.isRestrictingConversion()) {
		PropertyStore props = environment_.getStaticPropertyStore().getSubStore(SUB_STORE_NAME, true);
		// A store without the property yields the built-in HTML message, so the dialog always has
		// text to show.
		final String text = props.getString(CONFIRM_RESTRICTION_MESSAGE_PROPERTY_NAME, CONFIRM_RESTRICTION_MESSAGE_DEFAULT_VALUE);
		final OCDialog ok = new OCDialog(guiFactory, Util.getParentFrame(CInstance.this), "Confirm restriction", true, guiFactory.createHTMLLabel(text, 200));
		ok.setVisible(true);
		if (ok.isOkay()) {
		    super.forward();
		} else {
		    fireWaitingEvent();
		}
	    } else {
		super.forward();
	    }
        }

        public void reset() { }

	public void stop() {
	    editor_.stop();
	}

	/**
	 * Called by the editor; the sub-alignment is published as an additional result labelled "Sub
	 * Alignment", separate from getOutput.
	 */
	public void spawnSubAlignment(Alignment a) {
	    fireNewResultEvent("Sub Alignment", a);
	}

	/**
	 * checkValidity always fires a waiting event, whatever the editor's current state; later
	 * changes arrive through setAlignmentIsValid.
	 */
	public void start() { checkValidity(); }

	void checkValidity() { fireWaitingEvent(); }

	public void setAlignmentIsValid(boolean valid) {
	    if (valid) fireWaitingEvent();
	    else fireOccupiedEvent();
	}

	/**
	 * The preferred size is fixed at 300 by 300, however large the alignment is.
	 */
	public Dimension getPreferredSize() { return new Dimension(300, 300); }

    }

}
