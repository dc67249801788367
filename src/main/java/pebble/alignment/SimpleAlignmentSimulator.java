/*
 * Simulates sequence alignments by evolving sequences down each of a set of trees under one
 * substitution model, producing a fixed number of alignments per tree. Callers get an
 * AlignmentSimulator from a static factory, which pairs a configured simulator with either a root
 * sequence or a sequence length. Its simulate call reaches the private generation loop through the
 * matching public generateAlignments overload. That loop picks an AlignmentGenerator, which
 * decides how each SimulatedAlignment is seeded. It also rescales trees whose units are not
 * expected substitutions by the mutation rate, and polls the callback so a run can be abandoned.
 */
package pebble.alignment;

import cebl.util.types.AlgorithmCallback;

import pal.alignment.Alignment;
import pal.alignment.SimpleAlignment;
import pal.substmodel.SubstitutionModel;
import pal.tree.SimulatedAlignment;
import pal.tree.Tree;
import pal.tree.TreeUtils;

public class SimpleAlignmentSimulator {
		Tree[] baseTrees_;
		int alignmentsPerTree_;
		/**
		 * A negative value means no rate was given; trees must then already be in expected
		 * substitutions, or generation throws.
		 */
		double mutationRate_;
		SubstitutionModel model_;


		public SimpleAlignmentSimulator(Tree[] baseTrees, int alignmentsPerTree, SubstitutionModel model) {
				// Passes -1 as the mutation rate, the marker for no rate.
				this(baseTrees, alignmentsPerTree, model, -1);
		}

		public SimpleAlignmentSimulator(Tree[] baseTrees, int alignmentsPerTree, SubstitutionModel model, double mutationRate) {
				baseTrees_ = baseTrees;
				alignmentsPerTree_ = alignmentsPerTree;
				mutationRate_ = mutationRate;
				model_ = model;
		}

		public Alignment[] generateAlignments (AlgorithmCallback callback, String rootSequence) {
				return generateAlignments(callback, new ProvidedRootGenerator(rootSequence));
		}

		public Alignment[] generateAlignments (AlgorithmCallback callback, int sequenceLength) {
				return generateAlignments(callback, new LengthBasedGenerator(sequenceLength));
		}

		private Alignment[] generateAlignments (AlgorithmCallback callback, AlignmentGenerator generator) {
				// Results are grouped by tree. With 2 trees and 3 alignments per tree the array
				// has 6 slots: tree 0 fills 0 to 2 and tree 1 fills 3 to 5. A zero
				// alignmentsPerTree gives an empty array.
				Alignment result[] = new Alignment[baseTrees_.length * alignmentsPerTree_];
				int index = 0;
				callback.clearProgress();
				for (int treeIndex = 0; treeIndex < baseTrees_.length; treeIndex++) {
						// Stopping is checked before each tree and before each alignment; a stop
						// discards partial work and returns null rather than a part-filled array.
						if (callback.isPleaseStop()) {
								return null;
						}
						Tree tree = baseTrees_[treeIndex];
						if (tree.getUnits() != 0) {
								// Trees must be in units of Expected Substitutions
								if (mutationRate_ < 0) {
										throw new RuntimeException("Assertion error : no mutation rate, but tree units not Expected Substitutions");
								} else {
										// The scaled tree lives only in the local variable, so
										// baseTrees_ keeps the unscaled tree and later calls
										// rescale it again.
										tree = TreeUtils.scale(tree, mutationRate_, 0);
								}
						}

						for (int alignmentNumber = 0; alignmentNumber < alignmentsPerTree_; alignmentNumber++) {
								if (callback.isPleaseStop()) {
										return null;
								}
								// Each alignment is a separate generate call on the same, possibly
								// rescaled, tree and model.
								result[index++] = generator.generate(tree, model_);
						}
				}

				return result;
		}

