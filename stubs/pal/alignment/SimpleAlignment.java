// Replaces pal.alignment.SimpleAlignment of the outside pal library for this project,
// written from this project's callers.
package pal.alignment;

import java.io.PrintWriter;
import java.io.StringWriter;

import pal.datatype.DataType;
import pal.misc.IdGroup;
import pal.misc.Identifier;
import pal.misc.LabelMapping;
import pal.misc.SimpleIdGroup;

/**
 * An alignment held as a character matrix. Rows given in different lengths are padded at the
 * end with the gap '-', so every row has the length of the longest.
 */
public class SimpleAlignment extends SimpleIdGroup implements Alignment {

	/** [sequence][site] */
	char[][] data_;
	private DataType dataType_;

	public SimpleAlignment(Identifier[] ids, String[] sequences, DataType dt) {
		this(ids, sequences, "", dt);
	}

	/**
	 * @param gaps characters that are read as the gap '-'
	 */
	public SimpleAlignment(Identifier[] ids, String[] sequences, String gaps, DataType dt) {
		this(new SimpleIdGroup(ids), toChars(sequences, gaps), dt);
	}

	public SimpleAlignment(IdGroup ids, char[][] data, DataType dt) {
		super(ids);
		dataType_ = dt;
		int length = 0;
		for (int i = 0; i < data.length; i++) {
			length = Math.max(length, data[i].length);
		}
		data_ = new char[data.length][length];
		for (int i = 0; i < data.length; i++) {
			System.arraycopy(data[i], 0, data_[i], 0, data[i].length);
			for (int j = data[i].length; j < length; j++) {
				data_[i][j] = '-';
			}
		}
	}

	/**
	 * An alignment of states of dt. Negative states, which the callers use for gaps, become
	 * the gap '-'; other states are written with dt.getChar.
	 */
	public SimpleAlignment(IdGroup ids, DataType dt, int[][] states) {
		this(ids, toChars(states, dt), dt);
	}

	/** A copy of an alignment. */
	public SimpleAlignment(Alignment a) {
		this(a, getRows(a, -1), a.getDataType());
	}

	/** A copy of an alignment without one of its sequences. */
	public SimpleAlignment(Alignment a, int sequenceToRemove) {
		this(new SimpleIdGroup(getIdentifiers(a, sequenceToRemove, null)), getRows(a, sequenceToRemove), a.getDataType());
	}

	/** A copy of an alignment whose identifiers are renamed by their labels in mapping. */
	public SimpleAlignment(Alignment a, LabelMapping mapping) {
		this(new SimpleIdGroup(getIdentifiers(a, -1, mapping)), getRows(a, -1), a.getDataType());
	}

	private static final char[][] toChars(String[] sequences, String gaps) {
		char[][] data = new char[sequences.length][];
		for (int i = 0; i < data.length; i++) {
			data[i] = sequences[i].toCharArray();
			for (int j = 0; j < data[i].length; j++) {
				if (gaps.indexOf(data[i][j]) >= 0) {
					data[i][j] = '-';
				}
			}
		}
		return data;
	}

	private static final char[][] toChars(int[][] states, DataType dt) {
		char[][] data = new char[states.length][];
		for (int i = 0; i < data.length; i++) {
			data[i] = new char[states[i].length];
			for (int j = 0; j < data[i].length; j++) {
				data[i][j] = states[i][j] < 0 ? '-' : dt.getChar(states[i][j]);
			}
		}
		return data;
	}

	/** The rows of a, without the row at index skip (none when skip is -1). */
	private static final char[][] getRows(Alignment a, int skip) {
		int count = a.getSequenceCount();
		char[][] rows = new char[skip < 0 ? count : count - 1][];
		int index = 0;
		for (int i = 0; i < count; i++) {
			if (i != skip) {
				rows[index++] = a.getAlignedSequenceString(i).toCharArray();
			}
		}
		return rows;
	}

	private static final Identifier[] getIdentifiers(Alignment a, int skip, LabelMapping mapping) {
		int count = a.getSequenceCount();
		Identifier[] ids = new Identifier[skip < 0 ? count : count - 1];
		int index = 0;
		for (int i = 0; i < count; i++) {
			if (i != skip) {
				Identifier id = a.getIdentifier(i);
				ids[index++] = mapping == null ? id : new Identifier(mapping.getLabel(id));
			}
		}
		return ids;
	}

	public char getData(int sequence, int site) {
		return data_[sequence][site];
	}

	public int getSequenceCount() {
		return data_.length;
	}

	public int getSiteCount() {
		return data_.length == 0 ? 0 : data_[0].length;
	}

	public DataType getDataType() {
		return dataType_;
	}

	/** Reads the same characters as states of another data type from now on. */
	public void setDataType(DataType dt) {
		dataType_ = dt;
	}

	public String getAlignedSequenceString(int sequence) {
		char[] row = new char[getSiteCount()];
		for (int i = 0; i < row.length; i++) {
			row[i] = getData(sequence, i);
		}
		return new String(row);
	}

	/** The alignment in plain form: one line per sequence, name first. */
	public String toString() {
		StringWriter sw = new StringWriter();
		AlignmentUtils.printPlain(this, new PrintWriter(sw), true);
		return sw.toString();
	}
}
