// Replaces pal.alignment.AlignmentReaders of the outside pal library for this project,
// written from this project's callers.
package pal.alignment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import pal.datatype.DataType;
import pal.misc.Identifier;

/**
 * Reads alignments from text: PHYLIP (sequential or interleaved) and CLUSTAL, also several
 * of them in one stream, FASTA, and one sequence per line.
 */
public class AlignmentReaders {

	/** Characters a sequence may hold besides letters. */
	private static final String SYMBOLS = "-?.*~";

	/**
	 * Reads the first PHYLIP or CLUSTAL alignment of the text.
	 * @throws AlignmentParseException when the text does not start with one
	 */
	public static final Alignment readPhylipClustalAlignment(Reader r, DataType dt)
		throws AlignmentParseException, IOException {
		return readAllPhylipClustalAlignments(r, dt)[0];
	}

	/**
	 * Reads every PHYLIP or CLUSTAL alignment of the text. Each starts with its header: a line
	 * of the numbers of sequences and sites (PHYLIP) or a line beginning "CLUSTAL".
	 * @throws AlignmentParseException when there is none, or text outside them, or one of them
	 * is not well formed
	 */
	public static final Alignment[] readAllPhylipClustalAlignments(Reader r, DataType dt)
		throws AlignmentParseException, IOException {
		Vector lines = readLines(r);
		Vector alignments = new Vector();
		int start = 0;
		while (start < lines.size()) {
			String header = (String) lines.elementAt(start);
			if (!isHeader(header)) {
				throw new AlignmentParseException("Expected a PHYLIP or CLUSTAL header, found: " + header);
			}
			int end = start + 1;
			while (end < lines.size() && !isHeader((String) lines.elementAt(end))) {
				end++;
			}
			Vector body = new Vector();
			for (int i = start + 1; i < end; i++) {
				body.addElement(lines.elementAt(i));
			}
			alignments.addElement(header.startsWith("CLUSTAL") ? readClustal(body, dt) : readPhylip(header, body, dt));
			start = end;
		}
		if (alignments.size() == 0) {
			throw new AlignmentParseException("No PHYLIP or CLUSTAL alignment found");
		}
		Alignment[] result = new Alignment[alignments.size()];
		alignments.copyInto(result);
		return result;
	}

	/**
	 * Reads FASTA: each sequence starts with a line "&gt;name", and its residues, gaps kept,
	 * follow on any number of lines.
	 * @throws IOException when residues come before the first name line, or there are no
	 * sequences
	 */
	public static final Alignment readFastaSequences(Reader r, DataType dt) throws IOException {
		Vector lines = readLines(r);
		Vector names = new Vector();
		Vector sequences = new Vector();
		for (int i = 0; i < lines.size(); i++) {
			String line = (String) lines.elementAt(i);
			if (line.startsWith(">")) {
				StringTokenizer st = new StringTokenizer(line.substring(1));
				names.addElement(st.hasMoreTokens() ? st.nextToken() : "");
				sequences.addElement(new StringBuffer());
			} else if (sequences.size() == 0) {
				throw new IOException("FASTA text does not start with a '>' line: " + line);
			} else {
				((StringBuffer) sequences.lastElement()).append(removeWhitespace(line));
			}
		}
		return createAlignment(names, sequences, dt);
	}

	/**
	 * Reads one sequence per line. A line of two or more words is a name followed by its
	 * sequence; a line of one word is a sequence that is named by its number ("Sequence1", ...).
	 * @throws IOException when there are no sequences
	 */
	public static final Alignment readNewLineSeperatedSequences(Reader r, DataType dt) throws IOException {
		Vector lines = readLines(r);
		Vector names = new Vector();
		Vector sequences = new Vector();
		for (int i = 0; i < lines.size(); i++) {
			StringTokenizer st = new StringTokenizer((String) lines.elementAt(i));
			String first = st.nextToken();
			if (st.hasMoreTokens()) {
				names.addElement(first);
				StringBuffer sequence = new StringBuffer();
				while (st.hasMoreTokens()) {
					sequence.append(st.nextToken());
				}
				sequences.addElement(sequence);
			} else {
				names.addElement("Sequence" + (i + 1));
				sequences.addElement(first);
			}
		}
		return createAlignment(names, sequences, dt);
	}

	private static final Alignment createAlignment(Vector names, Vector sequences, DataType dt) throws IOException {
		if (sequences.size() == 0) {
			throw new IOException("No sequences found");
		}
		Identifier[] ids = new Identifier[names.size()];
		String[] rows = new String[sequences.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = new Identifier((String) names.elementAt(i));
			rows[i] = sequences.elementAt(i).toString();
		}
		return new SimpleAlignment(ids, rows, dt);
	}

	/** The lines of the text that are not blank, without trailing whitespace. */
	private static final Vector readLines(Reader r) throws IOException {
		BufferedReader reader = new BufferedReader(r);
		Vector lines = new Vector();
		for (String line = reader.readLine(); line != null; line = reader.readLine()) {
			if (line.trim().length() > 0) {
				lines.addElement(line);
			}
		}
		return lines;
	}

	private static final boolean isHeader(String line) {
		if (line.startsWith("CLUSTAL")) {
			return true;
		}
		StringTokenizer st = new StringTokenizer(line);
		return st.countTokens() >= 2 && isNumber(st.nextToken()) && isNumber(st.nextToken());
	}

