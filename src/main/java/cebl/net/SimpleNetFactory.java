package cebl.net;

import cebl.net.job.TaskClient;
import cebl.net.stable.Client;
import cebl.net.stable.Executor;
import cebl.net.stable.NetFactory;
import cebl.net.stable.StableParasite;
import cebl.net.stable.StableWorker;
import cebl.net.util.DispatcherNetworkArchitecture;
import cebl.net.util.NetEnvironment;
import cebl.net.util.NullNetEnvironment;
import cebl.net.util.SimpleNetEnvironment;

import java.io.IOException;
import java.net.UnknownHostException;

/**
 * The methods in here allow for job control throughout a network of
 * disjoint computers.  A client represents a "parasite" or the job poster.
 * This handle has a method postTask(Object t, Client c) which allows
 * a client to send a task to be processed by some other computer.
 */
public class SimpleNetFactory
    implements NetFactory
{
  public final StableWorker createStableWorker(Executor[] executors, boolean logNetStuff)
      throws UnknownHostException, IOException
  {
    return new HappyStableWorker(executors, logNetStuff);
  }

  public StableParasite createStableParasite(boolean logNetStuff)
      throws UnknownHostException, IOException
  {
    return new HappyStableParasite(logNetStuff);
  }

  static NetEnvironment getEnvironment(boolean logStuff)
  {
      if(logStuff){
	  return new SimpleNetEnvironment();
      }
      else{
	  return new NullNetEnvironment();
      }
  }


  static class HappyStableWorker
      implements StableWorker
  {
    Executor[] executors_;
    Worker worker_;
    StableTaskExecutor hte_;

    public HappyStableWorker(Executor[] executors, boolean logNet)
        throws UnknownHostException, IOException
    {
      executors_ = executors;
      hte_ = new StableTaskExecutor(executors);
      worker_ = DispatcherNetworkArchitecture.generateFromDefaultProperties().
          createWorker(hte_, getEnvironment(logNet));
    }

    public void begin()
    {
      worker_.begin();
    }

    public void halt()
    {
      worker_.kill();
    }
  }

  /**
   * The environment could be log or not.
   */
  static class HappyStableParasite
      implements StableParasite
  {
    Parasite parasite_;

    public HappyStableParasite(boolean logNet)
        throws UnknownHostException, IOException
    {
      parasite_ = DispatcherNetworkArchitecture.generateFromDefaultProperties().
          createParasite(getEnvironment(logNet));
    }

    public void begin()
    {
      parasite_.begin();
    }

    public void postTask(Object t, Client c)
    {
      HappyTaskClient htc = new HappyTaskClient(t, c);
      parasite_.postTask(t, htc.getTaskID(), htc);
    }

    public void halt()
    {
      parasite_.kill();
    }
  }

  /**
   * This class acts as an glue between the Client and the TaskClient.  Since
   * the Client has no notion of tasks it uses this class to simulate one for
   * parasite networks.
   */
  static class HappyTaskClient
      implements TaskClient
  {
    Client client_;
    String taskID_;
    Object task_;
    static int count_ = 0;

    public HappyTaskClient(Object task, Client c)
    {
      client_ = c;
      taskID_ = "Happy:"+count_;
      ++count_;
      task_ = task;
    }

    public String getTaskID()
    {
      return taskID_;
    }

    public void taskFinished(String id, Object result){
      client_.taskComplete(result, task_);
    }

    public void taskError(String id, String description)
    {
      client_.taskError(task_, description);
    }

    public Object getUniqueID(){
        return taskID_;
    }
  }
}
