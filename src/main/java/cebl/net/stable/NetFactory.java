package cebl.net.stable;

import java.io.IOException;
import java.net.UnknownHostException;

/**
 * Gives means for parts to construct workers.  No extra exciting schtuff here.
 */
public interface NetFactory{
	
	/**
	 * Create a stable worker capable of performing jobs within the passed constraints.
	 * @param executors A set of executors with which to determine whether this worker
	 * 		can carry out the job it is given.
	 * @param enableProfile On or off to do a backup state to speed up later execution.
	 * @return The worker.
	 */
	public StableWorker createStableWorker(Executor[] executors, boolean enableProfile)
			throws UnknownHostException, IOException;
	
	/**
	 * Create a parasite which can do parasite type stuff.
	 * @param enableProfile Of use for non-persistent implementations only.  Recommended
	 * 		to enable for persistence reasons.
	 * @return The parasite.
	 */
	public StableParasite createStableParasite(boolean enableProfile) 
			throws UnknownHostException, IOException;
}
