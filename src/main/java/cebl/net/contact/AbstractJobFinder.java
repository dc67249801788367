package cebl.net.contact;

import cebl.net.job.Job;
import cebl.net.job.JobUser;

public abstract class AbstractJobFinder {
    JobUser currentUser_;
    
    /**
     * The currentUser is used to communicate new jobs.
     * Should only be initialized once.
     * Should be init'ed before begin.
     */
    public void setJobUser(JobUser currentUser){
        currentUser_=currentUser;
    }    
    
    
    /**
     * Method call when a new Job has been received.
     * A communicator must be passed for communication with the posting server.
     * 
     * @param   jcmaker    maker for a communicator that allows us to return results 
     *                     and errors to the user who started the communication.
     * @return  true       if the job was accepted 
     */
    protected boolean newJob(Job j,JobCommunicatorMaker jcmaker){
	return currentUser_.newJob(j,jcmaker);
    }
    
    protected boolean canAcceptJob(){
	return currentUser_.canAcceptJob();
    }
}
