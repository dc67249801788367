package cebl.ceblet.meta;

import cebl.ceblet.MetaCeblet;
import cebl.util.ErrorTracker;

import java.util.Vector;

/**
 * A node of the parse tree. Nodes that stand side by side (statements, parameters, array
 * elements, locals) are linked in the order written.
 */
public abstract class LinkedParseNode {

	private LinkedParseNode next_;
	private String name_;

	public void setNext(LinkedParseNode next) {
		next_ = next;
	}

	public LinkedParseNode getNext() {
		return next_;
	}

	public void setName(String name) {
		name_ = name;
	}

	public String getName() {
		return name_;
	}

	/**
	 * Builds the meta ceblet this node stands for, with the names of the environment. Returns
	 * null if the node is in error, after adding the error to the tracker.
	 */
	public abstract MetaCeblet createMetaCeblet(ErrorTracker et, ParseEnvironment environment);

	/**
	 * The meta ceblets of first and the nodes linked after it, in order; null if one of them
	 * failed. Every node is tried, so that all errors are reported.
	 */
	public static MetaCeblet[] createMetaCeblets(LinkedParseNode first, ErrorTracker et, ParseEnvironment environment) {
		Vector mcs = new Vector();
		boolean failed = false;
		for (LinkedParseNode n = first; n != null; n = n.getNext()) {
			MetaCeblet mc = n.createMetaCeblet(et, environment);
			if (mc == null) {
				failed = true;
			} else {
				mcs.addElement(mc);
			}
		}
		if (failed) {
			return null;
		}
		MetaCeblet[] result = new MetaCeblet[mcs.size()];
		mcs.copyInto(result);
		return result;
	}
}
