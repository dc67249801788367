package cebl.ceblet.looping;

import cebl.ceblet.MetaCeblet;
import cebl.ceblet.meta.LinkedParseNode;
import cebl.ceblet.meta.LocalResultCeblet;
import cebl.ceblet.meta.ParseEnvironment;
import cebl.util.ErrorTracker;

import java.util.Vector;

/**
 * One "name through maker" part of an iterate, loop or process head. The groupings of one head
 * are linked through setNext; the maker gives the set, and each element of it is seen by the body
 * as the local result of that name.
 */
public class IteratorMakerGroupingParseNode extends LinkedParseNode {
    String localResultName_;
    LinkedParseNode maker_;
    /**
     * Set when a parallel grouping has a different number of names and makers.
     */
    String mismatch_ = null;

    public IteratorMakerGroupingParseNode(String localResultName, LinkedParseNode maker) {
	localResultName_ = localResultName;
	maker_ = maker;
    }

    /**
     * A parallel grouping, "a, b through m1, m2": names[i] goes through makers[i], each pair
     * becoming one grouping of the chain that starts with this node.
     */
    public IteratorMakerGroupingParseNode(String[] names, LinkedParseNode[] makers) {
	this(names[0], makers[0]);
	if (names.length != makers.length) {
	    mismatch_ = names.length + " names go through " + makers.length + " makers";
	}
	IteratorMakerGroupingParseNode last = this;
	for (int i = 1; i < names.length && i < makers.length; i++) {
	    IteratorMakerGroupingParseNode next = new IteratorMakerGroupingParseNode(names[i], makers[i]);
	    last.setNext(next);
	    last = next;
	}
    }

    public String getLocalResultName() {
	return localResultName_;
    }

    /**
     * @return this grouping followed by the groupings linked after it.
     */
    public LinkedParseNode[] getAsArray() {
	Vector v = new Vector();
	for (LinkedParseNode n = this; n != null; n = n.getNext()) {
	    v.addElement(n);
	}
	LinkedParseNode[] array = new LinkedParseNode[v.size()];
	v.copyInto(array);
	return array;
    }

    /**
     * Creates the maker's ceblet. The name is registered in the environment as a local result
     * typed as one element of the maker's output, so that the body can use it.
     */
    public MetaCeblet createMetaCeblet(ErrorTracker et, ParseEnvironment environment) {
	if (mismatch_ != null) {
	    et.addError("Iterator error", mismatch_);
	    return null;
	}
	if (maker_ == null) {
	    et.addError("Iterator error", "Nothing for " + localResultName_ + " to go through");
	    return null;
	}
	MetaCeblet maker = maker_.createMetaCeblet(et, environment);
	if (maker == null) {
	    return null;
	}
	environment.addMetaCeblet(new LocalResultCeblet(localResultName_,
		Utils.getElementOutputs(maker.getMetaSignature().getOutputs())));
	return maker;
    }
}
