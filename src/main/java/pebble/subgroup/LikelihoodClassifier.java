package pebble.subgroup;

import java.io.Serializable;

import pal.alignment.Alignment;
import pal.datatype.DataType;

/**
 * A Classifier that uses likelihood to determine where a query sequence belongs. Log likelihoods
 * are used in the calculation, with every site of a group's alignment treated independently.
 */
public class LikelihoodClassifier extends Classifier.AbstractClassifier implements Classifier, Serializable
{  
	
	// The trainer that will generate this type of classifier
	public static final AlignmentTrainer TRAINER = 
		LikelihoodClassifier.LCATrainer.getInstance();

	// The Group Classifier is a classifier for a particular group.  In this classifier, we will have
	// a group classifier for each group in a classification task.
	GroupClassifier[] groupClassifiers_; 

	protected LikelihoodClassifier(DataType dt, GroupClassifier[] gcs, Classifier.Group[] relatedGroups)
	{
		super(dt, relatedGroups);
		groupClassifiers_ = gcs;	
	}
	

	/**
	 * The log likelihood is determined on a group-by-group basis.  
	 * 
	 */
	public double[] classify(int[] sequence)
	{
		double[] results = new double[groupClassifiers_.length];
		for (int i = 0; i < results.length; i++)
		{
			results[i] = groupClassifiers_[i].getLogLikelihood(sequence);
		}
		return results;
	}
	

	public String getOutputTypeName()
	{
		return "Log Likelihood";
	}


	/**
	 * Holds the probability of each state at one site of a group, independent of the other sites.
	 * States outside the known range get the "unknown" probability.
	 */
	private static class SiteClassifier implements Serializable
	{
		double[] stateProbabilities_;
		double unknownProbability_;
		
		public SiteClassifier(double unknownProbability, double[] stateProbabilities)
		{
			stateProbabilities_ = stateProbabilities;
			unknownProbability_= unknownProbability;
		}
		
		public final double getProbability(int state)
		{
			// Negative or out-of-range states, such as unknown states, fall back to the unknown
			// probability.
			if ((state < 0) || (state >= stateProbabilities_.length)) return unknownProbability_;
			return stateProbabilities_[state];
		}
		
		public final double getLogProbability(int state)
		{
			return Math.log(getProbability(state));
		}

		/**
		 * Calculates the state probabilities for a site of the alignment. States that never occur
		 * get 1 / (largestGroupSequenceCount + 1) so that no probability is ever zero.
		 */
		public static final SiteClassifier build(int largestGroupSequenceCount, Alignment a, int site)
		{
			DataType dt = a.getDataType();
			
			// Counting the individual states at the site
			int[] stateCounts = new int[dt.getNumStates()];
			int unknownCount = 0;
			
			for (int i = 0; i < a.getSequenceCount(); i++)
			{
				int state = dt.getState(a.getData(i, site));
				
				if (dt.isUnknownState(state))
				{
					unknownCount++;
				}
				else
				{
					// This relies on getState returning an index below getNumStates for every
					// state that is not unknown.
					stateCounts[state]++;	
				}
			}
			
			// Converting counts to probabilities;
			double[] stateProbs = new double[stateCounts.length];
			
			// The total includes sequences with unknown states, so observed states and unknowns
			// share the whole of the count. For example, with 4 sequences where 3 are one state
			// and 1 is unknown, the state gets 0.75 and unknown gets 0.25.
			double total = a.getSequenceCount();
			
			for (int i = 0; i < stateProbs.length; i++)
			{
				if (stateCounts[i] == 0)
				{
					// The floor is based on the largest group rather than this group, so every
					// group gets the same floor. For example, a largest group of 9 gives 0.1.
					// Because of the floor, the probabilities at a site can add up to more than 1.
					stateProbs[i] = 1 / ((double)largestGroupSequenceCount + 1);
				}
				else
				{
					stateProbs[i] = stateCounts[i] / total;
				}
			}
			
			if (unknownCount == 0)
			{
				return new SiteClassifier(1 / ((double)largestGroupSequenceCount + 1), stateProbs);
			}
			else
			{
				return new SiteClassifier(unknownCount / total, stateProbs);
			}
			
		}
		
	}

	/**
	 * The group classifier for this method is made up of n site classifiers (every site in the group).
	 * Classifying a query sequence is simply the sum of the logs of the site probabilities, which can be determined
	 * quickly by looking each site classifier up by index from the query sequence.
	 * 
	 */
	private static class GroupClassifier implements Serializable
	{
		Classifier.Group group_;
		SiteClassifier[] siteClassifiers_;
		Alignment base_;
	
		public GroupClassifier(int largestGroupSequenceCount, Alignment base, Classifier.Group g)
		{
			group_ = g;
			base_ = base;
			siteClassifiers_ = new SiteClassifier[base.getSiteCount()];
			
			for (int i = 0; i < siteClassifiers_.length; i++)
			{
				siteClassifiers_[i] = SiteClassifier.build(largestGroupSequenceCount, base, i);
			}
			
			
		}
		

		/**
		 * Determines the log of the probability of the sequence for this group.
		 */
		public double getLogLikelihood(int[] sequence)
		{
			double total = 0.0;
			for (int i = 0; i < sequence.length; i++)
			{
				// Summing logs avoids the underflow a product of many small probabilities would
				// cause. The query must be no longer than the group's site count.
				total += siteClassifiers_[i].getLogProbability(sequence[i]);
			}
			
			return total;
		}
		
	}

	
	public static class LCATrainer implements AlignmentTrainer
	{
		private static final AlignmentTrainer INSTANCE = new LCATrainer();
		
		private LCATrainer()
		{
			
		}
		
		public Classifier generate(AlignmentClassificationData acd)
		{
			return generate(acd.getSubAlignments(), acd.getClassifierGroups());
		}
		
		public Classifier generate(Alignment[] examples, Classifier.Group[] groups)
		{
			GroupClassifier[] gClassifiers = new GroupClassifier[examples.length];
			
			// The largest group is found across all groups before any group classifier is built,
			// because every site's floor depends on it.
			int largestGroupSequenceCount = 0;
			for (int i = 0; i < examples.length; i++)
			{
				largestGroupSequenceCount = Math.max(largestGroupSequenceCount, examples[i].getSequenceCount());
			}
			
			for (int i = 0; i < gClassifiers.length; i++)
			{
				gClassifiers[i] = new GroupClassifier(largestGroupSequenceCount, examples[i], groups[i]);
			}
			
			return new LikelihoodClassifier(examples[0].getDataType(), gClassifiers, groups);
		}
	
		
		public static final AlignmentTrainer getInstance()
		{
			return INSTANCE;
		}
	
		public String getID()
		{
			return "likelihood";
		}

		public String getName()
		{
			return "Likelihood Assignment";
		}

		public String getScoreDescription()
		{
			return "Log likelihood values";
		}

		public String getGeneralDescription()
		{
			return "Likelihood Assignment determines the grouping of a query sequence by assigning a measure to each group that represents the likelihood that the query sequence belongs to that group. The group with the highest likelihood is then choosen.";
		}


	}
	

}
