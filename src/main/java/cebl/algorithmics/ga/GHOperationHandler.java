package cebl.algorithmics.ga;

/**
 * Package-only interface class to class handling a genetic operation used
 * by the GenerationHandler class
 */
class GHOperationHandler {
	
	/**
	 * Share of the generation this operation makes. It is unnormalised until normaliseRatio
	 * divides it by the group total.
	 */
	double ratio_;
	GeneticOperator geneticOperator_;
	
	public GHOperationHandler(GeneticOperator op, double unnormalisedRatio)
	{
		ratio_ = unnormalisedRatio;
		geneticOperator_ = op;
	}
	
	// copy constructor
	protected GHOperationHandler(GHOperationHandler toCopy)
	{
		ratio_ = toCopy.ratio_;
		geneticOperator_ = toCopy.geneticOperator_;
	}
	
	// This is the genuine copy method which 
	// should be used when a copy is needed of such a class
	
	public final GHOperationHandler getGHOperationHandlerCopy()
	{
		return new GHOperationHandler(this);
	}
	
	// expect a normalised value of the ratios
	// i.e. sum of all values equal to 1.0
	public final double getRatio() {
		return ratio_;
	}
	
	public final void setRatio(double value) {
		ratio_ = value;
	}
	
	public final void normaliseRatio(double total)
	{
		ratio_ /= total;
	}
	
	/**
	 * Makes ratio_ * total individuals, truncated. The last operation instead fills whatever space
	 * is left in the store, making up rounding losses. For example, with total 11 and two ratios
	 * of 0.5, the first makes 5 and the last makes 6 if the store holds 11.
	 */
	public void perform(Population pop, IndividualStore store, int total, boolean lastOperation)
	{
		int toMake = (int)(ratio_ * total);
		
		if(lastOperation) {
			int available = store.getAvailableSpaceCount();
			if(toMake != available)
				toMake = available;
		}
		geneticOperator_.createJenomes(pop, toMake, store);
	}
}
