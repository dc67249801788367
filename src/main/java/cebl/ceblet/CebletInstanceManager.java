package cebl.ceblet;

/**
 * The window running a ceblet's instances, told which inputs were chosen for the run.
 */
public interface CebletInstanceManager {

	/** A short text naming the inputs of the run. */
	public void setInputInformationText(String text);

	/** The result the single input of the run was taken from. */
	public void setInputResult(Result r);
}
