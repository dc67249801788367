/*
 * Adapts a GeneralClassifier to the Classifier interface. Query sequences, as chars or state ints,
 * become instances built from the classifier's own template, and the result is its ambiguous
 * classification.
 */
package pebble.subgroup;

import cebl.ml.DataTemplate;
import cebl.ml.GeneralClassifier;
import cebl.ml.Instance;

import pal.datatype.DataType;

public class MLClassifier extends Classifier.AbstractClassifier implements Classifier
{
	private static final char MY_GAP = '-';
	
	private final GeneralClassifier classifier_;
	
	private final DataTemplate template_;
	
	
	public MLClassifier(DataType dt, Group[] groups, GeneralClassifier classifier)
	{
		super(dt, groups);
		classifier_ = classifier;
		// The template comes from the classifier, so query instances match the layout it was
		// trained on.
		template_ = classifier_.getRelatedDataTemplate();
	}	

	
	public double[] classify(char[] sequence)
	{
		return classify(MLUtils.createInstance(getDataType(), sequence, template_));
	}
	
	public double[] classify(int[] sequence)
	{
		return classify(MLUtils.createInstance(getDataType(), sequence, template_));
	}
	
	/**
	 * Any exception from the classifier is printed and then rethrown unchecked, so callers of
	 * classify need no throws clause.
	 */
	private final double[] classify(Instance i)
	{
		try
		{
			return classifier_.getClassification(i).getAmbiguousClassification();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new RuntimeException("Could not classifier:" + e);
		}
	}
	
	public String getOutputTypeName()
	{
		return "Probability Distribution";
	}
	
	public String toString()
	{
	    return classifier_.getName();	
	}

}
