/*
 * Lets a worker or parasite run ceblets: a CebletTask becomes a CTE_Instance, and any other task
 * goes to the superclass. The instance's perform creates the ceblet's instance in a simple runtime
 * environment built on this executor and runs it through SimpleRunner. During that run the
 * executor acts as the CebletManager. It forwards its ceblet store, result store, class
 * descriptions and static properties to the environment given at construction, so ceblets and
 * results added during a run go into that environment's stores.
 */
package cebl.ceblet.net;

import cebl.application.SimpleErrorManager;
import cebl.ceblet.Ceblet;
import cebl.ceblet.CebletInstance;
import cebl.ceblet.CebletManager;
import cebl.ceblet.CebletStore;
import cebl.ceblet.ClassDescriptionManager;
import cebl.ceblet.Result;
import cebl.ceblet.ResultManager;
import cebl.ceblet.ResultStore;
import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.SimpleRunner;
import cebl.ceblet.util.CebletEnvironment;
import cebl.net.job.SimpleTask;
import cebl.net.job.SimpleTaskExecutor;
import cebl.propertystore.PropertyStore;
import cebl.util.Logger;
import cebl.util.types.ErrorManager;
import cebl.util.types.LoggerUser;

/**
 * Performs ceblet tasks, as well as simple tasks, in a ceblet environment. It is the ceblet
 * manager of the runs: they are never distributed further, and their log goes to the standard
 * output.
 */
public class CebletTaskExecutor extends SimpleTaskExecutor implements CebletManager {
	CebletEnvironment environment_;
	ErrorManager errorManager_ = new SimpleErrorManager();
	Logger logger_ = new CTE_Logger();

	public CebletTaskExecutor(CebletEnvironment environment) {
		environment_ = environment;
	}

	/**
	 * A task is accepted if it is a CebletTask or if the superclass accepts it, which matches the
	 * split made in getExecutionInstance.
	 */
	public boolean canExecute(Object task) {
		return task instanceof CebletTask || super.canExecute(task);
	}

	public SimpleTask getExecutionInstance(Object task) throws Exception {
		if (task instanceof CebletTask)
			return new CTE_Instance((CebletTask)task);
		return super.getExecutionInstance(task);
	}

	public void addCeblet(Ceblet c) {
		environment_.getCebletStore().addCeblet(c);
	}

	public void addResult(Result r) {
		environment_.getResultStore().addResult(r);
	}

	public Logger getLogger() {
		return logger_;
	}

	public ClassDescriptionManager getClassDescriptionManager() {
		return environment_.getClassDescriptionManager();
	}

	public ResultManager getResultManager() {
		return null;
	}

	public CebletStore getCeblets() {
		return environment_.getCebletStore();
	}

	public ResultStore getResults() {
		return environment_.getResultStore();
	}

	public DistributionManager getDistributionManager() {
		return null;
	}

	/**
	 * Returning true, with no distribution manager, keeps every run on this machine.
	 */
	public boolean isForceLocal() {
		return true;
	}

	public ErrorManager getErrorManager() {
		return errorManager_;
	}

	public PropertyStore getStaticPropertyStore() {
		return environment_.getStaticPropertyStore();
	}

	public String toString() {
		return "Ceblet Task Executor";
	}

	static class CTE_Logger implements Logger {
		public void log(Object obj) {
			System.out.println(obj);
		}

		public void logNNL(Object obj) {
			System.out.print(obj);
		}

		public void debug(Object obj) {
			System.out.println("DEBUG:" + obj);
		}
	}

	/**
	 * One run of the task's ceblet. A result store element becomes the run's local results and
	 * the run has no inputs; an array element is the run's inputs, with the environment's results
	 * as local results.
	 */
	class CTE_Instance implements SimpleTask {
		CebletTask task_;
		transient CebletInstance instance_;

		CTE_Instance(CebletTask task) {
			task_ = task;
		}

		public Object perform() throws Exception {
			Object element = task_.element_;
			// An element that is neither an array nor a result store gives a run with no inputs
			// that uses the environment's results.
			Object[] inputs = (element instanceof Object[]) ? (Object[])element : new Object[0];
			ResultStore localResults = (element instanceof ResultStore) ? (ResultStore)element : getResults();
			// The instance is kept in a field so that stop, called from another thread, can reach
			// the run in progress.
			instance_ = task_.ceblet_.createCebletInstance(RuntimeEnvironment.createSimple(CebletTaskExecutor.this));
			// Only instances that implement LoggerUser get the standard-output logger; others are
			// left as they are.
			if (instance_ instanceof LoggerUser)
				((LoggerUser)instance_).setLogger(logger_);
			Object output = SimpleRunner.perform(instance_, inputs, localResults, CebletTaskExecutor.this);
			logger_.log("Performed " + task_.ceblet_.getName() + " giving:" + output);
			return output;
		}

		public void stop() {
			// The field is read once, so the null check and the call see the same value; before
			// perform has created the instance, stop does nothing.
			CebletInstance instance = instance_;
			if (instance != null)
				instance.stop();
		}
	}
}
