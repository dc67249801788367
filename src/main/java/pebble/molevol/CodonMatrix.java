package pebble.molevol;

import cebl.util.HandyFunctions;

import java.io.PrintWriter;
import java.io.StringWriter;

import pal.datatype.CodonTable;
import pal.datatype.Codons;
import pal.datatype.DataType;
import pal.datatype.StateRemover;
import pal.math.MathUtils;
import pal.math.OrthogonalHints;
import pal.mep.MutationRateModel;
import pal.misc.ExternalParameterListener;
import pal.misc.PalObjectListener;
import pal.misc.Summarizable;
import pal.substmodel.AbstractRateMatrix;
import pal.substmodel.RateMatrix;
import pal.substmodel.SubstitutionModel;

/*
 *
 * Represents a CODON-based substitution process.
 * In theory it could be used with any CodonTranslating system, but will ostensible be
 * used for standard union code instances.  Allows one to build up CodonSelectionModels
 * from CodonVariable instances.
 *
 */
public class CodonMatrix extends AbstractRateMatrix implements RateMatrix, Summarizable, ExternalParameterListener {
	/**
	 * Passing this as parameterVariables gives a matrix with no parameters of its own.
	 */
	public static final CodonVariable[] NO_VARIABLES = new CodonVariable[0];
	
	//all variables, sorted so that parameterized ones proceed non parameterized ones
	private CodonVariable[] variables_;
	//how many of the variables have parameters?
	private int numberOfParameterVariables_;
	//how many parameters are there?
	private int numberOfParameters_;
	//mappint of where in the variables the parameter lies
	private int[] parameterToVariableIndex_;
	//where in the array of parameters each variable's parameters start
	private int[] variableToParameterIndex_;
	//names for the parameters
	private String[] parametersNames_;
	//the building translator
	private CodonTable codonTable_;

	boolean modelChanged_;

	boolean includeTerminators_;

	/*
	 * @param translator the CodonTranslator that this instance will use (eg the standard union)
	 * @param parameterVariables variables that have parameters
	 * @param nonParameterVariables variables that are built out of others and so don't have any parameteres
	 * @param codonFrequencies the codon frequencies to use
	 * @param includeTerminators whether the terminator codons should be included in the rate matrix or not
	 */
	public CodonMatrix( CodonTable translator,
			CodonVariable[] parameterVariables,
			CodonVariable[] nonParameterVariables,
			double[] codonFrequencies ,
			boolean includeTerminators) {

		// Dimension is 64 codons, or 64 less the table's terminator indexes; a table with 3
		// terminator indexes gives 61.
		super(includeTerminators?
				64:
					(64-translator.getNumberOfTerminatorIndexes()));


		includeTerminators_=includeTerminators;

		//set the dimensions
		variables_=new CodonVariable[parameterVariables.length+nonParameterVariables.length];

		// Parameterized variables must occupy the front of variables_, because the parameter maps
		// only scan the first numberOfParameterVariables_ entries.
		numberOfParameterVariables_=parameterVariables.length;
		//now starting with parameterized variables, make a correctly ordered array of variables
		System.arraycopy(parameterVariables, 0,
				variables_,
				0,
				parameterVariables.length);

		System.arraycopy(nonParameterVariables, 0,
				variables_,
				parameterVariables.length,
				nonParameterVariables.length);

		codonTable_=translator;

		if (includeTerminators_){
			// Frequencies are passed as given here; only the reduced branch renormalises.
			setDataType(Codons.DEFAULT_INSTANCE);
			setFrequencies(codonFrequencies);

		} else {
			int[] terminatorIndexes=translator.getTerminatorIndexes();
			setDataType(new StateRemover(Codons.DEFAULT_INSTANCE,terminatorIndexes));
			// Frequencies must drop the same indexes as the data type so that frequency k lines up
			// with state k.
			setFrequencies(getRestrictedFrequencies(codonFrequencies, terminatorIndexes));
		}

		//install the parameters from the variables into this class
		buildParameterInfo();

		//build initial rate matrix
		int numberOfParameters=getNumParameters();
		// Copies each variable's current value into this matrix, using the maps from
		// buildParameterInfo, so that call must come first.
		for (int i=0; i<numberOfParameters; i++){
			int variableNumber=parameterToVariableIndex_[i];
			CodonVariable cv=variables_[variableNumber];
			// Local index is the global index minus the variable's start. With variables of 2 and
			// 3 parameters, starts are {0,2}, and global parameter 3 is local parameter 1 of
			// variable 1.
			setParameter(cv.getParameter(i-variableToParameterIndex_[variableNumber]),i);
		}


	}