	private static final boolean isNumber(String token) {
		for (int i = 0; i < token.length(); i++) {
			if (!Character.isDigit(token.charAt(i))) {
				return false;
			}
		}
		return token.length() > 0;
	}

	private static final String removeWhitespace(String s) {
		StringBuffer sb = new StringBuffer();
		StringTokenizer st = new StringTokenizer(s);
		while (st.hasMoreTokens()) {
			sb.append(st.nextToken());
		}
		return sb.toString();
	}

	private static final boolean isSequence(String s) {
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (!Character.isLetter(c) && SYMBOLS.indexOf(c) < 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * A CLUSTAL body: lines of a name, its residues and perhaps a residue count, in blocks;
	 * lines starting with a space mark conserved sites and are passed over.
	 */
	private static final Alignment readClustal(Vector body, DataType dt) throws AlignmentParseException {
		Vector names = new Vector();
		Hashtable sequences = new Hashtable();
		for (int i = 0; i < body.size(); i++) {
			String line = (String) body.elementAt(i);
			if (Character.isWhitespace(line.charAt(0))) {
				continue;
			}
			StringTokenizer st = new StringTokenizer(line);
			String name = st.nextToken();
			String residues = st.hasMoreTokens() ? st.nextToken() : "";
			if (!isSequence(residues) || (st.hasMoreTokens() && !isNumber(st.nextToken())) || st.hasMoreTokens()) {
				throw new AlignmentParseException("Not a CLUSTAL sequence line: " + line);
			}
			StringBuffer sequence = (StringBuffer) sequences.get(name);
			if (sequence == null) {
				sequence = new StringBuffer();
				sequences.put(name, sequence);
				names.addElement(name);
			}
			sequence.append(residues);
		}
		String[] rows = new String[names.size()];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = sequences.get(names.elementAt(i)).toString();
			if (rows[i].length() != rows[0].length()) {
				throw new AlignmentParseException("CLUSTAL sequence " + names.elementAt(i) + " has " + rows[i].length()
					+ " sites where " + names.elementAt(0) + " has " + rows[0].length());
			}
		}
		if (rows.length == 0) {
			throw new AlignmentParseException("CLUSTAL alignment without sequences");
		}
		String[] nameArray = new String[names.size()];
		names.copyInto(nameArray);
		return new SimpleAlignment(Identifier.getIdentifiers(nameArray), rows, dt);
	}

	/**
	 * A PHYLIP body of the sequences and sites that the header gives, read as sequential
	 * (each name and then its residues over one or more lines) or else as interleaved (a block
	 * of named lines, then blocks of the same sequences in the same order without names).
	 */
	private static final Alignment readPhylip(String header, Vector body, DataType dt) throws AlignmentParseException {
		StringTokenizer st = new StringTokenizer(header);
		int sequenceCount = Integer.parseInt(st.nextToken());
		int siteCount = Integer.parseInt(st.nextToken());
		String[] names = new String[sequenceCount];
		String[] rows = readSequential(body, names, siteCount);
		if (rows == null) {
			rows = readInterleaved(body, names, siteCount);
		}
		if (rows == null) {
			throw new AlignmentParseException("PHYLIP text does not hold " + sequenceCount + " sequences of "
				+ siteCount + " sites");
		}
		return new SimpleAlignment(Identifier.getIdentifiers(names), rows, dt);
	}

	/** The rows read as sequential PHYLIP, names filled in; null when the body is not that. */
	private static final String[] readSequential(Vector body, String[] names, int siteCount) {
		String[] rows = new String[names.length];
		int line = 0;
		for (int i = 0; i < rows.length; i++) {
			if (line >= body.size()) {
				return null;
			}
			StringBuffer row = new StringBuffer(readName((String) body.elementAt(line++), names, i));
			while (row.length() < siteCount && line < body.size()) {
				row.append(removeWhitespace((String) body.elementAt(line++)));
			}
			rows[i] = row.toString();
			if (rows[i].length() != siteCount || !isSequence(rows[i])) {
				return null;
			}
		}
		return line == body.size() ? rows : null;
	}

	/** The rows read as interleaved PHYLIP, names filled in; null when the body is not that. */
	private static final String[] readInterleaved(Vector body, String[] names, int siteCount) {
		if (names.length == 0 || body.size() % names.length != 0) {
			return null;
		}
		StringBuffer[] rows = new StringBuffer[names.length];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = new StringBuffer(readName((String) body.elementAt(i), names, i));
		}
		for (int line = rows.length; line < body.size(); line++) {
			rows[line % rows.length].append(removeWhitespace((String) body.elementAt(line)));
		}
		String[] result = new String[rows.length];
		for (int i = 0; i < rows.length; i++) {
			result[i] = rows[i].toString();
			if (result[i].length() != siteCount || !isSequence(result[i])) {
				return null;
			}
		}
		return result;
	}

	/** Stores the first word of a line as names[index] and returns the residues after it. */
	private static final String readName(String line, String[] names, int index) {
		StringTokenizer st = new StringTokenizer(line);
		names[index] = st.nextToken();
		StringBuffer residues = new StringBuffer();
		while (st.hasMoreTokens()) {
			residues.append(st.nextToken());
		}
		return residues.toString();
	}
}
