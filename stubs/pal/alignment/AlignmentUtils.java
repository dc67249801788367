// Replaces pal.alignment.AlignmentUtils of the outside pal library for this project,
// written from this project's callers.
package pal.alignment;

import java.io.PrintWriter;

import pal.datatype.Codons;
import pal.datatype.DataType;
import pal.datatype.Nucleotides;
import pal.datatype.TransitionPenaltyTable;
import pal.misc.SimpleIdGroup;

/**
 * Frequencies, penalties, site removal and the printed formats of alignments.
 */
public class AlignmentUtils {

	/** Residues per line in the interleaved and CLUSTAL forms. */
	private static final int INTERLEAVED_WIDTH = 50;
	private static final int CLUSTAL_WIDTH = 60;

	/**
	 * The share of each state among the known states of the alignment; equal shares when it has
	 * none.
	 */
	public static final double[] estimateFrequencies(Alignment a) {
		DataType dt = a.getDataType();
		double[] frequencies = new double[dt.getNumStates()];
		int total = 0;
		for (int i = 0; i < a.getSequenceCount(); i++) {
			for (int j = 0; j < a.getSiteCount(); j++) {
				int state = dt.getState(a.getData(i, j));
				if (!dt.isUnknownState(state)) {
					frequencies[state]++;
					total++;
				}
			}
		}
		for (int i = 0; i < frequencies.length; i++) {
			frequencies[i] = total == 0 ? 1.0 / frequencies.length : frequencies[i] / total;
		}
		return frequencies;
	}

	/**
	 * The F3X4 codon frequencies of a codon alignment: each codon's frequency is the product of
	 * the frequencies of its three nucleotides at their codon positions, counted over the known
	 * codons. A codon position with no counts gives equal nucleotide shares.
	 */
	public static final double[] estimateCodonFrequenciesF3X4(Alignment a) {
		DataType dt = a.getDataType();
		double[][] positionCounts = new double[3][4];
		for (int i = 0; i < a.getSequenceCount(); i++) {
			for (int j = 0; j < a.getSiteCount(); j++) {
				int codon = dt.getState(a.getData(i, j));
				if (!dt.isUnknownState(codon)) {
					char[] nucleotides = Codons.getNucleotidesFromCodonIndex(codon);
					for (int p = 0; p < 3; p++) {
						positionCounts[p][Nucleotides.DEFAULT_INSTANCE.getState(nucleotides[p])]++;
					}
				}
			}
		}
		for (int p = 0; p < 3; p++) {
			double total = 0;
			for (int n = 0; n < 4; n++) {
				total += positionCounts[p][n];
			}
			for (int n = 0; n < 4; n++) {
				positionCounts[p][n] = total == 0 ? 0.25 : positionCounts[p][n] / total;
			}
		}
		double[] frequencies = new double[64];
		for (int codon = 0; codon < 64; codon++) {
			frequencies[codon] = positionCounts[0][codon / 16] * positionCounts[1][(codon / 4) % 4] * positionCounts[2][codon % 4];
		}
		return frequencies;
	}

	/**
	 * The sum over all pairs of sequences of their pairwise penalty. Characters are read as
	 * states of dt, and unknown states count as gaps. A pair scores table.penalty for each site
	 * where both have states, and createGap + (length - 1) * extendGap for each run of gaps in
	 * one of them (sites where both have gaps are passed over). With local set, gaps before both
	 * sequences have begun and after either has ended cost nothing.
	 */
	public static final double getAlignmentPenalty(Alignment a, DataType dt, TransitionPenaltyTable table,
		double createGap, double extendGap, boolean local) {
		int[][] states = new int[a.getSequenceCount()][a.getSiteCount()];
		for (int i = 0; i < states.length; i++) {
			for (int j = 0; j < states[i].length; j++) {
				int state = dt.getState(a.getData(i, j));
				states[i][j] = dt.isUnknownState(state) ? -1 : state;
			}
		}
		double penalty = 0;
		for (int i = 0; i < states.length; i++) {
			for (int j = i + 1; j < states.length; j++) {
				penalty += getPairPenalty(states[i], states[j], table, createGap, extendGap, local);
			}
		}
		return penalty;
	}

