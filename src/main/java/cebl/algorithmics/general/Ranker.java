package cebl.algorithmics.general;

import java.io.Serializable;
import java.util.Vector;

/**
 * Keeps the best objects added to it, with their scores, up to a maximum number, best first.
 * When maximising the highest scores are best, otherwise the lowest; an object whose score ties
 * with one held goes after it.
 */
public class Ranker implements Serializable {
	private final int maximumSize_;
	private final boolean maximising_;
	private final Vector objects_ = new Vector();
	private final Vector scores_ = new Vector();

	public Ranker(int maximumSize, boolean maximising) {
		maximumSize_ = maximumSize;
		maximising_ = maximising;
	}

	/**
	 * @return true if the object was kept
	 */
	public boolean add(Object o, double score) {
		int i = 0;
		while(i<scores_.size() && !isBetter(score, ((Double)scores_.elementAt(i)).doubleValue())) {
			i++;
		}
		if(i>=maximumSize_) {
			return false;
		}
		objects_.insertElementAt(o, i);
		scores_.insertElementAt(Double.valueOf(score), i);
		if(objects_.size()>maximumSize_) {
			objects_.setSize(maximumSize_);
			scores_.setSize(maximumSize_);
		}
		return true;
	}

	private boolean isBetter(double score, double than) {
		return maximising_ ? score>than : score<than;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer("[");
		for(int i=0;i<objects_.size();i++) {
			if(i>0) {
				sb.append(", ");
			}
			sb.append(objects_.elementAt(i)).append(':').append(scores_.elementAt(i));
		}
		return sb.append(']').toString();
	}
}