	protected final CodonTable getCodonTable(){
		return codonTable_;
	}

	private final void buildParameterInfo(){
		//tell all our variables to talk
		//to us
		for (int variable=0; variable<variables_.length;variable++){
			// Every variable is listened to, including non-parameterized and shared ones.
			variables_[variable].addExternalParameterListener(this);
		}

		numberOfParameters_=0;
		for (int i=0; i<numberOfParameterVariables_;i++){
			// Only the leading parameterized variables are counted, so parameters of the others
			// are never exposed.
			numberOfParameters_+=variables_[i].getNumParameters();
		}

		//mappint of where in the variables the parameter lies
		parameterToVariableIndex_=new int[numberOfParameters_];
		//names for the parameters, maps to variables in similar way
		parametersNames_=new String[numberOfParameters_];
		//create an index just to store where in the array of parameters a variables parameters start
		variableToParameterIndex_=new int[numberOfParameterVariables_];
		// Also stops the write to variableToParameterIndex_[0] below, which would be out of bounds
		// when there are no parameterized variables.
		if (numberOfParameters_==0) return;
		//first variable has parameters at the start
		variableToParameterIndex_[0]=0;
		int parameterIndex=0;
		for (int variable=0; variable<numberOfParameterVariables_; variable++){
			// A parameterized variable with zero parameters still gets a start, equal to the next
			// variable's, but no parameter maps to it.
			variableToParameterIndex_[variable]=parameterIndex;
			int numberOfParametersInVariable=variables_[variable].getNumParameters();
			if (numberOfParametersInVariable>0){
				//starting eg at 0, store variable I - this means that the parameter is part of Variable I
				for (int i=0; i<numberOfParametersInVariable;i++){
					parameterToVariableIndex_[parameterIndex]=variable;
					parametersNames_[parameterIndex]=variables_[variable].getParameterName(i);
					parameterIndex++;
				}
			}
		}
	}


	/**
	 * Parameters are pushed into the variables first, because buildRateMatrix reads each
	 * variable's own state, not the array.
	 */
	protected final void rebuildRateMatrix( double[][] rate,double[] parameters){

		//paerameters should already be set before this

		for (int i=0; i<parameters.length; i++){
			int variableNumber=parameterToVariableIndex_[i];
			CodonVariable cv=variables_[variableNumber];
			cv.setParameter(parameters[i],i-variableToParameterIndex_[variableNumber]);
		}

		buildRateMatrix(rate, variables_, codonTable_);

	}

	private final void buildRateMatrix(double[][] rate, CodonVariable[] variables, CodonTable nTranslator){
		Codons codons=Codons.DEFAULT_INSTANCE;
		DataType dataType=getDataType();

		//step through each codon
		for (int i=0; i<rate.length; i++){
			// Row i is a state of the possibly reduced data type, so it is mapped back through its
			// character to the full codon index. With terminators removed, row i is not codon
			// index i.
			char iStateChar=dataType.getChar(i);
			int iCodonIndex=codons.getState(iStateChar);
			int iAminoAcidState=nTranslator.getAminoAcidStateFromCodonIndex(iCodonIndex);
			char[] iCodon=pal.datatype.Codons.getNucleotidesFromCodonIndex(iCodonIndex);

			// Only the upper triangle is computed and then mirrored, so the matrix is always
			// symmetric and each pair is evaluated once.
			for (int j=i+1; j<rate.length; j++){
				char jStateChar=dataType.getChar(j);
				int jCodonIndex=codons.getState(jStateChar);
				int jAminoAcidState=nTranslator.getAminoAcidStateFromCodonIndex(jCodonIndex);
				char[] jCodon=pal.datatype.Codons.getNucleotidesFromCodonIndex(jCodonIndex);


				// The pair rate is the product of every variable's factor, starting from 1. With
				// no variables every off-diagonal entry is 1, and any factor of 0 zeroes the pair.
				double rateValue=1;
				//find correct rate
				for (int v=0; v<variables_.length; v++) {
					rateValue*=variables_[v].getCodonVariableValue
					(iCodon,iCodonIndex,iAminoAcidState,
							jCodon,jCodonIndex,jAminoAcidState);
				}


				rate[i][j]=rateValue;
				rate[j][i]=rateValue;
			}

			// The diagonal is left at 0 here.
			rate[i][i]=0.0;

		}
	}


