package cebl.ceblet.meta;

import cebl.ceblet.MetaCeblet;
import cebl.util.ErrorTracker;

/**
 * property name = value, inside a complex ceblet definition: sets a property of the ceblet
 * defined (see ComplexCebletDefinitionParseNode) rather than defining a field.
 */
public class PropertyParseNode extends LinkedParseNode {

	private final LinkedParseNode field_;

	public PropertyParseNode(LinkedParseNode field) {
		field_ = field;
		setName(field.getName());
	}

	/** The value, name = value. */
	public LinkedParseNode getField() {
		return field_;
	}

	public MetaCeblet createMetaCeblet(ErrorTracker et, ParseEnvironment environment) {
		return field_.createMetaCeblet(et, environment);
	}
}
