/*
 * Copies the population's individuals at indexes 0 to numberToCreate-1, unchanged, into the new
 * store.
 */
package cebl.algorithmics.ga;

class GOFBestIndividualsOperator implements GeneticOperator {

	public GOFBestIndividualsOperator() {}
        
	public void createJenomes(Population pop, int numberToCreate, IndividualStore newPopulation)
	{		
		for(int i=0; i<numberToCreate;i++) {
			Jenome j = pop.getIndividual(i);
			newPopulation.addIndividual(j);
		}
	}
}
