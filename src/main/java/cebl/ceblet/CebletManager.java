package cebl.ceblet;

import cebl.ceblet.net.DistributionManager;
import cebl.propertystore.PropertyStore;
import cebl.util.Logger;
import cebl.util.types.ErrorManager;

/**
 * The program running ceblets: it holds the ceblets and results, and gives runs its logger,
 * settings and distribution manager.
 */
public interface CebletManager {

	public void addCeblet(Ceblet c);

	public void addResult(Result r);

	public Logger getLogger();

	public ClassDescriptionManager getClassDescriptionManager();

	/** May be null when results are not named for the user. */
	public ResultManager getResultManager();

	public CebletStore getCeblets();

	public ResultStore getResults();

	/** Null when runs are not distributed. */
	public DistributionManager getDistributionManager();

	/** True if runs must be done on this machine. */
	public boolean isForceLocal();

	public ErrorManager getErrorManager();

	public PropertyStore getStaticPropertyStore();
}
