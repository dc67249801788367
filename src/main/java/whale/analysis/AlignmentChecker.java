package whale.analysis;

import java.io.Serializable;

import pal.alignment.Alignment;
import pal.datatype.DataType;
import pal.datatype.TransitionPenaltyTable;
import pal.misc.Utils;

/**
 * Checks how query sequences line up with a dataset's sequences once aligned to them: a query
 * that differs from even its closest dataset sequence at many sites, or that overlaps it over
 * little of its own length, may not belong to the dataset.
 */
public class AlignmentChecker implements Serializable {
	/** Mean penalty per shared site to the closest dataset sequence above which a query is warned of. */
	private static final double MAXIMUM_DIFFERENCE = 0.3;
	/** Part of a query's own sites that must be shared with its closest dataset sequence. */
	private static final double MINIMUM_OVERLAP = 0.5;

	public AlignmentChecker() {
	}

	/**
	 * Returns the warnings for the named queries in the aligned alignment, one a line, or null
	 * when there are none. Sites are compared by the penalties of table.
	 */
	public String getWarning(Alignment aligned, String[] queryNames, TransitionPenaltyTable table) {
		DataType dt = table.getDataType();
		StringBuffer sb = new StringBuffer();
		for (int q = 0; q < queryNames.length; q++) {
			int query = aligned.whichIdNumber(queryNames[q]);
			if (query < 0) continue;
			int queryStates = 0;
			for (int site = 0; site < aligned.getSiteCount(); site++) {
				if (!dt.isUnknownState(dt.getState(aligned.getData(query, site)))) queryStates++;
			}
			String closest = null;
			double closestDifference = Double.POSITIVE_INFINITY;
			int closestOverlap = 0;
			for (int other = 0; other < aligned.getSequenceCount(); other++) {
				String name = aligned.getIdentifier(other).getName();
				if (Utils.isContains(queryNames, name)) continue;
				double penalty = 0;
				int shared = 0;
				for (int site = 0; site < aligned.getSiteCount(); site++) {
					int a = dt.getState(aligned.getData(query, site));
					int b = dt.getState(aligned.getData(other, site));
					if (!dt.isUnknownState(a) && !dt.isUnknownState(b)) {
						penalty += table.penalty(a, b);
						shared++;
					}
				}
				if (shared > 0 && penalty / shared < closestDifference) {
					closest = name;
					closestDifference = penalty / shared;
					closestOverlap = shared;
				}
			}
			if (closest == null) {
				sb.append("Sequence " + queryNames[q] + " shares no sites with the dataset's sequences.\n");
			} else if (closestDifference > MAXIMUM_DIFFERENCE) {
				sb.append("Sequence " + queryNames[q] + " differs at " + Math.round(100 * closestDifference)
						+ "% of sites even from the closest dataset sequence (" + closest + "): it may not belong to this dataset.\n");
			} else if (closestOverlap < MINIMUM_OVERLAP * queryStates) {
				sb.append("Only " + Math.round(100.0 * closestOverlap / queryStates) + "% of sequence " + queryNames[q]
						+ " lines up with the closest dataset sequence (" + closest + ").\n");
			}
		}
		return sb.length() == 0 ? null : sb.toString();
	}
}
