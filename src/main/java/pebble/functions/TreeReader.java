/*
 * Ceblet that reads one tree in Nexus format from a Reader through NexusReader, which is given
 * this ceblet's logger, and returns it as its single output. Whether parsing succeeds or fails,
 * the reader is closed before execute returns or throws.
 */
package pebble.functions;

import cebl.ceblet.AbstractCeblette;
import cebl.ceblet.exceptions.PerformanceException;

import java.io.Reader;

import pal.tree.Tree;

import pebble.molevol.NexusReader;

public class TreeReader extends AbstractCeblette {
	public static final String NAME = "TreeReader";
	public static final String DISPLAY_NAME = "Nexus Tree";
	public static final String DESCRIPTION = "Reads in tree in Nexus format";
	public static final String ICON_FILE_NAME = "./images/TreeReaderNexus.gif";

	static Class readerClass;
	static Class treeClass;

	/**
	 * One Reader in and one Tree out; the classes are resolved during class initialisation and a
	 * missing one raises NoClassDefFoundError.
	 */
	static final Class[] INPUTS = { readerClass == null ? readerClass = classForName("java.io.Reader")
			: readerClass };

	static final Class[] OUTPUTS = { treeClass == null ? treeClass = classForName("pal.tree.Tree")
			: treeClass };

	public String getName() {
		return NAME;
	}

	public String getDisplayName() {
		return DISPLAY_NAME;
	}

	public String getDescription() {
		return DESCRIPTION;
	}

	public String getIconFileName() {
		return ICON_FILE_NAME;
	}

	public Class[] getInputClasses() {
		return INPUTS;
	}

	public Class[] getOutputClasses() {
		return OUTPUTS;
	}

	public Object perform(Object[] inputs)
			throws cebl.ceblet.exceptions.PerformanceException {
		// A non-Reader input fails here with ClassCastException, which this method does not catch.
		return execute((Reader) inputs[0]);
	}

	public Tree execute(Reader input)
			throws cebl.ceblet.exceptions.PerformanceException {
		String s = "";
		NexusReader nr = new NexusReader(getLogger());
		Tree result = null;
		try {
			// I/O failures and every other parse failure become PerformanceException with
			// different titles.
			result = nr.readTree(input);
		} catch (java.io.IOException e) {
			closeQuietly(input);
			throw new PerformanceException("Disk error",
					"Reader doesn't understand file.");
		} catch (Exception e) {
			closeQuietly(input);
			throw new PerformanceException("Misc error",
					"Reader doesn't understand file.");
		}
		// The reader is closed here after a successful parse. A failed parse closes it before
		// throwing.
		try {
			input.close();
		} catch (java.io.IOException e) {
			throw new PerformanceException("Disk error",
					"Problems closing reader...");
		}
		return result;
	}

	/**
	 * Close errors are swallowed so that the parse failure, not the close failure, is what gets
	 * reported.
	 */
	private static void closeQuietly(Reader r) {
		try {
			r.close();
		} catch (java.io.IOException ignored) {
		}
	}

	static Class classForName(String className) {
		try {
			return (Class.forName(className));
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