	/**
	 * Types are concatenated in variables_ order, which getSummaryValue depends on.
	 */
	public String[] getSummaryTypes() {
		//count how many we have in total
		int numberOfSummaryTypes=0;
		for (int i=0; i<variables_.length; i++){
			numberOfSummaryTypes+=variables_[i].getSummaryTypes().length;
		}

		//now make the total array
		String[] summaryTypes=new String[numberOfSummaryTypes];

		//now populate it
		int index=0;
		for (int i=0; i<variables_.length; i++){
			String[] current=variables_[i].getSummaryTypes();
			for (int j=0; j<current.length; j++){
				summaryTypes[index]=current[j];
				index++;
			}
		}

		return summaryTypes;
	}

	/**
	 * Walks variables in the same order as getSummaryTypes. With counts 2 and 3, summary type 3 is
	 * value 1 of variable 1. A type at or past the total throws.
	 */
	public double getSummaryValue(int summaryType) {
		int index=0;
		for (int i=0; i<variables_.length; i++){
			//how many this one have
			int numberOfSummaryTypes=variables_[i].getSummaryTypes().length;
			if (index+numberOfSummaryTypes>summaryType){
				return (variables_[i].getSummaryValue(summaryType-index));

			} else {
				index+=numberOfSummaryTypes;
			}
		}
		//found no summary type so throw run time exception
		throw new RuntimeException("Assertion Error : Invalid Summary Type!");

	}

	//given a list of integers and an integer, return
	//if that integer is present in that list
	private final boolean isIn(int num, int[] array){
		for (int i=0; i<array.length; i++){
			if (array[i]==num) return true;
		}
		return false;
	}
	//build frequencies that exclude those that are terminating
	//codons here given by certain index


	private double[] getRestrictedFrequencies(double[] baseFrequencies, int[] toRemove){
		//Create a little frequency table excluding stops
		//THis has its indices normal
		double[] newFreq=new double[baseFrequencies.length-toRemove.length];

		//store values to use in NEW frequency array
		//reduced index
		int index=0;
		// Keeps the surviving codons in their original order and renormalises them to sum to 1.
		// toRemove must hold distinct indexes below baseFrequencies.length, since the length
		// subtracts one slot per entry.
		for (int i=0; i<baseFrequencies.length; i++){
			//if NOT in toRemove array then set freq
			if (!isIn(i, toRemove)){
				newFreq[index]=baseFrequencies[i];
				index++;
			}
		}

		//normalize and return
		return MathUtils.getNormalized(newFreq);

	}

	/**
	 * Prints the codon frequencies to the given writer,
	 * try PrintWriter pw=new PrintWriter(System.out);
	 */
	protected void printFrequencies(PrintWriter out) {
		out.println("Codon frequencies:");
		super.printFrequencies(out);
	}

	/**
	 * Prints the codon variables and frequencies to the given writer,
	 * try PrintWriter pw=new PrintWriter(System.out);
	 */
	public void report(PrintWriter out) {
		out.println("Codon Variables [ Parameterized]:");
		for (int i=0; i<numberOfParameterVariables_; i++){
			out.print("   ");
			out.println(variables_[i].toString());
		}
		out.println("Codon Variables [ Non Parameterized]:");
		for (int i=numberOfParameterVariables_; i<variables_.length; i++){
			out.print("   ");
			out.println(variables_[i].toString());
		}

		out.println("Codon frequencies:");
		super.printFrequencies(out);
	}

	public int getNumParameters() {
		return numberOfParameters_;
	}

	/**
	 * These four methods use the same global-to-local index mapping as the constructor.
	 */
	public void setParameterSE(double param, int which) {
		//find the variable that this parameter lies in
		int variableIndex=parameterToVariableIndex_[which];
		CodonVariable cv=variables_[variableIndex];
		cv.setParameterSE(param, which-variableToParameterIndex_[variableIndex]);
	}
	public double getLowerLimit(int which) {
		//find the variable that this parameter lies in
		int variableIndex=parameterToVariableIndex_[which];
		CodonVariable cv=variables_[variableIndex];
		return cv.getLowerLimit(which-variableToParameterIndex_[variableIndex]);
	}
	public double getUpperLimit(int which) {
		//find the variable that this parameter lies in
		int variableIndex=parameterToVariableIndex_[which];
		CodonVariable cv=variables_[variableIndex];
		return cv.getUpperLimit(which-variableToParameterIndex_[variableIndex]);
	}
	public double getDefaultValue(int which) {
		//find the variable that this parameter lies in
		int variableIndex=parameterToVariableIndex_[which];
		CodonVariable cv=variables_[variableIndex];
		return cv.getDefaultValue(which-variableToParameterIndex_[variableIndex]);
	}

