/*
 * Builds the ceblets that expose subgroup classification: factories for the various alignment
 * trainers, one that turns a trainer plus AlignmentClassificationData into a Classifier, helpers
 * that split or bootstrap that data, and ceblets that score or report a classifier's results. Each
 * ceblet comes from SimpleCebletMaker, given a name, a description and an anonymous Serializable
 * object whose perform method or methods do the work. The usual flow is to create a trainer, then
 * pass it with data to ClassifierTrain or to one of the test ceblets. The shared argmax helper
 * turns a classify result into a predicted group index.
 */
package pebble.functions;

import java.io.Serializable;

import cebl.ceblet.Ceblet;
import cebl.ceblet.util.CebletFactory;
import cebl.ceblet.util.SimpleCebletMaker;

import pal.alignment.Alignment;
import pal.misc.Utils;
import pal.substmodel.SubstitutionModel;
import pal.tree.Tree;

import pebble.subgroup.AlignmentClassificationData;
import pebble.subgroup.Classifier;
import pebble.subgroup.CrossMatchClassifier;
import pebble.subgroup.DependencyClassifier;
import pebble.subgroup.EvolutionaryDistanceClassifier;
import pebble.subgroup.LikelihoodClassifier;
import pebble.subgroup.MatchClassifier;
import pebble.subgroup.MattsClassifier;
import pebble.subgroup.ParsimonyClassifier;
import pebble.subgroup.VotingClassifier;
import pebble.weka.WekaClassifier;

