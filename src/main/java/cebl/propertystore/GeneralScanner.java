/*
 * Turns a character stream into symbols one at a time. Each yylex call pulls characters through a
 * one-character lookahead slot, skips blanks and comments, and passes the first significant
 * character to a punctuation case or to readString, readNumber or readWord. Only read consumes a
 * character and advances the line count. The token readers peek at the character that may end
 * their token, which leaves it in the slot for the next call. Problems go to the optional
 * ErrorTracker and scanning goes on, so one yylex call can report several errors before it returns
 * a symbol.
 */
package cebl.propertystore;

import cebl.util.ErrorTracker;

import java.io.IOException;
import java.io.Reader;

import java_cup.runtime.Symbol;

/**
 * Splits property-file text into the symbols of GeneralSymbols. Values are plain objects:
 * String for identifiers and strings (quotes removed, escapes undone), Integer, Double and
 * Boolean. Comments written slash-star ... star-slash are skipped. Every symbol carries its line
 * number as its left and right position, so errors can name the line.
 */
public class GeneralScanner {

    private final Reader reader_;

    /**
     * Null until setErrorTracker is called; while it is null, error reports are dropped and
     * scanning carries on the same way.
     */
    private ErrorTracker et_ = null;

    /**
     * The line reached so far; a symbol takes the value current when it is built, which is after
     * its last character has been read.
     */
    private int line_ = 1;

    /** The next character, read ahead; -2 when none has been read yet, -1 at the end. */
    private int next_ = -2;

    public GeneralScanner(Reader reader) {
        reader_ = reader;
    }

    public void setErrorTracker(ErrorTracker et) {
        et_ = et;
    }

    private void error(String type, String description) {
        if (et_ != null) {
            et_.addError(type, description, line_);
        }
    }

    /**
     * The slot is filled from the reader only when it is empty, so repeated peeks return the same
     * character without consuming it; a -1 stays in the slot, so peeking at the end keeps giving
     * -1.
     */
    private int peek() throws IOException {
        if (next_ == -2) {
            next_ = reader_.read();
        }
        return next_;
    }

    /**
     * Counts lines on the way: "\n", "\r" and "\r\n" each end one line.
     */
    private int read() throws IOException {
        int c = peek();
        // Emptying the slot first makes the peek below fetch the character after a '\r' rather
        // than the '\r' itself.
        next_ = -2;
        // For "a\r\nb" the '\r' sees '\n' next and is not counted, the '\n' is, so line_ rises
        // once from 1 to 2; a lone '\r' counts by itself.
        if (c == '\n' || (c == '\r' && peek() != '\n')) {
            line_++;
        }
        return c;
    }

    private Symbol symbol(int id, Object value) {
        return new Symbol(id, line_, line_, value);
    }

