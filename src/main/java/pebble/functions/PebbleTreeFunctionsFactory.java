/*
 * Publishes a fixed array of named Ceblets, each built by SimpleCebletMaker around an object whose
 * perform method does the work. Most entries wrap classes from this package. Two inline entries
 * run their own pipelines: one builds a LikelihoodTree, cross-checks its log-likelihood with PAL's
 * GeneralLikelihoodCalculator, optimises it and checks again; the other roots a tree, splits it
 * and grafts one half back onto the other. Static helpers reweight a vector of log-likelihoods by
 * per-index bit counts, and resolve classes by name for the GenerateTrees signature, caching them
 * in static fields. Two SampleInformation implementations map leaf identifiers onto sampling
 * heights.
 */
package pebble.functions;

import java.io.Serializable;

import cebl.ceblet.Ceblet;
import cebl.ceblet.Signature;
import cebl.ceblet.util.CebletFactory;
import cebl.ceblet.util.SimpleCebletMaker;

import pal.alignment.Alignment;
import pal.alignment.DataTranslator;
import pal.datatype.Nucleotides;
import pal.eval.GeneralLikelihoodCalculator;
import pal.math.MinimiserMonitor;
import pal.math.MultivariateFunction;
import pal.math.OrthogonalSearch;
import pal.mep.ConstantMutationRate;
import pal.misc.SampleInformation;
import pal.misc.TOCDSampleInformation;
import pal.misc.TimeOrderCharacterData;
import pal.substmodel.GeneralREVRateMatrix;
import pal.substmodel.NeoRateMatrix;
import pal.substmodel.RateMatrixGroup;
import pal.substmodel.SubstitutionModel;
import pal.tree.Node;
import pal.tree.Tree;
import pal.tree.TreeManipulator;
import pal.treesearch.BranchAccess;
import pal.treesearch.UnrootedMLSearcher;

import pebble.tree.likelihood.LikelihoodTree;
import pebble.tree.likelihood.Unconstrained;

/**
 * Instances hold no state of their own; everything besides createCeblets is static, so adjust and
 * countOn can be called without a factory instance.
 */
