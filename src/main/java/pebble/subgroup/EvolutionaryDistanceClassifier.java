/*
 * Scores each group by how close the query is to that group's nearest sequence in evolutionary
 * distance. Each group's GroupClassifier wraps its alignment and a substitution model in an
 * AlignmentPairLikelihood, and the score is the reciprocal of the smallest distance it reports. A
 * higher score means a closer group. EDATrainer keeps one mode and one model and passes both to
 * every GroupClassifier it builds.
 */
package pebble.subgroup;

import java.io.Serializable;

import pal.alignment.Alignment;
import pal.datatype.DataType;
import pal.substmodel.RateMatrix;
import pal.substmodel.SubstitutionModel;

import pebble.distance.AlignmentPairLikelihood;

public class EvolutionaryDistanceClassifier extends Classifier.AbstractClassifier implements Classifier, Serializable
{  

	GroupClassifier[] groupClassifiers_;
	RateMatrix model_;

	protected EvolutionaryDistanceClassifier(DataType dt, GroupClassifier[] gcs, Classifier.Group[] relatedGroups)
	{
		super(dt, relatedGroups);
		groupClassifiers_ = gcs;
	}
	
	public double[] classify(int[] sequence)
	{
		double[] results = new double[groupClassifiers_.length];
		for (int i = 0; i < results.length; i++)
		{
			// Results follow the order of groupClassifiers_, which matches the group order given
			// at construction.
			results[i] = groupClassifiers_[i].getScore(sequence);
		}
		return results;
	}
	
	public String getOutputTypeName()
	{
		return "Count";
	}

	
	private static class GroupClassifier implements Serializable
	{
		Classifier.Group group_;
		Alignment base_;
		AlignmentPairLikelihood apl_;
		int[][] baseStates_;
		int numberOfStatesIncludeingGap_;
		int mode_;
		
	
		public GroupClassifier(int mode, Alignment base, SubstitutionModel model, Classifier.Group g)
		{
			group_ = g;
			mode_ = mode;
			base_ = base;
			baseStates_ = pebble.alignment.Utils.getAlignedStates(base_, UNKNOWN_STATE);
			
			apl_ = new AlignmentPairLikelihood(base, model);
		}
		
		public final double getScore(int[] querySequence)
		{
			// Only the minimum of these distances is used for the score.
			double[] scores = apl_.getDistances(querySequence, 6);
			
			double total = 0.0;
			double min = Double.POSITIVE_INFINITY;
			double max = Double.NEGATIVE_INFINITY;
			
			
			for (int i = 0; i < scores.length; i++)
			{
				total += scores[i];
				min = Math.min(min, scores[i]);
				max = Math.max(max, scores[i]);
			}
			
			// A minimum of 0.25 gives 4. A zero distance gives positive infinity in double
			// arithmetic. An empty distance array leaves min at positive infinity, so the score is
			// 0.
			return 1 / min;
		
		}
		
		
	}
	

		
	public static class EDATrainer implements AlignmentTrainer
	{
		int mode_;
		SubstitutionModel model_;
		protected EDATrainer(int mode, SubstitutionModel model)
		{
			mode_ = mode;
			model_ = model;
		}
		
		public Classifier generate(AlignmentClassificationData acd)
		{
			return generate(acd.getSubAlignments(), acd.getClassifierGroups());
		}
		
		public String getID()
		{
			return "ed";
		}
		
		public String getName()
		{
			return "Evolutionary Distance";
		}
		
		/**
		 * The same model and mode are shared by all groups. Alignments and groups are paired by
		 * index, and examples[0] supplies the data type.
		 */
		public Classifier generate(Alignment[] examples, Classifier.Group[] groups)
		{
			GroupClassifier[] gClassifiers = new GroupClassifier[examples.length];
			
			for (int i = 0; i < gClassifiers.length; i++)
			{
				gClassifiers[i] = new GroupClassifier(mode_, examples[i], model_, groups[i]);
			}
			
			return new EvolutionaryDistanceClassifier(examples[0].getDataType(), gClassifiers, groups);
		}

		public static final AlignmentTrainer getInstance(int mode, SubstitutionModel model)
		{
			// Each call creates a new trainer, unlike a shared instance.
			return new EDATrainer(mode, model);
		}

		public String getScoreDescription()
		{
			return "The evolutionary distance between the sequence and a group";
		}
		
		public String getGeneralDescription()
		{
			return "Determines sequence type by evolutionary distance to groups";
		}

	}

}
