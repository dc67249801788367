package cebl.algorithmics.ga;

import java.io.Serializable;

/** Jenome wraps around The Object representation for the Genome, and
 * also stores the life history of the Jenome's fitness.
 **/

public interface Jenome extends Serializable {
	/** Returns the score of the Jenome.
	 * 
	 * @return The score for this Jenome.
	 */
	public double getScore();
	
	/** Sets the score for this Jenome.
	 * 
	 * @param score The new score for this Jenome.
	 */
	public void setScore(double score);
	
	/** Returns whether this Jenome has been evaluated for its fitness. 
	 * @return True if this Jenome has an associated fitness.
	 */
	public boolean hasScore();
	
	/** Returns the Object that this Jenome wraps around.
	 * @return This Jenome's Object object.
	 */
	public Object getJenomeObject();
	
	/**
	 * Builds a new Jenome for the given object, recording the parents' maximum and average scores.
	 */
	public Jenome createChildJenome(Object jenomeObject, double parentMaxScore, double parentAverageScore);
	
	/**
	 * Parents' maximum score as recorded when this Jenome was created.
	 */
	public double getParentMaxScore();

	public double getParentAverageScore();
	
}
