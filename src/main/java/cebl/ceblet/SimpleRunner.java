/*
 * Runs a ceblet once and returns its output. It creates an instance, gives meta instances a result
 * store, and then either calls perform directly or runs an event-driven instance watched by a
 * listener. The instance is killed afterwards even when the run throws. Event-based instances can
 * also be wrapped to look like simple ones.
 */
package cebl.ceblet;

import cebl.ceblet.exceptions.InputException;
import cebl.ceblet.exceptions.PerformanceException;
import cebl.ceblet.util.CebletEnvironment;
import cebl.util.types.LoggerUser;

public class SimpleRunner{
    Ceblet toRun;
    Signature signatureToUse_;
    
    public SimpleRunner(Ceblet toRun){
	this.toRun = toRun;
    }
    public SimpleRunner(Ceblet toRun, Signature signatureToUse){
	this.toRun = toRun;
	signatureToUse_ = signatureToUse;
    }
    /**
     * This overload builds the instance from re.toSimple(). Unlike the static perform, it also
     * hands a LoggerUser instance the manager's logger.
     */
    public Object perform(Object [] inputs,
			  CebletEnvironment ce,
			  RuntimeEnvironment re) throws PerformanceException, InputException{
	Object output = null;
	CebletInstance ci = toRun.createCebletInstance(re.toSimple());
	
	if (ci instanceof MetaCebletInstance)
	    ((MetaCebletInstance)ci).setLocalResults(ce.getResultStore());
	if (ci instanceof LoggerUser)
	    ((LoggerUser)ci).setLogger(re.getCebletManager().getLogger());
	try{
	    output = runInstance(ci, inputs);
	}finally{
	    // Reached whether runInstance returns normally or throws.
	    ci.kill();
	}
	return output;
    }
    final static Object runSimpleCebletInstance(SimpleCebletInstance sci,
						Object [] inputs) throws PerformanceException, InputException{
	Object output = sci.perform(inputs);
	return output;
    }
    /**
     * The listener is added before start so that it sees the run end. If it has not reported
     * finishing once start returns, its error is wrapped in a PerformanceException. The listener
     * is removed on both paths.
     */
    final static Object runEventBasedCebletInstance(EventBasedCebletInstance ebci,
						    Object [] inputs) throws PerformanceException, InputException{
	ebci.init();
	ebci.setInputs(inputs);
	SimpleListener sl = new SimpleListener(ebci);
	ebci.addCebletInstanceListener(sl);
	ebci.start();
	if (!sl.isFinished()){
	    ebci.removeCebletInstanceListener(sl);
	    throw new PerformanceException("Event Based Ceblet Error", sl.getError());
	}
	ebci.removeCebletInstanceListener(sl);
	Object output = sl.getOutput();
	return output;
    }
    /**
     * An instance that is neither simple nor event-based is rejected with a PerformanceException.
     */
    final static Object runInstance(CebletInstance ci, Object [] inputs)
	throws PerformanceException, InputException{
	Object output = null;
	if ((ci instanceof SimpleCebletInstance)){
	    output = runSimpleCebletInstance((SimpleCebletInstance)ci, inputs);
	}else if ((ci instanceof EventBasedCebletInstance)){
	    
	    output = runEventBasedCebletInstance((EventBasedCebletInstance)ci, inputs);
	}else throw new PerformanceException("Unknown cebletInstance type");
	return output;
    }
    /**
     * Any instance that is not simple is cast to EventBasedCebletInstance, so other kinds throw
     * ClassCastException.
     */
    public SimpleCebletInstance createSimpleCebletInstance(RuntimeEnvironment re){
	CebletInstance ci = toRun.createCebletInstance(re);
	if (ci instanceof SimpleCebletInstance)
	    return (SimpleCebletInstance)ci;
	return new EventBasedWrapperSimpleCebletInstance((EventBasedCebletInstance) ci);
    }

    /**
     * The environment argument is not used; only the given instance's type decides the result.
     */
    public static final SimpleCebletInstance createSimpleCebletInstance(CebletInstance ci, RuntimeEnvironment re){
	if (ci instanceof SimpleCebletInstance)
	    return (SimpleCebletInstance)ci;
	return new EventBasedWrapperSimpleCebletInstance((EventBasedCebletInstance) ci);
    }
    public Object perform(Object [] inputs,
			  ResultStore localResults,
			  CebletManager cebletManager,
			  RuntimeEnvironment re) throws PerformanceException, InputException{
	CebletInstance ci = toRun.createCebletInstance(re);
	return perform(ci, inputs, localResults, cebletManager);
    }
    public static final Object perform(CebletInstance ci,
				       Object [] inputs,
				       ResultStore localResults,
				       CebletManager cebletManager) throws PerformanceException, InputException{
	Object output = null;
	if (ci instanceof MetaCebletInstance)
	    ((MetaCebletInstance)ci).setLocalResults(localResults);
	try{
	    output = runInstance(ci, inputs);
	}finally{
	    ci.kill();
	}
	return output;
    }
}