public class SubgroupFunctionsFactory implements CebletFactory {
	/**
	 * A new array is built on each call, and the entries are returned in the order written here.
	 */
	public Ceblet[] createCeblets() {

		final Ceblet[] ceblets = {
			SimpleCebletMaker.makeSimpleCeblet("LikelihoodTrainer",
				"Creates a trainer for LikelihoodClassifiers", new Serializable() {
				public Classifier.AlignmentTrainer perform() {
					return LikelihoodClassifier.LCATrainer.getInstance();
				}
			}), 
			SimpleCebletMaker.makeSimpleCeblet("MattsLikelihoodTrainer",
				"Creates a trainer for MattsLikelihoodClassifiers", new Serializable() {
				public Classifier.AlignmentTrainer perform() {
					return MattsClassifier.MCATrainer.getInstance();
				}
			}), 
			
			SimpleCebletMaker.makeSimpleCeblet("CrossMatchTrainer",
				"Creates a trainer for CrossMatchClassifiers", new Serializable() {
				public Classifier.AlignmentTrainer perform(int mode) {
					return CrossMatchClassifier.CMCATrainer.getInstance(mode);
				}
			}), 
			SimpleCebletMaker.makeSimpleCeblet("MatchTrainer",
				"Creates a trainer for MatchClassifiers", new Serializable() {
				public Classifier.AlignmentTrainer perform(int mode) {
					return MatchClassifier.MCATrainer.getInstance(mode);
				}
			}), 
			
			SimpleCebletMaker.makeSimpleCeblet("DependencyTrainer",
				"Creates a trainer for DependencyClassifiers", new Serializable() {
				public Classifier.AlignmentTrainer perform() {
					return DependencyClassifier.DCATrainer.getInstance();
				}
			}), 
			SimpleCebletMaker.makeSimpleCeblet("VotingTrainer",
				"Creates a trainer for VotingClassifiers", new Serializable() {
				// The sub-trainers are handed to VotingClassifier.VATrainer, which yields one
				// trainer combining them.
				public Classifier.AlignmentTrainer perform(Classifier.AlignmentTrainer[] subTrainers) {
					return VotingClassifier.VATrainer.getInstance(subTrainers);
				}
			}), 
			SimpleCebletMaker.makeSimpleCeblet("BaggingTrainer",
				"Creates a trainer for VotingClassifiers", new Serializable() {
				// One sub-trainer is wrapped together with the number of bootstrap samples it is
				// to be trained on.
				public Classifier.AlignmentTrainer perform(Classifier.AlignmentTrainer subTrainer, int numberOfBootstraps) {
					return VotingClassifier.BaggingTrainer.getInstance(subTrainer, numberOfBootstraps);
				}
			}), 
			SimpleCebletMaker.makeSimpleCeblet("WeightedBaggingTrainer",
				"Creates a trainer for WeightedBaggingClassifiers", new Serializable() {
				public Classifier.AlignmentTrainer perform(Classifier.AlignmentTrainer subTrainer, int numberOfBootstraps) {
					return VotingClassifier.WeightedBaggingTrainer.getInstance(subTrainer, numberOfBootstraps);
				}
			}), 
			SimpleCebletMaker.makeSimpleCeblet("CrossMatchTrainerModeNames",
				"Gets Mode names CrossMatchClassifiers", new Serializable() {
				public String[] perform() {
					// The static array itself is returned, so a caller that writes into it changes
					// MODE_NAMES for every later caller.
					return CrossMatchClassifier.MODE_NAMES;
				}
			}), 
			SimpleCebletMaker.makeSimpleCeblet("WekaTrainer",
				"Creates a trainer for WekaClassifiers", new Serializable() {
				public Classifier.AlignmentTrainer perform(int type) {
					return WekaClassifier.WekaAlignmentTrainer.getInstance(type);
				}
			}), 
			SimpleCebletMaker.makeSimpleCeblet("EvolutionaryDistanceClassifier",
				"Creates a trainer for EvolutionaryDistanceClassifiers", new Serializable() {
				public Classifier.AlignmentTrainer perform(int type, SubstitutionModel model) {
					return EvolutionaryDistanceClassifier.EDATrainer.getInstance(type, model);
				}
			}),
			
			SimpleCebletMaker.makeSimpleCeblet("WekaTrainerTypes",
				"Returns a string array of the types of WekaTrainers" +
				"Creates a trainer for WekaClassifiers", new Serializable() {
				public String[] perform() {
					return WekaClassifier.WekaAlignmentTrainer.CLASSIFIER_NAMES;
				}
			}), 
			SimpleCebletMaker.makeSimpleCeblet("ClassifierTrain",
				"Creates a classifier from a trainer give some classifier data", new Serializable() {
				public Classifier perform(AlignmentClassificationData acd, Classifier.AlignmentTrainer trainer) {
					// The trainer alone decides which kind of Classifier comes back; this ceblet
					// only applies it to the data.
					return trainer.generate(acd);
				}
			}), 
			
			SimpleCebletMaker.makeSimpleCeblet("ParsimonyClassifierTrainer",
				"Creates a trainer for ParsimonyClassifiers", new Serializable() {
				// Binds the tree into a trainer that can then be passed to ClassifierTrain like
				// any other trainer.
				public Classifier.AlignmentTrainer perform(Tree t) {
					return ParsimonyClassifier.ATrainer.getInstance(t);
				}
			}),
			SimpleCebletMaker.makeSimpleCeblet("ParsimonyClassifierTrain",
				"Creates a parsimony classifier from a trainer give some classifier data", new Serializable() {
				public Classifier perform(Tree t, AlignmentClassificationData acd) {
					// Unlike the ceblet above, this trains in one step from the tree and the data
					// through ParsimonyClassifier.TTrainer.
					return ParsimonyClassifier.TTrainer.getInstance().generate(t, acd);
				}
			}),
			
			SimpleCebletMaker.makeSimpleCeblet("SplitACData",
				"Splits a AlignmentData object into two (training and testing)" + 
				" to approximately some proportion", new Serializable() {
				public AlignmentClassificationData[] perform(
						AlignmentClassificationData acd, double percentFirst) {
					// percentFirst sets the approximate share of the data placed in the first of
					// the returned parts.
					return acd.split(percentFirst);
				}
			}),
			
			SimpleCebletMaker.makeSimpleCeblet("CreateACDBootstrap",
				"Creates a ACD boot strap", new Serializable() {
				public AlignmentClassificationData perform(
						AlignmentClassificationData acd) {
					return acd.createSequenceBootstrap();
				}
				// Each element is an independent call to createSequenceBootstrap; a count of zero
				// gives an empty array and a negative count throws NegativeArraySizeException.
				public AlignmentClassificationData[] perform(
						AlignmentClassificationData acd, int numberToCreate) {
					
					AlignmentClassificationData[] result = 
						new AlignmentClassificationData[numberToCreate];
					for(int i = 0; i < numberToCreate; i++)
						result[i] = acd.createSequenceBootstrap();
					return result;
				}
			}),
			
			SimpleCebletMaker.makeSimpleCeblet("DoUTest",
				"Creates a classifier from a trainer give some classifier data", new Serializable() {
				// Runs one trial per sequence: createUTrain(i) gives a training and test pair, the
				// trainer builds a classifier from the training side, and the test side is
				// classified.
				public double perform(AlignmentClassificationData acd, Classifier.AlignmentTrainer trainer) {

					int totalCorrect = 0;
					int numberOfTests = acd.getNumberOfSequences();
					for(int i = 0; i < numberOfTests; i++) {
						AlignmentClassificationData.ValidationContainer validation = acd.createUTrain(i);
						Classifier c = validation.trainUsing(trainer);
						AlignmentClassificationData test = validation.getTest();
						int subCorrect = test.classifiyMe(c); 
						// A trial counts only when every sequence in its test set is classified
						// correctly, not per sequence.
						if(subCorrect == test.getNumberOfSequences())
							totalCorrect++;
						
						// Progress goes to standard output with the running success rate over the
						// i+1 trials done so far.
						System.out.println("" + i + " out of " + numberOfTests +" ("+
								((double)totalCorrect/(double)(i+1))+")");
					}
					// For example, 7 fully correct trials out of 10 sequences return 0.7; with no
					// sequences the result is 0.0/0.0, which is NaN.
					return (double)totalCorrect/(double)numberOfTests;
				}
			}), 
			
			SimpleCebletMaker.makeSimpleCeblet("DoSimpleSplitTest",
				"Creates a classifier from a trainer give some classifier data", new Serializable() {
				// Each trial makes a fresh split with splitV(proportion), trains on one side and
				// tests on the other.
				public double perform(AlignmentClassificationData acd, 
						Classifier.AlignmentTrainer trainer, double proportion, int numberOfTrials) {

					int totalCorrect = 0;
					int total = 0;
					for(int i = 0; i < numberOfTrials; i++) {
						AlignmentClassificationData.ValidationContainer validation = acd.splitV(proportion);
						Classifier c = validation.trainUsing(trainer);
						AlignmentClassificationData test = validation.getTest();
						// Correct counts and test sizes are pooled over all trials, so larger test
						// sets weigh more.
						totalCorrect += test.classifiyMe(c);
						total += test.getNumberOfSequences();
						System.out.println("" + i + " out of " + numberOfTrials +
							"  (" + ((double)totalCorrect/(double)total)+")");
					}
					// For example, trials scoring 8 of 10 and 9 of 10 give 17/20 = 0.85; zero
					// trials give NaN.
					return (double)totalCorrect/(double)total;
				}
			}), 
			
			SimpleCebletMaker.makeSimpleCeblet("ClassifierSequences",
				"Creates a classifier from a trainer give some classifier data", new Serializable() {
				// Classifies each raw string as a character array and reports the name of the
				// highest-scoring group with the full score vector.
				public String perform(Classifier c, String[] instances) {
					StringBuffer sb = new StringBuffer();
					Classifier.Group[] cGroups = c.getGroups();
					for(int i = 0; i < instances.length; i++) {
						double[] result = c.classify(instances[i].toCharArray());
						// The winning index is used directly into getGroups, so this relies on
						// classify returning one score per group in that order.
						int argmax = argmax(result);
						sb.append("Results for :" + instances[i] + "(" + argmax + ")\n");
						sb.append(cGroups[argmax].getName());
						sb.append(':');
						sb.append(Utils.toString(result));
						sb.append("\n");
					}
					return sb.toString();
				}
				// Builds a text report of a classifier run over every sequence of the test data,
				// with overall and per-group accuracy.
				public String perform(Classifier c, AlignmentClassificationData testData) {
					StringBuffer sb = new StringBuffer();
					StringBuffer groupSB = new StringBuffer();
					int totalCorrect = 0;
					int total = 0;
					Alignment[] alignments = testData.getSubAlignments();
					
					Classifier.Group[] testGroups = testData.getClassifierGroups();
					Classifier.Group[] cGroups = c.getGroups();
					int[] totalsCorrect = new int[testGroups.length];
					int[] totals = new int[testGroups.length];
					for(int i = 0; i < totals.length; i++) {
						totals[i] = 0;
						totalsCorrect[i] = 0;
					}
					int count = 0;
					for(int a = 0; a < alignments.length; a++) {
						Alignment current = alignments[a];
						int numberOfSites = current.getSiteCount();

						char[] sequenceStore = new char[numberOfSites];
						int numberOfSequences = current.getSequenceCount();
						// The a-th sub-alignment is taken as the true group testGroups[a].
						String testGroupName = testGroups[a].getName();
						sb.append("Test for group:" + testGroupName +"\n");
						for(int s = 0; s < numberOfSequences; s++) {
							System.out.println("Count...:" + count++);
							// One buffer per alignment is reused for each sequence, sized to that
							// alignment's site count.
							for(int i = 0; i < numberOfSites; i++)
								sequenceStore[i] = current.getData(s,i);
							double[] result = c.classify(sequenceStore);
							int max = argmax(result);
							// compare the results...
							int correctGroup = -1;
							String cGroupName = cGroups[max].getName();
							sb.append("Results for :" + current.getIdentifier(s).getName() + "\n");
							sb.append("Estimate:" + cGroupName + ", answer:" + testGroupName+"\n");
							sb.append(Utils.toString(result));
							sb.append("\n");
							// Correctness compares group names ignoring case rather than indices,
							// so the classifier's group order need not match the test data's.
							if(cGroupName.equalsIgnoreCase(testGroupName)) {
								totalCorrect++;
								sb.append("Correct\n");
								totalsCorrect[a]++;
							}
							else
								sb.append("Incorrect\n");
							// Each line of groupSB holds the predicted group index and the true
							// alignment index, separated by a tab.
							groupSB.append(max);
							groupSB.append('\t');
							groupSB.append(a);
							groupSB.append("\n");
							totals[a]++;
							total++;
						}
					}
					StringBuffer sb2 = new StringBuffer();
					sb2.append("Stats...\n");
					sb2.append("Accuracy, "+totalCorrect+" out of "+total+" ("+
							((double)(100*totalCorrect)/(double)total) + "%)");
					sb2.append("\n");
					for(int i = 0; i < testGroups.length; i++) {
						// For each group: its share of all tested sequences, then its size,
						// correct count and accuracy within the group.
						sb2.append("Group"+testGroups[i]+"(" +(100.0*(double)totals[i]/(double)total)
							+"%):"+"  Total:"+totals[i]+"  Correct:"+totalsCorrect[i]+"(" +
							(100.0*(double)totalsCorrect[i]/(double)totals[i])+"%)\n");
					}
					// The statistics come first, then the per-sequence details, then the
					// tab-separated table.
					return sb2.toString() + "\n" +sb.toString() +"\n"+groupSB.toString();
				}
			})
		};
		return ceblets;
	}
	
	/**
	 * Method to determine which element of an array is the maximum
	 *
	 * <p>Returns the index of the maximum value of the array.</p>
	 *
	 */
	static final int argmax(double[] array) {
		// Ties keep the earliest index because only a strictly greater value replaces the current
		// maximum; an empty array throws ArrayIndexOutOfBoundsException.
		int max = 0;
		double maxValue = array[0];
		for (int i = 1; i < array.length; i++) {
			if (array[i] > maxValue) {
				maxValue = array[i];
				max = i;
			}
		}
		return max;
	}
}