	private static final double getPairPenalty(int[] one, int[] two, TransitionPenaltyTable table,
		double createGap, double extendGap, boolean local) {
		int start = 0;
		int end = one.length;
		if (local) {
			start = Math.max(getFirstState(one), getFirstState(two));
			end = Math.min(getLastState(one), getLastState(two)) + 1;
		}
		double penalty = 0;
		boolean gapInOne = false;
		boolean gapInTwo = false;
		for (int site = start; site < end; site++) {
			if (one[site] < 0 && two[site] < 0) {
				continue;
			}
			if (one[site] < 0) {
				penalty += gapInOne ? extendGap : createGap;
				gapInOne = true;
				gapInTwo = false;
			} else if (two[site] < 0) {
				penalty += gapInTwo ? extendGap : createGap;
				gapInTwo = true;
				gapInOne = false;
			} else {
				penalty += table.penalty(one[site], two[site]);
				gapInOne = false;
				gapInTwo = false;
			}
		}
		return penalty;
	}

	/** The first site with a state; the length when there is none. */
	private static final int getFirstState(int[] states) {
		int site = 0;
		while (site < states.length && states[site] < 0) {
			site++;
		}
		return site;
	}

	/** The last site with a state; -1 when there is none. */
	private static final int getLastState(int[] states) {
		int site = states.length - 1;
		while (site >= 0 && states[site] < 0) {
			site--;
		}
		return site;
	}

	/**
	 * A copy of the alignment without the sites where every sequence has a gap or an unknown
	 * character.
	 */
	public static final Alignment removeRedundantSites(Alignment a) {
		DataType dt = a.getDataType();
		boolean[] keep = new boolean[a.getSiteCount()];
		for (int j = 0; j < keep.length; j++) {
			for (int i = 0; i < a.getSequenceCount() && !keep[j]; i++) {
				keep[j] = !dt.isUnknownChar(a.getData(i, j));
			}
		}
		return getSites(a, keep);
	}

	/**
	 * A copy of the alignment whose characters are read as states of dt.
	 */
	public static final Alignment getChangedDataType(Alignment a, DataType dt) {
		SimpleAlignment changed = new SimpleAlignment(a);
		changed.setDataType(dt);
		return changed;
	}

	/**
	 * A copy of a nucleotide alignment, read in codons of three sites from the first site,
	 * without its leading codons in which any sequence is incomplete: some, but not all, of its
	 * three characters are gaps or unknown. Stripping stops at the first codon that every
	 * sequence has either whole or wholly missing.
	 */
	public static final Alignment getLeadingIncompleteCodonsStripped(Alignment a) {
		DataType dt = a.getDataType();
		int siteCount = a.getSiteCount();
		int start = 0;
		boolean incomplete = true;
		while (incomplete && start + 3 <= siteCount) {
			incomplete = false;
			for (int i = 0; i < a.getSequenceCount() && !incomplete; i++) {
				int unknowns = 0;
				for (int p = 0; p < 3; p++) {
					if (dt.isUnknownChar(a.getData(i, start + p))) {
						unknowns++;
					}
				}
				incomplete = unknowns > 0 && unknowns < 3;
			}
			if (incomplete) {
				start += 3;
			}
		}
		boolean[] keep = new boolean[siteCount];
		for (int j = start; j < siteCount; j++) {
			keep[j] = true;
		}
		return getSites(a, keep);
	}

	/** A copy of the alignment with only the sites that keep marks. */
	private static final Alignment getSites(Alignment a, boolean[] keep) {
		int count = 0;
		for (int j = 0; j < keep.length; j++) {
			if (keep[j]) {
				count++;
			}
		}
		char[][] data = new char[a.getSequenceCount()][count];
		for (int i = 0; i < data.length; i++) {
			int index = 0;
			for (int j = 0; j < keep.length; j++) {
				if (keep[j]) {
					data[i][index++] = a.getData(i, j);
				}
			}
		}
		return new SimpleAlignment(new SimpleIdGroup(a), data, a.getDataType());
	}

	/** The number of characters of the alignment that dt reads as unknown (gaps included). */
	public static final int countUnknowns(Alignment a, DataType dt) {
		int count = 0;
		for (int i = 0; i < a.getSequenceCount(); i++) {
			for (int j = 0; j < a.getSiteCount(); j++) {
				if (dt.isUnknownChar(a.getData(i, j))) {
					count++;
				}
			}
		}
		return count;
	}

