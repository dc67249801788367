/*
 * Boxes an int so the inherited constant ceblet gives it as an Integer output.
 */
package cebl.ceblet.meta;

/**
 * An integer literal.
 */
public class IntegerParseNode extends PrimitiveParseNode {

	public IntegerParseNode(int value) {
		super(new Integer(value));
	}
}
