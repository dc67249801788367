package cebl.net.contact;

import java.io.IOException;

/**
 * A ContactFinder is used to find connections to servers that meet certain criteria.
 * 
 *
 */
public interface ContactFinder{
   
    /**
     * The contactee to notify of new connections.
     */
    public void setContactee(Contactee contactee,String connectionIdentifier);
    
    /**
     * Set the URL giving information about the server that contacts
     * WorkerUsers
     */
    public void setInformationURL(String url);
    
    /**
     * Begin any neccessary any neccessary processes that allow
     * connections to other servers to be established.
     */
    public void beginSearching();
    
    /**
     * Free all resources associated with this ContactFinder
     * including all threads.
     */
    public void close() throws IOException ;
}
