package cebl.ceblet;

import cebl.util.Logger;
import cebl.util.SimpleVector;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Operations on arrays of results, and the file form of a result store: the elements written one
 * after another and ended by a null.
 */
public class ResultToolKit {

	public static int getNumberOfFundamentalResults(Result[] results) {
		int count = 0;
		for (int i = 0; i < results.length; i++)
			count += results[i].getNumberOfFundamentalResults();
		return count;
	}

	/**
	 * The fundamental results of each result in turn, in order.
	 */
	public static Result[] getAllFundamentalResults(Result[] results) {
		SimpleVector v = new SimpleVector();
		for (int i = 0; i < results.length; i++) {
			Result[] fs = results[i].getFundamentalResults();
			for (int j = 0; j < fs.length; j++)
				v.addElement(fs[j]);
		}
		Result[] all = new Result[v.size()];
		v.copyInto(all);
		return all;
	}

	/**
	 * The index counts across the fundamental results of all the results, as in
	 * getAllFundamentalResults.
	 */
	public static Result getFundamentalResult(Result[] results, int index) {
		for (int i = 0; i < results.length; i++) {
			int n = results[i].getNumberOfFundamentalResults();
			if (index < n)
				return results[i].getFundamentalResult(index);
			index -= n;
		}
		throw new ArrayIndexOutOfBoundsException("No fundamental result at " + index);
	}

	/**
	 * The elements that are Results, in order.
	 */
	static Result[] getResults(Element[] elements) {
		SimpleVector v = new SimpleVector();
		for (int i = 0; i < elements.length; i++)
			if (elements[i] instanceof Result)
				v.addElement(elements[i]);
		Result[] rs = new Result[v.size()];
		v.copyInto(rs);
		return rs;
	}

	/**
	 * With deep set, a result also matches when one of its fundamental results is accepted.
	 */
	static Result[] getCompatibleResults(Element[] elements, ParameterDescriptor pd, boolean deep) {
		Result[] all = getResults(elements);
		SimpleVector v = new SimpleVector();
		for (int i = 0; i < all.length; i++) {
			boolean ok = pd.canAccept(all[i].getOutputType());
			Result[] fs = deep ? all[i].getFundamentalResults() : new Result[0];
			for (int j = 0; !ok && j < fs.length; j++)
				ok = pd.canAccept(fs[j].getOutputType());
			if (ok)
				v.addElement(all[i]);
		}
		Result[] rs = new Result[v.size()];
		v.copyInto(rs);
		return rs;
	}

	static Result[] getCompatibleResults(Element[] elements, Class requiredClass) {
		Result[] all = getResults(elements);
		SimpleVector v = new SimpleVector();
		for (int i = 0; i < all.length; i++)
			if (all[i].getOutputType().canProvide(requiredClass))
				v.addElement(all[i]);
		Result[] rs = new Result[v.size()];
		v.copyInto(rs);
		return rs;
	}

	/**
	 * Reads elements up to the ending null and adds the Results to the store, replacing results of
	 * the same name. An element whose class cannot be found, or that is not a Result, is logged and
	 * skipped.
	 * @return the number of results added
	 */
	static int readResults(ElementStore store, ObjectInputStream in, Logger log) throws IOException {
		int count = 0;
		for (;;) {
			Object o;
			try {
				o = in.readObject();
			} catch (ClassNotFoundException e) {
				log.log("Skipping stored result of unknown class:" + e.getMessage());
				continue;
			}
			if (o == null)
				return count;
			if (o instanceof Result) {
				store.addElement((Result) o, true);
				count++;
			} else
				log.log("Skipping stored object that is not a result:" + o);
		}
	}

	static void addResultsFromDisk(ElementStore store, String fileName, Logger log) throws IOException {
		FileInputStream fin = new FileInputStream(fileName);
		try {
			ObjectInputStream in = new ObjectInputStream(fin);
			store.inputElements(in, log);
		} finally {
			fin.close();
		}
	}

	/**
	 * A failure is printed, not thrown, so a save on exit cannot stop the program.
	 */
	static void saveToFile(ElementStore store, String fileName) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileName));
			try {
				store.outputElements(out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			System.err.println("Could not save results to " + fileName + ":" + e);
		}
	}
}
