/*
 * Holds a fixed-size set of Jenomes kept sorted by the JenomeSorter, plus a second buffer of the
 * same size for the next generation. nextGeneration lets a GenerationHandler fill the spare
 * buffer, swaps the two arrays and sorts again. That sort scores only unscored Jenomes unless the
 * fitness function was replaced. The total score cached by each sort feeds selectors such as the
 * probabilistic one, and the accessors read the sorted array from index 0.
 */
package cebl.algorithmics.ga;

public class Population {
	private Jenome[] individuals_;
	private Jenome[] newIndividuals_;
	private JenomeSorter sorter_;
	int numberOfIndividuals_;
	private int generationCount_;
	private FitnessFunction fitnessFunction_;
	private double currentTotalScore_;
	
	/**
	 * True after setFitnessFunction until the next sort, telling evaluateAndSort to rescore every
	 * Jenome.
	 */
	private boolean newFitnessFunction_;
	
	public Population(Jenome[] initalPopulation, JenomeSorter sorter, FitnessFunction fitnessFunction) 
	{
		individuals_ = initalPopulation;
		newIndividuals_ = new Jenome[individuals_.length];
		sorter_ = sorter;
		numberOfIndividuals_ = individuals_.length;
		setFitnessFunction(fitnessFunction);
		// Sorting here scores and orders the initial population, so queries and selectors work
		// before the first generation.
		sortCurrentPopulation();
	}
	
	public Population(JenomeSorter sorter, FitnessFunction fitnessFunction, Object[] initalPopulation) {
		this(JenomeUtils.createJenomeArray(initalPopulation), sorter, fitnessFunction);
	}
	
	/**
	 * Copies both arrays but shares the Jenome objects, sorter and fitness function with the
	 * original, so a change to a Jenome's score shows in both.
	 */
	protected Population(Population toCopy) {
		individuals_ = JenomeUtils.getCopy(toCopy.individuals_);
		newIndividuals_ = JenomeUtils.getCopy(toCopy.newIndividuals_);
		sorter_ = toCopy.sorter_;
		numberOfIndividuals_ = toCopy.numberOfIndividuals_;
		generationCount_ = toCopy.generationCount_;
		fitnessFunction_ = toCopy.fitnessFunction_;
		currentTotalScore_ = toCopy.currentTotalScore_;
		newFitnessFunction_ = toCopy.newFitnessFunction_;
	}
	
	public Population getPopulationCopy() {
		return new Population(this);
	}
	
	public void setFitnessFunction(FitnessFunction f) {
		fitnessFunction_ = f;
		// Forces all individuals to be rescored on the next sort.
		newFitnessFunction_ = true;
	}
	
	private void sortCurrentPopulation() {
		currentTotalScore_ = 
			JenomeUtils.evaluateAndSort(individuals_, fitnessFunction_, sorter_, newFitnessFunction_);
		newFitnessFunction_ = false;
	}
	
	/**
	 * The handler sees this population still holding the old generation while it writes into the
	 * spare buffer. After the swap, the old array becomes the next spare and is overwritten from
	 * index 0.
	 */
	public void nextGeneration(GenerationHandler generationHandler) {
		generationHandler.generate(this, new NewIndividualStore(newIndividuals_));
		Jenome[] temp = individuals_;
		individuals_ = newIndividuals_;
		newIndividuals_ = temp;
		sortCurrentPopulation();
	}
	
	public Jenome[] getAllJenomes() {
		return JenomeUtils.getCopy(individuals_, 0, numberOfIndividuals_);
	}
	
	public Jenome[] getBestJenomes(int number) {
		
		// Caps the request at the population size: with 10 individuals, asking for 5 gives 5 and
		// asking for 20 gives 10.
		int actual = (numberOfIndividuals_ < number) ? numberOfIndividuals_ : number;
		return JenomeUtils.getCopy(individuals_, 0, actual);
	}

	public double[] getBestScores(int number) 
	{
		int actual = (numberOfIndividuals_ < number) ? numberOfIndividuals_ : number;
		double[] best = new double[actual];
		for(int i=0; i<actual; i++)
			best[i] = individuals_[i].getScore();
		return best;
	}

	
	public Jenome getBestJenome() {
		return individuals_[0];
	}
	
	public double getTotalScore() {
		return currentTotalScore_;
	}
	
	public Object[] getBestJenomeObjects(int number) {
		int actual = (numberOfIndividuals_ < number) ? numberOfIndividuals_ : number;
		Object[] obs = new Object[actual];
		for(int i=0; i<actual; i++)
			obs[i] = individuals_[i].getJenomeObject();
		return obs;
	}
	
	public int getNumberOfIndividuals() {
		return numberOfIndividuals_;
	}
	
	public Jenome getIndividual(int number) {
		return individuals_[number];
	}

	public double getIndividualsScore(int number) {
		return individuals_[number].getScore();
	}

}
