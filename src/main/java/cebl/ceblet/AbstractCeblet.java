package cebl.ceblet;

/**
 * The usual base of a Ceblet: one default signature, shown by its name, with no icon or backdrop
 * unless set.
 */
public abstract class AbstractCeblet extends AbstractElement implements Ceblet {
	private static final long serialVersionUID = -1462583590183451728L;

	private String iconFileName_;
	private String backdropFileName_;

	/** The name, unless a ceblet shows another. */
	public String getDisplayName() {
		return getName();
	}

	public String getIconFileName() {
		return iconFileName_;
	}

	public void setIconFileName(String fileName) {
		iconFileName_ = fileName;
	}

	public String getBackdropFileName() {
		return backdropFileName_;
	}

	public void setBackdropFileName(String fileName) {
		backdropFileName_ = fileName;
	}

	/** A ceblet with no icon is shown as a text button. */
	public boolean isTextButton() {
		return getIconFileName() == null;
	}

	/** Just the default signature. */
	public Signature[] getPossibleSignatures() {
		return new Signature[] { getDefaultSignature() };
	}

	/** The same instance as for the default signature. */
	public CebletInstance createCebletInstance(Signature toUse, RuntimeEnvironment re) {
		return createCebletInstance(re);
	}

	public String toString() {
		return "Ceblet:" + getName();
	}
}
