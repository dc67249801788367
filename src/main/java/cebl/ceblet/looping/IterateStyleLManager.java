/*
 * Runs the instances from an IManager one at a time through an IProcessor on the calling thread
 * until the manager has no more or kill is called. It collects results returned directly and those
 * delivered later through newIResult, then sorts them and lets the processor build the final
 * output.
 */
package cebl.ceblet.looping;

import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.exceptions.CebletException;
import cebl.util.Logger;

import java.util.Vector;

public class IterateStyleLManager implements LManager, IResultUser {
    private static final long SLEEP_TIME = 10000;
    volatile boolean kill_ = false;
    Thread mainThread_;
    IManager manager_;

    public void setLManagerUser(LManagerUser lManagerUser) {
    }

    Vector results_ = new Vector();

    public void kill() {
	kill_ = true;
	try {
	    // The interrupt ends a pending sleep in process; the catch covers kill when no run is
	    // active and mainThread_ is null.
	    mainThread_.interrupt();
	} catch (NullPointerException e) {
	}
	mainThread_ = null;
    }

    public Object process(IManager manager, IProcessor processor,
	    RuntimeEnvironment re, Logger log) throws CebletException {
	kill_ = false;
	mainThread_ = Thread.currentThread();
	manager_ = manager;

	SimpleIInstance lastSimpleInstance = null;

	manager.reset();
	results_.removeAllElements();
	while (!kill_ && manager.hasMore()) {
	    SimpleIInstance simpleInstance = manager
		    .getNextSimple(lastSimpleInstance);
	    if (simpleInstance == null) {
		// No instance available yet; wait until woken by a new result
		try {
		    // The sleep is long, so progress here relies on newIResult or kill interrupting it.
		    Thread.sleep(SLEEP_TIME);
		} catch (InterruptedException e) {
		}
		continue;
	    }

	    lastSimpleInstance = simpleInstance;

	    IResult result = processor.processSimple(simpleInstance, re, this,
		    log);
	    if (result != null) {
		results_.addElement(result);
	    }
	}
	manager_ = null;
	mainThread_ = null;
	// Sorting puts results from direct and asynchronous delivery into one order before the final
	// output is built.
	IResult[] sorted = IResult.getSorted(results_);
	return processor.getFinalOutput(sorted);
    }

    /**
     * Reports completion to the running manager, if any, then interrupts the main thread so a
     * waiting loop rechecks for a new instance.
     */
    public void newIResult(IResult result, long id) {
	results_.addElement(result);
	IManager manager = manager_;
	if (manager != null) {
	    manager.finished(id);
	}
	try {
	    mainThread_.interrupt();
	} catch (NullPointerException e) {
	}
    }
}
