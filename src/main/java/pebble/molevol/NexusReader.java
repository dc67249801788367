package pebble.molevol;

import cebl.util.IOTools;
import cebl.util.Logger;

import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.Vector;

import pal.alignment.Alignment;
import pal.alignment.SimpleAlignment;
import pal.datatype.AminoAcids;
import pal.datatype.DataType;
import pal.datatype.Nucleotides;
import pal.misc.Identifier;
import pal.misc.LabelMapping;
import pal.tree.ReadTree;
import pal.tree.SimpleTree;
import pal.tree.Tree;
import pal.tree.TreeParseException;

/**
 * Reads NEXUS text: the alignment of the first DATA or CHARACTERS block, and the first tree of
 * the first TREES block. Keywords match in any case, [comments] are skipped and names may be
 * quoted. Other blocks and commands are passed over. Text that is not NEXUS, or a block that is
 * not well formed, throws an IOException.
 */
public class NexusReader {

	private Logger logger_ = null;

	public NexusReader() {
	}

	public NexusReader(Logger logger) {
		logger_ = logger;
	}

	private void log(Object toLog) {
		if (logger_ != null) {
			logger_.log(toLog);
		}
	}

	/**
	 * The matrix of the first DATA or CHARACTERS block. NTAX may come from an earlier TAXA
	 * block. FORMAT may give DATATYPE (DNA, NUCLEOTIDE, RNA or PROTEIN), GAP, MISSING, MATCHCHAR
	 * and INTERLEAVE; gaps become '-', missing sites '?' and match characters the site of the
	 * first taxon.
	 */
	public Alignment readAlignment(Reader r) throws IOException {
		Tokens t = new Tokens(r);
		int taxonCount = 0;
		for (String block = nextBlock(t); block != null; block = nextBlock(t)) {
			if (block.equals("DATA") || block.equals("CHARACTERS")) {
				return readCharacters(t, block, taxonCount);
			}
			if (block.equals("TAXA")) {
				for (Vector command = readCommand(t, block); command != null; command = readCommand(t, block)) {
					if (isCommand(command, "DIMENSIONS")) {
						taxonCount = getInt(command, "NTAX", taxonCount);
					}
				}
			} else {
				skipBlock(t, block);
			}
		}
		throw new IOException("No DATA or CHARACTERS block in the NEXUS text");
	}

	/**
	 * The first TREE of the first TREES block, its leaves renamed by the TRANSLATE table if the
	 * block has one.
	 */
	public Tree readTree(Reader r) throws IOException {
		Tokens t = new Tokens(r);
		for (String block = nextBlock(t); block != null; block = nextBlock(t)) {
			if (!block.equals("TREES")) {
				skipBlock(t, block);
				continue;
			}
			LabelMapping translation = null;
			while (true) {
				String command = t.next();
				if (command == null || isEnd(command)) {
					throw new IOException("No TREE in the TREES block");
				}
				command = command.toUpperCase();
				if (command.equals("TRANSLATE")) {
					// pairs of key and name, separated by commas
					Vector arguments = readArguments(t, command);
					translation = new LabelMapping();
					for (int i = 0; i + 1 < arguments.size(); i += 3) {
						translation.addMapping((String) arguments.elementAt(i), (String) arguments.elementAt(i + 1));
					}
				} else if (command.equals("TREE") || command.equals("UTREE")) {
					String name = t.next();
					if ("*".equals(name)) {
						name = t.next();
					}
					expect(t, "=");
					Tree tree;
					try {
						tree = new ReadTree(new PushbackReader(new StringReader(t.readToSemicolon())));
					} catch (TreeParseException e) {
						throw new IOException("Tree " + name + " is not well formed: " + e.getMessage());
					}
					return translation == null ? tree : new SimpleTree(tree, translation);
				} else {
					readArguments(t, command);
				}
			}
		}
		throw new IOException("No TREES block in the NEXUS text");
	}

