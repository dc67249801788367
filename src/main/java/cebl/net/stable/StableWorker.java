package cebl.net.stable;

/**
 * A worker capable (usually) of massive concurrent processing, no this thing doesn't
 * take commands just gets on and does its stuff until otherwise tired (well, it had a
 * nice long sleep though)
 */
public interface StableWorker{

	/**
	 * Starts the worker, and proceeds to do work...
	 */
	public void begin();
	
	/**
	 * Causes this worker to stop doing anything unless something is created or restarted.
	 */
	public void halt();
}
