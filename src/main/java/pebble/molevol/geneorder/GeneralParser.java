package pebble.molevol.geneorder;

import java.io.FileReader;
import java.io.IOException;
import java.io.PushbackReader;

/**
 * Reads a character stream token by token for a subclass's parseNextToken. readString reads a
 * token up to white space (or one of the given stop characters); getCurrentTokenText returns it.
 */
public abstract class GeneralParser {

	private final PushbackReader reader_;
	private String currentTokenText_ = null;

	public GeneralParser(String fileName) throws IOException {
		this(new PushbackReader(new FileReader(fileName)));
	}

	public GeneralParser(PushbackReader reader) {
		reader_ = reader;
	}

	public abstract int parseNextToken() throws IOException;

	public String getCurrentTokenText() {
		return currentTokenText_;
	}

	/** The next character that is not white space, -1 at the end. */
	protected int readCharSkipWhiteSpace() throws IOException {
		int ch = reader_.read();
		while (ch != -1 && Character.isWhitespace((char)ch)) {
			ch = reader_.read();
		}
		return ch;
	}

	/** Puts a character back to be read again. */
	protected void returnChar(int ch) throws IOException {
		if (ch != -1) {
			reader_.unread(ch);
		}
	}

	/**
	 * Reads the current token: leading white space is skipped, and the token ends before white
	 * space, a character of stopCharacters or the end.
	 */
	protected String readString(String stopCharacters) throws IOException {
		StringBuffer sb = new StringBuffer();
		int ch = readCharSkipWhiteSpace();
		while (ch != -1 && !Character.isWhitespace((char)ch) && stopCharacters.indexOf(ch) < 0) {
			sb.append((char)ch);
			ch = reader_.read();
		}
		returnChar(ch);
		currentTokenText_ = sb.toString();
		return currentTokenText_;
	}
}
