package cebl.ceblet.meta;

import cebl.ceblet.Result;
import cebl.ceblet.ResultStore;
import cebl.ceblet.SimpleResult;
import cebl.ceblet.set.Set;
import cebl.util.types.CoolEnumerator;

/**
 * Enumerates the local result stores of an iteration: one for every combination of one element
 * from each set, the element of set i kept under result name i. The first set varies slowest,
 * as in nested loops; sets of sizes 2 and 3 give 6 stores.
 */
public class ResultStoreEnumerator implements CoolEnumerator {

	private final ResultStore base_;
	private final String[] resultNames_;
	private final Set[] sets_;

	public ResultStoreEnumerator(ResultStore base, String[] resultNames, Set[] sets) {
		base_ = base;
		resultNames_ = resultNames;
		sets_ = sets;
	}

	public int getNumberOfElements() {
		int number = 1;
		for (int i = 0; i < sets_.length; i++) {
			number *= sets_[i].size();
		}
		return number;
	}

	/** The store for element n: a copy of the base store with the elements of n added. */
	public Object getElement(int n) {
		return getResultStore(n);
	}

	public ResultStore getResultStore(int n) {
		ResultStore rs = AbstractSimpleMetaCebletInstance.copyOf(base_);
		updateResultStore(rs, n);
		return rs;
	}

	/** Puts the elements of combination n into the store, replacing those of the same names. */
	public void updateResultStore(ResultStore rs, int n) {
		for (int i = sets_.length - 1; i >= 0; i--) {
			int size = sets_[i].size();
			Result old = rs.getResult(resultNames_[i]);
			if (old != null) {
				rs.removeResult(old);
			}
			rs.addResult(new SimpleResult(sets_[i].getElement(n % size), resultNames_[i]));
			n /= size;
		}
	}
}
