package cebl.net;

import cebl.net.job.SimpleTask;
import cebl.net.job.TaskExecutor;
import cebl.net.stable.Executor;
import cebl.net.stable.Task;

/**
 * A thin wrapper around the executors that the user provided.
 * It takes a set of executors and deems itself the entity that can
 * execute a task if any of its executors can.  Execution of that task
 * is handled by the executor that can execute it.
 * One complication is that tasks objects are sorted and executed
 * by the executor that will accept them. The order in the list of
 * executors is a determining factor.
 */
public class StableTaskExecutor
    implements TaskExecutor
{
  Executor[] executors_;

  public StableTaskExecutor(Executor[] executors)
  {
    executors_ = executors;
  }

  public StableTaskExecutor(Executor executor)
  {
    executors_ = new Executor[] {executor};
  }

  public boolean canExecute(Object t)
  {
    // Say that this task is executable if any of my executors can execute the task.
    for(int i=0; i<executors_.length;++i)
    {
      if(executors_[i].canExecute(t))
        return true;
    }

    // No executor can execute it.
    return false;
  }

  public SimpleTask getExecutionInstance(Object t)
      throws Exception
  {
    // The first to be able to execute this task will execute it.
    for(int i=0; i<executors_.length;++i)
    {
      if(executors_[i].canExecute(t))
        return new HappySimpleTask(
            executors_[i].getExecutionInstance(t));
    }

    // Otherwise this task cannot be executed by anyone.
    return null;
  }

  /**
   * Adapts a stable Task to the SimpleTask interface.
   */
  static class HappySimpleTask
      implements SimpleTask
  {
    Task toRun_;
    public HappySimpleTask(Task toRun)
    {
      toRun_ = toRun;
    }

    public Object perform()
        throws Exception
    {
      return toRun_.perform();
    }

    public void stop()
    {
      toRun_.stop();
    }
  }
}