	public static final String getSequenceString(Alignment a, int sequence) {
		return a.getAlignedSequenceString(sequence);
	}

	public static final char[] getSequenceCharArray(Alignment a, int sequence) {
		return a.getAlignedSequenceString(sequence).toCharArray();
	}

	/**
	 * One line per sequence. With names, each line starts with the name, padded so that the
	 * sequences line up.
	 */
	public static final void printPlain(Alignment a, PrintWriter out, boolean printNames) {
		int width = getNameWidth(a, 0);
		for (int i = 0; i < a.getSequenceCount(); i++) {
			if (printNames) {
				out.print(pad(a.getIdentifier(i).getName(), width));
			}
			out.println(a.getAlignedSequenceString(i));
		}
		out.flush();
	}

	/**
	 * PHYLIP sequential form: a line with the numbers of sequences and sites, then each name,
	 * padded to at least ten characters, and its whole sequence on one line.
	 */
	public static final void printSequential(Alignment a, PrintWriter out) {
		int width = getNameWidth(a, 10);
		out.println(" " + a.getSequenceCount() + " " + a.getSiteCount());
		for (int i = 0; i < a.getSequenceCount(); i++) {
			out.println(pad(a.getIdentifier(i).getName(), width) + a.getAlignedSequenceString(i));
		}
		out.flush();
	}

	/**
	 * PHYLIP interleaved form: a line with the numbers of sequences and sites, then blocks of
	 * 50 sites in groups of ten, separated by blank lines. Only the first block has names.
	 */
	public static final void printInterleaved(Alignment a, PrintWriter out) {
		int width = getNameWidth(a, 10);
		out.println(" " + a.getSequenceCount() + " " + a.getSiteCount());
		for (int start = 0; start < a.getSiteCount(); start += INTERLEAVED_WIDTH) {
			if (start > 0) {
				out.println();
			}
			int end = Math.min(start + INTERLEAVED_WIDTH, a.getSiteCount());
			for (int i = 0; i < a.getSequenceCount(); i++) {
				out.print(pad(start == 0 ? a.getIdentifier(i).getName() : "", width));
				for (int site = start; site < end; site++) {
					if (site > start && (site - start) % 10 == 0) {
						out.print(' ');
					}
					out.print(a.getData(i, site));
				}
				out.println();
			}
		}
		out.flush();
	}

	/**
	 * CLUSTAL W form: the CLUSTAL header, then blocks of 60 sites, each sequence line starting
	 * with its name, and under each block a line marking with '*' the sites where every
	 * sequence has the same known character.
	 */
	public static final void printCLUSTALW(Alignment a, PrintWriter out) {
		DataType dt = a.getDataType();
		int width = getNameWidth(a, 0) + 5;
		out.println("CLUSTAL W multiple sequence alignment");
		out.println();
		for (int start = 0; start < a.getSiteCount(); start += CLUSTAL_WIDTH) {
			out.println();
			int end = Math.min(start + CLUSTAL_WIDTH, a.getSiteCount());
			for (int i = 0; i < a.getSequenceCount(); i++) {
				out.println(pad(a.getIdentifier(i).getName(), width) + a.getAlignedSequenceString(i).substring(start, end));
			}
			StringBuffer conserved = new StringBuffer(pad("", width));
			for (int site = start; site < end; site++) {
				boolean same = a.getSequenceCount() > 0 && !dt.isUnknownChar(a.getData(0, site));
				for (int i = 1; i < a.getSequenceCount() && same; i++) {
					same = Character.toUpperCase(a.getData(i, site)) == Character.toUpperCase(a.getData(0, site));
				}
				conserved.append(same ? '*' : ' ');
			}
			out.println(conserved);
		}
		out.flush();
	}

	/** One more than the longest name, and at least minimum. */
	private static final int getNameWidth(Alignment a, int minimum) {
		int width = minimum;
		for (int i = 0; i < a.getSequenceCount(); i++) {
			width = Math.max(width, a.getIdentifier(i).getName().length() + 1);
		}
		return width;
	}

	private static final String pad(String s, int width) {
		StringBuffer sb = new StringBuffer(s);
		while (sb.length() < width) {
			sb.append(' ');
		}
		return sb.toString();
	}
}