	private Alignment readCharacters(Tokens t, String block, int taxonCount) throws IOException {
		int siteCount = 0;
		String dataType = "STANDARD";
		String gap = "-";
		String missing = "?";
		String match = null;
		boolean interleave = false;
		while (true) {
			String command = t.next();
			if (command == null || isEnd(command)) {
				throw new IOException("No MATRIX in the " + block + " block");
			}
			if (command.equalsIgnoreCase("MATRIX")) {
				break;
			}
			Vector arguments = readArguments(t, command);
			if (command.equalsIgnoreCase("DIMENSIONS")) {
				taxonCount = getInt(arguments, "NTAX", taxonCount);
				siteCount = getInt(arguments, "NCHAR", siteCount);
			} else if (command.equalsIgnoreCase("FORMAT")) {
				dataType = getOption(arguments, "DATATYPE", dataType).toUpperCase();
				gap = getOption(arguments, "GAP", gap);
				missing = getOption(arguments, "MISSING", missing);
				match = getOption(arguments, "MATCHCHAR", match);
				String value = getOption(arguments, "INTERLEAVE", null);
				interleave = value != null && !value.equalsIgnoreCase("NO");
			}
		}

		DataType dt;
		if (dataType.equals("DNA") || dataType.equals("NUCLEOTIDE")) {
			dt = new Nucleotides(false);
		} else if (dataType.equals("RNA")) {
			dt = new Nucleotides(true);
		} else if (dataType.equals("PROTEIN")) {
			dt = new AminoAcids();
		} else {
			throw new IOException("Unsupported NEXUS DATATYPE: " + dataType);
		}
		if (taxonCount <= 0 || siteCount <= 0) {
			throw new IOException("NTAX and NCHAR must be given before MATRIX");
		}

		String[] names = new String[taxonCount];
		StringBuffer[] rows = new StringBuffer[taxonCount];
		int found = 0;
		String token = t.next();
		while (!";".equals(token)) {
			if (token == null) {
				throw new IOException("Missing ';' after MATRIX");
			}
			int row = 0;
			while (row < found && !names[row].equals(token)) {
				row++;
			}
			if (row == found) {
				if (found == taxonCount) {
					throw new IOException("MATRIX holds more than NTAX=" + taxonCount + " taxa: " + token);
				}
				names[found] = token;
				rows[found++] = new StringBuffer();
			}
			// Interleaved rows run to the end of their line; sequential ones until NCHAR sites.
			token = t.next();
			while (token != null && !token.equals(";")
				&& (interleave ? !t.isLineStart() : rows[row].length() < siteCount)) {
				rows[row].append(token);
				token = t.next();
			}
		}
		if (found < taxonCount) {
			throw new IOException("MATRIX holds " + found + " taxa where NTAX is " + taxonCount);
		}

		String[] sequences = new String[taxonCount];
		for (int i = 0; i < taxonCount; i++) {
			if (rows[i].length() != siteCount) {
				throw new IOException("Taxon " + names[i] + " has " + rows[i].length() + " sites where NCHAR is "
					+ siteCount);
			}
			for (int j = 0; j < siteCount; j++) {
				char c = rows[i].charAt(j);
				if (match != null && i > 0 && match.indexOf(c) == 0) {
					rows[i].setCharAt(j, rows[0].charAt(j));
				} else if (missing.indexOf(c) == 0) {
					rows[i].setCharAt(j, '?');
				}
			}
			sequences[i] = rows[i].toString();
		}
		return new SimpleAlignment(Identifier.getIdentifiers(names), sequences, gap, dt);
	}

	/**
	 * The upper-case name of the next block, after its "BEGIN name;"; null at the end of the text.
	 */
	private String nextBlock(Tokens t) throws IOException {
		for (String token = t.next(); token != null; token = t.next()) {
			if (token.equalsIgnoreCase("BEGIN")) {
				String name = t.next();
				expect(t, ";");
				return name == null ? null : name.toUpperCase();
			}
		}
		return null;
	}

	private void skipBlock(Tokens t, String block) throws IOException {
		log("Skipping NEXUS block " + block);
		while (readCommand(t, block) != null) {
		}
	}

	/**
	 * The next command of a block, its name first; null after the END of the block.
	 */
	private Vector readCommand(Tokens t, String block) throws IOException {
		String command = t.next();
		if (command == null) {
			throw new IOException("Missing END of the " + block + " block");
		}
		if (isEnd(command)) {
			expect(t, ";");
			return null;
		}
		Vector arguments = readArguments(t, command);
		arguments.insertElementAt(command, 0);
		return arguments;
	}

	private Vector readArguments(Tokens t, String command) throws IOException {
		Vector arguments = new Vector();
		for (String token = t.next(); !";".equals(token); token = t.next()) {
			if (token == null) {
				throw new IOException("Missing ';' after " + command);
			}
			arguments.addElement(token);
		}
		return arguments;
	}

	private static boolean isEnd(String token) {
		return token.equalsIgnoreCase("END") || token.equalsIgnoreCase("ENDBLOCK");
	}