public class PebbleTreeFunctionsFactory
		implements CebletFactory {

	/**
	 * The four weights add up to exactly 1.0 (0.4 + 0.3 + 0.2 + 0.1).
	 */
	private static final double[] EQUILIBRIUM_FREQUENCIES = {
		0.4, 0.3, 0.2, 0.1
	};

	static final double[] SATURATED_DISTRIBUTION = {
		1
	};

	private static final double SPLIT_TIME = 496;

	private static final NeoRateMatrix[] UPPER_MATRICES = {
		new GeneralREVRateMatrix(4, new double[] {
			1, 2, 3, 4, 5
		}),
	};

	private static final NeoRateMatrix[] LOWER_MATRICES = {
		new GeneralREVRateMatrix(4, new double[] {
			5, 6, 2, 1, 5
		}),
	};

	/**
	 * CebletFactory implementation.
	 * @return the array of Ceblet objects to be published.
	 */
	public Ceblet[] createCeblets() {
		// Return a suitable list of Ceblets.
		return new Ceblet[] {

			SimpleCebletMaker.makeSimpleCeblet("TestLikelihoodTree",
											   ".",
											   new Serializable() {
				// Follows the order build, check, optimise, recheck, and returns a tree
				// regenerated after the search so that it carries the optimised state rather than
				// the starting one.
				public Tree perform(Tree t, Alignment a,
									SubstitutionModel sm,
									TimeOrderCharacterData tocd) {
					// Every later step uses this clone rather than the argument, so the Pre Model
					// and Post Model prints show the state of the same copy before and after
					// optimisation.
					sm = (SubstitutionModel) sm.clone();

					System.out.println("Pre Model:" + sm);

					new ConstantMutationRate(0,
						tocd.getUnits(), 1);

					LikelihoodTree lt = new LikelihoodTree(
						new Unconstrained(sm, true), a,
						t, a, false);

					// A representation is taken before any optimisation so the independent
					// calculator below can score exactly the tree that lt reports on.
					Tree result = lt.generateRepresentation();

					System.out.println("Likelihood:" + lt.getLogLikelihood());

					System.out.println("Complete:" + lt);

					// Scoring the generated tree with PAL's own calculator gives a second figure
					// for the same model and data; the two printed values should agree if
					// generateRepresentation reflects lt's internal state.
					GeneralLikelihoodCalculator lc
						= new GeneralLikelihoodCalculator(a, result, sm);

					System.out.println("General Likelihood:"
							+ lc.calculateLogLikelihood());

					MultivariateFunction mf
						= lt.generateSimpleFunction();

					OrthogonalSearch os = new OrthogonalSearch();

					// OrthogonalSearch minimises mf starting from lt's current framework
					// arguments, reporting progress on system output; findMinimum returns the
					// minimum, which is negated here, while the printed maximum is read back from
					// lt, so lt must hold the optimised state once the search returns.
					double lh = -os.findMinimum(mf, lt.
										getCurrentFrameworkArguments(),
										6, 6,
										MinimiserMonitor.Utils.
										createSystemOuptutMonitor());

					System.out.println("Maximum log lh:" + lt.getLogLikelihood());

					// Rebuilt from lt instead of reusing result, because result was generated
					// before the search and would still show the starting state.
					lc = new GeneralLikelihoodCalculator(a,
								lt.generateRepresentation(), sm);

					System.out.println("General Likelihood Check:"
									   + lc.calculateLogLikelihood());

					System.out.println("Post Model:" + sm);

					// Generated again so that the tree handed back matches the post-search state
					// of lt.
					result = lt.generateRepresentation();

					return result;
				}
			}),

			SimpleCebletMaker.makeSimpleCeblet("LTSummarise2",
											   "LTSummarise2", "LTSummarise2",
											   new 	LTSummarise2()),

			SimpleCebletMaker.makeSimpleCeblet("LTSimpleSummarise",
											   "LTSimpleSummarise", "LTSimpleSummarise",
											   new 	LTSimpleSummarise()),

			SimpleCebletMaker.makeSimpleCeblet("LTSummarise",
											   "LTSummarise", "LTSummarise",
											   new 	LTSummarise()),

			SimpleCebletMaker.makeSimpleCeblet("LRSummarise",
											   "LRSummarise", "LRSummarise",
											   new 	LRSummarise()),

			SimpleCebletMaker.makeSimpleCeblet("TreeTest",
											   "TreeTest", "TreeTest",
											   new 	TreeTest()),

			SimpleCebletMaker.makeSimpleCeblet("TestUnconstrained",
											   ".",
											   new UnconstrainedTest()),

			SimpleCebletMaker.makeSimpleCeblet("MakeSimpleJC69", ".",
											   new JC69BuildSimulate(false)),

			SimpleCebletMaker.makeSimpleCeblet("TestSimulation", ".",
											   new UnconstrainedTest2()),

			SimpleCebletMaker.makeSimpleCeblet("TestBranchAdd",
											   "TestBranchAdd", "TestBranchAdd",
											   new Serializable() {
				// The anonymous object's only member is this perform method, which carries the
				// work of the TestBranchAdd entry.
				public Tree perform(Tree tree, SubstitutionModel model,
									Alignment alignment) {
					// The root found below is read as having exactly two children (getChild(0) and
					// getChild(1)), so the manipulator is built in bifurcating mode.
					TreeManipulator tr = new TreeManipulator(tree, TreeManipulator.BIFURCATE_CONSTRUCTION);

					// Sequences at alignment positions 15 and 10 choose the rooting, so both
					// indices must exist in the alignment.
					String id1 = alignment.getIdentifier(15).getName();
					String id2 = alignment.getIdentifier(10).getName();

					System.out.println("Rooting by " + id1 + ", and " + id2);

					// Roots the tree relative to the two named leaves; the new root's two children
					// then become the separate subtrees used below.
					Node newRoot = tr.getRootedBy(new String[] {
						id1, id2
					});

					Node left = newRoot.getChild(0);
					Node right = newRoot.getChild(1);

					System.out.println("Left:" + left);

					System.out.println("Right:" + right);

					// Only the left subtree seeds the unrooted ML searcher, scored with the given
					// model and alignment.
					UnrootedMLSearcher ut = new UnrootedMLSearcher(left,
											alignment, model);

					System.out.println("UT:" + ut.buildPALTree());

					BranchAccess[] bas = ut.getAccessToBranches();

					// Branch index 3 is fixed, so the searcher must expose at least four branches
					// or this access throws ArrayIndexOutOfBoundsException; attach grafts the
					// right subtree onto that branch and yields a new searcher covering both
					// halves.
					UnrootedMLSearcher ut2 = bas[3].attach(right, alignment);

					return (ut2.buildPALTree());
				}
			}),

			SimpleCebletMaker.makeSimpleCeblet("TestGeneral",
											   "TestGeneral", "TestGeneral",
											   new Serializable() {
				public Tree[] perform(Tree tree, Alignment alignment,
									  TimeOrderCharacterData tocd) {
					TreeManipulator tr = new TreeManipulator(tree, TreeManipulator.BIFURCATE_CONSTRUCTION);

					tr.getDefaultRoot();

					new TOCDSampleInformation(tocd);

					alignment = (new DataTranslator(alignment)).
								toAlignment(Nucleotides.DEFAULT_INSTANCE, 0);

					RateMatrixGroup upper = null;

					RateMatrixGroup lower = null;

					throw new RuntimeException("FIX ME UP FIRST!");
				}
			}),

			SimpleCebletMaker.makeSimpleCeblet("TestNewModel",
											   "TestNewModel", "TestNewModel",
											   new Serializable() {

				public void perform(Tree tree, Alignment alignment) {
				}
			}),

			SimpleCebletMaker.makeSimpleCeblet("TestNewModel",
											   "TestNewModel", "TestNewModel",
											   new NewModelTest()),

			SimpleCebletMaker.makeSimpleCeblet("TestBificate",
											   ".",
											   new BifurcationTest()),

			SimpleCebletMaker.makeSimpleCeblet("UnconstrainedCodon",
											   "Unconstrained Codon",
											   new UnconstrainedCodonTest()),

			SimpleCebletMaker.makeSimpleCeblet("MakeSimpleJC69", ".",
											   new JC69BuildSimulate(true)),

			SimpleCebletMaker.makeSimpleCeblet("TestSimulation", ".",
											   new UnconstrainedCodonTest2()),

			SimpleCebletMaker.makeSimpleCeblet("TestBificate",
											   ".",
											   new BifurcationCodonTest()),

			SimpleCebletMaker.makeSimpleCeblet(
			"UnconstrainedOptimisation",
			"Unconstrained Optimisation",
			new UCA()),

			SimpleCebletMaker.makeSimpleCeblet(
			"SimpleMLTreeSearch",
			"Simple ML Tree Search",
			new SimpleMLTreeSearch()),

			SimpleCebletMaker.makeSimpleCeblet(
			"AdvancedMLTreeSearch",
			"Advanced ML Tree Search",
			new AdvancedMLTreeSearch()),

			SimpleCebletMaker.makeSimpleCeblet(
			"MakeClassicPostiveSelection",
			"MakeClassicPostiveSelection",
			"Make Classic Postive Selection",
			new AndrewMakeClassicPositiveSelection()),

			SimpleCebletMaker.makeSimpleCeblet(
			"ExtractTreeLT",
			"ExtractTreeLT",
			"ExtractTreeLT",
			new ExtractTreeLT2()),


			SimpleCebletMaker.makeSimpleCeblet(
			"ExtractTreeLR",
			"ExtractTreeLR",
			"ExtractTreeLR",
			new ExtractTreeLR2()),

			SimpleCebletMaker.makeSimpleCeblet(
			"ExtractAlignmentLT",
			"ExtractAlignmentLT",
			"ExtractAlignmentLT",
			new ExtractAlignmentLT2()),

			SimpleCebletMaker.makeSimpleCeblet(
			"MakeClassicNeutralSelection",
			"MakeClassicNeutralSelection",
			"Make Classic Neutral Selection",
			new AndrewMakeClassicNeutralSelection()),

			SimpleCebletMaker.makeSimpleCeblet(
			"MakeSplitPostiveSelection",
			"MakeSplitPostiveSelection",
			"Make Split Postive Selection",
			new AndrewMakeSplitPositiveSelection()),

			SimpleCebletMaker.makeSimpleCeblet(
			"MakeSplitPostiveSelectionAlt",
			"MakeSplitPostiveSelectionAlt",
			"Make Split Postive SelectionAlt",
			new AndrewMakeSplitPositiveSelectionAlt()),

			SimpleCebletMaker.makeSimpleCeblet(
			"MakeSplitNeutralSelection",
			"MakeSplitNeutralSelection",
			"Make Split Neutral Selection",
			new AndrewMakeSplitNeutralSelection()),

			SimpleCebletMaker.makeSimpleCeblet(
			"LikelihoodTasks",
			"LikelihoodTasks",
			"Likelihood Tasks",
			new LikelihoodTasks()),

			SimpleCebletMaker.makeSimpleCeblet(
			"TaskConstrainedOptimisation",
			"TaskConstrainedOptimisation",
			"TaskConstrained Optimisation",
			new TaskConstrainedOptimisation()),

			SimpleCebletMaker.makeSimpleCeblet(
			"ConstrainedOptimisation",
			"ConstrainedOptimisation",
			"Constrained Optimisation",
			new ConstrainedOptimisation()),

			SimpleCebletMaker.makeSimpleCeblet(
			"ClassicPositiveConstrainedSimulate",
			"ClassicPositiveConstrainedSimulate",
			"Classic Positive Constrained Simulate",
			new ClassicPositiveConstrainedSimulate()),

			SimpleCebletMaker.makeSimpleCeblet(
			"MultiTestLikelihood",
			"Multi Test Likelihood",
			new MultiTestLikelihood()),

			SimpleCebletMaker.makeSimpleCeblet("TestCodonTree", ".",
											   new AndrewTestCodonTree()),

			SimpleCebletMaker.makeSimpleCeblet("TestSimpleCodonTree", ".",
											   new AndrewTestSimpleCodonTree()),

			SimpleCebletMaker.makeSimpleCeblet("TestPaml", ".",
											   new AndrewTestPaml()),

			SimpleCebletMaker.makeSimpleCeblet("TestMyCodonMatrix", ".",
											   new AndrewTestMyCodonMatrix()),

			SimpleCebletMaker.makeSimpleCeblet("TestMySplitCodonMatrix", ".",
											   new AndrewTestMySplitCodonMatrix()),

			SimpleCebletMaker.makeSimpleCeblet("TestMySplitCodonMatrixAlternate", ".",
											   new AndrewTestMySplitCodonMatrixAlternate()),

			SimpleCebletMaker.makeSimpleCeblet("AnalysisDual", ".",
											   new AndrewAnalysisDual()),

			SimpleCebletMaker.makeSimpleCeblet("AnalysisSingle", ".",
											   new AndrewAnalysisSingle()),

			SimpleCebletMaker.makeSimpleCeblet("TestMySplitCodonMatrixAlternateSingleKappa", ".",
											   new AndrewTestMySplitCodonMatrixAlternateSingleKappa()),

			SimpleCebletMaker.makeSimpleCeblet("TestMySplitCodonMatrixSetModel", ".",
											   new AndrewTestMySplitCodonMatrixSetModel()),

			SimpleCebletMaker.makeSimpleCeblet("TestCompare", ".",
											   new AndrewTestCompare()),

			SimpleCebletMaker.makeSimpleCeblet("TestMyMEPCodonMatrix", ".",
											   new AndrewTestMyMEPCodonMatrix()),

			SimpleCebletMaker.makeSimpleCeblet("TestAndrewCodonMatrix", ".",
											   new AndrewTestAndrewCodonMatrix()),

			SimpleCebletMaker.makeSimpleCeblet("TestCodonSimulation", ".",
											   new AndrewTestCodonSimulation()),

			SimpleCebletMaker.makeSimpleCeblet("SimulateSingle", ".",
											   new AndrewSimulateSingle()),

			SimpleCebletMaker.makeSimpleCeblet("ScaleTree", ".",
											   new AndrewScaleTree()),

			SimpleCebletMaker.makeSimpleCeblet("Alignments", ".",
											   new AndrewAlignments()),

			SimpleCebletMaker.makeSimpleCeblet("SimulateDual", ".",
											   new AndrewSimulateDual()),

			SimpleCebletMaker.makeSimpleCeblet("MakeLFTree", ".",
											   new AndrewMakeLFTree()),

			SimpleCebletMaker.makeSimpleCeblet("GetLikelihoodTreeFunction", ".",
											   new AndrewGetLikelihoodTreeFunction()),


			SimpleCebletMaker.makeSimpleCeblet("GetLikelihoodTreeTree", ".",
											   new AndrewGetLikelihoodTreeTree()),

	        SimpleCebletMaker.makeSimpleCeblet("GenerateTrees",
											   "Generate Trees!", new 
					Signature(
													new Class[] {
										pebbleTreeGeneratorClass == null?
										(pebbleTreeGeneratorClass =
										 classForName(
							"pebble.tree.PebbleTreeGenerator")):
										pebbleTreeGeneratorClass
					},
					pebbleTreeArrayClass == null?
					(pebbleTreeArrayClass =
					 classForName("[Lpebble.tree.PebbleTree;")):
					pebbleTreeArrayClass),
				new GenerateTrees()),

			SimpleCebletMaker.makeSimpleCeblet("PebbleTree", ".",
											   new AndrewPebbleTree()),


			SimpleCebletMaker.makeSimpleCeblet("HistoryParamaterization",
											   "Returns a three value weighting function.",
											   new AndrewHistoryParameterization()),

			SimpleCebletMaker.makeSimpleCeblet("ParsimonyTree",
											   "Returns a parsimony tree.",
											   new AndrewParsimonyTree()),

			SimpleCebletMaker.makeSimpleCeblet("ParsimonyTreeToPalTree",
											   "Returns a parsimony tree.",
											   new AndrewParsimonyTreeToPalTree()),

			SimpleCebletMaker.makeSimpleCeblet("HistoryTree",
											   "Returns a history tree.",
											   new AndrewHistoryTree()),

			SimpleCebletMaker.makeSimpleCeblet("LikelihoodTree",
											   "Returns a likelihood tree.",
											   new LikelihoodTreeCblet()),

			SimpleCebletMaker.makeSimpleCeblet("SummariseParsimonyTree",
											   "Summarises a parsimony tree.",
											   new AndrewSummariseParsimonyTree()),

			SimpleCebletMaker.makeSimpleCeblet("CalculateParsimony",
											   "Caluculates parsimony off parsimony tree.",
											   new AndrewCalculateParsimony()),


			SimpleCebletMaker.makeSimpleCeblet("Mutalator",
											   "Returns a new mutalator object.",
											   new NewMutalator()),


			SimpleCebletMaker.makeSimpleCeblet("GetMutableBase",
											   "Returns mutable base from Mutalator.",
											   new GetMutableBase()),


			SimpleCebletMaker.makeSimpleCeblet("MutationRateModelTree",
			"Creates a Parameterized tree based on a Mutation Rate Mode, model is not cloned",
			new NewParameterizedMutationRateModelTree()),


			SimpleCebletMaker.makeSimpleCeblet("DeltaModelTree",
			"Creates a Parameterized tree based on a Delta Model",
			new NewSubstitutionModelDeltaModelTree()),


			SimpleCebletMaker.makeSimpleCeblet("SummariseDeltaModelTree",
											   "",
											   new SummariseSubstitutionModelDeltaModelTree()),


			SimpleCebletMaker.makeSimpleCeblet("HistoryTree",
			"Creates a Parameterized tree based on a History tree idea",
			new NewHistoryTree()),


			SimpleCebletMaker.makeSimpleCeblet("LikelihoodTreeCalculateLikelihood",
											   "Likelihood Tree Calculate Likelihood",
											   "Calculates the likelihood of a tree given a model",
											   new LikelihoodTreeCalculateLikelihood()),


			SimpleCebletMaker.makeSimpleCeblet("GeneralMultiTree",
											   "General Multi Tree",
											   "Creates a general multi tree thing",
											   new GeneralMultiTree()),


			SimpleCebletMaker.makeSimpleCeblet("GeneralMEPTree",
			"Creates a Parameterized tree based on a Mutation Rate Mode, model is not cloned",
			new GeneralMEPTree()),


			SimpleCebletMaker.makeSimpleCeblet("MultiTreeSummarise",
			"Creates a Parameterized tree based on a MultiTreeSummarise",
			new MultiTreeSummarise()),


			SimpleCebletMaker.makeSimpleCeblet("ThingyCalculate",
			"Creates a Parameterized tree based on a MuliTreeParameterization",
			new ThingyCalculateGradient()),


			SimpleCebletMaker.makeSimpleCeblet("MultiTree",
			"Creates a Parameterized tree based on a MuliTreeParameterization",
			new MuliTreeParameterization()),

		};
	}

	/**
	 * Adds to each entry, in place, the log of p^on * (1-p)^off, where on is the number of set
	 * bits in the entry's index and off = maxLog - on. Example: index 5 (binary 101), maxLog 3, p
	 * 0.25 gives on 2, off 1, pValue 0.0625 * 0.75 = 0.046875, adding about -3.06. With p of 0 or
	 * 1, any index whose zero factor has a positive power gives pValue 0 and adds negative
	 * infinity; an index with more set bits than maxLog makes off negative.
	 */
	public static final void adjust(double[] logLikelihoods, double p,
									int maxLog) {
		for (int iterator = 0; iterator < logLikelihoods.length; iterator++) {
			int on = countOn(iterator);
			int off = maxLog - on;

			// The product is formed before taking the log, so when it underflows to 0.0 for large
			// counts the added term becomes negative infinity.
			double pValue = Math.pow(p, on) * Math.pow(1 - p, off);

			logLikelihoods[iterator] += Math.log(pValue);
		}
	}

	/**
	 * Tests only the low 30 bits; bit 30 and the sign bit are never examined. Examples: countOn(6)
	 * is 2 (binary 110), countOn(-1) is 30, and countOn(Integer.MIN_VALUE) is 0.
	 */
	public static final int countOn(int number) {
		int total = 0;
		int power = 1;
		for (int iterator = 0; iterator < 30; iterator++) {
			if ((power & number) != 0) {
				total++;
			}
			// After the last pass power is 2^30, still inside int range, so the doubling never
			// overflows within the loop.
			power *= 2;
		}

		return (total);
	}

	/**
	 * Turns the checked ClassNotFoundException into a NoClassDefFoundError so the lookup can sit
	 * inside the expression that builds the GenerateTrees signature without a try block.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	// Lazily resolved classes for the GenerateTrees signature
	private static Class pebbleTreeGeneratorClass;
	/**
	 * Both fields start null and are filled by the conditional assignments in createCeblets on its
	 * first call; later calls reuse the cached Class objects. "[Lpebble.tree.PebbleTree;" is the
	 * JVM name Class.forName expects for the array type PebbleTree[].
	 */
	private static Class pebbleTreeArrayClass;

	/**
	 * Maps a leaf to a sample using a number in its identifier: the digits just before the first
	 * underscore are read as a time, turned into a height as maximumHeight minus that time, and
	 * matched against the given sample heights.
	 */
	private static final class PNASSampleInformation
			implements SampleInformation {

		private final int maximumHeight_;
		private final int[] sampleHeights_;

		private PNASSampleInformation(int maximumHeight, int[] sampleHeights) {
			maximumHeight_ = maximumHeight;
			// Keeps the caller's array itself, so later changes the caller makes to it show up in
			// getHeight and getSampleOrdinal.
			sampleHeights_ = sampleHeights;
		}

		public int getNumberOfSamples() {
			return sampleHeights_.length;
		}

		/**
		 * Walks back from the first underscore over digit characters and parses that run. Example:
		 * "ab12_x" has its underscore at index 4, the walk stops at index 2, and substring(2, 4)
		 * parses to 12. No underscore, no digit right before it ("ab_x"), or a digit run too long
		 * for int all give 0.
		 */
		private static final int getBaseTime(String id) {
			int underscore = id.indexOf('_');

			if (underscore < 0) {
				return 0;
			}

			int startIndex = underscore;

			try {
				while ((startIndex > 0) &&
					   Character.isDigit(id.charAt(startIndex - 1))) {
					startIndex--;
				}

				if (startIndex != underscore) {
					return Integer.parseInt(id.substring(startIndex,
							underscore));
				} else {
					return 0;
				}
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		/**
		 * The search is linear and exact on int heights; the first match wins, so a repeated
		 * height resolves to the lower ordinal, and no match falls back to ordinal 0. Example:
		 * maximumHeight 10, heights {0, 4, 10}: "s6_a" gives height 4 and ordinal 1, while "s_a"
		 * gives time 0, height 10 and ordinal 2.
		 */
		public int getSampleOrdinal(String leafID) {
			int baseTime = getBaseTime(leafID);
			int height = maximumHeight_ - baseTime;

			for (int iterator = 0; iterator < sampleHeights_.length;
					 iterator++) {
				if (sampleHeights_[iterator] == height) {
					return (iterator);
				}
			}

			return 0;
		}

		/**
		 * sample indexes the height array directly, so a value outside 0 to length-1 throws
		 * ArrayIndexOutOfBoundsException.
		 */
		public double getHeight(int sample) {
			return sampleHeights_[sample];
		}

		public int getHeightUnits() {
			return 3;
		}

		public double getMaxHeight() {
			return maximumHeight_;
		}
	}

	/**
	 * Fixed two-sample scheme: a leaf whose identifier contains an uppercase V anywhere goes to
	 * sample 0 at height 0, every other leaf to sample 1 at height 2, which is also the reported
	 * maximum height.
	 */
	private static final class PatientXSampleInformation
			implements SampleInformation {
		public int getNumberOfSamples() {
			return 2;
		}

		public int getSampleOrdinal(String leafID) {
			return leafID.indexOf('V') >= 0 ? 0 : 1;
		}

		/**
		 * Every sample number other than 0, including out-of-range ones, reports height 2.
		 */
		public double getHeight(int sample) {
			if (sample == 0) {
				return 0;
			} else {
				return 2;
			}
		}

		public int getHeightUnits() {
			return 4;
		}

		public double getMaxHeight() {
			return 2;
		}
	}
}
