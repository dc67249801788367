/*
 * Trains an ID3 decision tree from the group alignments. Every sequence of every alignment becomes
 * one instance whose class value is its group's name, and the tree is wrapped in an MLClassifier.
 */
package pebble.subgroup;

import cebl.ml.DataTemplate;
import cebl.ml.ID3;
import cebl.ml.Instance;

import pal.alignment.Alignment;
import pal.datatype.DataType;

public final class ID3AlignmentTrainer implements Classifier.AlignmentTrainer
{
	public String getID()
	{
		return "ID3";
	}
	
	public String getName()
	{
		return "ID3";
	}      
	
	public String getScoreDescription()
	{
		return "A probability distribution of classification";
	}
	
	public String getGeneralDescription()
	{
		return "Weka";
	}
	
	public Classifier generate(AlignmentClassificationData acd)
	{
		return generate(acd.getSubAlignments(), acd.getClassifierGroups());
	}
	
	/**
	 * Generates an ID3 classifier from one alignment per group.
	 */
	public Classifier generate(Alignment[] examples, Classifier.Group[] groups)
	{
		// Sanity check.
		
		int numberOfSites = examples[0].getSiteCount();
		// The first alignment's data type is used for all alignments.
		DataType dt = examples[0].getDataType();
		
		int capacity = 0;
		
		// All alignments must have the same number of sites, and capacity sums their sequences so
		// the instance array is filled exactly.
		for (int i = 0; i < examples.length; i++)
		{
			if (examples[i].getSiteCount() != numberOfSites) 
				throw new IllegalArgumentException("Input Alignments must all have same number of sites");
			capacity += examples[i].getSequenceCount();
		}
		
		
		// converting the alignment data to the ML data model
		DataTemplate template = MLUtils.createTemplate(dt, numberOfSites, groups);
		
		Instance[] instances = new Instance[capacity];
		int addIndex = 0;
		for (int i = 0; i < examples.length; i++)
		{
			Alignment a = examples[i];
			
			for (int sequence = 0; sequence < a.getSequenceCount(); sequence++)
			{
				// addIndex keeps running across all alignments. The label comes from groups[i],
				// which is among the Group values the template was built from.
				instances[addIndex++] = MLUtils.createInstance(dt, a, sequence, template, groups[i].getName());
			}
			
		}

		ID3 classifier = new ID3(template, instances, numberOfSites);
		return new MLClassifier(dt, groups, classifier);
	}
	

}
