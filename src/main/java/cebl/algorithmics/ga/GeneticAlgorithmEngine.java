package cebl.algorithmics.ga;

/**
 * GeneticAlgorithmEngine runs the Genetic Algorithm execution.
 **/
public class GeneticAlgorithmEngine {
	
	/** GenerationHandler for the GeneticAlgorithm. */
	GenerationHandler generationHandler_;
	
	/** Population of the GeneticAlgorithm. */
	Population population_;
	
	volatile boolean pleaseStop_;
	
	int generation;
	int totalG;
	
	/** Constuctor for GeneticAlgorithmEngine.
	 *
	 * @param pop The initial Population.
	 * @param genHandler The GenerationHandler. 
	 */
	public GeneticAlgorithmEngine(Population pop, GenerationHandler genHandler) {
		generationHandler_ = genHandler;
		population_ = pop;		
	}
	
	/**
	 * Ratio of the current zero-based generation index to the requested total, so it tops out
	 * below 1.0: with 10 generations it ends at 9/10 = 0.9. Before any run both fields are 0,
	 * giving NaN.
	 */
	public double getProgress(){
		return ((double)generation)/(double)totalG;
	}
	
	/** Runs the GeneticAlgorithm for <code>generations</code> number of generations. 
	 * @param generations The number of generations to run.
	 */
	public synchronized void run(int generations) {
		// Cleared at the start so a stop request left over from an earlier run does not end this
		// one at once.
		resetPleaseStop();
		totalG = generations;
		for(int i=0; i<generations; i++) {
			generation = i;
			
			// DEBUG
			double[] bestScores = population_.getBestScores(5);
			for(int j=0; j<bestScores.length; j++)
				System.out.println(bestScores[j]);
			System.out.println(population_.getBestJenome());
			System.out.println("Total score = " + population_.getTotalScore());
			int count = 0;
			int num = 0;
			// Checked after the stats are printed and before advancing, so a stop request prevents
			// any further nextGeneration call.
			if(isPleaseStop())
				break;
			
			population_.nextGeneration(generationHandler_);
		}
	}
	
	/** Resets the "please stop" flag. */
	private final void resetPleaseStop() {
		pleaseStop_ = false;
	}
	
	/** Returns true if a "please stop" request has been made. */
	private final boolean isPleaseStop() {
		return pleaseStop_;
	}
	
	/** Sets the "please stop" flag to true. */
	public final void pleaseStop() {
		pleaseStop_ = true;
	}
}
