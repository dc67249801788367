package cebl.ceblet.looping;

import cebl.ceblet.MetaCeblet;
import cebl.ceblet.meta.FunctionCeblet;
import cebl.ceblet.meta.LinkedParseNode;
import cebl.ceblet.meta.ParseEnvironment;
import cebl.util.ErrorTracker;

import java.util.Vector;

/**
 * Parse node of a loop: the ceblets of the body are run one after the other for each element of
 * the sets, always on this machine. The loop gives the outputs of the last ceblet of the body,
 * collected as an iterate collects them.
 */
public class LoopParseNode extends IterationParseNode {

    public LoopParseNode(IteratorMakerGroupingParseNode i, LinkedParseNode body) {
	super(i, new BodyParseNode(body), new IterateOption(IterateOption.LOCALISE));
    }

    /**
     * The body as one ceblet: the ceblets before the last are run as its locals, then the last
     * gives the output.
     */
    static class BodyParseNode extends LinkedParseNode {
	LinkedParseNode body_;

	BodyParseNode(LinkedParseNode body) {
	    body_ = body;
	}

	public MetaCeblet createMetaCeblet(ErrorTracker et, ParseEnvironment environment) {
	    Vector steps = new Vector();
	    boolean error = false;
	    for (LinkedParseNode n = body_; n != null; n = n.getNext()) {
		MetaCeblet step = n.createMetaCeblet(et, environment);
		if (step == null) {
		    error = true;
		}
		steps.addElement(step);
	    }
	    if (error) {
		return null;
	    }
	    if (steps.size() == 0) {
		et.addError("Loop error", "The loop has no body");
		return null;
	    }
	    MetaCeblet last = (MetaCeblet) steps.lastElement();
	    if (steps.size() == 1) {
		return last;
	    }
	    MetaCeblet[] before = new MetaCeblet[steps.size() - 1];
	    for (int i = 0; i < before.length; i++) {
		before[i] = (MetaCeblet) steps.elementAt(i);
	    }
	    return new FunctionCeblet(last, last.getMetaSignature(), before, new MetaCeblet[0]);
	}
    }
}
