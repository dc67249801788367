package cebl.ceblet;

/**
 * Factory for ParameterDescriptors.
 */
public class ParameterDescriptorFactory {
	
	/**
	 * Returns a ParameterDescriptor that accepts any object.
	 * 
	 * @return a new PassThroughParameterDescriptor
	 */
	public static final ParameterDescriptor getAnyParameterType(){
		// Each call builds a new instance; nothing is cached or shared.
		return new PassThroughParameterDescriptor();
	}
}
