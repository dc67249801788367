/*
 * Builds temporal likelihood generators around a substitution model and carries out the pruning
 * calculation over heights. SimpleGenerator supplies only the transition probabilities over a
 * height span and the model's category probabilities; AbstractGenerator does the rest with them. A
 * leaf turns its pattern states into conditionals at the top of its branch. An internal node
 * multiplies its two children's conditionals and carries the product up its own branch, except at
 * the root. The external step weighs the root conditionals by equilibrium frequencies and category
 * probabilities into a log likelihood. The simulator uses the same transition matrices to draw
 * sequences down a tree.
 */
package pebble.tree.likelihood;

import java.util.Random;

import pal.datatype.DataType;
import pal.eval.ConditionalProbabilityStore;
import pal.eval.PatternInfo;
import pal.eval.SiteDetails;
import pal.misc.Parameterized;
import pal.substmodel.SubstitutionModel;

/**
 * Temporal likelihood models where a branch from height start to height end has the transition
 * probabilities of one substitution model over end - start substitutions. Sequences handed to a
 * generator (leaf sequences, simulated sequences) are given as their characters; conditional
 * stores are [category][pattern][state at the top of the branch].
 */
public class SimpleTemporalLikelihoodModel {

	private SimpleTemporalLikelihoodModel() {
	}

	public static final TemporalLikelihoodModel.Generator createGenerator(SubstitutionModel model) {
		return new SimpleGenerator(model);
	}

	private static final class SimpleGenerator extends AbstractGenerator {
		private final SubstitutionModel model_;

		SimpleGenerator(SubstitutionModel model) {
			super(model.getDataType(), model.getEquilibriumFrequencies(), model.getNumberOfTransitionCategories());
			model_ = model;
		}

		/**
		 * Only the span matters: heights 2 and 5 give the same matrices as 0 and 3, a span of 3.
		 */
		void getTransitionProbabilities(double startHeight, double endHeight, double[][][] store) {
			model_.getTransitionProbabilities(endHeight - startHeight, store);
		}

		/**
		 * Used by the external step whenever it is handed null category probabilities.
		 */
		double[] getCategoryProbabilities() {
			return model_.getTransitionCategoryProbabilities();
		}

		/**
		 * The model itself is the parameter access, so an optimiser given it changes the matrices
		 * the nodes compute from.
		 */
		public Parameterized getSubstitutionModelParameterAccess() {
			return model_;
		}

		public String getSubstitutionModelSummary() {
			return model_.toString();
		}
	}

	/**
	 * The calculations shared by the temporal models: subclasses give the transition
	 * probabilities of a span of heights and the category probabilities.
	 */
	static abstract class AbstractGenerator implements TemporalLikelihoodModel.Generator {
		final DataType dataType_;
		final double[] frequencies_;
		final int numberOfCategories_;
		/**
		 * Taken from the data type; it sizes the state dimensions of every matrix and conditional
		 * array.
		 */
		final int numberOfStates_;

		AbstractGenerator(DataType dataType, double[] frequencies, int numberOfCategories) {
			dataType_ = dataType;
			frequencies_ = frequencies;
			numberOfCategories_ = numberOfCategories;
			numberOfStates_ = dataType.getNumStates();
		}

		/** Fills store[category][state at endHeight][state at startHeight]. */
		abstract void getTransitionProbabilities(double startHeight, double endHeight, double[][][] store);

		abstract double[] getCategoryProbabilities();

		/**
		 * True only when parameter access exists and has at least one parameter.
		 */
		public boolean hasSubstitutionModelParameters() {
			Parameterized p = getSubstitutionModelParameterAccess();
			return p != null && p.getNumParameters() > 0;
		}

		/**
		 * Hands the substitution model parameters to the callback and returns whatever value it
		 * reports.
		 */
		public double optimiseModel(TemporalLikelihoodModel.OptimiserCallback callback) {
			return callback.maximiseLikeihood(getSubstitutionModelParameterAccess());
		}

		/**
		 * One states-by-states matrix per category, refilled in place by
		 * getTransitionProbabilities.
		 */
		final double[][][] createTransitionStore() {
			return new double[numberOfCategories_][numberOfStates_][numberOfStates_];
		}

		/**
		 * Sized by categories and states only; the same layout is made whichever transpose value
		 * is given.
		 */
		public ConditionalProbabilityStore createAppropriateConditionalProbabilityStore(boolean transpose) {
			return new ConditionalProbabilityStore(numberOfCategories_, numberOfStates_);
		}

		/** Carries the conditionals at the bottom of a branch to its top. */
		final void extend(double[][][] p, double[][][] in, double[][][] out, int numberOfPatterns) {
			// out[c][pattern][x] sums p[c][x][y] times in[c][pattern][y] over the bottom state y.
			// Example with two states: a row x of 0.9 and 0.1 and bottom conditionals 1 and 0 give
			// 0.9. in and out must be different arrays, since in is still being read while out is
			// written.
			for (int c = 0; c < numberOfCategories_; c++) {
				for (int pattern = 0; pattern < numberOfPatterns; pattern++) {
					for (int x = 0; x < numberOfStates_; x++) {
						double total = 0;
						for (int y = 0; y < numberOfStates_; y++) {
							total += p[c][x][y] * in[c][pattern][y];
						}
						out[c][pattern][x] = total;
					}
				}
			}
		}

