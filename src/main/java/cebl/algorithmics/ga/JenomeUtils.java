package cebl.algorithmics.ga;

/** Static class with useful functions for Jenome objects.
 **/
public class JenomeUtils {

	/** Evaluate the fitness of a Jenome array and then sort the Jenome array. Return the total fitness of the population.
	 * 
	 * @param pop The Jenome array to evaluate.
	 * @param f The fitness function to use for evaluation.
	 * @param sorter The JenomeSorter to use for sorting the array.
	 * @param forceRescoring If true, force rescoring of the Jenome array.
	 * @return The total fitness of the population.
	 */
	public static final double evaluateAndSort(
			Jenome[] pop, 
			FitnessFunction f, 
			JenomeSorter sorter, 
			boolean forceRescoring) 
	{
		double score;
		double totalScore = 0;
		for(int j=0; j<pop.length; j++) {
			// Only unscored Jenomes are evaluated unless rescoring is forced; cached scores still
			// count towards the total.
			if(forceRescoring || pop[j].hasScore() == false) {
				score =  f.evaluate(pop[j].getJenomeObject());
				pop[j].setScore(score);
				totalScore += score;
			}
			else {
				totalScore += pop[j].getScore();
			}
		}
		// The return value is discarded; evaluateAndSort relies on the sorter reordering pop
		// itself.
		sorter.sortJenomeArray(pop);
		return totalScore;
	}
	
	/** Creates a Jenome array from an Object array. If the Object is a Jenome, keep the Object unchanged.
	 * Otherwise, wrap the Object in a SimpleJenome object.
	 * 
	 * @param objects The Object array to convert.
	 * @return The new Jenome array.
	 */
	public static final Jenome[] createJenomeArray(Object[] objects) {
		Jenome[] ja = new Jenome[objects.length];
		for(int i=0; i<objects.length; i++) {
			// Is it already a Jenome?
			if(objects[i] instanceof Jenome) {
				ja[i] = (Jenome)objects[i];
			} 
			// If not, wrap it in a SimpleJenome.
			else {
				ja[i] = new SimpleJenome(objects[i]);
			}
		}
		return ja;
	}
	
	/** Extracts the Objects from a Jenome array. 
	 * @param jenomes The Jenome array.
	 * @return The extracted Objects.
	 */
	public static final Object[] createObjectArray(Jenome[] jenomes) {
		// Same order as the input; no objects are copied.
		Object[] oa = new Object[jenomes.length];
		for(int i=0; i<jenomes.length; i++) {
			oa[i] = jenomes[i].getJenomeObject();
		}
		return oa;
	}
	
	/** Creates an exact copy the array of Jenome obects, <code>toCopy</code>.
	 * This does NOT create an exact copy of the Genome objects stored in the
	 * array (only pointers to Jenome objects in existing array are saved). 
	 *  
	 * @param toCopy The Jenome array that needs to be copied.
	 * @return The new array that is an exact copy of <code>toCopy</code>.
	 */
	public static final Jenome[] getCopy(Jenome[] toCopy) {
		// Only the array is new; both arrays share the same Jenome objects.
		Jenome[] ja = new Jenome[toCopy.length];
		for(int i=0; i<toCopy.length; i++) {
			ja[i] = toCopy[i];
		}
		return ja;
	}
	
	/** Creates an exact copy of a section of array of Jenome objects, <code>toCopy</code>.
	 * This does NOT create an exact copy of the Genome object stored in the
	 * array of Jenomes (only pointers to Jenome objects in existing array are saved). 
	 *  
	 * @param toCopy The Jenome array that needs to be copied.
	 * @param start The index to start the copy.
	 * @param end The index to end the copy (exclusive).
	 * @return The new array that is an exact copy of <code>toCopy</code> from position <i>start</i> up to, but not including, position <i>end</i>.
	 */
	public static final Jenome[] getCopy(Jenome[] toCopy, int start, int end) {
		// Length is end - start: start 2, end 5 copies elements 2, 3 and 4. end below start throws
		// NegativeArraySizeException.
		Jenome[] ja = new Jenome[end - start];
		for(int i=start; i<end; i++) {
			ja[i-start] = toCopy[i];
		}
		return ja;
	}
}
