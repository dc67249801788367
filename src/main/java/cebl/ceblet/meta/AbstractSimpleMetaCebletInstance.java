package cebl.ceblet.meta;

import cebl.ceblet.AbstractCebletInstance;
import cebl.ceblet.HashtableResultStore;
import cebl.ceblet.MetaCebletInstance;
import cebl.ceblet.ResultStore;

/**
 * Base of the meta instances that run to completion in perform. It keeps the local results (the
 * named results that the parsed code reads and assigns) and hands them on to child instances.
 *
 * <p>A child whose updateLocalResultsIf... answers true gets a copy of the local results, so
 * what it assigns stays its own (a function with locals or parameters opens a new scope this
 * way); any other child shares them, so what it assigns is seen by the children after it.
 */
public abstract class AbstractSimpleMetaCebletInstance extends AbstractCebletInstance implements MetaCebletInstance {

	private transient ResultStore localResults_;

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
		return copyOf(localResults_);
	}

	public boolean updateLocalResultsIfPeer() {
		return false;
	}

	public boolean updateLocalResultsIfNonPeer() {
		return false;
	}

	protected void updateMetaCebletInstance(MetaCebletInstance mci, boolean update) {
		mci.setup(update ? getLocalResultsCopy() : getLocalResults());
	}

	protected void updateMetaCebletInstance(MetaCebletInstance mci, ResultStore localResults) {
		mci.setup(localResults);
	}

	static ResultStore copyOf(ResultStore rs) {
		return rs == null ? new HashtableResultStore() : rs.getResultStoreCopy(true);
	}
}