	//fixed model id
	public int getModelID() {
		// Every instance reports the same id.
		return 42;
	}

	//utility
	private static final String toString(double[][] array){
		String s="";
		for (int i=0; i<array.length; i++){
			for (int j=0; j<array[i].length; j++){
				s+=String.valueOf(array[i][j])+" ";
			}
			s+="\n";
		}
		return s;
	}

	public String toString(){
		StringWriter sw=new StringWriter();
		sw.write("\nNumber Of Parameters:"+numberOfParameters_);
		sw.write("\nIncluding Terminators:"+includeTerminators_);
		report(new PrintWriter(sw));
		return sw.toString();
	}


	/**
	 * Valid for 0 up to getNumParameters()-1.
	 */
	public String getParameterName(int i) {
		return parametersNames_[i];
	}

	public String getUniqueName() {
		return "Rate matrix for working generically with codon based rate matrices";
	}

	public static class SimpleNeutralSelection extends PalObjectListener.EventGenerator implements SubstitutionModel {

		/**
		 * Keeping p strictly inside (0,1) leaves both categories with nonzero weight.
		 */
		public final static double P_UPPER_LIMIT=0.9999;
		public final static double P_LOWER_LIMIT=0.0001;
		public final static double P_DEFAULT_VALUE=0.5;


	 	private CodonMatrix[] baseMatrixes_;
	 	/**
	 	 * Shared by both base matrices.
	 	 */
	 	private final KappaCodonVariable kappa_;
	 	private double p_=P_DEFAULT_VALUE;
	 	private double[] probabilities_=new double[2];

		public SimpleNeutralSelection(CodonTable translator,
				double[] codonProbabilities,double startingKappa,
				boolean includeStopCodons){
			this(translator,codonProbabilities,
					startingKappa,true,
					includeStopCodons);
		}

		public SimpleNeutralSelection(CodonTable translator,
				double[] codonProbabilities,double startingKappa,
				boolean includeDistributionParameters,
				boolean includeStopCodons){

			this(translator,codonProbabilities,startingKappa,
					P_DEFAULT_VALUE, includeDistributionParameters,includeStopCodons);
		}

		public SimpleNeutralSelection(CodonTable translator,
				double[] codonProbabilities,double startingKappa,
				double proportionZero,
				boolean includeDistributionParameters,
				boolean includeStopCodons){
			p_=proportionZero;

			kappa_=new KappaCodonVariable(startingKappa);

			// Neither matrix has parameterized variables, so neither exposes parameters itself.
			// Both hold the same kappa_ and listen to it, so one setKappa reaches both categories.
			// Only category 0 carries the omega variable.
			baseMatrixes_=new CodonMatrix[]{
					new CodonMatrix(translator,NO_VARIABLES,
							new CodonVariable[]{kappa_,
							new OmegaCodonVariable(0.0)},
							codonProbabilities,
							includeStopCodons),
					new CodonMatrix(translator,NO_VARIABLES,
							new CodonVariable[]{kappa_},
							codonProbabilities,
							includeStopCodons)
			};

			// Categories weigh p and 1-p, so p=0.5 gives {0.5,0.5}.
			rebuildProbabilities();
		}


		public Object clone() {
			throw new RuntimeException("Not implemented yet!");
		}


		public double[] getEquilibriumFrequencies() {

			return baseMatrixes_[0].getEquilibriumFrequencies();
		}


		public SubstitutionModel getCopy() {
			throw new RuntimeException("Not implemented yet");

		}

		public double[] getEquilibriumProbabilities() {
			// Returns the live array, so callers see later changes to p.
			return probabilities_;
		}


		public DataType getDataType() {
			return baseMatrixes_[0].getDataType();
		}

		public int getNumberOfTransitionCategories() {
			return 2;
		}

		public double getTransitionCategoryProbability(int category) {
			return probabilities_[category];
		}

		public double[] getTransitionCategoryProbabilities() {
			return probabilities_;
		}


		/**
		 * tableStore needs at least two tables. Each matrix keeps its own distance, so it is set
		 * just before that matrix is read.
		 */
		public void getTransitionProbabilities(double branchLength,
				double[][][] tableStore) {
			//ensure underlying matrix distance is infact set
			baseMatrixes_[0].setDistance(branchLength);
			baseMatrixes_[0].getTransitionProbabilities(tableStore[0]);

			baseMatrixes_[1].setDistance(branchLength);
			baseMatrixes_[1].getTransitionProbabilities(tableStore[1]);
		}


