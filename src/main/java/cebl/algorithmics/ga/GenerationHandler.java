/*
 * Builds the next generation by running two groups of genetic operators, non-adaptive and
 * adaptive. Each operator is wrapped in a GHOperationHandler whose ratio is normalised so that the
 * ratios in a group sum to 1.0. generate splits the population size between the groups by
 * adaptiveProportion_, then each handler creates its share in the IndividualStore. The last
 * handler to run fills whatever space the store still reports available, which absorbs rounding
 * losses. Copies hold fresh handlers that share the same GeneticOperator objects.
 */
package cebl.algorithmics.ga;

import java.util.Enumeration;
import java.util.Vector;

public class GenerationHandler {
	
	//
	// Static 
	//
	public static final JenomeSelector DEFAULT_JENOME_SELECTOR
		= new ProbalisticJenomeSelector();

	Vector nonAdaptiveOperations_ = new Vector();
	Vector adaptiveOperations_ = new Vector();
	/**
	 * Fraction of each generation given to the adaptive group; ignored when that group is empty.
	 */
	double adaptiveProportion_;

	/**
	 * Throws if fewer ratios than operators are given, and surplus ratios are ignored. The ratios
	 * need not sum to 1, since they are normalised.
	 */
	public GenerationHandler(GeneticOperator[] nonAdaptiveOps, double[] nonAdaptiveRatios)
	{
		addOperationsImpl(nonAdaptiveOps, nonAdaptiveRatios, nonAdaptiveOperations_);
		normaliseRatios(nonAdaptiveOperations_);
		adaptiveProportion_ = 0.0;
	}
	
	/**
	 * Each operator gets ratio 1.0, so after normalising each of n operators gets 1/n.
	 */
	public GenerationHandler(GeneticOperator[] nonAdaptiveOps)
	{
		addOperationsImpl(nonAdaptiveOps, 1.0, nonAdaptiveOperations_);
		normaliseRatios(nonAdaptiveOperations_);
		adaptiveProportion_ = 0.0;
	}
	
	public GenerationHandler(GeneticOperator[] nonAdaptiveOps, double[] nonAdaptiveRatios, GeneticOperator[] adaptiveOps, double[] adaptiveRatios, double adaptiveProportion)
	{
		addOperationsImpl(nonAdaptiveOps, nonAdaptiveRatios, nonAdaptiveOperations_);
		addOperationsImpl(adaptiveOps, adaptiveRatios, adaptiveOperations_);
		normaliseRatios(adaptiveOperations_);
		normaliseRatios(nonAdaptiveOperations_);
		adaptiveProportion_ = adaptiveProportion;
	}
	
	public GenerationHandler(GeneticOperator[] nonAdaptiveOps, GeneticOperator[] adaptiveOps) {
		this(nonAdaptiveOps, adaptiveOps,0.5);
	}
	
	public GenerationHandler(GeneticOperator[] nonAdaptiveOps, GeneticOperator[] adaptiveOps, double adaptiveProportion)
	{
		addOperationsImpl(nonAdaptiveOps, 1.0, nonAdaptiveOperations_);
		addOperationsImpl(adaptiveOps, 1.0, adaptiveOperations_);
		normaliseRatios(adaptiveOperations_);
		normaliseRatios(nonAdaptiveOperations_);
		adaptiveProportion_ = adaptiveProportion;
	}
	
	/**
	 * Works in two passes, sum then divide: ratios 1.0 and 3.0 become 0.25 and 0.75. An empty
	 * vector is left as it is.
	 */
	private final void normaliseRatios(Vector toNormalise) {
		double total = 0.0;
		
		for(Enumeration e = toNormalise.elements();
		    e.hasMoreElements();
		    )
		{	    	   
			GHOperationHandler o = (GHOperationHandler)e.nextElement();
			total += o.getRatio();
		}
		for(Enumeration e = toNormalise.elements();
		    e.hasMoreElements();
		    )
		{
			GHOperationHandler o = (GHOperationHandler)e.nextElement();
			o.normaliseRatio(total);
		}		
	}
	
	private final void normaliseRatios() {
		normaliseRatios(adaptiveOperations_);
		normaliseRatios(nonAdaptiveOperations_);
	}
	
	// copy constructor
	
