/*
 * Picks the worker communicator that has sent the fewest jobs, breaking ties uniformly at random.
 * The three overloads run the same single-pass algorithm over a Vector, a SimpleVector or an
 * array, and each returns null when given no elements.
 */
package cebl.net.contact;

import cebl.net.util.SelectionPolicy;
import cebl.util.SimpleVector;

import java.util.Enumeration;
import java.util.Vector;

public class LeastJobsSelectionPolicy implements SelectionPolicy{
	public Object selectObject(Vector objects) {
		WorkerCommunicator choice=null;
		int minimumNumberOfJobs=Integer.MAX_VALUE;
		int prob=1;
		Enumeration e = objects.elements();
		while (e.hasMoreElements()) {
			WorkerCommunicator wc = (WorkerCommunicator) e.nextElement();
			int numSent = wc.getNumberOfSentJobs();
			if (numSent<minimumNumberOfJobs){
				choice=wc;
				minimumNumberOfJobs=numSent;
				// A new minimum restarts the tie count, so earlier candidates with more jobs no
				// longer count.
				prob=1;
			} else if (numSent==minimumNumberOfJobs){
				// The k-th candidate tied at the minimum replaces the choice with probability 1/k,
				// which leaves each tied candidate equally likely. With three tied at 2 jobs, the
				// second takes over with chance 1/2 and the third with 1/3, so the first survives
				// with 1 × 1/2 × 2/3 = 1/3.
				prob++;
				if (Math.random()<(1.0/prob)){
					choice=wc;
				}
			}
		}
		return choice;
	}
	
	public Object selectObject(SimpleVector objects) {
		WorkerCommunicator choice=null;
		int minimumNumberOfJobs=Integer.MAX_VALUE;
		int prob=1;
		Enumeration e = objects.elements();
		while (e.hasMoreElements()) {
			WorkerCommunicator wc = (WorkerCommunicator) e.nextElement();
			int numSent = wc.getNumberOfSentJobs();
			if (numSent<minimumNumberOfJobs){
				choice=wc;
				minimumNumberOfJobs=numSent;
				prob=1;
			} else if (numSent==minimumNumberOfJobs){
				prob++;
				if (Math.random()<(1.0/prob)){
					choice=wc;
				}
			}
		}
		return choice;
	}

	public Object selectObject(Object[] objects) {
		WorkerCommunicator choice=null;
		int minimumNumberOfJobs=Integer.MAX_VALUE;
		int prob=1;
		for (int i=0;i<objects.length;i++) {
			WorkerCommunicator wc = (WorkerCommunicator) objects[i];
			int numSent = wc.getNumberOfSentJobs();
			if (numSent<minimumNumberOfJobs){
				choice=wc;
				minimumNumberOfJobs=numSent;
				prob=1;
			} else if (numSent==minimumNumberOfJobs){
				prob++;
				if (Math.random()<(1.0/prob)){
					choice=wc;
				}
			}
		}
		return choice;
	}
	
	/**
	 * Does nothing, because this policy keeps no state about past choices.
	 */
	public void objectDisregarded(Object o){
		
	}
}