		public void getTransitionProbabilities(double branchLength, int category,
				double[][] tableStore) {
			//ensure underlying matrix distance is infact set
			baseMatrixes_[category].setDistance(branchLength);
			baseMatrixes_[category].getTransitionProbabilities(tableStore);
		}


		/**
		 * Same as above but with the transposed distance.
		 */
		public void getTransitionProbabilitiesTranspose(double branchLength,
				double[][][] tableStore) {
			//ensure underlying matrix distance is infact set
			baseMatrixes_[0].setDistanceTranspose(branchLength);
			baseMatrixes_[0].getTransitionProbabilities(tableStore[0]);
			baseMatrixes_[1].setDistanceTranspose(branchLength);
			baseMatrixes_[1].getTransitionProbabilities(tableStore[1]);
		}


		public void getTransitionProbabilitiesTranspose(double branchLength,
				int category, double[][] tableStore) {
			//ensure underlying matrix distance is infact set
			baseMatrixes_[category].setDistanceTranspose(branchLength);
			baseMatrixes_[category].getTransitionProbabilities(tableStore);
		}

		public void getTransitionProbabilities(final double distance, final double startTime, final double endTime, final MutationRateModel mutationModel, final double[][][] tableStore) {
			for (int i=0;i<2;i++){
				baseMatrixes_[i].setDistance(distance);
				baseMatrixes_[i].getTransitionProbabilities(tableStore[i]);
			}
		}

		private final void rebuildProbabilities(){
			probabilities_[0]=p_;
			probabilities_[1]=1-p_;
		}

		public int getNumParameters() {
			return 2;
		}


		/**
		 * Index 0 is kappa and any other index is p. Both paths fire a change event.
		 */
		public void setParameter(double param, int which) {
			if (which==0) {
				kappa_.setKappa(param);
				fireParametersChangedEvent();
			} else {
				setP(param);
			}
		}

		private final void setP(double p){
			p_=p;

			// Probabilities must be rebuilt before listeners are told.
			rebuildProbabilities();
			fireParametersChangedEvent();
		}

		public double getParameter(int which) {
			if (which==0){
				return kappa_.getKappa();
			}else {
				return p_;
			}
		}


		public void setParameterSE(double param, int which) {
			if (which==0){
				kappa_.setKappaSE(param);
			}
		}


		public double getLowerLimit(int which) {
			if (which==0){
				return kappa_.getKappaLowerLimit();
			}else {
				return P_LOWER_LIMIT;
			}
		}


		public double getUpperLimit(int which) {
			if (which==0){
				return kappa_.getKappaUpperLimit();
			}else {
				return P_UPPER_LIMIT;
			}
		}


		public double getDefaultValue(int which) {

			if (which==0){
				return kappa_.getDefaultValue(0);
			}else {
				return P_DEFAULT_VALUE;
			}
		}


		public OrthogonalHints getOrthogonalHints() {
			return null;
		}

		public String toString(){
			StringBuffer sb=new StringBuffer();
			sb.append("Simple Neutral Model [1]\n");
			sb.append("p0 = "+probabilities_[0]+"\n");
			sb.append("p1 = "+probabilities_[1]+"\n");
			sb.append("Kappa = "+kappa_.getKappa()+"\n");

			sb.append("\n[1] Nielsen, R., Yang Z., 1998  Likelihood Models " +
					"for Detecting Positively Selected Amino Acid Sites " +
					"and Applications to the HIV-1 Envelope Gene. Genetics 148: 929-936.");
			return sb.toString();
		}

		public void report(PrintWriter pw){
			pw.print(toString());
		}
	}

	public static class SetDiscreteSelection implements SubstitutionModel {


		private CodonMatrix[] baseMatrixes_;
		private double[] probabilities_;

		public SetDiscreteSelection(CodonTable translator,
				double[] codonProbabilities,
				double kappa,
				double[] omegas,
				double[] proportions,
				boolean includeStopCodons){


			// One category per omega. proportions must be as long as omegas, since the category
			// count comes from probabilities_ while tables index baseMatrixes_.
			probabilities_=HandyFunctions.getNormalised(proportions);

			// One kappa shared by every category and fixed, since this model has no parameters.
			KappaCodonVariable kv=new KappaCodonVariable(kappa);

			baseMatrixes_=new CodonMatrix[omegas.length];
			for (int i=0; i<omegas.length; i++) {
				baseMatrixes_[i]=new CodonMatrix(translator,NO_VARIABLES,
						new CodonVariable[]{kv,
						new OmegaCodonVariable(omegas[i])},codonProbabilities,
						includeStopCodons);
			}
		}


