/*
 * Classifies sequences into groups with a Weka classifier trained on aligned sites.
 * WekaAlignmentTrainer.generate builds one nominal attribute per site, whose values are the state
 * numbers plus a gap value, and a final class attribute holding the group names. Each sequence of
 * the g-th example alignment becomes a training instance of group g. The trained classifier keeps
 * an empty copy of that header. classify builds an instance for a query sequence against this
 * header and returns Weka's distribution over the groups.
 */
package pebble.weka;

import java.util.ArrayList;

import pal.alignment.Alignment;
import pal.datatype.DataType;

import pebble.subgroup.AlignmentClassificationData;
import pebble.subgroup.Classifier;

import weka.core.Attribute;
import weka.core.DenseInstance;
import weka.core.Instance;
import weka.core.Instances;

/**
 * A classifier that hands the sites of the aligned sequences, as nominal attributes (the state,
 * or "gap" for unknown characters), to a Weka classifier, with the group as the class. The output
 * is Weka's class distribution, one probability per group.
 */
public class WekaClassifier extends Classifier.AbstractClassifier implements Classifier {

	private static final String GAP_VALUE = "gap";

	private final weka.classifiers.Classifier classifier_;
	/** The attributes (no instances) the classifier was trained with. */
	private final Instances header_;

	protected WekaClassifier(DataType dt, Classifier.Group[] groups, weka.classifiers.Classifier classifier, Instances header) {
		super(dt, groups);
		classifier_ = classifier;
		header_ = header;
	}

	public double[] classify(char[] sequence) {
		DataType dt = getDataType();
		int[] states = new int[sequence.length];
		for (int i = 0; i < states.length; i++) {
			// Unknown characters become UNKNOWN_STATE so that createInstance maps them to the gap
			// value.
			states[i] = dt.isUnknownChar(sequence[i]) ? UNKNOWN_STATE : dt.getState(sequence[i]);
		}
		return classify(states);
	}

	public double[] classify(int[] sequence) {
		Instance instance = createInstance(header_, getDataType(), sequence);
		// The instance must be tied to the header so that Weka knows the attribute types and which
		// attribute is the class.
		instance.setDataset(header_);
		try {
			return classifier_.distributionForInstance(instance);
		}
		catch (Exception e) {
			// Weka's checked exception is rethrown unchecked, with its text in the message.
			throw new RuntimeException("Could not classify:" + e);
		}
	}

	public String getOutputTypeName() {
		return "Probability Distribution";
	}

	public String toString() {
		return classifier_.toString();
	}

	/** One value index per site (the state, or the gap value for unknown states), then the group index (missing when negative). */
	private static final Instance createInstance(Instances header, DataType dt, int[] sequence) {
		int numberOfStates = dt.getNumStates();
		// The last attribute is the group, so every attribute before it is a site.
		int numberOfSites = header.numAttributes() - 1;
		double[] values = new double[numberOfSites + 1];
		for (int i = 0; i < numberOfSites; i++) {
			// A sequence shorter than the header is padded with unknowns, while sites beyond the
			// header are ignored.
			int state = i < sequence.length ? sequence[i] : UNKNOWN_STATE;
			// The gap value is appended after the state values, so its index equals
			// numberOfStates. With 4 states, state 2 stays 2, while an unknown or out-of-range
			// state becomes 4, the gap.
			values[i] = (state < 0 || state >= numberOfStates || dt.isUnknownState(state)) ? numberOfStates : state;
		}
		// The group is left missing here; generate overwrites it with the group index before
		// training.
		values[numberOfSites] = weka.core.Utils.missingValue();
		return new DenseInstance(1.0, values);
	}

	public static class WekaAlignmentTrainer implements Classifier.AlignmentTrainer {
		public static final String[] CLASSIFIER_NAMES = {
			"J48 decision tree", "Naive Bayes", "Nearest neighbour (IBk)", "Support vector machine (SMO)", "OneR", "Random forest"
		};

