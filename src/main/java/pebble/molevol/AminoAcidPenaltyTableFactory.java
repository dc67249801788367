package pebble.molevol;

import pal.datatype.AminoAcids;
import pal.datatype.DataType;
import pal.datatype.TransitionPenaltyTable;

/**
 * Amino acid penalty tables, by index into TABLE_NAMES. A substitution score s becomes the
 * penalty (s(a,a) + s(b,b)) / 2 - s(a,b), so a match costs 0. The terminate (stop) state costs
 * terminalAminoAcidCost against an amino acid and terminalTerminalCost against itself; unknown
 * states cost nothing.
 */
public class AminoAcidPenaltyTableFactory {

	public static final String[] TABLE_NAMES = {"BLOSUM62", "Identity"};

	public static final String[] REFERENCES = {
		"Henikoff, S. and Henikoff, J. G. (1992) <i>Amino acid substitution matrices from protein blocks.</i> "
			+ "Proc. Natl. Acad. Sci. USA 89: 10915-10919",
		"Every change of amino acid costs 1."
	};

	/** Lower triangle of BLOSUM62, in the state order A R N D C Q E G H I L K M F P S T W Y V. */
	private static final String[] BLOSUM62 = {
		"4",
		"-1 5",
		"-2 0 6",
		"-2 -2 1 6",
		"0 -3 -3 -3 9",
		"-1 1 0 0 -3 5",
		"-1 0 0 2 -4 2 5",
		"0 -2 0 -1 -3 -2 -2 6",
		"-2 0 1 -1 -3 0 0 -2 8",
		"-1 -3 -3 -3 -1 -3 -3 -4 -3 4",
		"-1 -2 -3 -4 -1 -2 -3 -4 -3 2 4",
		"-1 2 0 -1 -3 1 1 -2 -1 -3 -2 5",
		"-1 -1 -2 -3 -1 0 -2 -3 -2 1 2 -1 5",
		"-2 -3 -3 -3 -2 -3 -3 -3 -1 0 0 -3 0 6",
		"-1 -2 -2 -1 -3 -1 -1 -2 -2 -3 -3 -1 -2 -4 7",
		"1 -1 1 0 -1 0 0 0 -1 -2 -2 0 -1 -2 -1 4",
		"0 -1 0 -1 -1 -1 -1 -2 -2 -1 -1 -1 -1 -2 -1 1 5",
		"-3 -3 -4 -4 -2 -2 -3 -2 -2 -3 -2 -3 -1 1 -4 -3 -2 11",
		"-2 -2 -2 -3 -2 -1 -2 -3 2 -1 -1 -2 -1 3 -3 -2 -2 2 7",
		"0 -3 -3 -3 -1 -2 -2 -3 -3 3 1 -2 1 -1 -2 -2 0 -3 -1 4"
	};

	public static final TransitionPenaltyTable create(int type, double terminalAminoAcidCost, double terminalTerminalCost) {
		double[][] scores = new double[20][20];
		for (int i = 0; i < 20; i++) {
			String[] row = BLOSUM62[i].split(" ");
			for (int j = 0; j <= i; j++) {
				scores[i][j] = scores[j][i] = type == 0 ? Integer.parseInt(row[j]) : (i == j ? 1 : 0);
			}
		}
		int size = AminoAcids.TERMINATE_STATE + 1;
		double[][] penalties = new double[size][size];
		for (int i = 0; i < 20; i++) {
			for (int j = 0; j < 20; j++) {
				penalties[i][j] = (scores[i][i] + scores[j][j]) / 2 - scores[i][j];
			}
			penalties[i][AminoAcids.TERMINATE_STATE] = penalties[AminoAcids.TERMINATE_STATE][i] = terminalAminoAcidCost;
		}
		penalties[AminoAcids.TERMINATE_STATE][AminoAcids.TERMINATE_STATE] = terminalTerminalCost;
		return new Table(penalties);
	}

	private static final class Table implements TransitionPenaltyTable {
		private final double[][] penalties_;

		Table(double[][] penalties) {
			penalties_ = penalties;
		}

		public DataType getDataType() {
			return AminoAcids.DEFAULT_INSTANCE;
		}

		public double penalty(int stateOne, int stateTwo) {
			if (stateOne < 0 || stateTwo < 0 || stateOne >= penalties_.length || stateTwo >= penalties_.length) {
				return 0;
			}
			return penalties_[stateOne][stateTwo];
		}
	}
}
