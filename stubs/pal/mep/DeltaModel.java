// Replaces pal.mep.DeltaModel of the outside pal library for this project,
// written from this project's callers.
package pal.mep;

import java.io.Serializable;

import pal.eval.MolecularClockLikelihoodModel;
import pal.misc.Parameterized;
import pal.misc.SampleInformation;
import pal.misc.TOCDSampleInformation;
import pal.misc.TimeOrderCharacterData;
import pal.treesearch.ConstraintModel;

/**
 * How far down a clock tree each dated leaf sits: the expected substitutions between the present
 * and the leaf's sample. An instance, made for one set of samples, holds the parameters.
 */
public abstract class DeltaModel implements Serializable {

	public abstract Instance generateInstance(TimeOrderCharacterData tocd);

	/**
	 * A clock with heights in expected substitutions, each leaf at the depth an instance for the
	 * samples gives it; the instance's parameters are the rate parameters.
	 */
	public ConstraintModel buildConstraintModel(SampleInformation samples,
			MolecularClockLikelihoodModel.Instance likelihoodModel) {
		final TimeOrderCharacterData tocd = ((TOCDSampleInformation) samples).getTimeOrderCharacterData();
		final Instance instance = generateInstance(tocd);
		return new ConstraintModel(likelihoodModel.getSubstitutionModel()) {
			public String getRateModelSummary() {
				return "Delta model: " + instance;
			}
			public double getLeafHeight(String name) {
				return instance.getExpectedSubstitutions(tocd.whichIdNumber(name));
			}
			public int getNumberOfRateParameters() {
				return instance.getNumParameters();
			}
			public double getRateParameter(int n) {
				return instance.getParameter(n);
			}
			public void setRateParameter(int n, double value) {
				instance.setParameter(value, n);
			}
			public double getRateLowerLimit(int n) {
				return instance.getLowerLimit(n);
			}
			public double getRateUpperLimit(int n) {
				return instance.getUpperLimit(n);
			}
		};
	}

	/**
	 * The leaf depths for one set of samples, leaves numbered as in the TimeOrderCharacterData the
	 * instance was made for.
	 */
	public static abstract class Instance implements Parameterized, Serializable {

		/**
		 * The expected substitutions between the present and the sample of the leaf.
		 */
		public abstract double getExpectedSubstitutions(int leaf);

		/**
		 * The expected substitutions between the present and the given time.
		 */
		public abstract double getExpectedSubstitutionsToTime(double time);
	}

	public static final class Utils {

		private Utils() {
		}

		/**
		 * Depths from a mutation rate model (one new model per instance) applied to the sample
		 * times; the model's parameters are the instance's.
		 */
		public static DeltaModel getMutationRateModelBased(final MutationRateModel.Factory factory) {
			return new DeltaModel() {
				public Instance generateInstance(TimeOrderCharacterData tocd) {
					return new RateInstance(factory.generateNewModel(), tocd);
				}

				public String toString() {
					return "Mutation rate model based";
				}
			};
		}

		/**
		 * Depths for data without times: one parameter per pair of neighbouring samples, the
		 * substitutions between them, so a leaf of sample k sits at the sum of the first k.
		 * Between samples, times (sample ordinals) are interpolated.
		 */
		public static DeltaModel getUntimedBased() {
			return new DeltaModel() {
				public Instance generateInstance(TimeOrderCharacterData tocd) {
					return new UntimedInstance(tocd);
				}

				public String toString() {
					return "Untimed (one delta per sample interval)";
				}
			};
		}

		/**
		 * The members of subgroup take their depths from subgroupModel, all other leaves from
		 * primary; the parameters are primary's followed by subgroupModel's.
		 */
		public static DeltaModel getDisjointBased(final DeltaModel primary, final DeltaModel subgroupModel,
				final TimeOrderCharacterData subgroup) {
			return new DeltaModel() {
				public Instance generateInstance(TimeOrderCharacterData tocd) {
					return new DisjointInstance(primary.generateInstance(tocd), subgroupModel.generateInstance(subgroup),
							tocd, subgroup);
				}

				public String toString() {
					return "Disjoint: " + primary + " / " + subgroupModel;
				}
			};
		}
	}

	private static final class RateInstance extends Instance {
		private final MutationRateModel model_;
		private final TimeOrderCharacterData tocd_;

		RateInstance(MutationRateModel model, TimeOrderCharacterData tocd) {
			model_ = model;
			tocd_ = tocd;
		}

