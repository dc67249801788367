// Replaces pal.alignment.SitePattern of the outside pal library for this project,
// written from this project's callers.
package pal.alignment;

import java.util.Hashtable;
import java.util.Vector;

import pal.datatype.DataType;

/**
 * The distinct site patterns of an alignment, in order of first occurrence, each with the
 * number of sites that have it. As an alignment it holds one site per pattern.
 */
public class SitePattern extends SimpleAlignment {

	/** [sequence][pattern]: the states of each pattern, as the data type reads them. */
	public byte[][] pattern;
	/** The number of sites of each pattern. */
	public int[] weight;

	public SitePattern(Alignment a) {
		this(a, getPatternSites(a));
	}

	private SitePattern(Alignment a, int[][] sitesAndWeights) {
		super(a, getColumns(a, sitesAndWeights[0]), a.getDataType());
		weight = sitesAndWeights[1];
		DataType dt = a.getDataType();
		pattern = new byte[getSequenceCount()][getSiteCount()];
		for (int i = 0; i < pattern.length; i++) {
			for (int j = 0; j < pattern[i].length; j++) {
				pattern[i][j] = (byte) dt.getState(getData(i, j));
			}
		}
	}

	/** The site patterns of a; a itself when it is already one. */
	public static final SitePattern getSitePattern(Alignment a) {
		return a instanceof SitePattern ? (SitePattern) a : new SitePattern(a);
	}

	public int getNumberOfPatterns() {
		return weight.length;
	}

	public byte getPatternState(int sequence, int pattern) {
		return this.pattern[sequence][pattern];
	}

	/** The first site of each pattern, and the number of sites of each. */
	private static final int[][] getPatternSites(Alignment a) {
		DataType dt = a.getDataType();
		Hashtable patterns = new Hashtable();
		Vector firstSites = new Vector();
		Vector counts = new Vector();
		for (int j = 0; j < a.getSiteCount(); j++) {
			StringBuffer key = new StringBuffer();
			for (int i = 0; i < a.getSequenceCount(); i++) {
				key.append(dt.getState(a.getData(i, j))).append(',');
			}
			Integer index = (Integer) patterns.get(key.toString());
			if (index == null) {
				patterns.put(key.toString(), new Integer(firstSites.size()));
				firstSites.addElement(new Integer(j));
				counts.addElement(new int[] {1});
			} else {
				((int[]) counts.elementAt(index.intValue()))[0]++;
			}
		}
		int[][] result = new int[2][firstSites.size()];
		for (int p = 0; p < result[0].length; p++) {
			result[0][p] = ((Integer) firstSites.elementAt(p)).intValue();
			result[1][p] = ((int[]) counts.elementAt(p))[0];
		}
		return result;
	}

	private static final char[][] getColumns(Alignment a, int[] sites) {
		char[][] data = new char[a.getSequenceCount()][sites.length];
		for (int i = 0; i < data.length; i++) {
			for (int p = 0; p < sites.length; p++) {
				data[i][p] = a.getData(i, sites[p]);
			}
		}
		return data;
	}
}
