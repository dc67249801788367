package cebl.ceblet.meta;

/**
 * The empty array, {}, which gives an Object[] of length 0.
 */
public class EmptyArrayParseNode extends PrimitiveParseNode {

	public EmptyArrayParseNode() {
		super(new Object[0]);
	}

	public String toString() {
		return "{}";
	}
}