		public double getExpectedSubstitutions(int leaf) {
			return model_.getExpectedSubstitutions(tocd_.getTime(leaf));
		}

		public double getExpectedSubstitutionsToTime(double time) {
			return model_.getExpectedSubstitutions(time);
		}

		public int getNumParameters() { return model_.getNumParameters(); }
		public void setParameter(double param, int n) { model_.setParameter(param, n); }
		public double getParameter(int n) { return model_.getParameter(n); }
		public void setParameterSE(double paramSE, int n) { model_.setParameterSE(paramSE, n); }
		public double getLowerLimit(int n) { return model_.getLowerLimit(n); }
		public double getUpperLimit(int n) { return model_.getUpperLimit(n); }
		public double getDefaultValue(int n) { return model_.getDefaultValue(n); }

		public String toString() {
			return model_.toString();
		}
	}

	private static final class UntimedInstance extends Instance {
		private final TimeOrderCharacterData tocd_;
		private final double[] deltas_;
		private final double[] deltaSEs_;

		UntimedInstance(TimeOrderCharacterData tocd) {
			tocd_ = tocd;
			deltas_ = new double[Math.max(0, tocd.getSampleCount() - 1)];
			deltaSEs_ = new double[deltas_.length];
			for (int i = 0; i < deltas_.length; i++) {
				deltas_[i] = getDefaultValue(i);
			}
		}

		public double getExpectedSubstitutions(int leaf) {
			return getExpectedSubstitutionsToTime(tocd_.getTimeOrdinal(leaf));
		}

		public double getExpectedSubstitutionsToTime(double ordinal) {
			double total = 0;
			for (int k = 0; k < deltas_.length && ordinal > k; k++) {
				total += deltas_[k] * Math.min(1, ordinal - k);
			}
			return total;
		}

		public int getNumParameters() { return deltas_.length; }
		public void setParameter(double param, int n) { deltas_[n] = param; }
		public double getParameter(int n) { return deltas_[n]; }
		public void setParameterSE(double paramSE, int n) { deltaSEs_[n] = paramSE; }
		public double getLowerLimit(int n) { return 0; }
		public double getUpperLimit(int n) { return 1; }
		public double getDefaultValue(int n) { return 0.01; }

		public String toString() {
			StringBuffer sb = new StringBuffer("Deltas:");
			for (int k = 0; k < deltas_.length; k++) {
				sb.append(' ').append(deltas_[k]);
			}
			return sb.toString();
		}
	}

	private static final class DisjointInstance extends Instance {
		private final Instance primary_, subgroup_;
		private final int[] subgroupLeaf_;

		DisjointInstance(Instance primary, Instance subgroup, TimeOrderCharacterData tocd, TimeOrderCharacterData subgroupTOCD) {
			primary_ = primary;
			subgroup_ = subgroup;
			subgroupLeaf_ = new int[tocd.getIdCount()];
			for (int i = 0; i < subgroupLeaf_.length; i++) {
				subgroupLeaf_[i] = subgroupTOCD.whichIdNumber(tocd.getIdentifier(i).getName());
			}
		}

		public double getExpectedSubstitutions(int leaf) {
			int s = subgroupLeaf_[leaf];
			return s < 0 ? primary_.getExpectedSubstitutions(leaf) : subgroup_.getExpectedSubstitutions(s);
		}

		public double getExpectedSubstitutionsToTime(double time) {
			return primary_.getExpectedSubstitutionsToTime(time);
		}

		private Parameterized of(int n) {
			return n < primary_.getNumParameters() ? primary_ : subgroup_;
		}

		private int local(int n) {
			return n < primary_.getNumParameters() ? n : n - primary_.getNumParameters();
		}

		public int getNumParameters() { return primary_.getNumParameters() + subgroup_.getNumParameters(); }
		public void setParameter(double param, int n) { of(n).setParameter(param, local(n)); }
		public double getParameter(int n) { return of(n).getParameter(local(n)); }
		public void setParameterSE(double paramSE, int n) { of(n).setParameterSE(paramSE, local(n)); }
		public double getLowerLimit(int n) { return of(n).getLowerLimit(local(n)); }
		public double getUpperLimit(int n) { return of(n).getUpperLimit(local(n)); }
		public double getDefaultValue(int n) { return of(n).getDefaultValue(local(n)); }

		public String toString() {
			return "Primary: " + primary_ + "\nSubgroup: " + subgroup_;
		}
	}
}
