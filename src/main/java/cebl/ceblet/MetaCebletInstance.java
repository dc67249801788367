/*
 * Declares how an instance is given a local ResultStore and asked to refresh it.
 */
package cebl.ceblet;

public interface MetaCebletInstance extends CebletInstance {

	void setLocalResults( ResultStore resultStore );
    
    void setup( ResultStore localStore );
    
	boolean updateLocalResultsIfPeer( );
	
	boolean updateLocalResultsIfNonPeer( );
	
}
