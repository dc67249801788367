package cebl.ceblet;

/**
 * A Ceblet that also has a name, a backdrop file name and its own meta signature, and creates
 * MetaCebletInstances.
 */
public interface MetaCeblet extends Ceblet {

    /**
	 * Set the name of this MetaCeblet.
	 * 
	 * @param name
	 *            the name of this MetaCeblet
	 */
	void setName(String name);
	
	
	/**
	 * Returns the name of this MetaCeblet.
	 * 
	 * @return name of this MetaCeblet
	 */
	String getName();
	
	
	/**
	 * MetaCeblets can assign a backdrop to any displays running their instances
	 * (useful for Canvases).
	 * 
	 * @param fileName
	 *            file name of the backdrop.
	 */
	void setBackdropFileName(String fileName) ;
	
	MetaCebletInstance createMetaCebletInstance( RuntimeEnvironment re );
	
	Signature getMetaSignature( );
}
