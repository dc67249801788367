/*
 * Reads and writes pairwise distance matrices as whitespace-separated text. write computes
 * Jukes–Cantor distances from an alignment and prints a count line, then one full row per
 * sequence. parse tries four layouts in turn: square Phylip, lower-triangle Phylip, a raw
 * name-then-values layout, then a PAUP-style triangle. It returns the first that succeeds. Every
 * parser splits on whitespace with StringTokenizer, so a taxon name cannot contain spaces.
 */
package pebble.molevol;

import cebl.util.StringUtil;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import pal.alignment.Alignment;
import pal.distance.DistanceMatrix;
import pal.distance.JukesCantorDistanceMatrix;
import pal.misc.IdGroup;
import pal.misc.Identifier;
import pal.misc.SimpleIdGroup;

public class DistanceMatrixReadWriter implements Serializable {
	
	public static void write(Alignment a, String fileName) {
		
		DistanceMatrix dm = new JukesCantorDistanceMatrix(a);
		
		PrintWriter writer;
		
		try {
			writer = new PrintWriter(new FileWriter(fileName));
			// The count line followed by full square rows is the layout parsePhylip(s, false)
			// reads back.
			writer.println(a.getSequenceCount());
			for (int i = 0; i < a.getSequenceCount(); i++) {
				writer.print(a.getIdentifier(i) + "\t");
				for (int j = 0; j < a.getSequenceCount(); j++) {
					writer.print(StringUtil.dbl(dm.getDistance(i, j), 3)+"\t");
				}
				writer.println("");
			}
			writer.close();
		} catch (IOException ioe) {
			// Errors are only printed to standard error, so the method returns normally and the
			// caller gets no failure signal.
			System.err.println(ioe);
		}
	}

	/**
	 * Default way of parsing a distance matrix!
	 * 
	 * @param s
	 *            - distance matrix as text
	 */
	public static DistanceMatrix parse(String s)
			throws IOException {
		try {
			// Square Phylip is tried first, so square input is never reread as a triangle. If
			// every parser fails, only the PAUP parser's exception reaches the caller.
			return parsePhylip(s);
		} catch (IOException ioe) {
			try {
				return parsePhylip(s, true);
			} catch (IOException ioe0) {
				try {
					return parseRaw(s);
				} catch (IOException ioe1) {
					try {
						return parsePAUP(s);
					} catch (IOException ioe2) {
						throw ioe2;
					}		
				}
			}
		}
	}

	public static DistanceMatrix parsePAUP(String s)
			throws IOException {
		Hashtable names = new Hashtable();
		StringTokenizer st = new StringTokenizer(s);
		String name;
		boolean finished = false;
		int size = 0;
		
		/* first get the taxa names */
		name = null;
		
		// Collects taxon names until the first repeated token, e.g. "A B C A B 0.1 C 0.2 0.3"
		// yields A, B, C and stops at the second A.
		while (!finished) {
			if (!st.hasMoreTokens()) {
				throw new IOException("Missing distance data");
			}
			name = st.nextToken();
			if (names.get(name) == null) {
				size++;
				names.put(name, new Object());
			} else {
				finished = true;
			}
		}
		
		// The diagonal is never read and stays zero.
		double[][] dists = new double[size][size];
		IdGroup taxa = new SimpleIdGroup(size);
		// The repeated token that ended the name scan is taken as the first row's name. That row
		// carries no distances.
		taxa.setIdentifier(0, new Identifier(name));
		
		// Row i gives a name and then i distances. In the example, B supplies 0.1, and C supplies
		// 0.2 and 0.3.
		for (int i = 1; i < size; i++) {
			if (!st.hasMoreTokens()) {
				throw new IOException("Missing name for taxa "
						+ (i+1) );
			}
			taxa.setIdentifier(i, new Identifier(st.nextToken()));
			int j = 0;
			while (j < i) {
				if (!st.hasMoreTokens()) {
					throw new IOException(
							"Missing distance data for "
									+ taxa
											.getIdentifier(i));
				}
				try {
					// Each value is mirrored so the matrix stays symmetric.
					dists[i][j] = dists[j][i] = new Double(st
							.nextToken()).doubleValue();
					j++;
				} catch (NumberFormatException e) {
					// A non-numeric token where a distance is expected is reported as missing
					// data.
					throw new IOException(
							"Missing distance data for "
									+ taxa.getIdentifier(i));
				}
			}
		}
		return new DistanceMatrix(dists, taxa);
	}

	/**
	 * parsePhylip(String s)
	 * 
	 * Attempts to parse a String as a phylip distance matrix.
	 * 
	 * @param s
	 *            String
	 * @return DistanceMatrix
	 * @throws IOException
	 */
	public static DistanceMatrix parsePhylip(String s) throws IOException {
		return parsePhylip(s, false);
	}

