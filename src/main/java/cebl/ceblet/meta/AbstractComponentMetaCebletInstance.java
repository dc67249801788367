package cebl.ceblet.meta;

import cebl.ceblet.AbstractComponentCebletInstance;
import cebl.ceblet.MetaCebletInstance;
import cebl.ceblet.ResultStore;
import cebl.ceblet.event.CebletInstanceEvent;
import cebl.ceblet.event.CebletInstanceListener;
import cebl.ceblet.event.CebletInstanceStatusListener;

import java.util.Vector;

/**
 * Base of the meta instances that are components and run by events (started, then finished
 * later, possibly after the user has acted). Local results are kept and handed on as in
 * AbstractSimpleMetaCebletInstance.
 */
public abstract class AbstractComponentMetaCebletInstance extends AbstractComponentCebletInstance implements MetaCebletInstance {

	private transient ResultStore localResults_;

	/** The listeners added, so that forgetAllListeners can remove them. */
	private final Vector listeners_ = new Vector();

	private final Vector statusListeners_ = new Vector();

	public void setLocalResults(ResultStore resultStore) {
		localResults_ = resultStore;
	}

	public void setup(ResultStore localStore) {
		setLocalResults(localStore);
	}

	public ResultStore getLocalResults() {
		return localResults_;
	}

	/** A shallow copy of the local results, or a new empty store if there are none. */
	public ResultStore getLocalResultsCopy() {
		return AbstractSimpleMetaCebletInstance.copyOf(localResults_);
	}

	public boolean updateLocalResultsIfPeer() {
		return false;
	}

	public boolean updateLocalResultsIfNonPeer() {
		return false;
	}

	/** A child told to update gets a copy of the local results, any other shares them. */
	protected void updateMetaCebletInstance(MetaCebletInstance mci, boolean update) {
		mci.setup(update ? getLocalResultsCopy() : getLocalResults());
	}

	protected void updateMetaCebletInstance(MetaCebletInstance mci, ResultStore localResults) {
		mci.setup(localResults);
	}

	public void addCebletInstanceListener(CebletInstanceListener l) {
		super.addCebletInstanceListener(l);
		listeners_.addElement(l);
	}

	public void removeCebletInstanceListener(CebletInstanceListener l) {
		super.removeCebletInstanceListener(l);
		listeners_.removeElement(l);
	}

	public void addCebletInstanceStatusListener(CebletInstanceStatusListener l) {
		super.addCebletInstanceStatusListener(l);
		statusListeners_.addElement(l);
	}

	public void removeCebletInstanceStatusListener(CebletInstanceStatusListener l) {
		super.removeCebletInstanceStatusListener(l);
		statusListeners_.removeElement(l);
	}

	/** Removes every listener, as when the instance is killed. */
	protected void forgetAllListeners() {
		Object[] ls = listeners_.toArray();
		for (int i = 0; i < ls.length; i++) {
			removeCebletInstanceListener((CebletInstanceListener) ls[i]);
		}
		Object[] sls = statusListeners_.toArray();
		for (int i = 0; i < sls.length; i++) {
			removeCebletInstanceStatusListener((CebletInstanceStatusListener) sls[i]);
		}
	}

	/** Passes on an event of a child (see EventProcess) as this instance's own. */
	void relayCebletInstanceEvent(CebletInstanceEvent cie) {
		fireCebletInstanceEvent(new CebletInstanceEvent(this, cie.getType(), cie.getDescription()));
	}
}
