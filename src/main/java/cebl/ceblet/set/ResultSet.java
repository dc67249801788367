package cebl.ceblet.set;

import cebl.ceblet.Result;

/**
 * A Set over the objects of some results: the element at an index is the (first) object held
 * by the result at that index.
 */
public class ResultSet implements Set {
	private static final long serialVersionUID = -6048307372985617473L;

	Result[] results_;

	public ResultSet(Result[] results) {
		results_ = results;
	}

	public int size() {
		return results_.length;
	}

	public Object getElement(int index) {
		return results_[index].getResultObject(0);
	}
}
