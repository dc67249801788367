/*
 * Builds an IManager that walks a ceblet over every element of the sets made from the ceblet
 * inputs. createIManager turns the inputs into sets, then wraps them with the local results and
 * result names in a ResultStoreEnumerator that it hands to an IterateManager. The manager counts
 * sent iterations against the enumerator's element total. For each iteration it hands out a
 * SimpleIterateIInstance whose local result store is positioned at that iteration index.
 */
package cebl.ceblet.looping;

import cebl.ceblet.Ceblet;
import cebl.ceblet.CebletInstance;
import cebl.ceblet.MetaCebletInstance;
import cebl.ceblet.OutputDescriptor;
import cebl.ceblet.ResultStore;
import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.Signature;
import cebl.ceblet.SimpleCebletInstance;
import cebl.ceblet.SimpleRunner;
import cebl.ceblet.exceptions.InputException;
import cebl.ceblet.meta.ResultStoreEnumerator;
import cebl.ceblet.set.Set;
import cebl.util.Logger;
import cebl.util.types.LoggerUser;

public class IterateManagerFactory implements IManagerFactory {
    Ceblet iBase_;
    Signature iSignatureToUse_;
    OutputDescriptor[] setMakerOutputTypes_;
    String[] resultNames_;

    public IterateManagerFactory(Ceblet base, Signature signatureToUse,
	    OutputDescriptor[] setMakerOutputTypes, String[] resultNames) {
	iBase_ = base;
	iSignatureToUse_ = signatureToUse;
	setMakerOutputTypes_ = setMakerOutputTypes;
	resultNames_ = resultNames;
    }

    /**
     * The maker sets are built from the raw inputs using the output types fixed at construction,
     * so the inputs must match those types or Utils.createSets may raise InputException.
     */
    public IManager createIManager(Object[] cebletInputs,
	    ResultStore localResults) throws InputException {
	Set[] makerSets = Utils.createSets(cebletInputs, setMakerOutputTypes_);
	ResultStoreEnumerator rse = new ResultStoreEnumerator(localResults,
		resultNames_, makerSets);
	return new IterateManager(iBase_, iSignatureToUse_, rse);
    }

    static class IterateManager implements IManager {
	ResultStoreEnumerator resultStoreEnumerator_;
	ResultStore currentResultStore_;
	int numberSent_;
	int numberProcessed_;
	Ceblet base_;
	Signature signatureToUse_;
	SimpleIterateIInstance last_ = null;

	public IterateManager(Ceblet base, Signature signatureToUse,
		ResultStoreEnumerator rse) {
	    resultStoreEnumerator_ = rse;
	    base_ = base;
	    signatureToUse_ = signatureToUse;
	}

	/**
	 * Only the counters are cleared; last_ survives, so a recycled instance can still be reused
	 * after a reset.
	 */
	public void reset() {
	    numberSent_ = 0;
	    numberProcessed_ = 0;
	}

	/**
	 * Counts sent iterations against the element total. With 4 elements,
	 * hasMore turns false once 4 have been sent.
	 */
	public boolean hasMore() {
	    synchronized (resultStoreEnumerator_) {
		return numberSent_ < resultStoreEnumerator_
			.getNumberOfElements();
	    }
	}

	/**
	 * An instance is reused only when the caller passes back exactly the one handed out last time;
	 * null or any other object gets a fresh instance. Either way it is moved to the current
	 * iteration index before numberSent_ advances, so the first call gets index 0.
	 */
	public SimpleIInstance getNextSimple(SimpleIInstance toRecycle) {
	    if (toRecycle == null || toRecycle != last_) {
		last_ = new SimpleIterateIInstance(base_, signatureToUse_);
	    }
	    last_.setIterationNumber(resultStoreEnumerator_, numberSent_);
	    numberSent_++;
	    return last_;
	}

	public void finished(long id) {
	    numberProcessed_++;
	}

	/**
	 * One iteration's work item: it creates or refreshes a SimpleCebletInstance for the parent
	 * ceblet and gives meta instances this iteration's local result store.
	 */
	static class SimpleIterateIInstance implements SimpleIInstance {

	    int iterationNumber_;
	    Ceblet parent_;
	    ResultStore localResults_;
	    Signature signatureToUse_;

	    /**
	     * Always empty; the per-iteration data travels through localResults_ instead of inputs.
	     */
	    Object[] inputs_ = new Object[0];

	    public SimpleIterateIInstance(Ceblet parent, Signature signatureToUse) {
		parent_ = parent;
		signatureToUse_ = signatureToUse;
	    }

	    public SimpleCebletInstance createSimple(RuntimeEnvironment re,
		    Logger log) {
		CebletInstance ci = parent_.createCebletInstance(
			signatureToUse_, re);
		SimpleCebletInstance sci = SimpleRunner
			.createSimpleCebletInstance(ci, re);
		updateSimple(sci, re, log);
		return sci;
	    }

	    public void updateSimple(SimpleCebletInstance sci,
		    RuntimeEnvironment re, Logger log) {
		if (sci instanceof LoggerUser)
		    ((LoggerUser) sci).setLogger(log);
		// Meta instances need the local results, so this requires setIterationNumber to have run
		// first.
		if (sci instanceof MetaCebletInstance) {
		    if (localResults_ == null) {
			throw new RuntimeException(
				"Assertion error! Local results is null.");
		    }
		    MetaCebletInstance mci = (MetaCebletInstance) sci;
		    mci.setup(localResults_);
		}
	    }

	    public void setIterationNumber(ResultStoreEnumerator rse, int n) {
		iterationNumber_ = n;
		// The first call fetches a store for index n; later calls update that same store in place
		// for the new index.
		if (localResults_ == null) {
		    localResults_ = rse.getResultStore(n);
		} else {
		    rse.updateResultStore(localResults_, n);
		}
	    }

	    public int getOrderingIndex() {
		return iterationNumber_;
	    }

	    public Object[] getInputs() {
		return inputs_;
	    }

	}
    }
}
