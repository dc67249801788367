package cebl.algorithmics.ga;

//	Class that performs an null operation (basically copy)

class GOFIdentityOperator implements GeneticOperator {
	
	JenomeSelector selector_;
	
	public GOFIdentityOperator()
	{
		this(Config.DEFAULT_JENOME_SELECTOR);
	}
	
	public GOFIdentityOperator(JenomeSelector selector)
	{
		selector_ = selector;
	}

	/**
	 * Each selection is added with no child created and its score unchanged.
	 */
	public void createJenomes(Population pop, int numberToCreate, IndividualStore newPopulation)
	{		
		for(int i=0; i<numberToCreate;i++) {
			Jenome j = selector_.getJenome(pop);
			// the selected Jenome itself is added, no new Jenome is created
			newPopulation.addIndividual(j);
		}
	}
}
