package cebl.algorithmics.ga;

/** Just a point to store a the score. Used to compare.
 **/
public abstract class GeneticAlgorithmSolution implements Comparable {
	
	/** Score for this Solution. */
	double score;
	
	/** Sets the score for this Solution.
	 * @param s The new score.
	 */
	public void setScore(double s) {
		score = s;
	}
	
	/** Returns the score for this Solution.
	 * @return The score. 
	 */
	public double getScore() {
		return score;
	}
	
	/** Compare the score of another GeneticAlgorithmSolution object with the score of this one. @param obj The object to compare this one with. Should be a GeneticAlgorithmSolution object.
	 */
	public int compareTo(Object obj) {
		
		// Throws ClassCastException for any other type. Equal or NaN scores compare as 0.
		GeneticAlgorithmSolution sol = (GeneticAlgorithmSolution)obj;
		
		// Largest first
		if(sol.score > score) 
			return 1;
		else if(sol.score < score) 
			return -1;
		else
			return 0;
	}
}
