package cebl.net;

import cebl.net.job.TaskExecutor;
import cebl.net.util.NetEnvironment;

import java.io.IOException;
import java.net.UnknownHostException;

/**
 *
 * <p>This interface describes the construction of netwrok entitieis which
 * are used by a network manager to coorperate atomised clients running on various systems.</p>
 */
public interface NetworkArchitecture
{
    /**
     * Creates a worker entity.
     * @param executor the executor which performs tasks.
     * @param environment the network environment.
     * @return a minimailly configured worker entity.
     * @throws IOException if an I/O error occurs.
     * @throws UnknownHostException if a host cannot be resolved.
     */
    public Worker createWorker(TaskExecutor executor, NetEnvironment environment)
    	throws IOException, UnknownHostException;
    
    /**
     * Constructs a parasite entity.
     * @param executor the executor which performs tasks.
     * @param environment the network environment.
     * @return a parasite entity.
     * @throws IOException if an I/O error occurs.
     * @throws UnknownHostException if a host cannot be resolved.
     */
    public Parasite createParasite(TaskExecutor executor, NetEnvironment environment)
        throws IOException, UnknownHostException;
    
    
}// end of NetworkArchitecture