		private final int type_;

		protected WekaAlignmentTrainer(int type) {
			type_ = type;
		}

		public static final Classifier.AlignmentTrainer getInstance(int type) {
			// Valid types run from 0 to one less than the number of names, which is 0 to 5.
			if (type < 0 || type >= CLASSIFIER_NAMES.length)
				throw new IllegalArgumentException("Unknown Weka classifier type:" + type + " (types are 0 to " + (CLASSIFIER_NAMES.length - 1) + ")");
			return new WekaAlignmentTrainer(type);
		}

		private final weka.classifiers.Classifier createWekaClassifier() {
			switch (type_) {
				case 0: return new weka.classifiers.trees.J48();
				case 1: return new weka.classifiers.bayes.NaiveBayes();
				case 2: return new weka.classifiers.lazy.IBk();
				case 3: return new weka.classifiers.functions.SMO();
				case 4: return new weka.classifiers.rules.OneR();
				// Because getInstance has already checked the range, the default case handles only
				// type 5.
				default: return new weka.classifiers.trees.RandomForest();
			}
		}

		public Classifier generate(AlignmentClassificationData acd) {
			return generate(acd.getSubAlignments(), acd.getClassifierGroups());
		}

		public Classifier generate(Alignment[] examples, Classifier.Group[] groups) {
			// The first alignment fixes the data type and site count, so at least one alignment is
			// needed. Every other alignment must have the same site count, or an
			// IllegalArgumentException is thrown.
			DataType dt = examples[0].getDataType();
			int numberOfSites = examples[0].getSiteCount();
			int numberOfStates = dt.getNumStates();
			ArrayList<String> stateValues = new ArrayList<String>();
			// The values are the strings "0", "1" and so on, so a value index equals its state
			// number.
			for (int i = 0; i < numberOfStates; i++) stateValues.add("" + i);
			stateValues.add(GAP_VALUE);
			ArrayList<Attribute> attributes = new ArrayList<Attribute>();
			for (int i = 0; i < numberOfSites; i++) {
				attributes.add(new Attribute("Site:" + (i + 1), stateValues));
			}
			ArrayList<String> groupNames = new ArrayList<String>();
			for (int i = 0; i < groups.length; i++) groupNames.add(groups[i].getName());
			attributes.add(new Attribute("Group", groupNames));
			Instances data = new Instances("alignment", attributes, 0);
			data.setClassIndex(numberOfSites);
			for (int g = 0; g < examples.length; g++) {
				if (examples[g].getSiteCount() != numberOfSites)
					throw new IllegalArgumentException("Input Alignments must all have same number of sites");
				int[][] states = pebble.alignment.Utils.getAlignedStates(examples[g], UNKNOWN_STATE);
				for (int s = 0; s < states.length; s++) {
					Instance instance = createInstance(data, dt, states[s]);
					// The class value is the alignment's index, so examples[g] must hold the
					// sequences of groups[g].
					instance.setValue(numberOfSites, g);
					data.add(instance);
				}
			}
			weka.classifiers.Classifier classifier = createWekaClassifier();
			try {
				classifier.buildClassifier(data);
			}
			catch (Exception e) {
				throw new RuntimeException("Could not train " + CLASSIFIER_NAMES[type_] + ":" + e);
			}
			// Copies only the header, with no instances, so the classifier keeps no training rows
			// but classify can still build matching instances.
			return new WekaClassifier(dt, groups, classifier, new Instances(data, 0));
		}

		public String getID() {
			// The ID contains the type number, for example weka0 for J48.
			return "weka" + type_;
		}

		public String getName() {
			return "Weka " + CLASSIFIER_NAMES[type_];
		}

		public String getScoreDescription() {
			return "A probability distribution of classification";
		}

		public String getGeneralDescription() {
			return "Weka";
		}
	}
}
