package cebl.ceblet.meta;

import cebl.ceblet.Ceblet;
import cebl.ceblet.CebletStore;

/**
 * The outermost level of names: what has been defined by the code parsed in it so far (it lives
 * as long as a CLI session), over the ceblets of a ceblet store.
 */
public class GlobalParseEnvironment extends ParseEnvironment {

	private final CebletStore store_;

	public GlobalParseEnvironment(CebletStore store) {
		super(null);
		store_ = store;
	}

	public Ceblet[] getCeblets(String name) {
		Ceblet[] defined = super.getCeblets(name);
		if (defined.length != 0 || store_ == null) {
			return defined;
		}
		return store_.getCeblets(name);
	}
}
