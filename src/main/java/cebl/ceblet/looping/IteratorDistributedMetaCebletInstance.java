/*
 * Non-GUI iterator instance that runs the set user over every element of the maker sets, either as
 * a distributed batch or locally through nonDistributedPerform. In the distributed path the
 * calling thread registers this instance as listener, then sleeps until taskFinished interrupts
 * it, and then collects and processes the batch results. getInstanceState captures the inherited
 * state so a new instance can be rebuilt through the private constructor.
 */
package cebl.ceblet.looping;

import cebl.ceblet.CebletInstance;
import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.State;
import cebl.ceblet.event.CebletInstanceStatusEvent;
import cebl.ceblet.exceptions.InputException;
import cebl.ceblet.exceptions.PerformanceException;
import cebl.ceblet.net.BatchProcessMonitor;
import cebl.ceblet.net.DistributionManager;
import cebl.ceblet.net.SimpleBatchProcess;
import cebl.ceblet.net.event.DistributionEvent;
import cebl.ceblet.net.event.DistributionListener;
import cebl.ceblet.set.Set;
import cebl.util.types.CoolEnumerator;

public class IteratorDistributedMetaCebletInstance extends
	AbstractIteratorMetaCebletInstance implements DistributionListener {

    transient Thread runningThread_;
    Object output_ = null;

    Object[] currentResults_;
    boolean[] foundResults_;

    private IteratorDistributedMetaCebletInstance(RuntimeEnvironment re,
	    Object parentState) {
	super(re, parentState);
    }

    public IteratorDistributedMetaCebletInstance(RuntimeEnvironment re,
	    IteratorMetaCeblet parent) {
	super(re, parent);
    }

    private Object distributedPerform(Set[] makerSets)
	    throws InputException, PerformanceException {

	// Any instance still running from an earlier call is killed before the new batch starts.
	killCurrentInstanceRunning();
	CoolEnumerator resultEnumerator = createResultStoreEnumerator(
		getLocalResults(), makerSets);
	setExpectedTotal(resultEnumerator.getNumberOfElements());

	// Both arrays have one slot per enumerated element; for example, 5 elements give 5 slots with
	// every found flag false.
	currentResults_ = new Object[resultEnumerator.getNumberOfElements()];
	foundResults_ = new boolean[resultEnumerator.getNumberOfElements()];
	for (int i = 0; i < foundResults_.length; i++)
	    foundResults_[i] = false;

	setCurrentTotal(0);

	// The thread is recorded before the batch starts so taskFinished has a thread to interrupt.
	runningThread_ = Thread.currentThread();
	DistributionManager dm = getDistributionManager();
	SimpleBatchProcess sdct = new SimpleBatchProcess(resultEnumerator,
		getSetUserCeblet());
	BatchProcessMonitor dctm = dm.instigateBatchProcess(sdct);
	dctm.addDistributionListener(this);

	// Wait until taskFinished interrupts this thread
	try {
	    // Only an interrupt leaves this loop; the ten-second sleeps merely repeat until then.
	    while (true) {
		Thread.sleep(10000);
	    }
	} catch (InterruptedException e) {
	    Object[] unprocessedOutputs = (Object[]) dctm.getResults();
	    output_ = processDistributedOutputs(unprocessedOutputs);
	    return output_;
	}
    }

    public void newResultsReceived(DistributionEvent e) {
	increaseCurrentTotal(e.getNumberOfResultsReceived());
    }

    public void taskFinished(DistributionEvent e) {
	runningThread_.interrupt();
    }

    public void distributionError(DistributionEvent e) {
    }

    public Object perform(Object[] makerOutputs) throws InputException,
	    PerformanceException {
	resetPleaseStop();
	// Listeners are told state can be captured before the sets are built and the work starts.
	fireCebletInstanceStatusEvent(CebletInstanceStatusEvent.CAN_PROVIDE_STATE);
	Set[] makerSets = createSets(makerOutputs);
	if (isDistribute()
		&& getCebletManager() != null
		&& !getCebletManager().isForceLocal()
		&& getCebletManager().getDistributionManager() != null) {
	    return distributedPerform(makerSets);
	} else {
	    return nonDistributedPerform(makerSets);
	}
    }

    public State getInstanceState(RuntimeEnvironment re) {
	return new IDMCIState(re, this);
    }

    /**
     * Snapshot holding the inherited state; recreateInstance builds a fresh instance from it.
     */
    static class IDMCIState implements State {
	Object parentState_;

	public IDMCIState(RuntimeEnvironment re,
		IteratorDistributedMetaCebletInstance source) {
	    parentState_ = source.getStateThing();
	}

	public CebletInstance recreateInstance(RuntimeEnvironment re) {
	    return new IteratorDistributedMetaCebletInstance(re, parentState_);
	}
    }
}
