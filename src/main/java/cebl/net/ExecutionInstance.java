package cebl.net;

/**
 * A simple interface for objects wishing to be run by the slaver client.
 * Each implementing object should allow the invoking of the execution instance.
 */
public interface ExecutionInstance 
{
    /**
     * Begins the execution of the execution instance.
     * @return the outcome of the instance.
     */
    public Object perform();
    
    /**
     * Requests a cessation of the current job immediately. This method should cause
     * the perform method to terminate.
     */
    public void stop();
}
