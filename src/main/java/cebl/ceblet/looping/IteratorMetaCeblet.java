package cebl.ceblet.looping;

import cebl.ceblet.Ceblet;
import cebl.ceblet.CebletInstance;
import cebl.ceblet.HashtableResultStore;
import cebl.ceblet.MetaCeblet;
import cebl.ceblet.MetaCebletInstance;
import cebl.ceblet.OutputDescriptor;
import cebl.ceblet.ParameterDescriptor;
import cebl.ceblet.ResultStore;
import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.Signature;
import cebl.ceblet.event.CebletInstanceStatusEvent;
import cebl.ceblet.event.CebletInstanceStatusListener;
import cebl.ceblet.exceptions.InputException;
import cebl.ceblet.meta.AbstractMetaCeblet;
import cebl.ceblet.meta.ResultStoreEnumerator;
import cebl.ceblet.set.Set;
import cebl.util.Logger;

/**
 * The ceblet of an iterate: its inputs are the outputs of the set makers, and it runs the set
 * user once for each element (each combination of elements) of the sets, giving the user's
 * outputs collected in arrays. Its instances may hand the passes to the distribution system.
 */
public class IteratorMetaCeblet extends AbstractMetaCeblet {
    OutputDescriptor[] makerOutputTypes_;
    MetaCeblet setUser_;
    OutputDescriptor outputType_;
    String[] resultNames_;
    boolean distribute_;
    boolean showStatus_ = false;
    boolean managed_ = false;
    Signature metaSignature_;

    /**
     * @param makerOutputTypes the output type of each set maker, in input order.
     * @param setUser the ceblet run for each element.
     * @param outputType the output type of the set user.
     * @param resultNames the local result name under which each set's element is seen.
     * @param distribute true if the passes may be run by the distribution system.
     */
    public IteratorMetaCeblet(OutputDescriptor[] makerOutputTypes, MetaCeblet setUser,
	    OutputDescriptor outputType, String[] resultNames, boolean distribute) {
	makerOutputTypes_ = makerOutputTypes;
	setUser_ = setUser;
	outputType_ = Utils.getCollectedType(outputType);
	resultNames_ = resultNames;
	distribute_ = distribute;
	ParameterDescriptor[] inputs = new ParameterDescriptor[makerOutputTypes.length];
	for (int i = 0; i < inputs.length; i++) {
	    inputs[i] = makerOutputTypes[i].getAsParameterDescriptor();
	}
	metaSignature_ = new Signature(inputs, outputType_.getArrayedVersion());
    }

    public Signature getMetaSignature() {
	return metaSignature_;
    }

    public Signature getDefaultSignature() {
	return metaSignature_;
    }

    /**
     * The type of one output of the set user; the iteration gives arrays of it.
     */
    public OutputDescriptor getOutputType() {
	return outputType_;
    }

    public Ceblet getSetUserCeblet() {
	return setUser_;
    }

    public boolean isDistribute() {
	return distribute_;
    }

    /**
     * With status shown, every status change of an instance is written to the logger of its
     * environment, with the progress so far.
     */
    public void setShowStatus(boolean showStatus) {
	showStatus_ = showStatus;
    }

    /**
     * A managed iteration (a process) has its passes handed out by an IManager and run by an
     * LManager, on this machine.
     */
    public void setManaged(boolean managed) {
	managed_ = managed;
    }

    IManagerFactory createIManagerFactory() {
	return new IterateManagerFactory(setUser_, setUser_.getDefaultSignature(), makerOutputTypes_, resultNames_);
    }

    public Set[] createSets(Object[] makerOutputs) throws InputException {
	return Utils.createSets(makerOutputs, makerOutputTypes_);
    }

    public ResultStoreEnumerator createResultStoreEnumerator(Set[] makerSets) {
	return createResultStoreEnumerator(new HashtableResultStore(), makerSets);
    }

    public ResultStoreEnumerator createResultStoreEnumerator(ResultStore base, Set[] makerSets) {
	return new ResultStoreEnumerator(base, resultNames_, makerSets);
    }

    /**
     * Puts the outputs the distribution system gave for the elements, in element order, into the
     * form of a local run: one array per output of the set user. Elements without an output leave
     * a null.
     */
    public Object processDistributedOutputs(Object[] unprocessedOutputs) {
	IResult[] results = new IResult[unprocessedOutputs.length];
	for (int i = 0; i < results.length; i++) {
	    if (unprocessedOutputs[i] != null) {
		results[i] = new IResult(outputType_.getAllCompatibleObjects(unprocessedOutputs[i]), i);
	    }
	}
	return Utils.toOutputs(results, outputType_);
    }

    /**
     * A GUI environment gets an instance with a display, any other a simple one.
     */
    public MetaCebletInstance createMetaCebletInstance(RuntimeEnvironment re) {
	MetaCebletInstance instance;
	if (managed_) {
	    if (re.getGuiComponentFactory() != null) {
		instance = new SimpleGuiIteratorMetaCebletInstance(re, this);
	    } else {
		instance = new SimpleIteratorMetaCebletInstance(re, this);
	    }
	} else if (re.getGuiComponentFactory() != null) {
	    instance = new IteratorDistributedGuiMetaCebletInstance(re, this);
	} else {
	    instance = new IteratorDistributedMetaCebletInstance(re, this);
	}
	if (showStatus_ && re.getLogger() != null) {
	    instance.addCebletInstanceStatusListener(new StatusLogger(instance, re.getLogger()));
	}
	return instance;
    }

    static class StatusLogger implements CebletInstanceStatusListener {
	CebletInstance instance_;
	Logger logger_;

	StatusLogger(CebletInstance instance, Logger logger) {
	    instance_ = instance;
	    logger_ = logger;
	}

	public void cebletInstanceStatusChanged(CebletInstanceStatusEvent e) {
	    double progress = instance_.getProgress();
	    logger_.log("Iterate status: " + CebletInstanceStatusEvent.EVENT_NAMES[e.getType()]
		    + (progress < 0 ? "" : ", " + Math.round(progress * 100) + "% done"));
	}
    }
}
