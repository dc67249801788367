package cebl.ceblet.meta;

/**
 * Where one child ceblet's inputs sit in a function's flat input array: they start at
 * metaInputIndex and there are numberOfInputs of them.
 */
public class CebletInfo implements java.io.Serializable {
	public final int metaInputIndex;
	public final int numberOfInputs;

	public CebletInfo(int metaInputIndex, int numberOfInputs) {
		this.metaInputIndex = metaInputIndex;
		this.numberOfInputs = numberOfInputs;
	}
}
