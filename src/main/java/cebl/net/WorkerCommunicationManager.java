package cebl.net;

import cebl.net.job.Job;
import cebl.net.result.JobErrorHandler;
import cebl.net.result.ResultReceiver;
import cebl.net.util.NetObject;

import java.io.IOException;

/**
 * A Worker communication manager.
 * Implementations of this interface are responsible for maintaining connections
 * between the WorkerUserJobProcessor and the other clients.
 * Each different implementation will differ in how it makes the connections
 * to the other clients.  Generally speaking, it will probably work with the
 * other side's JobCommunicatorMaker, but not always.
 */

public interface WorkerCommunicationManager
  extends NetObject
{
   /**
    * Results and job errors from communicators go to the two given handlers.
    */
   public void begin(ResultReceiver resultReceiver, JobErrorHandler errorHandler);
   public void setInformationURL(String url1);
   public boolean hasCommunicators();
   /**
    * Returns false when no communicator took the job. The caller then returns the job to its
    * source.
    */
   public boolean sendJob(Job j) throws IOException;
   public void close() throws IOException;
}