		public TemporalLikelihoodModel.Leaf createNewLeaf(final PatternInfo patternInfo, final int[] originalSequence) {
			// The state of each pattern, from its first site
			final int numberOfPatterns = patternInfo.getNumberOfPatterns();
			final int[] patternStates = new int[numberOfPatterns];
			int[] matchup = patternInfo.getSitePatternMatchup();
			// Walking sites from last to first means the lowest site of each pattern writes its
			// state last. Example: if sites 0 and 3 both map to pattern 1, site 3 is written first
			// and site 0 overwrites it.
			for (int site = matchup.length - 1; site >= 0; site--) {
				patternStates[matchup[site]] = dataType_.getState((char) originalSequence[site]);
			}
			return new TemporalLikelihoodModel.Leaf() {
				// Each leaf owns its matrices and store and reuses them, so the store returned by
				// one call is overwritten by the next.
				private final double[][][] transitions_ = createTransitionStore();
				private final ConditionalProbabilityStore store_ = createAppropriateConditionalProbabilityStore(false);

				public ConditionalProbabilityStore getConditionalProbabilities(double startHeight, double endHeight,
						boolean transpose, double[] mutationCategoryConditionals) {
					getTransitionProbabilities(startHeight, endHeight, transitions_);
					double[][][] out = store_.getConditionalProbabilityAccess(numberOfPatterns, false);
					for (int c = 0; c < numberOfCategories_; c++) {
						for (int pattern = 0; pattern < numberOfPatterns; pattern++) {
							int state = patternStates[pattern];
							for (int x = 0; x < numberOfStates_; x++) {
								// Any pattern state outside 0 to numberOfStates - 1 gives 1 for
								// every top state, so that pattern at this leaf leaves the
								// likelihood unchanged; otherwise the value is the probability of
								// going from top state x to the leaf's state.
								out[c][pattern][x] = state >= 0 && state < numberOfStates_ ? transitions_[c][x][state] : 1;
							}
						}
					}
					return store_;
				}
			};
		}

		public TemporalLikelihoodModel.Internal createNewInternal() {
			return new TemporalLikelihoodModel.Internal() {
				private final double[][][] transitions_ = createTransitionStore();
				private final ConditionalProbabilityStore store_ = createAppropriateConditionalProbabilityStore(false);
				private double[][][] product_;

				public ConditionalProbabilityStore calculate(double nodeHeight, double parentHeight,
						PatternInfo patternInfo, ConditionalProbabilityStore leftStore,
						ConditionalProbabilityStore rightStore, boolean transpose, boolean isRoot,
						double[] categoryProbabilities) {
					int numberOfPatterns = patternInfo.getNumberOfPatterns();
					double[][][] left = leftStore.getConditionalProbabilityAccess(numberOfPatterns, true);
					double[][][] right = rightStore.getConditionalProbabilityAccess(numberOfPatterns, true);
					// The scratch array only grows: it is replaced when more patterns arrive and
					// kept when fewer do, since the loops stop at numberOfPatterns.
					if (product_ == null || product_[0].length < numberOfPatterns) {
						product_ = new double[numberOfCategories_][numberOfPatterns][numberOfStates_];
					}
					double[][][] out = store_.getConditionalProbabilityAccess(numberOfPatterns, false);
					// The root has no branch above it, so its product goes straight into the
					// output store and is returned unextended. Elsewhere the product goes to
					// scratch first because extend must not read and write the same array.
					double[][][] product = isRoot ? out : product_;
					for (int c = 0; c < numberOfCategories_; c++) {
						for (int pattern = 0; pattern < numberOfPatterns; pattern++) {
							for (int x = 0; x < numberOfStates_; x++) {
								product[c][pattern][x] = left[c][pattern][x] * right[c][pattern][x];
							}
						}
					}
					if (!isRoot) {
						// The branch runs from this node's height up to its parent's height.
						getTransitionProbabilities(nodeHeight, parentHeight, transitions_);
						extend(transitions_, product, out, numberOfPatterns);
					}
					return store_;
				}
			};
		}

