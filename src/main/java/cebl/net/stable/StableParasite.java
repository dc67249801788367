package cebl.net.stable;

/**
 * Something to send things to be done to remote processors.  This interface is
 * not expected to in any way provide return means or get "master/server" modes
 * assist parasites.  For that, service specific classes will be needed.
 */
public interface StableParasite{

	/**
	 * Causes the parasite to start itself and begin doing things.
	 */
	public void begin();
	
	/**
	 * Posts the given task to the stable parasite.  The parasite will eventually work
	 * on it.
	 * @param t The task to complete.
	 * @param c the client to inform of any results.  This may be null.
	 */
	public void postTask(Object t, Client c);
	
	/**
	 * Stops this parasite doing anything, unless something is restarted or created.
	 */
	public void halt();
}