		/**
		 * Fixed-length generator: simulate is called without a root, over sequenceLength_ sites.
		 */
		private static class LengthBasedGenerator implements AlignmentGenerator {
				int sequenceLength_;

				public LengthBasedGenerator(int sequenceLength) {
						sequenceLength_ = sequenceLength;
				}

				public Alignment generate(Tree t, SubstitutionModel m) {
						SimulatedAlignment sa = new SimulatedAlignment(sequenceLength_, t, m);
						sa.simulate();
						return new SimpleAlignment(sa);
				}
		}

		private static class ProvidedRootGenerator implements AlignmentGenerator {
				String providedRoot_;

				public ProvidedRootGenerator(String providedRoot) {
						providedRoot_ = providedRoot;
				}

				public Alignment generate(Tree t, SubstitutionModel m) {
						// The alignment length comes from the root, so every alignment from this
						// generator has as many sites as providedRoot_ has characters.
						SimulatedAlignment sa = new SimulatedAlignment(providedRoot_.length(), t, m);
						sa.simulate(providedRoot_);
						return new SimpleAlignment(sa);
				}
		}

		private interface AlignmentGenerator {
				public Alignment generate (Tree t, SubstitutionModel m);
		}

		/**
		 * Factories pair a new simulator with its input. The overloads without mutationRate leave
		 * the rate unset, so their trees must already be in expected substitutions.
		 */
		public static final AlignmentSimulator getProvidedRootSimulator(Tree[] baseTrees, int alignmentsPerTree, SubstitutionModel model,
				double mutationRate, String providedRoot) {
				return new ProvidedRootAlignmentSimulator(new SimpleAlignmentSimulator(baseTrees, alignmentsPerTree, model, mutationRate), providedRoot);
		}

		public static final AlignmentSimulator getSetLengthSimulator(Tree[] baseTrees, int alignmentsPerTree, SubstitutionModel model,
				double mutationRate, int sequenceLength) {
				return new LengthBasedAlignmentSimulator(new SimpleAlignmentSimulator(baseTrees, alignmentsPerTree, model, mutationRate), sequenceLength);
		}

		public static final AlignmentSimulator getProvidedRootSimulator(Tree[] baseTrees, int alignmentsPerTree, SubstitutionModel model,
				String providedRoot) {
				return new ProvidedRootAlignmentSimulator(new SimpleAlignmentSimulator(baseTrees, alignmentsPerTree, model), providedRoot);
		}

		public static final AlignmentSimulator getSetLengthSimulator(Tree[] baseTrees, int alignmentsPerTree, SubstitutionModel model, int sequenceLength) {
				return new LengthBasedAlignmentSimulator(new SimpleAlignmentSimulator(baseTrees, alignmentsPerTree, model),
						sequenceLength);
		}

		/**
		 * Replays the stored root on every simulate call.
		 */
		private static class ProvidedRootAlignmentSimulator
				implements AlignmentSimulator {

				SimpleAlignmentSimulator baseSimulator_;
				String providedRoot_;

				public ProvidedRootAlignmentSimulator(SimpleAlignmentSimulator baseSimulator, String providedRoot) {
						baseSimulator_ = baseSimulator;
						providedRoot_ = providedRoot;
				}


				public Alignment[] simulate(AlgorithmCallback callback) {
						return baseSimulator_.generateAlignments(callback, providedRoot_);
				}
		}

		/**
		 * Reuses the stored length on every simulate call.
		 */
		private static class LengthBasedAlignmentSimulator
				implements AlignmentSimulator {

				SimpleAlignmentSimulator baseSimulator_;
				int sequenceLength_;

				public LengthBasedAlignmentSimulator(SimpleAlignmentSimulator baseSimulator, int sequenceLength) {
						baseSimulator_ = baseSimulator;
						sequenceLength_ = sequenceLength;
				}


				public Alignment[] simulate(AlgorithmCallback callback) {
						return baseSimulator_.generateAlignments(callback, sequenceLength_);
				}
		}


}
