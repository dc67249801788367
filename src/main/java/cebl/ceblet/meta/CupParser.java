package cebl.ceblet.meta;

import cebl.util.ErrorTracker;
import cebl.util.LineNumberObject;
import cebl.util.ReaderFactory;

import java.io.IOException;
import java.util.Stack;

import java_cup.runtime.Symbol;
import java_cup.runtime.lr_parser;

public class CupParser extends lr_parser {
	public CupParser() {
	}

	protected final static short _production_table[][] = unpackFromStrings(new String[] {
	/* 0 */"",
			});

	public short[][] production_table() {
		return _production_table;
	}

	/** Parse-action table as passed in from parser. */
	protected final static short _action_table[][] = unpackFromStrings(new String[] {
	/* 0 */"",
			});

	public short[][] action_table() {
		return _action_table;
	}

	/** <code>reduce_goto</code> table. */
	protected final static short _reduce_table[][] = unpackFromStrings(new String[] {
	/* 0 */"",
			});

	public short[][] reduce_table() {
		return _reduce_table;
	}

	/** Instance of action encapsulation class. */
	protected CUP$CupParser$actions action_obj;

	/** Action encapsulation object initializer. */
	protected void init_actions() {
		action_obj = new CUP$CupParser$actions(this);
	}

	/** Invoke a user supplied parse action. */
	public java_cup.runtime.Symbol do_action(int act_num, lr_parser parser, Stack stack, int top) throws java.lang.Exception {
		/*
		 * call code in generated class: CUP$CupParser$actions
		 */
		return action_obj.CUP$CupParser$do_action(act_num, parser, stack, top);
	}

	/** Indicates start state. */
	public int start_state() {
		return 0;
	}

	/** Indicates start production. */
	public int start_production() {
		return 1;
	}

	/** Indicates end of file symbol. */
	public int EOF_sym() {
		return 0;
	}

	/** Indicates error symbol. */
	public int error_sym() {
		return 1;
	}

	Stack scanners_;

	/**
	 * In the case of an import, there's two different scanners working together,
	 * which means we need to handle that another way.
	 */
	public Symbol scan() throws Exception {
		Symbol s = getMyNextToken();
		if (s.sym == 46) {
			s = getMyNextToken();
			if (s.sym == 41) {
				String fileName = ((LineNumberObject) (s.value)).stringValue();
				System.out.println("Found import!" + fileName);
				s = getMyNextToken();
				if (s.sym == 9) {
					try {
						currentScanner_ = currentScanner_.getSubWrapper(fileName, et_);
						scanners_.push(currentScanner_);
					} catch (IOException e) {
						error("IOException with import", "Exception " + e + " with regards to file \"" + fileName + "\"");
					} // try -- catch
					return scan();
				} else {
					error("Semi colon expected", "Semicolon expected after import statement");
				} // if-else
			} else {
				error("Invalid import statement", "Expecting string, received:" + s.value);
			} // if-else
		} // if
		// Skip ahead to the end of the broken statement (semicolon or end of input)
		while (s.sym != 0 && s.sym != 9)
			if (s.sym == 0)
				return s;
			else
				s = getMyNextToken();
		s = getMyNextToken();
		return s;
	}

	/** Need to make sure imports work. */
	class ScannerWrapper {
		/** A CEBL scanner for this wrapper. */
		VCeblScanner scanner_;

		/**
		 * Used to keep track of relative import and file descendents.
		 */
		private ReaderFactory currentReaderFactory_;

		/** Constructor with a given scanner and reader factory. */
		public ScannerWrapper(VCeblScanner scanner, ReaderFactory readerFactory) {
			scanner_ = scanner;
			currentReaderFactory_ = readerFactory;
		} // ScannerWrapper(...)

		/** Return the scaner associated with this wrapper. */
		public VCeblScanner getScanner() {
			return scanner_;
		} // getScanner

