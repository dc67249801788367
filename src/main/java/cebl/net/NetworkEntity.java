package cebl.net;

/**
 * <p>An interface for entities which manager many parsiites/slavas etc.
 * Resource sharing is described with jobs performed by network entities.</p>
 */
public interface NetworkEntity
{
    
    /**
     * Requests the entity to begin listening and allow requests
     * for services and so on.
     */
    public void begin();
    
    /**
     * Requests the entity to shut down immediately.
     */
    public void kill();

}// end of NetworkEntity Interface
