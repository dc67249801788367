package cebl.ceblet.meta;

import cebl.ceblet.MetaCeblet;
import cebl.util.ErrorTracker;

/**
 * Stands where the parser met an error (already reported), so that the nodes around it are
 * still linked; it builds nothing.
 */
public class ErrorParseNode extends LinkedParseNode {

	public MetaCeblet createMetaCeblet(ErrorTracker et, ParseEnvironment environment) {
		return null;
	}
}
