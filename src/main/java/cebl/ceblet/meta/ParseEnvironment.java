package cebl.ceblet.meta;

import cebl.ceblet.Ceblet;
import cebl.ceblet.MetaCeblet;

import java.util.Hashtable;

/**
 * The names that parsed code can use at one level: the meta ceblets defined at this level
 * (functions, and the results assigned so far, as LocalResultCeblets), over those of the levels
 * around it. A name defined again replaces the earlier definition.
 */
public class ParseEnvironment {

	private final ParseEnvironment parent_;

	/** name to MetaCeblet, for this level only */
	private final Hashtable metaCeblets_ = new Hashtable();

	protected ParseEnvironment(ParseEnvironment parent) {
		parent_ = parent;
	}

	/** A new level inside this one, for locals and the names they define. */
	public ParseEnvironment getNextLevelParseEnvironment() {
		return new ParseEnvironment(this);
	}

	/** Defines a named meta ceblet at this level. */
	public void addMetaCeblet(MetaCeblet mc) {
		metaCeblets_.put(mc.getName(), mc);
	}

	/** Forgets the definition of the name at the nearest level that has one; false if none has. */
	public boolean removeMetaCeblet(String name) {
		if (metaCeblets_.remove(name) != null) {
			return true;
		}
		return parent_ != null && parent_.removeMetaCeblet(name);
	}

	/** The ceblets the name stands for here, the nearest definition first; none if unknown. */
	public Ceblet[] getCeblets(String name) {
		MetaCeblet mc = (MetaCeblet) metaCeblets_.get(name);
		if (mc != null) {
			return new Ceblet[] { mc };
		}
		return parent_ == null ? new Ceblet[0] : parent_.getCeblets(name);
	}

	/** The first ceblet the name stands for, or null. */
	public Ceblet getPrimaryCeblet(String name) {
		Ceblet[] cs = getCeblets(name);
		return cs.length == 0 ? null : cs[0];
	}

	/** The meta ceblets defined at this level. */
	protected MetaCeblet[] getMetaCeblets() {
		MetaCeblet[] mcs = new MetaCeblet[metaCeblets_.size()];
		metaCeblets_.values().toArray(mcs);
		return mcs;
	}
}