    public Symbol yylex() throws IOException {
        // Blanks, finished comments and rejected characters fall through to another pass, so the
        // loop ends only by returning a symbol.
        for (;;) {
            int c = read();
            switch (c) {
                case -1:
                    return symbol(GeneralSymbols.EOF, null);
                case ' ':
                case '\t':
                case '\n':
                case '\r':
                case '\f':
                    break;
                case '{':
                    return symbol(GeneralSymbols.LEFT_CURLY, null);
                case '}':
                    return symbol(GeneralSymbols.RIGHT_CURLY, null);
                case '=':
                    return symbol(GeneralSymbols.EQUAL, null);
                case ',':
                    return symbol(GeneralSymbols.COMMA, null);
                case ';':
                    return symbol(GeneralSymbols.SEMI_COLON, null);
                case ':':
                    return symbol(GeneralSymbols.COLON, null);
                case '<':
                    return symbol(GeneralSymbols.LEFT_TRIANGLE, null);
                case '>':
                    return symbol(GeneralSymbols.RIGHT_TRIANGLE, null);
                case '/':
                    // A lone slash is its own symbol; only slash-star opens a comment, and its
                    // star is consumed before skipComment runs.
                    if (peek() != '*') {
                        return symbol(GeneralSymbols.SLASH, null);
                    }
                    read();
                    // Input ending inside the comment ends the scan with EOF, after the error is
                    // reported.
                    if (!skipComment()) {
                        return symbol(GeneralSymbols.EOF, null);
                    }
                    break;
                case '"':
                    // A quoted string followed by "=" is a name, as Utils.makeName writes one
                    Symbol s = readString();
                    // Blanks after the closing quote are consumed so that an '=' further on is
                    // seen, as in a quoted name followed by a space and "="; indexOf(-1) gives -1,
                    // so the loop stops at the end of input.
                    while (" \t\n\r\f".indexOf(peek()) >= 0) {
                        read();
                    }
                    // A readString that hit the end of input returns EOF, which is passed on
                    // unchanged.
                    if (s.sym == GeneralSymbols.STRING && peek() == '=') {
                        s.sym = GeneralSymbols.IDENTIFIER;
                    }
                    return s;
                default:
                    // A sign or dot starts a number even on its own: a lone "-" fails both the int
                    // and the double parse, so it is reported and read as 0.0.
                    if (Character.isDigit((char) c) || c == '-' || c == '+' || c == '.') {
                        return readNumber((char) c);
                    }
                    if (Character.isLetter((char) c) || c == '_' || c == '$') {
                        return readWord((char) c);
                    }
                    // The character is dropped and scanning continues with the next one.
                    error("Unexpected character", "Character '" + (char) c + "' is not allowed here");
                    break;
            }
        }
    }

    /** Skips to the end of a comment whose opening has been read; false if the input ends first. */
    private boolean skipComment() throws IOException {
        // Kept for the message, since line_ has moved on by the time the end is found; the first
        // star-slash closes the comment, so a slash-star inside it is plain text.
        int startLine = line_;
        int c = read();
        for (;;) {
            if (c == -1) {
                error("Unterminated comment", "Comment opened at line " + startLine + " is not closed");
                return false;
            }
            if (c == '*' && peek() == '/') {
                read();
                return true;
            }
            c = read();
        }
    }

    /**
     * Reads a string whose opening quote has been read, undoing the escapes of
     * Utils.makePrintable. A backslash before any other character is kept.
     */
    private Symbol readString() throws IOException {
        // The string symbol spans from this line to the line of its closing quote, so a string
        // holding line breaks covers several lines.
        int startLine = line_;
        StringBuffer sb = new StringBuffer();
        for (;;) {
            int c = read();
            if (c == -1) {
                error("Unterminated string", "String opened at line " + startLine + " is not closed");
                return symbol(GeneralSymbols.EOF, null);
            }
            if (c == '"') {
                return new Symbol(GeneralSymbols.STRING, startLine, line_, sb.toString());
            }
            if (c == '\\') {
                c = read();
                switch (c) {
                    case 'n':
                        c = '\n';
                        break;
                    case 'r':
                        c = '\r';
                        break;
                    case 't':
                        c = '\t';
                        break;
                    case 'u':
                        StringBuffer hex = new StringBuffer();
                        // Exactly four characters are taken, whatever they are; on a bad code the
                        // error is reported, c is still 'u', and only 'u' is appended.
                        for (int i = 0; i < 4; i++) {
                            hex.append((char) read());
                        }
                        try {
                            c = Integer.parseInt(hex.toString(), 16);
                        } catch (NumberFormatException e) {
                            error("Bad escape", "\\u" + hex + " is not a character code");
                        }
                        break;
                    case -1:
                        // A backslash at the end of input goes round again, where the next read
                        // gives -1 and the unterminated-string error.
                        continue;
                    case '\\':
                    case '"':
                        // An escaped backslash or quote adds just the character itself.
                        break;
                    default:
                        // Not an escape (e.g. a Windows path), so the backslash stays
                        sb.append('\\');
                }
            }
            sb.append((char) c);
        }
    }

