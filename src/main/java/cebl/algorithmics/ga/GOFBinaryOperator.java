/*
 * Fills the new store with children made by combining two parents, picked by a JenomeSelector,
 * through a BinaryOperator.
 */
package cebl.algorithmics.ga;

import cebl.algorithmics.general.BinaryOperator;

class GOFBinaryOperator implements GeneticOperator {
	
	JenomeSelector selector_;
	BinaryOperator binaryOperator_;
	/**
	 * When true, the two parents must be different Jenome objects.
	 */
	boolean exclusive_;
	
	public GOFBinaryOperator(BinaryOperator bop)
	{
		this(bop, Config.DEFAULT_JENOME_SELECTOR);
	}
	
	public GOFBinaryOperator(BinaryOperator bop, JenomeSelector selector)
	{
		this(bop, selector, true);
	}

	public GOFBinaryOperator(BinaryOperator bop, JenomeSelector selector, boolean exclusive)
	{
		selector_ = selector;
		binaryOperator_ = bop;
		exclusive_ = exclusive;
	}

	public void createJenomes(Population pop, int numberToCreate, IndividualStore newPopulation)
	{		
		for(int i=0; i<numberToCreate;i++) {			
			Jenome j1 = selector_.getJenome(pop), j2 = selector_.getJenome(pop);
			// Redraws the second parent until it is not the same object as the first, so the
			// selector must be able to return at least two distinct Jenomes or this loop does not
			// end.
			while(exclusive_ && (j1 == j2))
				j2 = selector_.getJenome(pop);
			double j1Score = j1.getScore();
			double j2Score = j2.getScore();
			
			// The child gets the maximum and the average of the parent scores.
			newPopulation.addIndividual
				(
					j1.createChildJenome(
						binaryOperator_.binaryOp(j1.getJenomeObject(), j2.getJenomeObject()),
						Math.max(j1Score,j2Score), (j1Score + j2Score)/2.0)
				);
		}
	}
}