	public static DistanceMatrix parsePhylip(String s, boolean lower)
			throws IOException {
		// Reads a count, then for each taxon a name followed by either count values (square) or i
		// values (lower triangle, no diagonal). For example, "3 A B 0.1 C 0.2 0.3" in lower mode.
		StringTokenizer st = new StringTokenizer(s);
		String token;
		int size = 0;

		if (!st.hasMoreTokens()) {
			throw new IOException("No distance matrix data");
		}
		token = st.nextToken();
		try {
			size = Integer.parseInt(token);
		} catch (NumberFormatException e) {
			throw new IOException("First token must be number of taxa in distance matrix!");
		}
		double[][] distances = new double[size][size];
		IdGroup taxa = new SimpleIdGroup(size);
		for (int i = 0; i < size; i++) {
			if (!st.hasMoreTokens()) {
				throw new IOException("Missing name for taxa "+ (i + 1));
			}
			taxa.setIdentifier(i, new Identifier(st.nextToken()));
			try {
				int max = lower ? i : size;
				for (int j = 0; j < max; j++) {
					if (!st.hasMoreTokens()) {
						throw new IOException("Missing distance data for "
								+ taxa.getIdentifier(i));
					}
					distances[i][j] = (new Double(st.nextToken()))
							.doubleValue();
					if (lower) {
						// In lower mode, each value is mirrored into the upper half.
						distances[j][i] = distances[i][j];
					}
				}
			} catch (NumberFormatException e) {
				throw new IOException("Missing distance data for "
						+ taxa.getIdentifier(i));
			}
		}
		// Square input must be exactly symmetric under a plain != comparison on doubles. Any
		// mismatch fails, which makes parse fall back to the triangle form.
		if (!lower) {
			for (int i = 0; i < size; i++) {
				for (int j = 0; j < size; j++) {
					if (distances[i][j] != distances[j][i]) {
						throw new IOException(
								"Inconsistencies in upper and lower distance matrix!");
					}
				}
			}
		}
		System.out.println("Parse phylip complete!");
		return new DistanceMatrix(distances, taxa);
	}

	/**
	 * Allows you to simply paste a distance matrix typed by column into the
	 * text area. Is it flexible enough?
	 * 
	 * @param s
	 *            String - distance matrix column by column
	 * @return DistanceMatrix
	 * @throws IOException
	 */
	public static DistanceMatrix parseRaw(String s) throws IOException {
		// Each taxon name is followed by its numeric values. A non-numeric token starts the next
		// taxon. For example, "A 0 B 0.1 0 C 0.2 0.3 0" gives rows [0], [0.1, 0] and [0.2, 0.3,
		// 0].
		StringTokenizer st = new StringTokenizer(s);
		Vector tax = new Vector();
		Vector values = new Vector();
		// Get the taxa names
		if (!st.hasMoreTokens()) {
			throw new IOException("No distance matrix data");
		}
		String thisToken = st.nextToken();
		// Input whose first token starts with "#N" is rejected here so that parse moves on to
		// parsePAUP.
		if (thisToken.startsWith("#N")) {
			throw new IOException(" PAUP Format!!");
		}
		// Get the matrix out
		while (st.hasMoreTokens()) {
			tax.addElement(thisToken);
			Vector rowValues = new Vector();
			values.addElement(rowValues);
			try {
				while (st.hasMoreTokens()) {
					// A token that fails to parse as a number ends this row. It stays in thisToken
					// and becomes the next taxon name at the top of the outer loop.
					thisToken = st.nextToken();
					rowValues.addElement(new Double(thisToken));
				}
			} catch (NumberFormatException e) {
			}
		}
		// The last row must hold one value per taxon, diagonal included. In the example, C has
		// three values for three taxa.
		Vector lastRow = ((Vector) values.elementAt(values.size() - 1));
		// Check if correct length
		if (tax.size() != lastRow.size()) {
			throw new IOException("Not enought data or to many taxa");
		}
		// Put in matrix
		int size = tax.size();
		IdGroup taxa = new SimpleIdGroup(size);
		for (int i = 0; i < size; i++) {
			taxa.setIdentifier(i, new Identifier((String) tax.elementAt(i)));
		}
		double[][] dist = new double[size][size];
		try {
			// Row i uses only its first i values, so extra trailing values are ignored. A row that
			// is too short raises IndexOutOfBoundsException, which is rethrown as IOException.
			for (int i = size - 1; i >= 0; i--) {
				Vector currentRow = (Vector) values.elementAt(i);
				for (int j = 0; j < i; j++) {
					dist[i][j] = ((Double) currentRow.elementAt(j))
							.doubleValue();
					dist[j][i] = dist[i][j];
				}
			}
		} catch (IndexOutOfBoundsException e) {
			throw new IOException("Rows and taxa do not match-try lower triangle including zeros");
		}
		
		return new DistanceMatrix(dist, taxa);
	}
}
