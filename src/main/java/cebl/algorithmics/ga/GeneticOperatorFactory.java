/*
 * Static helpers that wrap unary and binary operators, one at a time or as arrays, into
 * GeneticOperator objects, with or without a JenomeSelector passed along, and that build identity
 * and best-individuals operators. combine joins two operator arrays so that groups built by
 * different methods can be handed on as one array.
 */
package cebl.algorithmics.ga;

import cebl.algorithmics.general.BinaryOperator;
import cebl.algorithmics.general.UnaryOperator;

/** GeneticOperator Factory combines various UnaryOperators, BinaryOperators
 * into GeneticAlgorithmOperators.  GeneticOperators such as an identity operator
 * and BestIndividualsOperator are also created here
 * 
 * @see cebl.algorithmics.ga.GOFBestIndividualsOperator
 * @see cebl.algorithmics.ga.GOFBinaryOperator
 * @see cebl.algorithmics.ga.GOFIdentityOperator
 * @see cebl.algorithmics.ga.GOFUnaryOperator
 **/
public class GeneticOperatorFactory {
	
	/**
	 * Returns a new array with go1's operators first, then go2's. For lengths 2 and 3 the result
	 * has 5 entries and go2[0] lands at index 2. Neither input array is changed.
	 */
	public static final GeneticOperator[] combine(GeneticOperator[] go1, GeneticOperator[] go2) {
		
		GeneticOperator[] go = new GeneticOperator[go1.length + go2.length];
		
		for(int i=0; i<go1.length; i++)
			go[i] = go1[i];
		for(int i=0; i<go2.length; i++)
			go[i+go1.length] = go2[i];
		
		return go;
	}
	
	/**
	 * Wraps each unary operator in its own GOFUnaryOperator and keeps the input order. An empty
	 * input gives an empty array.
	 */
	public static final GeneticOperator[] createGeneticOperators(UnaryOperator[] uops){
		
		GeneticOperator[] gos = new GeneticOperator[uops.length];
		for(int i=0; i<gos.length; i++) {
			gos[i] = new GOFUnaryOperator(uops[i]);
		}
		
		return gos;
	}
	
	public static final GeneticOperator[] createGeneticOperators(BinaryOperator[] bops){
		
		GeneticOperator[] gos = new GeneticOperator[bops.length];
		for(int i=0; i<gos.length; i++) {
			gos[i] = new GOFBinaryOperator(bops[i]);
		}
		
		return gos;
	}
	
	/**
	 * Same as the one-argument form, but every wrapper gets the same JenomeSelector instance.
	 */
	public static final GeneticOperator[] createGeneticOperators(UnaryOperator[] uops, JenomeSelector js){
		
		GeneticOperator[] gos = new GeneticOperator[uops.length];
		for(int i=0; i<gos.length; i++) {
			gos[i] = new GOFUnaryOperator(uops[i], js);
		}
		
		return gos;
	}
	
	public static final GeneticOperator[] createGeneticOperators(BinaryOperator[] bops, JenomeSelector js){
		
		GeneticOperator[] gos = new GeneticOperator[bops.length];
		for(int i=0; i<gos.length; i++) {
			gos[i] = new GOFBinaryOperator(bops[i], js);
		}
		
		return gos;
	}
	
	/**
	 * Single-operator counterparts of the array methods above. Each call builds a new wrapper.
	 */
	public static final GeneticOperator createGeneticOperator(UnaryOperator uop) {
		return new GOFUnaryOperator(uop);
	}
	
	public static final GeneticOperator createGeneticOperator(UnaryOperator uop, JenomeSelector selector) {
		return new GOFUnaryOperator(uop, selector);
	}
	
	public static final GeneticOperator createGeneticOperator(BinaryOperator uop) {
		return new GOFBinaryOperator(uop);
	}
	
	public static final GeneticOperator createGeneticOperator(BinaryOperator uop, JenomeSelector selector) {
		return new GOFBinaryOperator(uop, selector);
	}
	
	public static final GeneticOperator createIndentityOpertor() {
		return new GOFIdentityOperator();
	}
	
	public static final GeneticOperator createIndentityOpertor(JenomeSelector selector) {
		return new GOFIdentityOperator(selector);
	}

	public static final GeneticOperator createBestIndividualsOpertor() {
		return new GOFBestIndividualsOperator();
	}

}
