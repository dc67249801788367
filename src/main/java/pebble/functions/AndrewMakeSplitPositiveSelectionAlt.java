/*
 * Builds split positive-selection likelihood tasks with fixed omega and kappa for the periods
 * before and after a split, through the Alt fixed-model factories of LikelihoodTask. The split is
 * named either by a time or by a sample taxon. Java chooses between them by the static type of the
 * fourth argument, so an int literal such as 2 widens to double and selects the split-time form.
 * Each call also passes the Double[] pValues after converting it with HandyFunctions.convert.
 */
package pebble.functions;

import cebl.util.HandyFunctions;

import java.io.Serializable;

import pal.alignment.Alignment;
import pal.misc.TimeOrderCharacterData;
import pal.tree.Tree;

import pebble.tree.likelihood.LikelihoodTask;

/** 
 * Selection on the branches.
 */
class AndrewMakeSplitPositiveSelectionAlt
	implements Serializable
{
	public LikelihoodTask perform(Tree t, Alignment a, TimeOrderCharacterData tocd, double splitTime,
	                              double beforeOmega, double beforeKappa,
	                              double afterOmega, double afterKappa,
	                              Double[] pValues)
	{
		// All four model values are plain doubles in before-omega, before-kappa, after-omega,
		// after-kappa order, so swapping two of them at a call site still compiles.
		return LikelihoodTask.createSplitPositiveSelectionFixedModelAlt(t,
		                                                                a,
		                                                                tocd,
		                                                                splitTime,
		                                                                beforeOmega,
		                                                                beforeKappa,
		                                                                afterOmega,
		                                                                afterKappa,
		                                                                HandyFunctions.convert(pValues));
	}

	/**
	 * The taxon name reaches the factory exactly as given, with no trimming.
	 */
	public LikelihoodTask perform(Tree t, Alignment a, TimeOrderCharacterData tocd, String splitSampleTaxon,
	                              double beforeOmega, double beforeKappa,
	                              double afterOmega, double afterKappa,
	                              Double[] pValues)
	{
		return LikelihoodTask.createSplitPositiveSelectionFixedModelAlt(t,
		                                                                a,
		                                                                tocd,
		                                                                splitSampleTaxon,
		                                                                beforeOmega,
		                                                                beforeKappa,
		                                                                afterOmega,
		                                                                afterKappa,
		                                                                HandyFunctions.convert(pValues));
	}
}
