/*
 * Keeps up to a fixed number of threads in slots and reuses any slot that is empty or holds a
 * finished thread; killAllThreads passes each stored thread to an operator, then interrupts it.
 */
package cebl.net.util;

public class ThreadStore
{
	Thread[] threads_;
	NetEnvironment environment_;
	
	public ThreadStore(int maxThreads, NetEnvironment environment)
	{
		threads_ = new Thread[maxThreads];
		for(int i = 0; i < threads_.length; i++)
			threads_[i] = null;
		environment_ = environment;
	}
	
	public boolean addThread(Thread toAdd)
	{
		for(int i = 0; i < threads_.length; i++)
			if(threads_[i] == null || !threads_[i].isAlive())
			{
				threads_[i] = toAdd;
				return true;
			}
		return false;
	}
	
	public void killAllThreads(ObjectOperator oo)
	{
		for(int i = 0; i < threads_.length; i++)
			if(threads_[i] != null) 
			{
				oo.operateOn(threads_[i]);
				threads_[i].interrupt();
				try
				{
					// Waits at most 100 ms; the slot is cleared afterwards even if the thread is
					// still running.
					threads_[i].join(100);
				}
				catch(InterruptedException ie)
				{
					environment_.printStackTrace(ie);
				}
				threads_[i] = null;
			}
	}
	
}