	private static boolean isCommand(Vector command, String name) {
		return ((String) command.elementAt(0)).equalsIgnoreCase(name);
	}

	/**
	 * The value after "key =" among the arguments, "" for a key without a value, or
	 * defaultValue when the key is absent.
	 */
	private static String getOption(Vector arguments, String key, String defaultValue) {
		for (int i = 0; i < arguments.size(); i++) {
			if (((String) arguments.elementAt(i)).equalsIgnoreCase(key)) {
				if (i + 2 < arguments.size() && arguments.elementAt(i + 1).equals("=")) {
					return (String) arguments.elementAt(i + 2);
				}
				return "";
			}
		}
		return defaultValue;
	}

	private static int getInt(Vector arguments, String key, int defaultValue) throws IOException {
		String value = getOption(arguments, key, null);
		if (value == null) {
			return defaultValue;
		}
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			throw new IOException("Bad number for " + key + ": " + value);
		}
	}

	private static void expect(Tokens t, String expected) throws IOException {
		String token = t.next();
		if (!expected.equals(token)) {
			throw new IOException("Expected '" + expected + "' but found " + token);
		}
	}

	/**
	 * The tokens of NEXUS text that starts with "#NEXUS": words, quoted words (without their
	 * quotes, '' for a quote) and the punctuation = ; , each alone.
	 */
	private static final class Tokens {
		private static final String PUNCTUATION = "=;,";

		private final String text_;
		private int position_ = 0;
		private boolean lineStart_ = false;

		Tokens(Reader r) throws IOException {
			text_ = IOTools.readToStringLeavingNewLines(r);
			if (!"#NEXUS".equalsIgnoreCase(next())) {
				throw new IOException("Not NEXUS text: it does not start with #NEXUS");
			}
		}

		/** True when a line break came before the last token. */
		boolean isLineStart() {
			return lineStart_;
		}

		/** The next token, or null at the end of the text. */
		String next() throws IOException {
			lineStart_ = skipBlanks();
			if (position_ >= text_.length()) {
				return null;
			}
			char c = text_.charAt(position_);
			if (PUNCTUATION.indexOf(c) >= 0) {
				position_++;
				return String.valueOf(c);
			}
			if (c == '\'') {
				StringBuffer sb = new StringBuffer();
				while (true) {
					int end = text_.indexOf('\'', position_ + 1);
					if (end < 0) {
						throw new IOException("Missing closing quote after " + text_.substring(position_));
					}
					sb.append(text_.substring(position_ + 1, end));
					position_ = end + 1;
					if (position_ >= text_.length() || text_.charAt(position_) != '\'') {
						return sb.toString();
					}
					sb.append('\'');
				}
			}
			int start = position_;
			while (position_ < text_.length()) {
				c = text_.charAt(position_);
				if (Character.isWhitespace(c) || PUNCTUATION.indexOf(c) >= 0 || c == '[') {
					break;
				}
				position_++;
			}
			return text_.substring(start, position_);
		}

		/** The raw text up to and including the next ';' outside quotes and comments. */
		String readToSemicolon() throws IOException {
			int start = position_;
			boolean quoted = false;
			for (; position_ < text_.length(); position_++) {
				char c = text_.charAt(position_);
				if (c == '\'') {
					quoted = !quoted;
				} else if (!quoted && c == '[') {
					skipComment();
					position_--;
				} else if (!quoted && c == ';') {
					position_++;
					return text_.substring(start, position_);
				}
			}
			throw new IOException("Missing ';' after " + text_.substring(start));
		}

		/** Skips blanks and comments; true if a line break was among them. */
		private boolean skipBlanks() throws IOException {
			boolean lineBreak = false;
			while (position_ < text_.length()) {
				char c = text_.charAt(position_);
				if (c == '[') {
					skipComment();
				} else if (Character.isWhitespace(c)) {
					lineBreak |= c == '\n' || c == '\r';
					position_++;
				} else {
					break;
				}
			}
			return lineBreak;
		}

		/** Skips the comment starting at the position, comments nested in it included. */
		private void skipComment() throws IOException {
			int depth = 0;
			int start = position_;
			do {
				if (position_ >= text_.length()) {
					throw new IOException("Missing ']' after " + text_.substring(start));
				}
				char c = text_.charAt(position_++);
				if (c == '[') {
					depth++;
				} else if (c == ']') {
					depth--;
				}
			} while (depth > 0);
		}
	}
}
