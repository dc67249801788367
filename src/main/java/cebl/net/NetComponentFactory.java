package cebl.net;

import cebl.net.util.NetEnvironment;

/**
 * <p>A factory for the creation of network components such as job processors.</p>
 */
public interface NetComponentFactory
{
    
    /**
     * Creates a job processor used to perform work locally.
     */
    public JobProcessor createLocalJobProcessor(NetEnvironment environment);
    
    /**
     * Creates a job processor suitable for supplying to a slave.
     */
    public JobProcessor createSlaveJobProcessor(NetEnvironment environment);
    
}// end of NetComponentFactory
