/*
 * GUI iterator instance that either sends the iterations as a batch to a DistributionManager or
 * runs them locally through the inherited startNonDistributed. The distributed path tracks
 * progress through distribution events, and taskFinished publishes the processed results. Two
 * buttons publish results early: partial uses the monitor's gap-free results, and incomplete uses
 * everything received so far. Both do nothing before a distributed run has started.
 */
package cebl.ceblet.looping;

import cebl.awt.types.CeblContainer;
import cebl.ceblet.CebletManager;
import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.exceptions.PerformanceException;
import cebl.ceblet.net.BatchProcessMonitor;
import cebl.ceblet.net.DistributionManager;
import cebl.ceblet.net.SimpleBatchProcess;
import cebl.ceblet.net.event.DistributionEvent;
import cebl.ceblet.net.event.DistributionListener;
import cebl.util.types.CoolEnumerator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class IteratorDistributedGuiMetaCebletInstance extends
	AbstractIteratorGuiMetaCebletInstance implements DistributionListener {

    int currentIndex;
    Object[] outputArray;
    private final static String CURRENT_RESULTS_LABEL = "Current Results";
    BatchProcessMonitor dctm_ = null;

    public IteratorDistributedGuiMetaCebletInstance(RuntimeEnvironment re,
	    IteratorMetaCeblet parent) {
	super(re, parent);
    }

    public void init() {
	CeblContainer c = guiFactory.createContainer(0);

	c.add(guiFactory.createButton("Get Partial Results",
		new ActionListener() {
		    public void actionPerformed(ActionEvent ae) {
			getPartialAction();
		    }
		}), "North");

	c.add(guiFactory.createButton("Get Incomplete Results",
		new ActionListener() {
		    public void actionPerformed(ActionEvent ae) {
			getIncompleteAction();
		    }
		}), "South");

	setLayout(0);

	add(c, "Center");
    }

    void getPartialAction() {
	if (dctm_ == null) {
	    return;
	}
	fireNewResultEvent("Partial objects", processDistributedOutputs(dctm_
		.getPartialResultsNoGaps()));
    }

    void getIncompleteAction() {
	if (dctm_ == null) {
	    return;
	}
	fireNewResultEvent("Incomplete objects", processDistributedOutputs(dctm_
		.getPartialResults()));
    }

    /**
     * The expected total is the enumerator's element count and the running count starts at 0. The
     * monitor is kept in dctm_ so the buttons and taskFinished can read it.
     */
    private void startDistributed() {
	clearCurrentInstanceRunning();
	CoolEnumerator resultEnumerator = createResultStoreEnumerator(getLocalResults());
	setExpectedTotal(resultEnumerator.getNumberOfElements());
	setCurrentTotal(0);

	DistributionManager dm = getCebletManager().getDistributionManager();

	SimpleBatchProcess sdct = new SimpleBatchProcess(resultEnumerator,
		getSetUserCeblet());
	dctm_ = dm.instigateBatchProcess(sdct);
	dctm_.addDistributionListener(this);
	fireOccupiedEvent();
    }

    public void newResultsReceived(DistributionEvent e) {
	incrementCurrentTotal(e.getNumberOfResultsReceived());
    }

    /**
     * The full result set is read from the monitor, processed, stored as the outputs and announced
     * as finished.
     */
    public void taskFinished(DistributionEvent e) {
	Object[] unprocessedOutputs = (Object[]) dctm_.getResults();
	setOutputs(processDistributedOutputs(unprocessedOutputs));
	fireFinishedEvent();
    }

    public void distributionError(DistributionEvent e) {
	fireErrorEvent("General Distribution Error");
    }

    /**
     * Distribution is used only when the flag is set, a manager exists, local running is not
     * forced and a distribution manager is present.
     */
    public void start() throws PerformanceException {
	resetPleaseStop();
	CebletManager cm = getCebletManager();
	if (isDistribute() && cm != null
		&& !cm.isForceLocal() && getDistributionManager() != null) {
	    startDistributed();
	} else {
	    startNonDistributed();
	}
    }

}
