/*
 * Builds sUPGMA trees from a SUPGMABase, with two optional replicate analyses chosen by the counts
 * held in the shared Generator. generate first fits the main tree. When more than one alignment
 * replicate is asked for, TreeUtils draws replicate trees from this generator and adds clade
 * support to the tree. When parametric replicates are asked for, alignments simulated on the
 * fitted tree are refitted, and percentile ranges of the thetas and rates are added to the tree's
 * information. The callback's progress is shared out among these stages through sub-callbacks.
 */
package pebble.supgma;

import java.util.Arrays;

import pal.alignment.Alignment;
import pal.distance.DistanceMatrixAccess;
import pal.math.LMSSolver;
import pal.substmodel.SubstitutionModel;
import pal.supgma.SUPGMABase;
import pal.tree.ClusterTree;
import pal.tree.SimulatedAlignment;
import pal.tree.Tree;
import pal.tree.TreeGenerator;
import pal.tree.TreeUtils;
import pal.util.AlgorithmCallback;

import pebble.tree.PebbleTree;
import pebble.tree.PebbleTreeGenerator;

/**
 * Generators of sUPGMA trees. The tree comes from SUPGMABase.generateResult; alignment
 * bootstrapping adds clade support from generateReplicateResult trees, and parametric
 * bootstrapping (the CI generators) refits alignments simulated on the tree to give confidence
 * intervals of the thetas and rates.
 */
public final class TreeGeneratorFactory
{
	private TreeGeneratorFactory() { }

	public static PebbleTreeGenerator createSimple(SUPGMABase base, ClusterTree.ClusteringMethod cm, LMSSolver solver)
	{
		// Both replicate counts are zero, so generate returns only the main tree.
		return new Generator(base, cm, solver, 0, null, null, 0, 0);
	}

	public static PebbleTreeGenerator createSimple(SUPGMABase base, ClusterTree.ClusteringMethod cm, Alignment baseAlignment,
		SubstitutionModel model, int numberOfAlignmentReplicates, LMSSolver solver)
	{
		// Alignment bootstrapping runs only when the count is above one; a count of 0 or 1 gives
		// just the main tree.
		return new Generator(base, cm, solver, numberOfAlignmentReplicates, null, model, 0, 0);
	}

	public static PebbleTreeGenerator createCI(SUPGMABase base, ClusterTree.ClusteringMethod cm, int numberOfReplicates,
		SimulatedAlignment.Factory alignmentFactory, SubstitutionModel model, double alphaLevel, LMSSolver solver)
	{
		return new Generator(base, cm, solver, 0, alignmentFactory, model, numberOfReplicates, alphaLevel);
	}

	public static PebbleTreeGenerator createCI(SUPGMABase base, ClusterTree.ClusteringMethod cm, int numberOfReplicates,
		SimulatedAlignment.Factory alignmentFactory, Alignment baseAlignment, SubstitutionModel model, double alphaLevel,
		int numberOfAlignmentReplicates, LMSSolver solver)
	{
		return new Generator(base, cm, solver, numberOfAlignmentReplicates, alignmentFactory, model, numberOfReplicates, alphaLevel);
	}

	private static final class Generator implements PebbleTreeGenerator, TreeGenerator, java.io.Serializable
	{
		private final SUPGMABase base_;
		private final ClusterTree.ClusteringMethod cm_;
		private final LMSSolver solver_;
		private final int alignmentReplicates_, parametricReplicates_;
		private final SimulatedAlignment.Factory alignmentFactory_;
		private final SubstitutionModel model_;
		private final double alpha_;

		Generator(SUPGMABase base, ClusterTree.ClusteringMethod cm, LMSSolver solver, int alignmentReplicates,
			SimulatedAlignment.Factory alignmentFactory, SubstitutionModel model, int parametricReplicates, double alpha)
		{
			base_ = base;
			cm_ = cm;
			solver_ = solver;
			alignmentReplicates_ = alignmentReplicates;
			alignmentFactory_ = alignmentFactory;
			model_ = model;
			parametricReplicates_ = parametricReplicates;
			alpha_ = alpha;
		}

		public String getInformation()
		{
			return "Generates sUPGMA trees based on the " + cm_.getMethodName() + " method";
		}

