package cebl.server;

import java.io.Serializable;

/**
 * A titled table held as columns (one array of entries per heading), which can be sorted on a
 * column and written as text or as an HTML table.
 */
public class InformationObject implements Serializable {

	String title_;
	String[] headings_;
	Object[][] columns_;

	public InformationObject(String title, String[] headings, Object[][] columns) {
		title_ = title;
		headings_ = headings;
		columns_ = columns;
	}

	/**
	 * Reorders the rows so that the given column ascends; the other columns move with it. Numbers
	 * compare by value, anything else by its text.
	 */
	public void ascendingSortColumn(int column) {
		final Object[] key = columns_[column];
		Integer[] order = new Integer[key.length];
		for (int i = 0; i < order.length; i++)
			order[i] = Integer.valueOf(i);
		java.util.Arrays.sort(order, new java.util.Comparator<Integer>() {
			public int compare(Integer a, Integer b) {
				Object x = key[a.intValue()], y = key[b.intValue()];
				if (x instanceof Number && y instanceof Number)
					return Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
				return String.valueOf(x).compareTo(String.valueOf(y));
			}
		});
		// Each column is replaced by a sorted copy, so arrays that callers share between tables
		// keep their order.
		for (int c = 0; c < columns_.length; c++) {
			Object[] old = columns_[c];
			columns_[c] = old.clone();
			for (int r = 0; r < order.length; r++)
				columns_[c][r] = old[order[r].intValue()];
		}
	}

	private int getNumberOfRows() {
		return columns_.length == 0 ? 0 : columns_[0].length;
	}

	/** The table with its title and headings, in a table border of the given width. */
	public String toHTML(int border) {
		return toHTML(true, 100, true, border);
	}

	/**
	 * @param showTitle whether the title is written above the table
	 * @param widthPercent the table width as a percentage of the page
	 * @param showHeadings whether the first row holds the headings
	 * @param border the width of the table border
	 */
	public String toHTML(boolean showTitle, int widthPercent, boolean showHeadings, int border) {
		StringBuffer sb = new StringBuffer();
		if (showTitle)
			sb.append("<h3>").append(title_).append("</h3>\n");
		sb.append("<table width=\"").append(widthPercent).append("%\" border=\"").append(border).append("\">\n");
		if (showHeadings) {
			sb.append("<tr>");
			for (int c = 0; c < headings_.length; c++)
				sb.append("<th>").append(headings_[c]).append("</th>");
			sb.append("</tr>\n");
		}
		for (int r = 0; r < getNumberOfRows(); r++) {
			sb.append("<tr>");
			for (int c = 0; c < columns_.length; c++)
				sb.append("<td>").append(columns_[c][r]).append("</td>");
			sb.append("</tr>\n");
		}
		return sb.append("</table>").toString();
	}

	/** The title, then the headings and each row on a line, tab separated. */
	public String toString() {
		StringBuffer sb = new StringBuffer(title_);
		sb.append('\n').append(String.join("\t", headings_));
		for (int r = 0; r < getNumberOfRows(); r++) {
			sb.append('\n');
			for (int c = 0; c < columns_.length; c++)
				sb.append(c == 0 ? "" : "\t").append(columns_[c][r]);
		}
		return sb.toString();
	}
}