		public TemporalLikelihoodModel.External createNewExternal() {
			return new TemporalLikelihoodModel.External() {
				public double calculateLogLikelihood(double height, PatternInfo patternInfo,
						ConditionalProbabilityStore inStore, ConditionalProbabilityStore outStore,
						double[] categoryProbabilities) {
					int numberOfPatterns = patternInfo.getNumberOfPatterns();
					int[] weights = patternInfo.getPatternWeights();
					double[][][] in = inStore.getConditionalProbabilityAccess(numberOfPatterns, true);
					// Caller-supplied category probabilities take precedence; null falls back to
					// the generator's own.
					double[] p = categoryProbabilities == null ? getCategoryProbabilities() : categoryProbabilities;
					double logLikelihood = 0;
					for (int pattern = 0; pattern < numberOfPatterns; pattern++) {
						double total = 0;
						for (int c = 0; c < numberOfCategories_; c++) {
							double prob = 0;
							for (int x = 0; x < numberOfStates_; x++) {
								prob += frequencies_[x] * in[c][pattern][x];
							}
							total += p[c] * prob;
						}
						// Each pattern's likelihood is the category-weighted sum of
						// frequency-weighted root conditionals; its log counts once per site with
						// that pattern. Example: weight 3 and total 0.01 add 3 × ln 0.01 ≈ -13.8.
						// A total of 0 makes the log likelihood negative infinity.
						logLikelihood += Math.log(total) * weights[pattern];
					}
					return logLikelihood;
				}

				public void calculateSingleExtendedConditionals(double height, double parentHeight, int site,
						ConditionalProbabilityStore inStore, ConditionalProbabilityStore outStore,
						double[] categoryProbabilities) {
					throw new RuntimeException("Not implemented yet!");
				}

				public void calculateConditionals(double height, double parentHeight, PatternInfo patternInfo,
						ConditionalProbabilityStore inStore, ConditionalProbabilityStore leftStore,
						ConditionalProbabilityStore rightStore, double[] categoryProbabilities) {
					throw new RuntimeException("Not implemented yet!");
				}

				public double calculateLogLikelihoodSingle(double height, int[] sequence, int site,
						ConditionalProbabilityStore inStore, double[] categoryProbabilities) {
					throw new RuntimeException("Not implemented yet!");
				}

				public SiteDetails calculateSiteDetails(double height, PatternInfo patternInfo,
						ConditionalProbabilityStore inStore, ConditionalProbabilityStore outStore,
						double[] categoryProbabilities) {
					throw new RuntimeException("Not implemented yet!");
				}

				public void calculateFlatConditionals(double height, PatternInfo patternInfo,
						ConditionalProbabilityStore inStore, ConditionalProbabilityStore leftStore,
						ConditionalProbabilityStore rightStore, double[] categoryProbabilities) {
					throw new RuntimeException("Not implemented yet!");
				}
			};
		}

		/**
		 * Sequences are given and returned as characters. simulated evolves parentSequence in
		 * place with a fixed class per site; getSimulated draws each site's class.
		 */
		public TemporalLikelihoodModel.Simulator createNewSimulator(final int length, boolean useRealTime) {
			return new TemporalLikelihoodModel.Simulator() {
				private final Random random_ = new Random();
				private final double[][][] transitions_ = createTransitionStore();

				// Draws an index by cumulative sum. Example: probabilities 0.2, 0.5, 0.3 and a
				// draw of 0.6 give running totals 0.2 then 0.7, so index 1. If rounding leaves the
				// totals below the draw, the last index is returned.
				private int select(double[] probabilities) {
					double x = random_.nextDouble(), total = 0;
					for (int i = 0; i < probabilities.length; i++) {
						total += probabilities[i];
						if (x < total) {
							return i;
						}
					}
					return probabilities.length - 1;
				}

				private int[] evolve(int[] parentSequence, double startHeight, double endHeight, int[] categories) {
					getTransitionProbabilities(startHeight, endHeight, transitions_);
					int[] child = new int[parentSequence.length];
					for (int site = 0; site < child.length; site++) {
						// Each parent character must map to a state from 0 to numberOfStates - 1,
						// because that state selects the matrix row the child state is drawn from;
						// the draw is turned back into a character.
						int parentState = dataType_.getState((char) parentSequence[site]);
						child[site] = dataType_.getChar(select(transitions_[categories[site]][parentState]));
					}
					return child;
				}

				public int[] getSimulated(int[] parentSequence, double startHeight, double endHeight,
						double[] categoryProbabilities) {
					// Each site's class is drawn independently from the given probabilities, then
					// held fixed along this branch.
					int[] categories = new int[parentSequence.length];
					for (int site = 0; site < categories.length; site++) {
						categories[site] = select(categoryProbabilities);
					}
					return evolve(parentSequence, startHeight, endHeight, categories);
				}

				public void simulated(int[] parentSequence, double startHeight, double endHeight, int[] categories,
						double[] mutationCategoryConditionals) {
					int[] child = evolve(parentSequence, startHeight, endHeight, categories);
					// evolve returns a new array, so the result is copied back to make
					// parentSequence itself the child.
					System.arraycopy(child, 0, parentSequence, 0, child.length);
				}

				// Root characters are drawn independently from the equilibrium frequencies, length
				// of them, as fixed when the simulator was created.
				public int[] generateRoot(double rootHeight, double[] ones) {
					int[] root = new int[length];
					for (int site = 0; site < length; site++) {
						root[site] = dataType_.getChar(select(frequencies_));
					}
					return root;
				}

				public void resetDistributions() {
				}
			};
		}

		/**
		 * Prints as the substitution model's own summary.
		 */
		public String toString() {
			return getSubstitutionModelSummary();
		}
	}
}
