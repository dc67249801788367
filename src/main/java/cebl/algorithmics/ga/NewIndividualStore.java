/*
 * Fills a caller-owned Jenome array from index 0 upward. Population hands it its spare buffer each
 * generation.
 */
package cebl.algorithmics.ga;

class NewIndividualStore implements IndividualStore {
	int index_;
	Jenome[] store_;
	
	public NewIndividualStore(Jenome[] store) {
		store_ = store;
		index_ = 0;
	}
	
	/**
	 * There is no bounds check: a call when getAvailableSpaceCount is 0 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void addIndividual(Jenome individual) {
		store_[index_] = individual;
		index_++;
	}
	
	public int getAvailableSpaceCount() {
		return store_.length - index_;
	}
}
