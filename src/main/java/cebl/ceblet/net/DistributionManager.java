package cebl.ceblet.net;

import cebl.ceblet.net.event.DistributionEvent;
import cebl.ceblet.net.event.DistributionListener;
import cebl.ceblet.util.EmptyCebletEnvironment;
import cebl.net.Parasite;
import cebl.net.util.DispatcherNetworkArchitecture;
import cebl.net.util.NetEnvironment;
import cebl.util.Logger;

import java.io.IOException;

/**
 * Sends batch processes out to the workers known to the dispatcher named in ./CeblNet.properties
 * (the parasite side of the distribution).
 */
public class DistributionManager {
	Parasite parasite_;
	Logger netLogger_;

	/**
	 * @param localProcessing If true, tasks are also performed by this program, in an empty ceblet
	 * environment, as well as by the workers.
	 */
	public DistributionManager(NetEnvironment environment, boolean localProcessing) throws IOException {
		DispatcherNetworkArchitecture architecture = DispatcherNetworkArchitecture.generateFromDefaultProperties();
		if (localProcessing)
			parasite_ = architecture.createParasite(new CebletTaskExecutor(new EmptyCebletEnvironment()), environment);
		else
			parasite_ = architecture.createParasite(environment);
		parasite_.begin();
	}

	/** Where the sending of batches and the return of their results is logged; may be null. */
	public void setNetLogger(Logger netLogger) {
		netLogger_ = netLogger;
	}

	/**
	 * Sends out one task for each element of the batch.
	 * @return The monitor collecting the results.
	 */
	public BatchProcessMonitor instigateBatchProcess(SimpleBatchProcess process) {
		int n = process.getNumberOfTasks();
		BatchProcessMonitor monitor = new BatchProcessMonitor(n);
		if (netLogger_ != null)
			monitor.addDistributionListener(new DM_LoggingListener(monitor));
		for (int i = 0; i < n; i++)
			parasite_.postTask(process.createTask(i), "" + i, monitor);
		log("Sent " + monitor.getUniqueID() + " with " + n + " tasks");
		return monitor;
	}

	private void log(Object o) {
		Logger logger = netLogger_;
		if (logger != null)
			logger.log(o);
	}

	class DM_LoggingListener implements DistributionListener {
		BatchProcessMonitor monitor_;

		DM_LoggingListener(BatchProcessMonitor monitor) {
			monitor_ = monitor;
		}

		public void newResultsReceived(DistributionEvent e) {
			log(monitor_);
		}

		public void taskFinished(DistributionEvent e) {
			log(monitor_.getUniqueID() + " finished");
		}

		public void distributionError(DistributionEvent e) {
			log(monitor_.getUniqueID() + ": a task failed");
		}
	}
}
