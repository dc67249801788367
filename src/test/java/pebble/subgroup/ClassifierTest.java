/*
 * Trains each classifier on eight sequences and checks how many of four held-out ones land in
 * their own group, a count that classifiyMe returns. A trainer that always favours group B is
 * mixed with the likelihood trainer to check voting shares and how a tied vote is broken.
 */
package pebble.subgroup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import pal.alignment.SimpleAlignment;
import pal.datatype.DataType;
import pal.datatype.Nucleotides;
import pal.misc.Identifier;

import pebble.weka.WekaClassifier;

/**
 * Classifiers trained on two groups of sequences that differ at fixed sites (1, 5 and 9) and vary
 * elsewhere, tested on held-out sequences of each group.
 */
public class ClassifierTest {

	/**
	 * A is listed first in the group details, so index 0 of each classify result scores A and
	 * index 1 scores B.
	 */
	private static final Classifier.Group A = new Classifier.Group("A", "first"), B = new Classifier.Group("B", "second");

	/**
	 * Both data sets share one group table naming all six members per group, though each alignment
	 * holds only some of them.
	 */
	private static AlignmentClassificationData data(String[] names, String[] sequences) {
		Identifier[] ids = new Identifier[names.length];
		for (int i = 0; i < ids.length; i++) ids[i] = new Identifier(names[i]);
		return new AlignmentClassificationData(new SimpleAlignment(ids, sequences, Nucleotides.DEFAULT_INSTANCE),
			new AlignmentClassificationData.GroupDetails[] {
				new AlignmentClassificationData.GroupDetails(A, new String[] { "a1", "a2", "a3", "a4", "a5", "a6" }),
				new AlignmentClassificationData.GroupDetails(B, new String[] { "b1", "b2", "b3", "b4", "b5", "b6" }) });
	}

	private static final AlignmentClassificationData TRAIN = data(
		new String[] { "a1", "a2", "a3", "a4", "b1", "b2", "b3", "b4" },
		new String[] { "AGCTAGTCAT", "ACCTCGTAAT", "AGATAGACAG", "ATCTAGTCAC",
			"ACCTTGTCCT", "AGCTTGACCT", "ACATTGTACG", "ATCTTGTCCC" });
	private static final AlignmentClassificationData TEST = data(
		new String[] { "a5", "a6", "b5", "b6" },
		new String[] { "AACTAGTGAT", "ACCGAGTCAA", "AACTTGTGCA", "ACCGTGTCCT" });

	@Test
	public void likelihoodClassifierPutsHeldOutSequencesInTheirGroup() {
		Classifier c = LikelihoodClassifier.LCATrainer.getInstance().generate(TRAIN);
		assertEquals(4, TEST.classifiyMe(c));
	}

	@Test
	public void wekaClassifierPutsHeldOutSequencesInTheirGroup() {
		Classifier c = WekaClassifier.WekaAlignmentTrainer.getInstance(0).generate(TRAIN);
		assertEquals(4, TEST.classifiyMe(c));
		// a5 gets a score of exactly 1 for group A, so the Weka classifier puts all its weight
		// there for this sequence.
		assertEquals(1.0, c.classify("AACTAGTGAT".toCharArray())[0], 1e-9);
	}

	@Test(expected = IllegalArgumentException.class)
	public void wekaTrainerRejectsAnUnknownType() {
		// The count of known names is the first index past the end, so it must be rejected.
		WekaClassifier.WekaAlignmentTrainer.getInstance(WekaClassifier.WekaAlignmentTrainer.CLASSIFIER_NAMES.length);
	}

	/** A classifier that always scores group B highest. */
	private static class AlwaysB extends Classifier.AbstractClassifier implements Classifier {
		/**
		 * Takes its data type and groups from the training data, so its two scores line up with A
		 * then B.
		 */
		AlwaysB(AlignmentClassificationData acd) { super(acd.getDataType(), acd.getClassifierGroups()); }
		public double[] classify(int[] sequence) { return new double[] { 0, 1 }; }
		public String getOutputTypeName() { return "Fixed"; }
	}

	/**
	 * Only generate is used by the tests; the other methods return fixed text.
	 */
	private static final Classifier.AlignmentTrainer ALWAYS_B = new Classifier.AlignmentTrainer() {
		public Classifier generate(AlignmentClassificationData acd) { return new AlwaysB(acd); }
		public String getID() { return "b"; }
		public String getName() { return "b"; }
		public String getScoreDescription() { return ""; }
		public String getGeneralDescription() { return ""; }
	};

	/** Each member gives one vote to its best group; the output is the share of votes. */
	@Test
	public void votingCountsTheMembersThatDisagree() {
		Classifier.AlignmentTrainer likelihood = LikelihoodClassifier.LCATrainer.getInstance();
		char[] groupA = "AACTAGTGAT".toCharArray();
		// The likelihood member votes A for this group-A sequence and the two fixed members vote
		// B, giving shares of 1/3 and 2/3.
		Classifier twoToOne = VotingClassifier.VATrainer.getInstance(
			new Classifier.AlignmentTrainer[] { likelihood, ALWAYS_B, ALWAYS_B }).generate(TRAIN);
		assertArrayEquals(new double[] { 1 / 3.0, 2 / 3.0 }, twoToOne.classify(groupA), 1e-9);
		Classifier tie = VotingClassifier.VATrainer.getInstance(
			new Classifier.AlignmentTrainer[] { ALWAYS_B, likelihood }).generate(TRAIN);
		// One vote each way splits the share evenly.
		assertArrayEquals(new double[] { 0.5, 0.5 }, tie.classify(groupA), 1e-9);
		// the majority for B wins for every sequence; a tied vote goes to the first group
		assertEquals(2, TEST.classifiyMe(twoToOne));
		assertEquals(4, TEST.classifiyMe(tie));
	}
}
