package cebl.ceblet.meta;

import cebl.ceblet.CebletStore;
import cebl.ceblet.MetaCeblet;
import cebl.util.ErrorTracker;
import cebl.util.FileReaderFactory;
import cebl.util.ReaderFactory;

import java.io.PrintWriter;

import java_cup.runtime.Symbol;

/**
 * Reads ceblet-language code into meta ceblets.
 */
public class Parser {

	/**
	 * The meta ceblet for the code from the reader factory: one expression, or statements ending
	 * in ';', which run in order (the last one's output is given). Names defined by the code
	 * stay defined in the environment. It must take no inputs: open inputs belong in function
	 * definitions. Null if there are errors, which are in the tracker.
	 */
	public static MetaCeblet createMetaCeblet(ReaderFactory rf, GlobalParseEnvironment environment, ErrorTracker et) {
		LinkedParseNode nodes = parse(rf, et);
		if (nodes == null) {
			return null;
		}
		LinkedParseNode node = nodes;
		if (nodes.getNext() != null) {
			node = sequence(nodes);
		}
		MetaCeblet mc = node.createMetaCeblet(et, environment);
		if (mc != null && mc.getMetaSignature().getNumberOfInputs() != 0) {
			et.addError("Open inputs", mc + " takes " + mc.getMetaSignature().getNumberOfInputs()
					+ " input(s); open inputs (?) belong in a function definition");
		}
		return et.hasErrors() ? null : mc;
	}

	/** a; b; c as a : (b : c). */
	private static LinkedParseNode sequence(LinkedParseNode node) {
		if (node.getNext() == null) {
			return node;
		}
		return new MultiParseNode(node, sequence(node.getNext()));
	}

	/**
	 * Reads a script of definitions (such as main.scebl) and adds the ceblets that it defines at
	 * its outermost level, functions and complex ceblets, to the store. A missing script only
	 * gives a warning; errors are printed.
	 */
	public static void readMetaCebletsFromFile(String fileName, CebletStore store) {
		ErrorTracker et = new ErrorTracker();
		FileReaderFactory rf = new FileReaderFactory(fileName);
		try {
			rf.createReader().close();
		} catch (Exception e) {
			System.err.println("Warning: no script \"" + fileName + "\" (" + e + ")");
			return;
		}
		GlobalParseEnvironment environment = new GlobalParseEnvironment(store);
		for (LinkedParseNode node = parse(rf, et); node != null; node = node.getNext()) {
			node.createMetaCeblet(et, environment);
		}
		if (et.hasErrors()) {
			PrintWriter pw = new PrintWriter(System.err);
			pw.println("Errors in script \"" + fileName + "\":");
			et.outputNormalErrors(pw);
			pw.flush();
			return;
		}
		MetaCeblet[] defined = environment.getMetaCeblets();
		for (int i = 0; i < defined.length; i++) {
			if (!(defined[i] instanceof LocalResultCeblet)) {
				store.addCeblet(defined[i]);
			}
		}
	}

	/** The parsed nodes in order, or null if the code could not be parsed (errors in et). */
	private static LinkedParseNode parse(ReaderFactory rf, ErrorTracker et) {
		try {
			Symbol s = new CupParser(rf, et).parse();
			if (s == null || !(s.value instanceof LinkedParseNode)) {
				if (!et.hasErrors()) {
					et.addError("Nothing to parse", "No code was given");
				}
				return null;
			}
			return (LinkedParseNode) s.value;
		} catch (Exception e) {
			et.addError(e);
			return null;
		}
	}
}