		public Object clone() {
			throw new RuntimeException("Not implemented yet!");
		}

		public double[] getEquilibriumFrequencies() {

			return baseMatrixes_[0].getEquilibriumFrequencies();
		}

		public SubstitutionModel getCopy() {
			throw new RuntimeException("Not implemented yet");

		}

		/**
		 * Nothing can change, so there are no events to send.
		 */
		public void addPalObjectListener(PalObjectListener listener) {

		}

		public void removePalObjectListener(PalObjectListener listener) {

		}


		public double[] getEquilibriumProbabilities() {
			return probabilities_;
		}


		public DataType getDataType() {
			return baseMatrixes_[0].getDataType();
		}

		public int getNumberOfTransitionCategories() {
			return probabilities_.length;
		}

		public double getTransitionCategoryProbability(int category) {
			return probabilities_[category];
		}

		public double[] getTransitionCategoryProbabilities() {
			return probabilities_;
		}


		public void getTransitionProbabilities(double branchLength,
				double[][][] tableStore) {
			//ensure underlying matrix distance is infact set
			for (int i=0; i<baseMatrixes_.length;i++){
				baseMatrixes_[i].setDistance(branchLength);
				baseMatrixes_[i].getTransitionProbabilities(tableStore[i]);
			}
		}


		public void getTransitionProbabilities(double branchLength, int category,
				double[][] tableStore) {
			//ensure underlying matrix distance is infact set
			baseMatrixes_[category].setDistance(branchLength);
			baseMatrixes_[category].getTransitionProbabilities(tableStore);
		}


		public void getTransitionProbabilitiesTranspose(double branchLength,
				double[][][] tableStore) {

			//ensure underlying matrix distance is infact set
			for (int i=0; i<baseMatrixes_.length;i++){
				baseMatrixes_[i].setDistanceTranspose(branchLength);
				baseMatrixes_[i].getTransitionProbabilities(tableStore[i]);
			}
		}


		public void getTransitionProbabilitiesTranspose(double branchLength,
				int category, double[][] tableStore) {
			//ensure underlying matrix distance is infact set
			baseMatrixes_[category].setDistanceTranspose(branchLength);
			baseMatrixes_[category].getTransitionProbabilities(tableStore);
		}

		public void getTransitionProbabilities(final double distance, final double startTime, final double endTime, final MutationRateModel mutationModel, final double[][][] tableStore) {
			for (int i=0;i<baseMatrixes_.length;i++){
				baseMatrixes_[i].setDistance(distance);
				baseMatrixes_[i].getTransitionProbabilities(tableStore[i]);
			}
		}



		/**
		 * No free parameters, so every per-parameter accessor below throws.
		 */
		public int getNumParameters() {
			return 0;
		}


		public void setParameter(double param, int which) {
			throw new RuntimeException("Assertion error : not valid as no parameters!");
		}

		public double getParameter(int which) {
			throw new RuntimeException("Assertion error : not valid as no parameters!");
		}


		public void setParameterSE(double param, int which) {
			throw new RuntimeException("Assertion error : not valid as no parameters!");
		}


		public double getLowerLimit(int which) {
			throw new RuntimeException("Assertion error : not valid as no parameters!");
		}


		public double getUpperLimit(int which) {
			throw new RuntimeException("Assertion error : not valid as no parameters!");
		}


		public double getDefaultValue(int which) {
			throw new RuntimeException("Assertion error : not valid as no parameters!");
		}

		public OrthogonalHints getOrthogonalHints() {
			return null;
		}

		public String toString(){
			StringBuffer sb=new StringBuffer();
			sb.append("Simple Discrete Model [1]\n");
			sb.append("probs = "+pal.misc.Utils.toString(probabilities_) +"\n");
			sb.append("\n[1] Nielsen, R., Yang Z., " +
			"1998  Likelihood Models for Detecting Positively Selected " +
			"Amino Acid Sites and Applications to the HIV-1 Envelope Gene. Genetics 148: 929-936.");

			return sb.toString();
		}

		/** report model */
		public void report(PrintWriter pw){
			pw.print(toString());
		}

		public boolean isParameterBaseIncludingDistribution(){
			return false;
		}
	}
}
