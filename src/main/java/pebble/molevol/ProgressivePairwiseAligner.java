package pebble.molevol;

import cebl.util.types.AlgorithmCallback;

import pal.alignment.Alignment;
import pal.alignment.AlignmentUtils;
import pal.alignment.SimpleAlignment;
import pal.datatype.DataType;
import pal.datatype.TransitionPenaltyTable;
import pal.misc.Identifier;
import pal.misc.SimpleIdGroup;

/**
 * Progressive multiple alignment. The gaps of the input are removed, every pair of sequences is
 * aligned to find how far apart they are (alignment penalty per site), and the closest groups are
 * then joined one at a time (average distance between groups) by aligning their alignments with
 * a PairwiseSequenceAligner. The rows of the result keep the input order.
 */
public class ProgressivePairwiseAligner {

	private final TransitionPenaltyTable table_;
	private final double create_;
	private final double extend_;
	private final PairwiseSequenceAligner aligner_;

	public ProgressivePairwiseAligner(TransitionPenaltyTable table, double create, double extend) {
		table_ = table;
		create_ = create;
		extend_ = extend;
		aligner_ = new PairwiseSequenceAligner(table, create, extend);
	}

	public ProgressivePairwiseAligner(double create, double extend) {
		this(null, create, extend);
	}

	public Alignment align(AlgorithmCallback callback, Alignment a, boolean local) {
		DataType dt = a.getDataType();
		int n = a.getSequenceCount();
		Alignment[] groups = new Alignment[n];
		for (int i = 0; i < n; i++) {
			groups[i] = getUngapped(a, i, dt);
		}
		double[][] distance = new double[n][n];
		for (int i = 0; i < n; i++) {
			for (int j = i + 1; j < n; j++) {
				Alignment pair = aligner_.align(groups[i], groups[j], local);
				double penalty = AlignmentUtils.getAlignmentPenalty(pair, dt, table_ == null ? new EqualityTable(dt) : table_, create_, extend_, local);
				distance[i][j] = distance[j][i] = penalty / Math.max(1, pair.getSiteCount());
			}
		}
		int[] sizes = new int[n];
		java.util.Arrays.fill(sizes, 1);
		for (int joins = 0; joins < n - 1; joins++) {
			if (callback.isPleaseStop()) {
				return a;
			}
			int bestI = -1, bestJ = -1;
			for (int i = 0; i < n; i++) {
				for (int j = i + 1; j < n; j++) {
					if (groups[i] != null && groups[j] != null && (bestI < 0 || distance[i][j] < distance[bestI][bestJ])) {
						bestI = i;
						bestJ = j;
					}
				}
			}
			groups[bestI] = aligner_.align(groups[bestI], groups[bestJ], local);
			groups[bestJ] = null;
			for (int k = 0; k < n; k++) {
				if (groups[k] != null && k != bestI) {
					distance[bestI][k] = distance[k][bestI] = (distance[bestI][k] * sizes[bestI] + distance[bestJ][k] * sizes[bestJ]) / (sizes[bestI] + sizes[bestJ]);
				}
			}
			sizes[bestI] += sizes[bestJ];
			callback.updateProgress((joins + 1) / (double)(n - 1));
		}
		Alignment joined = null;
		for (int i = 0; i < n && joined == null; i++) {
			joined = groups[i];
		}
		return inOrder(joined, a);
	}

	/** The rows of joined in the order of the identifiers of original. */
	private static final Alignment inOrder(Alignment joined, Alignment original) {
		int n = original.getSequenceCount();
		char[][] data = new char[n][];
		Identifier[] ids = new Identifier[n];
		boolean[] used = new boolean[joined.getSequenceCount()];
		for (int i = 0; i < n; i++) {
			ids[i] = original.getIdentifier(i);
			for (int r = 0; r < used.length; r++) {
				if (!used[r] && joined.getIdentifier(r) == ids[i]) {
					used[r] = true;
					data[i] = joined.getAlignedSequenceString(r).toCharArray();
					break;
				}
			}
		}
		return new SimpleAlignment(new SimpleIdGroup(ids), data, original.getDataType());
	}

	private static final Alignment getUngapped(Alignment a, int sequence, DataType dt) {
		StringBuffer sb = new StringBuffer();
		for (int site = 0; site < a.getSiteCount(); site++) {
			char c = a.getData(sequence, site);
			if (!PairwiseSequenceAligner.isGap(c, dt)) {
				sb.append(c);
			}
		}
		return new SimpleAlignment(new Identifier[]{a.getIdentifier(sequence)}, new String[]{sb.toString()}, dt);
	}

	/** 0 for equal states, 1 otherwise: the penalties used when no table is given. */
	private static final class EqualityTable implements TransitionPenaltyTable {
		private final DataType dt_;

		EqualityTable(DataType dt) {
			dt_ = dt;
		}

		public DataType getDataType() {
			return dt_;
		}

		public double penalty(int stateOne, int stateTwo) {
			return stateOne == stateTwo ? 0 : 1;
		}
	}
}
