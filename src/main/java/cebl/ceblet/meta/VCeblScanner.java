package cebl.ceblet.meta;

import cebl.util.ErrorTracker;
import cebl.util.LineNumberObject;

import java.io.IOException;
import java.io.Reader;
import java.util.Hashtable;

import java_cup.runtime.Symbol;

/**
 * Splits ceblet-language text into the symbols of CupSymbols. Every symbol value is a
 * LineNumberObject holding the token's text (Integer, Double or Boolean for numbers and truth
 * values, the unquoted text for strings) and the line it was read on; the symbol's left and
 * right positions are that line too.
 *
 * <p>Operators are runs of the characters in OPERATOR_CHARACTERS, read as one SYMBOL_NAME
 * (such as "/" or "=="), except for the runs "=" (RESULT_ASSIGNER), "&lt;-"
 * (RESULT_REASSIGNER) and "||" (CONCURRENT_SYMBOL); ":=" is FUNCTION_ASSIGNER. A "-" straight
 * before a digit starts a negative number unless it follows an operand. Comments, written
 * "//" to the end of the line or between "/*" and "*&#47;", are returned as EMPTY_TOKEN, which
 * the parser skips.
 */
public class VCeblScanner {

	static final String OPERATOR_CHARACTERS = "+-*/<>=!&|%^~@#";

	static final Hashtable KEYWORDS = new Hashtable();
	static {
		KEYWORDS.put("property", new Integer(CupSymbols.PROPERTY_KEYWORD));
		KEYWORDS.put("nolog", new Integer(CupSymbols.NO_LOG_KEYWORD));
		KEYWORDS.put("local", new Integer(CupSymbols.LOCAL_KEYWORD));
		KEYWORDS.put("recycle", new Integer(CupSymbols.RECYCLE_KEYWORD));
		KEYWORDS.put("through", new Integer(CupSymbols.THROUGH_KEYWORD));
		KEYWORDS.put("on", new Integer(CupSymbols.ON_KEYWORD));
		KEYWORDS.put("iterate", new Integer(CupSymbols.ITERATE_KEYWORD));
		KEYWORDS.put("if", new Integer(CupSymbols.IF_KEYWORD));
		KEYWORDS.put("then", new Integer(CupSymbols.THEN_KEYWORD));
		KEYWORDS.put("else", new Integer(CupSymbols.ELSE_KEYWORD));
		KEYWORDS.put("concurrent", new Integer(CupSymbols.CONCURRENT_KEYWORD));
		KEYWORDS.put("stats", new Integer(CupSymbols.STATS_KEYWORD));
		KEYWORDS.put("distribute", new Integer(CupSymbols.DISTRIBUTE_KEYWORD));
		KEYWORDS.put("loop", new Integer(CupSymbols.LOOP_KEYWORD));
		KEYWORDS.put("invalidate", new Integer(CupSymbols.INVALIDATE_KEYWORD));
		KEYWORDS.put("process", new Integer(CupSymbols.PROCESS_KEYWORD));
		KEYWORDS.put("return", new Integer(CupSymbols.RETURN_KEYWORD));
		KEYWORDS.put("gives", new Integer(CupSymbols.GIVES_KEYWORD));
		KEYWORDS.put("public", new Integer(CupSymbols.PUBLIC_KEYWORD));
		KEYWORDS.put("private", new Integer(CupSymbols.PRIVATE_KEYWORD));
		KEYWORDS.put("include", new Integer(CupSymbols.INCLUDE_KEYWORD));
	}

	private final Reader reader_;

	private ErrorTracker et_ = null;

	private int line_ = 1;

	/** Characters read ahead and not yet used, oldest first; -1 stands for the end. */
	private final int[] ahead_ = new int[2];

	private int aheadCount_ = 0;

	/** The last symbol returned, to tell a negative number from a minus operator. */
	private int lastSymbol_ = CupSymbols.EOF;

	public VCeblScanner(Reader reader) {
		reader_ = reader;
	}

	public void setErrorTracker(ErrorTracker et) {
		et_ = et;
	}

	public void close() throws IOException {
		reader_.close();
	}

	private void error(String type, String description) {
		if (et_ != null) {
			et_.addError(type, description, line_);
		}
	}

	/** The character i places ahead (0 or 1) without using it. */
	private int peek(int i) throws IOException {
		while (aheadCount_ <= i) {
			ahead_[aheadCount_++] = reader_.read();
		}
		return ahead_[i];
	}

