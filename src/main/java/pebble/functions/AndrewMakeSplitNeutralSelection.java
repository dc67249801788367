package pebble.functions;

import java.io.Serializable;

import pal.alignment.Alignment;
import pal.misc.TimeOrderCharacterData;
import pal.tree.Tree;

import pebble.tree.likelihood.LikelihoodTask;

/** 
 * Split neutral selection model, with the split given either by a taxon name or by a time.
 */
class AndrewMakeSplitNeutralSelection
	implements Serializable
{
	public LikelihoodTask perform(Tree t, Alignment a, TimeOrderCharacterData tocd, String splitTaxonName,
	                              boolean saturated)
	{
		// The taxon name is trimmed, so stray surrounding whitespace still matches. A null name
		// throws NullPointerException here.
		return LikelihoodTask.createSplitNeutralSelection(t, a, tocd, splitTaxonName.trim(), saturated);
	}

	public LikelihoodTask perform(Tree t, Alignment a, TimeOrderCharacterData tocd, double splitTime,
	                              boolean saturated)
	{
		return LikelihoodTask.createSplitNeutralSelection(t, a, tocd, splitTime, saturated);
	}
}
