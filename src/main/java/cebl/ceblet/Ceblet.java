package cebl.ceblet;

/**
 * A named analysis step. Its signatures tell what inputs it takes and what it gives; each run is
 * done by a new CebletInstance.
 */
public interface Ceblet extends Element {

	/** The name shown to the user; may be null, in which case the name is shown. */
	public String getDisplayName();

	/** The file name of the ceblet's icon, or null. */
	public String getIconFileName();

	/** The file name of the backdrop for displays running the ceblet's instances, or null. */
	public String getBackdropFileName();

	/** True if the ceblet is shown as a text button rather than an icon. */
	public boolean isTextButton();

	public Signature getDefaultSignature();

	public Signature[] getPossibleSignatures();

	/** Creates an instance for the default signature. */
	public CebletInstance createCebletInstance(RuntimeEnvironment re);

	/** Creates an instance for the given signature, one of getPossibleSignatures(). */
	public CebletInstance createCebletInstance(Signature toUse, RuntimeEnvironment re);
}
