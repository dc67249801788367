/*
 * Holds a genome object with its score, a flag telling whether that score is current, and the
 * maximum and average scores recorded for its parents; -1 marks a Jenome made without parents.
 */
package cebl.algorithmics.ga;

/**
 * Simple wrapper around a jenome object.
 */
public class SimpleJenome implements Jenome {
	Object object_;
	double score_; 
	boolean hasScore_;
	double parentMaxScore_;
	double parentAverageScore_;
	
	public SimpleJenome(Object o) {
		hasScore_ = false;
		parentMaxScore_ = -1;
		parentAverageScore_ = -1;
		object_ = o;
		score_ = 0;
	}
	
	public SimpleJenome(Object o, double parentMaxScore, double parentAverageScore) {
		hasScore_ = false;
		object_ = o;
		score_ = 0;
		parentMaxScore_ = parentMaxScore;
		parentAverageScore_ = parentAverageScore;
	}
	
	/**
	 * A copy keeps the old score value but starts unscored, so the next evaluation rescores it.
	 * The genome object itself is shared.
	 */
	private SimpleJenome(SimpleJenome toCopy) {
		hasScore_ = false;
		object_ = toCopy.object_;
		score_ = toCopy.score_;
		parentAverageScore_ = toCopy.parentAverageScore_;
		parentMaxScore_ = toCopy.parentMaxScore_;
	}

	public final double evaluateFitness(FitnessFunction f) {
		setScore(f.evaluate(object_));
		return getScore();
	}
	
	public final double getScore() {
		return score_;
	}
	
	public final void setScore(double score) {
		score_ = score;
		hasScore_ = true;
	}

	public final boolean hasScore() {
		return hasScore_;
	}
	
	public Object getJenomeObject() {
		return object_;
	}
	
	/**
	 * Only a different reference clears the score; setting the same object again keeps it.
	 */
	public void setJenomeObject(Object o) {
		if(o != object_) {
			hasScore_ = false;
			object_ = o;
		}
	}
	
	public Jenome getJenomeCopy() {
		return new SimpleJenome(this);
	}
	
	/**
	 * Clearing the flag makes the next evaluateAndSort rescore this Jenome.
	 */
	public void reset() { 
		hasScore_ = false;
	}

	/**
	 * Returns a new unscored SimpleJenome that uses none of this instance's fields.
	 */
	public Jenome createChildJenome(Object jenomeObject, double parentMaxScore, double parentAverageScore) {
		return new SimpleJenome(jenomeObject, parentMaxScore, parentAverageScore);
	}

	public double getParentMaxScore() {
		return parentMaxScore_;
	}

	public double getParentAverageScore() {
		return parentAverageScore_;
	}
}
