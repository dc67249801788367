// Replaces pal.supgma.SUPGMABase of the outside pal library for this project,
// written from this project's callers.
package pal.supgma;

import java.io.Serializable;

import pal.distance.DistanceMatrix;
import pal.distance.DistanceMatrixAccess;
import pal.distance.DistanceMatrixGenerator;
import pal.math.LMSSolver;
import pal.mep.MutationRateModel;
import pal.misc.TimeOrderCharacterData;
import pal.tree.ClusterTree;
import pal.tree.Node;
import pal.tree.SimpleTree;
import pal.tree.Tree;
import pal.util.AlgorithmCallback;

/**
 * Serial-sample UPGMA. The distance between two sequences from samples a and b (b the older) is
 * taken as a theta (ThetaHandler) plus the expected substitutions between the samples
 * (RateHandler); these parameters are fitted by least squares over all pairs. Each sequence is
 * then placed at the expected substitutions to its sample, h, the distances are corrected to
 * d + h_i + h_j (twice the height of the common ancestor on a clock tree), clustered, and the
 * leaves are put back at their heights. Without handlers set, one theta is used, and one rate
 * (one divergence per sample interval when there are no times).
 */
public class SUPGMABase implements Serializable {

	private final DistanceMatrixAccess baseAccess_;
	private final DistanceMatrixGenerator replicateGenerator_;
	private final TimeOrderCharacterData tocd_;
	private RateHandler rateHandler_;
	private ThetaHandler thetaHandler_ = ThetaHandler.Utils.getSingleThetaHandler();

	public SUPGMABase(DistanceMatrixAccess baseAccess, DistanceMatrixGenerator replicateGenerator,
			TimeOrderCharacterData tocd) {
		baseAccess_ = baseAccess;
		replicateGenerator_ = replicateGenerator;
		tocd_ = tocd;
		rateHandler_ = tocd.hasTimes() ? RateHandler.Utils.getSingleRateHandler() : RateHandler.Utils
				.getOneRatePerIntervalHandler();
	}

	public void setRateHandler(RateHandler handler) {
		rateHandler_ = handler;
	}

	public void setThetaHandler(ThetaHandler handler) {
		thetaHandler_ = handler;
	}

	public TimeOrderCharacterData getTimeOrderCharacterData() {
		return tocd_;
	}

	/**
	 * sUPGMA on the base distance matrix.
	 */
	public Result generateResult(ClusterTree.ClusteringMethod method, LMSSolver solver, AlgorithmCallback callback) {
		return generateResult(baseAccess_.obtainMatrix(callback), method, solver);
	}

	/**
	 * sUPGMA on the next replicate matrix.
	 */
	public Result generateReplicateResult(ClusterTree.ClusteringMethod method, LMSSolver solver,
			AlgorithmCallback callback) {
		return generateResult(replicateGenerator_.generateNextMatrix(callback), method, solver);
	}

	public Result generateResult(DistanceMatrix dm, ClusterTree.ClusteringMethod method, LMSSolver solver) {
		TimeOrderCharacterData tocd = tocd_.getReordered(dm);
		int n = dm.getIdCount();
		int samples = tocd.getSampleCount();
		double[][] design = rateHandler_.getDesign(tocd);
		int thetas = thetaHandler_.getNumberOfThetas(samples);
		int rates = design.length == 0 ? 0 : design[0].length;
		double[][] x = new double[n * (n - 1) / 2][thetas + rates];
		double[] y = new double[x.length];
		for (int i = 0, row = 0; i < n; i++) {
			for (int j = i + 1; j < n; j++, row++) {
				int a = Math.min(tocd.getTimeOrdinal(i), tocd.getTimeOrdinal(j));
				int b = Math.max(tocd.getTimeOrdinal(i), tocd.getTimeOrdinal(j));
				x[row][thetaHandler_.getThetaIndex(b)] = 1;
				for (int m = 0; m < rates; m++) {
					x[row][thetas + m] = design[b][m] - design[a][m];
				}
				y[row] = dm.getDistance(i, j);
			}
		}
		double[] fit = solver.solve(x, y);
		double[] thetaValues = new double[thetas];
		double[] rateValues = new double[rates];
		System.arraycopy(fit, 0, thetaValues, 0, thetas);
		System.arraycopy(fit, thetas, rateValues, 0, rates);

		double[] heights = new double[n];
		double lowest = Double.POSITIVE_INFINITY;
		for (int i = 0; i < n; i++) {
			double[] d = design[tocd.getTimeOrdinal(i)];
			for (int m = 0; m < rates; m++) {
				heights[i] += d[m] * rateValues[m];
			}
			lowest = Math.min(lowest, heights[i]);
		}
		double[][] corrected = dm.getClonedDistances();
		for (int i = 0; i < n; i++) {
			heights[i] -= lowest;
		}
		for (int i = 0; i < n; i++) {
			for (int j = 0; j < n; j++) {
				if (i != j) {
					corrected[i][j] += heights[i] + heights[j];
				}
			}
		}
		Tree tree = new SimpleTree(new ClusterTree(new DistanceMatrix(corrected, dm), method));
		for (int i = 0; i < tree.getExternalNodeCount(); i++) {
			Node leaf = tree.getExternalNode(i);
			double h = heights[dm.whichIdNumber(leaf.getIdentifier().getName())];
			leaf.setNodeHeight(h);
			leaf.setBranchLength(leaf.getParent().getNodeHeight() - h);
		}
		return new Result(tree, thetaValues, rateValues, rateHandler_.createMutationRateModel(rateValues, tocd));
	}

	/**
	 * An sUPGMA tree, in expected substitutions, with the fitted parameters.
	 */
	public static final class Result implements Serializable {
		private final Tree tree_;
		private final double[] thetas_;
		private final double[] rateParameters_;
		private final MutationRateModel model_;

		Result(Tree tree, double[] thetas, double[] rateParameters, MutationRateModel model) {
			tree_ = tree;
			thetas_ = thetas;
			rateParameters_ = rateParameters;
			model_ = model;
		}

		public Tree getTree() {
			return tree_;
		}

		public double[] getThetas() {
			return thetas_.clone();
		}

		/**
		 * The fitted rates, or divergences per sample interval when there are no times.
		 */
		public double[] getRateParameters() {
			return rateParameters_.clone();
		}

		/**
		 * The fitted mutation rate model; null when there are no times.
		 */
		public MutationRateModel getMutationRateModel() {
			return model_;
		}

		public String toString() {
			StringBuffer sb = new StringBuffer("sUPGMA\nThetas:");
			for (int i = 0; i < thetas_.length; i++) {
				sb.append(' ').append(thetas_[i]);
			}
			sb.append('\n').append(model_ != null ? model_.toSingleLine() : "Divergences: "
					+ java.util.Arrays.toString(rateParameters_)).append('\n').append(tree_);
			return sb.toString();
		}
	}
}