		/**
		 * This generator is passed as the TreeGenerator to getReplicateCladeSupport in generate,
		 * and each call here fits one replicate with generateReplicateResult.
		 */
		public Tree getNextTree(AlgorithmCallback callback)
		{
			return base_.generateReplicateResult(cm_, solver_, callback).getTree();
		}

		public PebbleTree[] generate(AlgorithmCallback callback)
		{
			// The main tree gets progress 0 to 0.1 when any replicates run, otherwise all of it.
			// With both kinds running, bootstrapping gets 0.1 to 0.55, since (0.1 + 1) / 2 = 0.55,
			// and parametric replicates get 0.55 to 1.
			double split = (alignmentReplicates_ > 1 || parametricReplicates_ > 0) ? 0.1 : 1.0;
			SUPGMABase.Result result = base_.generateResult(cm_, solver_, AlgorithmCallback.Utils.getSubCallback(callback, "Main Tree", 0.0, split));
			Tree tree = result.getTree();
			StringBuffer info = new StringBuffer(result.toString());
			double middle = parametricReplicates_ > 0 ? (split + 1) / 2 : 1.0;
			if (alignmentReplicates_ > 1) {
				tree = TreeUtils.getReplicateCladeSupport("bootstrap", tree, this, alignmentReplicates_,
					AlgorithmCallback.Utils.getSubCallback(callback, "Replicates", split, middle));
				info.append("\nUsed alignment bootstrapping with ").append(alignmentReplicates_).append(" replicates.");
			}
			if (parametricReplicates_ > 0) {
				appendIntervals(result, info, AlgorithmCallback.Utils.getSubCallback(callback, "Parametric Replicates", middle, 1.0));
			}
			return new PebbleTree[] {PebbleTree.generate(tree, "sUPGMA " + cm_.getMethodName() + " Tree", info.toString())};
		}

		/**
		 * Refits alignments simulated on the tree, and gives the central 1-alpha range of each
		 * theta and rate over the replicates.
		 */
		private void appendIntervals(SUPGMABase.Result result, StringBuffer info, AlgorithmCallback callback)
		{
			int thetas = result.getThetas().length, rates = result.getRateParameters().length;
			// Holds one row per theta and then one per rate, with one column per replicate. The
			// row counts come from the main fit, so each replicate fit must give at least as many
			// thetas and rates.
			double[][] values = new double[thetas + rates][parametricReplicates_];
			int done = 0;
			// The loop stops early when the callback asks it to. done counts the columns actually
			// filled, so the intervals use only those.
			for (int i = 0; i < parametricReplicates_ && !callback.isPleaseStop(); i++) {
				Alignment a = alignmentFactory_.generateAlignment(result.getTree());
				SUPGMABase.Result r = base_.generateResult(
					DistanceMatrixAccess.Utils.createEvolutionary(a, model_).obtainMatrix(AlgorithmCallback.Utils.getSubCallback(callback, "Replicate", 0, 0)),
					cm_, solver_);
				double[] t = r.getThetas(), p = r.getRateParameters();
				for (int j = 0; j < thetas; j++) {
					values[j][i] = t[j];
				}
				for (int j = 0; j < rates; j++) {
					values[thetas + j][i] = p[j];
				}
				done = i + 1;
				callback.updateProgress((i + 1.0) / parametricReplicates_);
			}
			info.append("\nParametric bootstrapping with ").append(done).append(" replicates, ")
				.append(Math.round((1 - alpha_) * 100)).append("% intervals:");
			// The done > 0 test skips every interval line when no replicate finished, since an
			// empty array would otherwise be indexed.
			for (int j = 0; done > 0 && j < values.length; j++) {
				double[] v = Arrays.copyOf(values[j], done);
				Arrays.sort(v);
				// These are percentile indices into the sorted values. With 100 replicates and
				// alpha 0.05, low = floor(0.025 * 99) = 2 and high = ceil(0.975 * 99) = 97.
				int low = (int)Math.floor(alpha_ / 2 * (v.length - 1)), high = (int)Math.ceil((1 - alpha_ / 2) * (v.length - 1));
				// Labels start at 1, and rows after the thetas are numbered again from 1 as rates.
				info.append('\n').append(j < thetas ? "Theta " + (j + 1) : "Rate " + (j - thetas + 1))
					.append(": ").append(v[low]).append(" to ").append(v[high]);
			}
		}
	}
}
