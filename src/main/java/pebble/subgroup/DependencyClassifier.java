/*
 * Scores each group by how often it gives the longest match for a query site, and counts those
 * wins per group. For every query site, each group's GroupClassifier runs a recursive search over
 * its own alignment. The search removes sites that are constant among the remaining sequences and
 * picks the sites where most remaining sequences share the query's state. It then keeps only the
 * sequences that agree with the query there and recurses, keeping the best branch. classify then
 * awards one point per site to the group with the unique largest result. DCATrainer builds one
 * GroupClassifier per alignment and group pair.
 */
package pebble.subgroup;

import cebl.util.QuickTable;

import java.io.Serializable;

import pal.alignment.Alignment;
import pal.datatype.DataType;

/**
 * Experimental classifier that scores each group by how many query sites it "wins" on a dependency-based match length.
 */
public class DependencyClassifier extends Classifier.AbstractClassifier implements Classifier, Serializable
{  

	/**
	 * One entry per group, in the same order as the groups given to the constructor, and
	 * classify's result array uses that order too.
	 */
	GroupClassifier[] groupClassifiers_;

	protected DependencyClassifier(DataType dt, GroupClassifier[] gcs, Classifier.Group[] relatedGroups)
	{
		super(dt, relatedGroups);
		groupClassifiers_ = gcs;	
	}
	
	public double[] classify(int[] sequence)
	{
		double[] results = new double[groupClassifiers_.length];
		int[][] counts = new int[groupClassifiers_.length][];
		for (int i = 0; i < results.length; i++)
		{
			// Each counts[i] has one entry per query site, and counts[0] is read below, so at
			// least one group is required.
			counts[i] = groupClassifiers_[i].getSiteCounts(sequence);
			results[i] = 0;
		}
		for (int i = 0; i < sequence.length; i++)
		{
			int max = counts[0][i];
			int maxJ = 0;

			
			int min = counts[0][i] ;
			int minJ = 0;
			
			// Ties are tracked so that a site with two or more groups sharing the top count gives
			// no group a point.
			boolean multipleMax = false;
			boolean multipleMin = false;
			
			for (int j = 1; j < counts.length; j++)
			{
				int value = counts[j][i];
				// Equality sets the tie flag and a strictly larger value clears it, so only ties
				// with the current maximum count. Counts 3,5,5 end with a tie and no point. Counts
				// 3,3,5 clear the early tie, and group 2 scores.
				if (value == max) multipleMax = true;
				else if (value > max)
				{
					max = value;
					maxJ = j;
					multipleMax = false;
				}
				// the minimum is tracked but not used in the result
				if (value == min) multipleMin = true;
				else if (value < min)
				{
					min = value;
					minJ = j;
					multipleMin = false;
				}
			}
			if (!multipleMax)
			{
				results[maxJ]+=1;
			}
					
		}
		return results;
	}
	
	public String getOutputTypeName()
	{
		return "Count";
	}

	
	private static class GroupClassifier implements Serializable
	{
		Group group_;
		Alignment base_;
		int[][] baseStates_;
		int numberOfStatesIncludeingGap_;
		
		
	
		public GroupClassifier(Alignment base, Group g)
		{
			group_ = g;
			base_ = base;

			// Rows are sequences and columns are sites, read as baseStates_[sequence][site]
			// throughout.
			baseStates_ = pebble.alignment.Utils.getAlignedStates(base_, UNKNOWN_STATE);
			numberOfStatesIncludeingGap_ = base.getDataType().getNumStates() + 1; 
		}
		
	
		
		/**
		 * Finds the sites at which the most remaining sequences share the query's state, and stores them in matchSiteStore.
		 */
		private void findMostMatchedSite(QuickTable sequences, QuickTable sites, int[] querySequence, QuickTable matchSiteStore )
		{
			// Starting at -1 means the first site's count, which is at least 0, always becomes the
			// first best. An empty site set leaves the store empty. Counts 2,4,4 leave the second
			// and third sites stored.
			int largestMatch = -1;
			matchSiteStore.setEmpty();
			for (int i = 0; i < sites.size(); i++)
			{
				
				int site = sites.getStoreValue(i);
				int count = 0;
				
				int state = querySequence[site];
				for (int j = 0; j < sequences.size(); j++)
				{
					if (baseStates_[sequences.getStoreValue(j)][site] == state) count++;
				}
				
				if (count == largestMatch)
				{
					matchSiteStore.addValue(site);
				}
				else if (count > largestMatch)
				{
					matchSiteStore.setEmpty();
					largestMatch = count;
					matchSiteStore.addValue( site);
					
				}

				
			}
		}
		
		private final void removeAccordingToSite(QuickTable sequences, int site, int state)
		{ 
			// Keeps only the sequences whose state at this site equals the given state.
			for (int i = 0; i < sequences.size(); i++)
			{
				int sequence = sequences.getStoreValue(i);
				if (baseStates_[sequence][site] != state)
				{
					sequences.removeValue(sequence);
				}
			}
		}
		
		private final boolean isConstantSite(QuickTable sequences, int site)
		{
			// An empty sequence set gives false, so no site is counted as constant when no
			// sequences remain.
			if (sequences.isEmpty()) return false;
			
			
			int state = baseStates_[sequences.getStoreValue(0)][site];
			for (int i = 1; i < sequences.size(); i++)
			{
				if (baseStates_[sequences.getStoreValue(i)][site] != state)
				{
					return false;
					
				}
			}
			return true;
		}
		
