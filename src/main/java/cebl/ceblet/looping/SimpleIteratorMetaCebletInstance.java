/*
 * Runs a process iteration with no display. perform builds three things: an IManager from the
 * parent's factory over the maker outputs and local results, a new SimpleIProcessor typed by the
 * parent's output type, and an IterateStyleLManager. It then blocks until the LManager gives the
 * collected output. stop reaches the LManager and processor of the latest perform through the
 * shared fields.
 */
package cebl.ceblet.looping;

import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.exceptions.CebletException;
import cebl.ceblet.exceptions.InputException;
import cebl.ceblet.exceptions.PerformanceException;
import cebl.ceblet.meta.AbstractSimpleMetaCebletInstance;
import cebl.util.Logger;
import cebl.util.types.LoggerUser;

/**
 * Instance of a managed iteration (a process) with no display: perform hands the passes over the
 * sets to an LManager and waits for its output.
 */
class SimpleIteratorMetaCebletInstance extends AbstractSimpleMetaCebletInstance implements LManagerUser, LoggerUser {
    IteratorMetaCeblet parent_;
    RuntimeEnvironment environment_;
    Logger logger_;
    LManager lManager_ = null;
    SimpleIProcessor processor_ = null;

    SimpleIteratorMetaCebletInstance(RuntimeEnvironment re, IteratorMetaCeblet parent) {
	// The non-GUI form is what process hands to every pass.
	environment_ = re.toNonGUI();
	parent_ = parent;
    }

    public void setLogger(Logger logger) {
	logger_ = logger;
    }

    public Object perform(Object[] makerOutputs) throws InputException, PerformanceException {
	IManager manager = parent_.createIManagerFactory().createIManager(makerOutputs, getLocalResults());
	// A new processor on each call keeps an earlier call's results out. Both fields are set before
	// process blocks, so a stop from another thread can reach them.
	processor_ = new SimpleIProcessor(parent_.getOutputType());
	lManager_ = new IterateStyleLManager();
	lManager_.setLManagerUser(this);
	try {
	    return lManager_.process(manager, processor_, environment_, logger_);
	} catch (InputException e) {
	    throw e;
	} catch (PerformanceException e) {
	    throw e;
	} catch (CebletException e) {
	    throw new PerformanceException("Process error", e);
	}
    }

    public void stop() {
	Utils.stop(lManager_, processor_);
    }

    public boolean isStoppable() {
	return true;
    }
}
