package cebl.ceblet.standard;

import cebl.ceblet.AbstractCeblet;
import cebl.ceblet.CebletInstance;
import cebl.ceblet.NullOutputDescriptor;
import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.Signature;
import cebl.ceblet.SimpleInputDescriptor;

/**
 * Shows a text in a label of the given style. Its inputs are the text and whether to wait for the
 * user; it gives nothing.
 */
public class LabelReader extends AbstractCeblet {

	static final Signature SIGNATURE = new Signature(new SimpleInputDescriptor(new Class[] { String.class, Boolean.class }), new NullOutputDescriptor());

	int size_;

	/**
	 * @param size the label type passed to the GUI factory's createLabel
	 */
	public LabelReader(String name, int size) {
		setName(name);
		size_ = size;
	}

	public Signature getDefaultSignature() {
		return SIGNATURE;
	}

	public CebletInstance createCebletInstance(RuntimeEnvironment re) {
		return new LabelInstance(re.getGuiComponentFactory(), size_);
	}
}
