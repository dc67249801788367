package cebl.net;

import cebl.net.http.HTTPMethodHandler;
import cebl.net.job.JobStore;
import cebl.net.result.JobErrorHandler;
import cebl.net.result.NetResultStore;
import cebl.net.util.NetID;

/**
 * <p>Job processor with multiple slave job processors.</p>
 */
public class MultiJobProcessor implements JobProcessor
{
    /**
     * Every method loops over this array; after the no-argument constructor it stays null, and
     * every call throws a NullPointerException.
     */
    JobProcessor[] subProcessors_;
    
    /** Creates a blank multi job processor. */
    public MultiJobProcessor()
    {
    }
    
    public MultiJobProcessor(JobProcessor[] jobProcessors)
    {
        subProcessors_ = jobProcessors;
    }

    /** Busy only if every sub processor is busy. */
    public synchronized boolean isBusy()
    {
        // An empty array counts as busy.
        for(int i=0; i<subProcessors_.length; i++)
        {
            if(!subProcessors_[i].isBusy())
                return(false);
        }
        return(true);
    }

    /** Sets the job error handler for each subprocessor. */
    public void setJobErrorHandler(JobErrorHandler jeh)
    {
        for(int i=0; i<subProcessors_.length; i++)
        {
            subProcessors_[i].setJobErrorHandler(jeh);
        }
    }

    public void setInformationURL(String url)
    {
        for(int i=0; i<subProcessors_.length; i++)
        {
           subProcessors_[i].setInformationURL(url);
        }
    }
    
    /** Begins a processing on all sub processors. */
    public void beginProcessing()
    {
        // Sub processors start in array order; an exception from one leaves the later ones
        // unstarted.
        for(int i=0; i<subProcessors_.length; i++)
        {
            subProcessors_[i].beginProcessing();
        }
    }

    /** Asks every sub processor to kill the job. */
    public void killJob(NetID netID)
    {
        // Sent to all sub processors, since none of them is known to hold the job.
        for(int i=0; i<subProcessors_.length; i++)
        {
            subProcessors_[i].killJob(netID);
        }
    }

    public int getStatus()
    {
        // No consolidated status of the sub processors is computed.
        return(RUNNING);
    }

    /**
     * All sub processors share one store and compete for its jobs.
     */
    public void setJobSource(JobStore jobs)
    {
        for(int i=0; i<subProcessors_.length; i++)
        {
            subProcessors_[i].setJobSource(jobs);
        }
    }

    public void setResultDestination(NetResultStore rh)
    {
        for(int i=0; i<subProcessors_.length; i++)
        {
            subProcessors_[i].setResultDestination(rh);
        }
    }

    
    public void kill()
    {
        for(int i=0; i<subProcessors_.length; i++)
        {
            // Sub processors are killed one after another, so the total time is the sum of the
            // individual kills.
            subProcessors_[i].kill();
        }
    }

    /** A human readable title describing the object. */
    public String getObjectID()
    {
        return("Mulit Job Processor");
    }

    public HTTPMethodHandler getHTMLHandler() {
        // No HTML handler is offered.
        return null;
    }
    
}// end of MultiJobProcessor