		/**
		 * Returns how many sites were removed as constant, and findMaxLength adds that number to
		 * the length it returns.
		 */
		private final int removeConstantSites(QuickTable sequences, QuickTable sites)
		{
			
			int[] valuesInStore = sites.getValuesInSet();
			int count = 0;
			for (int i = 0; i < valuesInStore.length; i++)
			{
				if (isConstantSite(sequences, valuesInStore[i]))
				{
					count++;
					sites.removeValue(valuesInStore[i]);
				}
			}
			return count;
			
		}
		
		static int count = 0;
		/**
		 * Result = constant sites removed + best branch length + 1 for the chosen site. A branch
		 * with no sequences or no sites left returns 0, so a single matched site with nothing
		 * after it gives 0 + 0 + 1 = 1. Each mark is paired with an unmark on every path that
		 * returns after it.
		 */
		private final int findMaxLength(QuickTable sequences, QuickTable sites, int mainSite, int[] querySequence, QuickTable matchSiteStore, int level)
		{
			
			
			
			if (sequences.size() == 0) return 0;
			if (sites.size() == 0) return 0;
			
			sites.mark();
		
			int constantCount = removeConstantSites(sequences, sites);
			
			if (sites.size() == 0)
			{
				// the above must have consumed all of the sites
				// (assuming there was one to start here)
				sites.unmark();
				return constantCount;
			}
			
			// At least one site remains here, and findMostMatchedSite always stores the first site
			// it sees, so the loop below runs at least once and bestCount ends at 0 or more.
			findMostMatchedSite(sequences, sites, querySequence, matchSiteStore);
			
			int bestCount = -1;
			
			
			// The candidates are read once before the loop because each recursive call empties and
			// refills this same store.
			int[] matches = matchSiteStore.getValuesInSet();
			
			count++;
			
			for (int i = 0; i < matches.length; i++)
			{
			
				// Each branch is bracketed by mark and unmark, so every candidate site is tried
				// against the same sequences and sites.
				sequences.mark();
				sites.mark();
	
				int siteOfInterest = matches[i];
				
				// The chosen site is no longer a candidate.
				sites.removeValue(siteOfInterest);
				
				// Keep only the sequences that agree with the query at the chosen site.
				removeAccordingToSite(sequences, siteOfInterest, querySequence[siteOfInterest] );
				 
				int count = findMaxLength(sequences, sites, siteOfInterest, querySequence, matchSiteStore, level + 1);
				if (count > bestCount)
				{
					bestCount = count;
				}				
				sequences.unmark();
				sites.unmark();
			}
			
			System.out.println("F:" + level);
			sites.unmark();
			return constantCount + bestCount + 1;
			
			
						
		}
		
		
		/**
		 * Returns one match length per query site. For each site, both tables start full and the
		 * site itself is removed from the candidates, but the sequences are not filtered by the
		 * query's state there.
		 */
		public final int[] getSiteCounts(int[] querySequence)
		{
			
			
			int total = 0;
			int usableSites = 0;
			
			// These pieces of structure are reused.
			
			// This store tracks the sequences that are still in the running
			QuickTable sequences = new QuickTable(baseStates_.length, true);
			
			// This store holds the sites that are useful.
			QuickTable sites = new QuickTable(querySequence.length);
			
			// This holds the results of the best site finding.
			QuickTable matchSiteStore = new QuickTable(querySequence.length);
			
			
			int[] counts = new int[querySequence.length];
			
			for (int site = 0; site < querySequence.length; site++)
			{
				System.out.println("Site:" + site );
				// Reset sites
				sites.setFull();
				// Reset sequences
				sequences.setFull();
				
				// The site of interest itself is excluded from the candidate sites
				sites.removeValue(site);
				
				counts[site] = findMaxLength(sequences, sites, site, querySequence, matchSiteStore, 0);
				
			}
			
			return counts;
		}
		
		

	}
	
	
	public static class DCATrainer implements AlignmentTrainer
	{
	
		protected DCATrainer()
		{
			
		}
		
		public Classifier generate(AlignmentClassificationData acd)
		{
			return generate(acd.getSubAlignments(), acd.getClassifierGroups());
		}
		
		public String getID()
		{
			return "dependency";
		}
		
		public String getName()
		{
			return "Dependency";
		}
		
		public String getScoreDescription()
		{
			return "A very complex version of cross match";
		}
		
		public String getGeneralDescription()
		{
			return "A very complex version of cross match";
		}
		
		
		/**
		 * Alignments and groups are paired by index, so groups needs at least as many entries as
		 * examples. examples[0] supplies the data type, so an empty array fails.
		 */
		public Classifier generate(Alignment[] examples, Classifier.Group[] groups)
		{
			GroupClassifier[] gClassifiers = new GroupClassifier[examples.length];
			
			for (int i = 0; i < gClassifiers.length; i++)
			{
				gClassifiers[i] = new GroupClassifier(examples[i], groups[i]);
			}
			
			return new DependencyClassifier(examples[0].getDataType(), gClassifiers, groups);
		}


		
		public static final AlignmentTrainer getInstance()
		{
			return new DCATrainer();
		}
	}
}