	/**
	 * Counts lines on the way: "\n", "\r" and "\r\n" each end one line.
	 */
	private int read() throws IOException {
		int c = peek(0);
		ahead_[0] = ahead_[1];
		aheadCount_--;
		if (c == '\n' || (c == '\r' && peek(0) != '\n')) {
			line_++;
		}
		return c;
	}

	private Symbol symbol(int id, Object value, int line) {
		if (id != CupSymbols.EMPTY_TOKEN) {
			lastSymbol_ = id;
		}
		return new Symbol(id, line, line_, new LineNumberObject(value, line));
	}

	private static boolean isOperatorCharacter(int c) {
		return c >= 0 && OPERATOR_CHARACTERS.indexOf(c) >= 0;
	}

	private static boolean isDigit(int c) {
		return c >= '0' && c <= '9';
	}

	/** A symbol that can end an operand, after which "-" is an operator. */
	private boolean isAfterOperand() {
		switch (lastSymbol_) {
		case CupSymbols.INTEGER:
		case CupSymbols.DOUBLE:
		case CupSymbols.BOOLEAN:
		case CupSymbols.STRING_TEXT:
		case CupSymbols.IDENTIFIER:
		case CupSymbols.RIGHT_ROUND:
		case CupSymbols.RIGHT_CURLY:
		case CupSymbols.RIGHT_SQUARE:
		case CupSymbols.QUESTION_MARK:
			return true;
		default:
			return false;
		}
	}

	/** Returns the next symbol; at the end of the input an EOF symbol, every time. */
	public Symbol yylex() throws IOException {
		for (;;) {
			int line = line_;
			int c = peek(0);
			switch (c) {
			case -1:
				return symbol(CupSymbols.EOF, "end of input", line);
			case ' ':
			case '\t':
			case '\n':
			case '\r':
			case '\f':
				read();
				continue;
			case '{':
				read();
				return symbol(CupSymbols.LEFT_CURLY, "{", line);
			case '}':
				read();
				return symbol(CupSymbols.RIGHT_CURLY, "}", line);
			case '(':
				read();
				return symbol(CupSymbols.LEFT_ROUND, "(", line);
			case ')':
				read();
				return symbol(CupSymbols.RIGHT_ROUND, ")", line);
			case '[':
				read();
				return symbol(CupSymbols.LEFT_SQUARE, "[", line);
			case ']':
				read();
				return symbol(CupSymbols.RIGHT_SQUARE, "]", line);
			case '?':
				read();
				return symbol(CupSymbols.QUESTION_MARK, "?", line);
			case ';':
				read();
				return symbol(CupSymbols.SEMI_COLON, ";", line);
			case ',':
				read();
				return symbol(CupSymbols.COMMA, ",", line);
			case '.':
				read();
				return symbol(CupSymbols.DECIMAL_POINT, ".", line);
			case ':':
				read();
				if (peek(0) == '=') {
					read();
					return symbol(CupSymbols.FUNCTION_ASSIGNER, ":=", line);
				}
				return symbol(CupSymbols.COLON, ":", line);
			case '"':
				read();
				return readString(line);
			}
			if (c == '/' && (peek(1) == '/' || peek(1) == '*')) {
				skipComment();
				return symbol(CupSymbols.EMPTY_TOKEN, "comment", line);
			}
			if (isDigit(c) || (c == '-' && isDigit(peek(1)) && !isAfterOperand())) {
				return readNumber(line);
			}
			if (isOperatorCharacter(c)) {
				return readOperator(line);
			}
			if (Character.isLetter((char) c) || c == '_') {
				return readWord(line);
			}
			read();
			error("Unexpected character", "Character '" + (char) c + "' is not allowed here");
		}
	}

	/** Skips a comment starting at the next two characters, "//" or "/*". */
	private void skipComment() throws IOException {
		int startLine = line_;
		read();
		boolean toEndOfLine = read() == '/';
		for (;;) {
			int c = peek(0);
			if (c == -1) {
				if (!toEndOfLine) {
					error("Unterminated comment", "Comment opened at line " + startLine + " is not closed");
				}
				return;
			}
			if (toEndOfLine && (c == '\n' || c == '\r')) {
				return;
			}
			read();
			if (!toEndOfLine && c == '*' && peek(0) == '/') {
				read();
				return;
			}
		}
	}

