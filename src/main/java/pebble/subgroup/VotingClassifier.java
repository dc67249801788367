package pebble.subgroup;

import cebl.util.HandyFunctions;

import java.io.Serializable;

/**
 * A committee of classifiers trained on the same groups. Each member votes, with its weight, for
 * the group it scores highest (the first such group on a tie), and the output gives each group's
 * share of the total weight. For example, three equal members voting A, A and B give A 2/3 and
 * B 1/3.
 */
public class VotingClassifier extends Classifier.AbstractClassifier implements Classifier, Serializable {

	Classifier[] members_;
	double[] weights_;

	protected VotingClassifier(Classifier[] members, double[] weights) {
		super(members[0].getDataType(), members[0].getGroups());
		members_ = members;
		weights_ = weights;
	}

	public double[] classify(int[] sequence) {
		double[] votes = new double[getNumberOfGroups()];
		double total = 0;
		for (int i = 0; i < members_.length; i++) {
			votes[HandyFunctions.argmax(members_[i].classify(sequence))] += weights_[i];
			total += weights_[i];
		}
		for (int i = 0; i < votes.length; i++) {
			votes[i] /= total;
		}
		return votes;
	}

	public String getOutputTypeName() {
		return "Vote Proportion";
	}

	private static final double[] equalWeights(int number) {
		double[] weights = new double[number];
		java.util.Arrays.fill(weights, 1.0);
		return weights;
	}

	/** Trains one member with each sub-trainer on the same data. */
	public static class VATrainer implements AlignmentTrainer {
		AlignmentTrainer[] subTrainers_;

		protected VATrainer(AlignmentTrainer[] subTrainers) {
			subTrainers_ = subTrainers;
		}

		public Classifier generate(AlignmentClassificationData acd) {
			Classifier[] members = new Classifier[subTrainers_.length];
			for (int i = 0; i < members.length; i++) {
				members[i] = subTrainers_[i].generate(acd);
			}
			return new VotingClassifier(members, equalWeights(members.length));
		}

		public static final AlignmentTrainer getInstance(AlignmentTrainer[] subTrainers) {
			return new VATrainer(subTrainers);
		}

		public String getID() {
			return "voting";
		}

		public String getName() {
			return "Voting";
		}

		public String getScoreDescription() {
			return "Proportion of the votes of the member classifiers";
		}

		public String getGeneralDescription() {
			return "Each member classifier votes for the group it finds best; the group with most votes is chosen.";
		}
	}

	/** Trains one member with the sub-trainer on each of a number of bootstraps of the data. */
	public static class BaggingTrainer implements AlignmentTrainer {
		AlignmentTrainer subTrainer_;
		int numberOfBootstraps_;

		protected BaggingTrainer(AlignmentTrainer subTrainer, int numberOfBootstraps) {
			subTrainer_ = subTrainer;
			numberOfBootstraps_ = numberOfBootstraps;
		}

		public Classifier generate(AlignmentClassificationData acd) {
			Classifier[] members = new Classifier[numberOfBootstraps_];
			double[] weights = new double[members.length];
			for (int i = 0; i < members.length; i++) {
				members[i] = subTrainer_.generate(acd.createSequenceBootstrap());
				weights[i] = getWeight(members[i], acd);
			}
			return new VotingClassifier(members, weights);
		}

		/** Every bootstrap member has the same say. */
		double getWeight(Classifier member, AlignmentClassificationData acd) {
			return 1.0;
		}

		public static AlignmentTrainer getInstance(AlignmentTrainer subTrainer, int numberOfBootstraps) {
			return new BaggingTrainer(subTrainer, numberOfBootstraps);
		}

		public String getID() {
			return "bagging";
		}

		public String getName() {
			return "Bagging";
		}

		public String getScoreDescription() {
			return "Proportion of the votes of the bootstrap classifiers";
		}

		public String getGeneralDescription() {
			return "Classifiers trained on bootstraps of the sequences vote for the group.";
		}
	}

	/** As BaggingTrainer, with each member's vote weighted by how many of the full data it classifies correctly. */
	public static class WeightedBaggingTrainer extends BaggingTrainer {

		protected WeightedBaggingTrainer(AlignmentTrainer subTrainer, int numberOfBootstraps) {
			super(subTrainer, numberOfBootstraps);
		}

		double getWeight(Classifier member, AlignmentClassificationData acd) {
			return acd.classifiyMe(member);
		}

		public static AlignmentTrainer getInstance(AlignmentTrainer subTrainer, int numberOfBootstraps) {
			return new WeightedBaggingTrainer(subTrainer, numberOfBootstraps);
		}

		public String getID() {
			return "weightedbagging";
		}

		public String getName() {
			return "Weighted Bagging";
		}
	}
}