		/**
		 * Gets a sub wrapper based on this wrapper, complete with a new scanner.
		 */
		public ScannerWrapper getSubWrapper(String fileName, ErrorTracker et) throws IOException {
			ReaderFactory factory = currentReaderFactory_.createSubReaderFactory(fileName);
			VCeblScanner scanner = new VCeblScanner(factory.createReader());
			scanner.setErrorTracker(et);
			return new ScannerWrapper(scanner, factory);
		} // getSubWrapper(...)

		/** Get the id associated with this scanner. */
		public String getID() {
			return currentReaderFactory_.getID();
		} // getID()

		public String toString() {
			return "Scanner Wrapper:" + getID();
		} // toString
	} // ScannerWrapper

	/** The current scanner wrapper. */
	ScannerWrapper currentScanner_ = null;

	ErrorTracker et_;

	/**
	 * Create a CupParser from a given ReaderFactory and a given error tracker.
	 */
	public CupParser(ReaderFactory readerFactory, ErrorTracker et) throws IOException {
		this();
		scanners_ = new Stack();
		et_ = et;
		VCeblScanner scanner = new VCeblScanner(readerFactory.createReader());
		scanner.setErrorTracker(et);
		currentScanner_ = new ScannerWrapper(scanner, readerFactory);
		scanners_.push(currentScanner_);
	} // Constructor(ReaderFactory,ErrorTracker)

	public void syntax_error(Symbol t) {
		if (t.value instanceof LineNumberObject) {
			error("General syntax error", "Error near:" + ((LineNumberObject) t.value).object, ((LineNumberObject) t.value).lineNumber);
		} else {
			error("General syntax error", "Error near:" + t.value);
		} // if-else
	} // syntax_error

	public void report_error(String s, Object o) {
		error("Non fatal error...", s + " (invloving " + o + ")");
	} // report_error

	public void unrecovered_syntax_error(Symbol t) {
		if (t.value instanceof LineNumberObject) {
			error("Unrecoverable error", "Error near:" + ((LineNumberObject) t.value).object + "(sorry if this doesn't make much sense)",
					((LineNumberObject) t.value).lineNumber);
		} else {
			error("Unrecoverable error", "Error near:" + t.value + " (sorry if this doesn't make much sense)");
		} // if-else
		done_parsing();
	} // unrecovered_syntax_error

	public void report_fatal_error(String s, Object o) {
		error("Fatal error!", s + " (invloving " + o + ")");
		done_parsing();
	} // report_fatal_error

	public String getCurrentID() {
		if (currentScanner_ == null) {
			return "The Land of Chocolate";
		} // if
		return currentScanner_.getID();
	} // getCurrentID

	/** Errors. */
	void error(String errorID, String s) {
		if (et_ != null) {
			et_.addError(errorID, s + "" + getCurrentID() + ")");
		} // if
	} // error

	/** Errors. */
	void error(String errorID, String s, int lineNumber) {
		if (et_ != null) {
			et_.addError(errorID, s + "" + getCurrentID() + ")", lineNumber);
		} // if
	} // error

	/** Errors. */
	void error(String errorID) {
		error(errorID, null);
	} // error(errorID)

	/** Errors. */
	void error(String errorID, int lineNumber) {
		error(errorID, null, lineNumber);
	} // error(errorID, lineNumber)

	/** Gets the next token. */
	final Symbol getMyNextToken() throws IOException {
		if (scanners_.empty()) {
			return new Symbol(0);
		} // if
		VCeblScanner scanner = currentScanner_.getScanner();
		Symbol s = scanner.yylex();
		if (s.sym == 0) {
			scanner.close();
			scanners_.pop();
			if (scanners_.empty()) {
				currentScanner_ = null;
				return s;
			} // if
			currentScanner_ = (ScannerWrapper) scanners_.peek();
			return getMyNextToken();
		} // if
		if (s.sym == 44) {
			return getMyNextToken();
		} // if
		return s;
	} // getMyNextToken
}