	public GenerationHandler(GenerationHandler toCopy)
	{
		nonAdaptiveOperations_ = cloneOperations(toCopy.nonAdaptiveOperations_);
		adaptiveOperations_ = cloneOperations(toCopy.adaptiveOperations_);
		adaptiveProportion_ = toCopy.adaptiveProportion_;
	}
	
	private Vector cloneOperations(Vector operationsVector)
	{
		Vector v = new Vector(operationsVector.size() + 2);	// guess that someone might want to add some more		
		for(Enumeration e = operationsVector.elements();
		    e.hasMoreElements();
		    )
		{
			v.addElement(((GHOperationHandler)e.nextElement()).getGHOperationHandlerCopy());
		}
		return v;
	}
	
	public GenerationHandler getGenerationHandlerCopy()
	{
		return new GenerationHandler(this);
	}
	
	// TODO Make this uniform and check for null values, e.g. null ratios are okay to use when assumed uniform.
	
	private final void addOperationsImpl(GeneticOperator[] toAdd, double[] ratios, Vector toAddTo) {
	
		if(toAdd.length > ratios.length) {
			throw new RuntimeException("Error : Insufficient ratios compared to operators!");
		}
		for(int i=0;i<toAdd.length;i++) {			
			toAddTo.addElement(new GHOperationHandler(toAdd[i], ratios[i]));
		}
	}

	private final void addOperationsImpl(GeneticOperator[] toAdd, double ratio, Vector toAddTo) {
	
		for(int i=0;i<toAdd.length;i++) {			
			toAddTo.addElement(new GHOperationHandler(toAdd[i], ratio));
		}
	}

	private final void addOperationImpl(GeneticOperator toAdd, double ratio, Vector toAddTo) {
		toAddTo.addElement(new GHOperationHandler(toAdd, ratio));		
	}

	private final void addAdaptiveOperationImpl(GeneticOperator toAdd, double ratio) {
		addOperationImpl(toAdd, ratio, adaptiveOperations_);
	}	

	private final void addNonAdaptiveOperationImpl(GeneticOperator toAdd, double ratio) {
		addOperationImpl(toAdd, ratio, nonAdaptiveOperations_);
	}
	
	/**
	 * The new ratio is weighed against a group that already sums to 1.0: adding 1.0 to 0.5 and 0.5
	 * gives a total of 2.0 and ratios of 0.25, 0.25 and 0.5.
	 */
	public void addAdaptiveOperation(GeneticOperator toAdd, double ratio) {
		addAdaptiveOperationImpl(toAdd, ratio);
		normaliseRatios(adaptiveOperations_);
	}

	public void addNonAdaptiveOperation(GeneticOperator toAdd, double ratio) {
		addNonAdaptiveOperationImpl(toAdd, ratio);
		normaliseRatios(nonAdaptiveOperations_);
	}

	//
	// Creates the next generation for the population.
	//
	public void generate(Population pop, IndividualStore store) {

		int total = pop.getNumberOfIndividuals();
		boolean noAdaptive = (adaptiveOperations_.size() == 0);  
		// Example: 10 individuals with proportion 0.5 give 5 adaptive and 5 non-adaptive places;
		// with no adaptive operators, all 10 places are non-adaptive.
		int adaptiveTotal = noAdaptive ? 0 : (int)Math.round(total * adaptiveProportion_);
		int nonAdaptiveTotal = total - adaptiveTotal;
		
		Enumeration e = null;

		for(e = nonAdaptiveOperations_.elements();
		    e.hasMoreElements();
		    )
		{		    	   
			GHOperationHandler handler = (GHOperationHandler)e.nextElement();
			// The last non-adaptive handler is told it is last only when no adaptive group
			// follows. Each other handler makes (int)(ratio * total), e.g. ratio 0.5 of 5 gives 2.
			handler.perform(pop, store, nonAdaptiveTotal, !(e.hasMoreElements()) && noAdaptive);
		}

		for(e = adaptiveOperations_.elements();
		    e.hasMoreElements();
		    )
		{		    	   
			GHOperationHandler handler = (GHOperationHandler)e.nextElement();
			// The last adaptive handler fills the store's remaining space instead of using its
			// ratio.
			handler.perform(pop, store, adaptiveTotal, !e.hasMoreElements());
		}
			
	}
	
	/**
	 * Returns an array of size entries, each 1.0.
	 */
	private final static double[] createUniformRatios(int size) {
		double[] ratios = new double[size];
		for(int i=0;i<size;i++) {
			ratios[i] = 1.0;
		}
		return ratios;
	}
}
