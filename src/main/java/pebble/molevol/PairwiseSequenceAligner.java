package pebble.molevol;

import pal.alignment.Alignment;
import pal.alignment.SimpleAlignment;
import pal.datatype.DataType;
import pal.datatype.TransitionPenaltyTable;
import pal.misc.Identifier;
import pal.misc.SimpleIdGroup;

/**
 * Aligns two alignments (profiles) against each other with affine gaps (Gotoh): a column pair
 * costs the mean penalty over its residue pairs, and a run of k gap columns costs
 * create + (k-1) * extend. Local alignment leaves the end gaps free. Without a penalty table,
 * equal states cost 0 and different ones 1.
 */
public class PairwiseSequenceAligner {

	private static final double INF = Double.POSITIVE_INFINITY;

	private final TransitionPenaltyTable table_;
	private final double create_;
	private final double extend_;

	public PairwiseSequenceAligner(TransitionPenaltyTable table, double create, double extend) {
		table_ = table;
		create_ = create;
		extend_ = extend;
	}

	public PairwiseSequenceAligner(double create, double extend) {
		this(null, create, extend);
	}

	/**
	 * The rows of a1 followed by the rows of a2, with gap columns put in so that they line up.
	 */
	public Alignment align(Alignment a1, Alignment a2, boolean local) {
		DataType dt = a1.getDataType();
		int[][] one = getColumns(a1, dt);
		int[][] two = getColumns(a2, dt);
		int n = one.length, m = two.length;
		// Scores of paths ending in a column pair (0), a column of a1 against gaps (1) and a
		// column of a2 against gaps (2), with the matrix each came from.
		double[][][] s = new double[3][n + 1][m + 1];
		byte[][][] from = new byte[3][n + 1][m + 1];
		for (int k = 0; k < 3; k++) {
			for (int i = 0; i <= n; i++) {
				java.util.Arrays.fill(s[k][i], INF);
			}
		}
		s[0][0][0] = 0;
		for (int i = 1; i <= n; i++) {
			s[1][i][0] = local ? 0 : create_ + (i - 1) * extend_;
			from[1][i][0] = (byte)(i == 1 ? 0 : 1);
		}
		for (int j = 1; j <= m; j++) {
			s[2][0][j] = local ? 0 : create_ + (j - 1) * extend_;
			from[2][0][j] = (byte)(j == 1 ? 0 : 2);
		}
		for (int i = 1; i <= n; i++) {
			for (int j = 1; j <= m; j++) {
				double c = columnCost(one[i - 1], two[j - 1]);
				from[0][i][j] = best(s[0][i - 1][j - 1], s[1][i - 1][j - 1], s[2][i - 1][j - 1]);
				s[0][i][j] = c + s[from[0][i][j]][i - 1][j - 1];
				boolean freeOne = local && j == m;
				from[1][i][j] = best(s[0][i - 1][j] + (freeOne ? 0 : create_), s[1][i - 1][j] + (freeOne ? 0 : extend_), s[2][i - 1][j] + (freeOne ? 0 : create_));
				s[1][i][j] = s[from[1][i][j]][i - 1][j] + (freeOne ? 0 : from[1][i][j] == 1 ? extend_ : create_);
				boolean freeTwo = local && i == n;
				from[2][i][j] = best(s[0][i][j - 1] + (freeTwo ? 0 : create_), s[1][i][j - 1] + (freeTwo ? 0 : create_), s[2][i][j - 1] + (freeTwo ? 0 : extend_));
				s[2][i][j] = s[from[2][i][j]][i][j - 1] + (freeTwo ? 0 : from[2][i][j] == 2 ? extend_ : create_);
			}
		}
		// Walk back from the best end, collecting (column of a1, column of a2) with -1 for gaps.
		int k = n == 0 && m == 0 ? 0 : best(s[0][n][m], s[1][n][m], s[2][n][m]);
		int[] colOne = new int[n + m], colTwo = new int[n + m];
		int length = 0, i = n, j = m;
		while (i > 0 || j > 0) {
			if (i == 0) {
				k = 2;
			} else if (j == 0) {
				k = 1;
			}
			int next = from[k][i][j];
			colOne[length] = k == 2 ? -1 : --i;
			colTwo[length] = k == 1 ? -1 : --j;
			length++;
			k = next;
		}
		int rows = a1.getSequenceCount() + a2.getSequenceCount();
		char[][] data = new char[rows][length];
		Identifier[] ids = new Identifier[rows];
		for (int r = 0; r < rows; r++) {
			boolean inOne = r < a1.getSequenceCount();
			Alignment a = inOne ? a1 : a2;
			int row = inOne ? r : r - a1.getSequenceCount();
			int[] cols = inOne ? colOne : colTwo;
			ids[r] = a.getIdentifier(row);
			for (int c = 0; c < length; c++) {
				int col = cols[length - 1 - c];
				data[r][c] = col < 0 ? '-' : a.getData(row, col);
			}
		}
		return new SimpleAlignment(new SimpleIdGroup(ids), data, dt);
	}

	private static final byte best(double a, double b, double c) {
		return (byte)(a <= b ? (a <= c ? 0 : 2) : (b <= c ? 1 : 2));
	}

	private double columnCost(int[] one, int[] two) {
		double total = 0;
		int pairs = 0;
		for (int x = 0; x < one.length; x++) {
			if (one[x] < 0) {
				continue;
			}
			for (int y = 0; y < two.length; y++) {
				if (two[y] >= 0) {
					total += penalty(one[x], two[y]);
					pairs++;
				}
			}
		}
		return pairs == 0 ? 0 : total / pairs;
	}

	private double penalty(int stateOne, int stateTwo) {
		if (table_ != null) {
			return table_.penalty(stateOne, stateTwo);
		}
		return stateOne == stateTwo ? 0 : 1;
	}

	/**
	 * [site][sequence] states, with -1 for gaps.
	 */
	static final int[][] getColumns(Alignment a, DataType dt) {
		int[][] columns = new int[a.getSiteCount()][a.getSequenceCount()];
		for (int site = 0; site < columns.length; site++) {
			for (int s = 0; s < columns[site].length; s++) {
				char c = a.getData(s, site);
				columns[site][s] = isGap(c, dt) ? -1 : dt.getState(c);
			}
		}
		return columns;
	}

	static final boolean isGap(char c, DataType dt) {
		return c == '-' || c == '.' || c == '~' || c == '_' || dt.getState(c) == dt.getRecommendedGapState();
	}
}