    /**
     * Each character is peeked before it is read, so the first character that cannot belong to the
     * number stays for yylex: "12," gives 12 and leaves the comma.
     */
    private Symbol readNumber(char first) throws IOException {
        StringBuffer sb = new StringBuffer();
        sb.append(first);
        boolean isDouble = first == '.';
        int c = peek();
        while (c != -1) {
            char ch = (char) c;
            if (Character.isDigit(ch)) {
                sb.append(ch);
            } else if (ch == '.' || ch == 'e' || ch == 'E') {
                // Dots and exponent letters are not counted, so "1.2.3" is gathered whole, fails
                // the double parse and becomes 0.0 with an error.
                isDouble = true;
                sb.append(ch);
            } else if ((ch == '-' || ch == '+') && "eE".indexOf(sb.charAt(sb.length() - 1)) >= 0) {
                sb.append(ch);
            } else if (Character.isLetter(ch) && sb.length() == 1) {
                // -Infinity, as Double.toString writes it
                Symbol word = readWord((char) read());
                if (Double.valueOf(Double.POSITIVE_INFINITY).equals(word.value)) {
                    return symbol(GeneralSymbols.DOUBLE, Double.valueOf(first == '-' ? Double.NEGATIVE_INFINITY
                            : Double.POSITIVE_INFINITY));
                }
                error("Bad number", "\"" + first + word.value + "\" is not a number");
                return word;
            } else {
                break;
            }
            read();
            c = peek();
        }
        String text = sb.toString();
        try {
            if (!isDouble) {
                try {
                    // A leading plus is removed before Integer.parseInt is called.
                    return symbol(GeneralSymbols.INTEGER, Integer.valueOf(Integer.parseInt(text.startsWith("+") ? text
                            .substring(1) : text)));
                } catch (NumberFormatException e) {
                    // Too large for an int, so kept as a double
                }
            }
            // Reached for doubles and for integers outside int range: "3000000000" fails parseInt
            // and becomes the Double 3.0E9.
            return symbol(GeneralSymbols.DOUBLE, Double.valueOf(text));
        } catch (NumberFormatException e) {
            error("Bad number", "\"" + text + "\" is not a number");
            // A value is still returned, so the caller gets a well-formed token after the error.
            return symbol(GeneralSymbols.DOUBLE, Double.valueOf(0));
        }
    }

    /** Reads an identifier or a keyword (null, true, false, LINK, VIA, RANDOM, NaN, Infinity). */
    private Symbol readWord(char first) throws IOException {
        StringBuffer sb = new StringBuffer();
        sb.append(first);
        int c = peek();
        // Dots and hyphens continue a word, so "a.b-c" is one identifier.
        while (c != -1 && (Character.isLetterOrDigit((char) c) || c == '_' || c == '$' || c == '.' || c == '-')) {
            sb.append((char) read());
            c = peek();
        }
        String word = sb.toString();
        // Keywords must match exactly, including case, so "True" stays an identifier.
        if (word.equals("null")) {
            return symbol(GeneralSymbols.NULL_KEYWORD, null);
        } else if (word.equals("true") || word.equals("false")) {
            return symbol(GeneralSymbols.BOOLEAN, Boolean.valueOf(word));
        } else if (word.equals(GeneralPropertyStore.LINK_KEYWORD)) {
            return symbol(GeneralSymbols.LINK_KEYWORD, null);
        } else if (word.equals(GeneralPropertyStore.VIA_KEYWORD)) {
            return symbol(GeneralSymbols.VIA_KEYWORD, null);
        } else if (word.equals(GeneralPropertyStore.RANDOM_KEYWORD)) {
            return symbol(GeneralSymbols.RANDOM_KEYWORD, null);
        } else if (word.equals("NaN") || word.equals("Infinity")) {
            // Both spellings are accepted by Double.valueOf and give the matching double values.
            return symbol(GeneralSymbols.DOUBLE, Double.valueOf(word));
        }
        return symbol(GeneralSymbols.IDENTIFIER, word);
    }
}