	/**
	 * Reads a string whose opening quote has been read. The escapes \" \\ \n \t and \r are
	 * undone; a backslash before any other character is kept.
	 */
	private Symbol readString(int startLine) throws IOException {
		StringBuffer sb = new StringBuffer();
		for (;;) {
			int c = read();
			if (c == -1) {
				error("Unterminated string", "String opened at line " + startLine + " is not closed");
				return symbol(CupSymbols.STRING_TEXT, sb.toString(), startLine);
			}
			if (c == '"') {
				return symbol(CupSymbols.STRING_TEXT, sb.toString(), startLine);
			}
			if (c == '\\') {
				int next = peek(0);
				switch (next) {
				case '"':
				case '\\':
					sb.append((char) read());
					continue;
				case 'n':
					read();
					sb.append('\n');
					continue;
				case 't':
					read();
					sb.append('\t');
					continue;
				case 'r':
					read();
					sb.append('\r');
					continue;
				}
			}
			sb.append((char) c);
		}
	}

	/**
	 * Digits with an optional "-" in front, a fraction (a point followed by a digit) and an
	 * exponent. Without fraction or exponent it is an INTEGER, unless it is too large for one.
	 */
	private Symbol readNumber(int line) throws IOException {
		StringBuffer sb = new StringBuffer();
		sb.append((char) read());
		boolean isDouble = false;
		while (isDigit(peek(0))) {
			sb.append((char) read());
		}
		if (peek(0) == '.' && isDigit(peek(1))) {
			isDouble = true;
			sb.append((char) read());
			while (isDigit(peek(0))) {
				sb.append((char) read());
			}
		}
		if ((peek(0) == 'e' || peek(0) == 'E') && (isDigit(peek(1)) || peek(1) == '-' || peek(1) == '+')) {
			isDouble = true;
			sb.append((char) read());
			sb.append((char) read());
			while (isDigit(peek(0))) {
				sb.append((char) read());
			}
		}
		String text = sb.toString();
		if (!isDouble) {
			try {
				return symbol(CupSymbols.INTEGER, Integer.valueOf(text), line);
			} catch (NumberFormatException e) {
				// too large for an int: read below as a double
			}
		}
		try {
			return symbol(CupSymbols.DOUBLE, Double.valueOf(text), line);
		} catch (NumberFormatException e) {
			error("Invalid number", "\"" + text + "\" is not a number");
			return symbol(CupSymbols.DOUBLE, new Double(Double.NaN), line);
		}
	}

	/**
	 * A run of operator characters. The run stops before a comment and, except in "&lt;-",
	 * before a "-" that starts a negative number, so "x=-3" is x, =, -3.
	 */
	private Symbol readOperator(int line) throws IOException {
		StringBuffer sb = new StringBuffer();
		sb.append((char) read());
		for (;;) {
			int c = peek(0);
			if (!isOperatorCharacter(c)) {
				break;
			}
			if (c == '/' && (peek(1) == '/' || peek(1) == '*')) {
				break;
			}
			if (c == '-' && isDigit(peek(1)) && !sb.toString().equals("<")) {
				break;
			}
			sb.append((char) read());
		}
		String text = sb.toString();
		if (text.equals("=")) {
			return symbol(CupSymbols.RESULT_ASSIGNER, text, line);
		}
		if (text.equals("<-")) {
			return symbol(CupSymbols.RESULT_REASSIGNER, text, line);
		}
		if (text.equals("||")) {
			return symbol(CupSymbols.CONCURRENT_SYMBOL, text, line);
		}
		return symbol(CupSymbols.SYMBOL_NAME, text, line);
	}

	/** An identifier (letters, digits and underscores), a keyword, or true/false. */
	private Symbol readWord(int line) throws IOException {
		StringBuffer sb = new StringBuffer();
		while (peek(0) >= 0 && (Character.isLetterOrDigit((char) peek(0)) || peek(0) == '_')) {
			sb.append((char) read());
		}
		String text = sb.toString();
		if (text.equals("true") || text.equals("false")) {
			return symbol(CupSymbols.BOOLEAN, Boolean.valueOf(text), line);
		}
		Integer keyword = (Integer) KEYWORDS.get(text);
		if (keyword != null) {
			return symbol(keyword.intValue(), text, line);
		}
		return symbol(CupSymbols.IDENTIFIER, text, line);
	}
}
