/*
 * Fills the new store with children, each made from one selected parent through a UnaryOperator.
 */
package cebl.algorithmics.ga;

import cebl.algorithmics.general.UnaryOperator;

class GOFUnaryOperator implements GeneticOperator 
{		
	JenomeSelector selector_;
	UnaryOperator unaryOperator_;
	
	// Genetic Operator Functor Unary Operator
	// A Unary Operator encapsulates a Unary Operation
	
	public GOFUnaryOperator(UnaryOperator uop)
	{
		this(uop, Config.DEFAULT_JENOME_SELECTOR);
	}
	
	public GOFUnaryOperator(UnaryOperator uop, JenomeSelector selector)
	{
		selector_ = selector;
		unaryOperator_ = uop;
	}
	
	public void createJenomes(Population pop, int numberToCreate, IndividualStore newPopulation)
	{
		for(int i=0; i<numberToCreate;i++) {
			Jenome j = selector_.getJenome(pop);
			// The child is given the parent's score as both its maximum and its average parent
			// score, matching the two values the binary operator passes.
			double parentScore = j.getScore();
			newPopulation.addIndividual(
				j.createChildJenome(
					unaryOperator_.unaryOp(j.getJenomeObject()),
					parentScore, parentScore)
				);								
		}
	}
}
