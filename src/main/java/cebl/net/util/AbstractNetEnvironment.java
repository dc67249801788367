package cebl.net.util;

/**
 * Helpful support class for net environments
 */
public abstract class AbstractNetEnvironment extends AbstractNetObject{
	
	boolean profile_;
	
	public AbstractNetEnvironment(boolean profile){
		profile_ = profile;
	}
	
	public boolean isProfile(){
		return profile_;
	}
}
