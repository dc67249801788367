/*
 * Picks Jenomes by roulette wheel: each one's chance follows its share of the population's cached
 * total score.
 */
package cebl.algorithmics.ga;

import java.util.Random;

public class ProbalisticJenomeSelector implements JenomeSelector {

	Random random_;

	public ProbalisticJenomeSelector() {
		init();
	}

	public void init() {
		random_ = new Random();
	}

	/** Select a Jenome with a probability proportional to its score. */
	public Jenome getJenome(Population pop) {

		// Example: scores 5, 3 and 2 give a total of 10. A draw of 0.6 puts pos at 6, and the
		// running sum first reaches it, at 8, on index 1, so that Jenome is returned.
		double pos = (pop.getTotalScore() * Math.abs(random_.nextDouble()));

		double runningScore = 0;

		for(int i=0; i<pop.getNumberOfIndividuals(); i++) {
			runningScore += pop.getIndividualsScore(i);

		    if(runningScore >= pos)
		    	return pop.getIndividual(i);
		}

		// Reached only if the running sum never reaches pos; the first Jenome is then returned.
		return pop.getIndividual(0);
	}



}
