package cebl.ceblet.looping;

import cebl.ceblet.MetaCeblet;
import cebl.ceblet.meta.FunctionCeblet;
import cebl.ceblet.meta.LinkedParseNode;
import cebl.ceblet.meta.ParseEnvironment;
import cebl.util.ErrorTracker;

/**
 * Parse node of a process: like an iterate on this machine, but the passes are handed out by an
 * IManager and run by an LManager, and a process shown in a window can give its results so far.
 */
public class ProcessParseNode extends IterationParseNode {

    public ProcessParseNode(IteratorMakerGroupingParseNode i, LinkedParseNode body) {
	super(i, body, new IterateOption(IterateOption.LOCALISE));
    }

    public MetaCeblet createMetaCeblet(ErrorTracker et, ParseEnvironment environment) {
	MetaCeblet mc = super.createMetaCeblet(et, environment);
	if (mc != null) {
	    ((IteratorMetaCeblet) ((FunctionCeblet) mc).getPeerCeblet()).setManaged(true);
	}
	return mc;
    }
}
