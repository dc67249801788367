package pebble.molevol;

import cebl.util.Logger;

import java.io.PrintWriter;
import java.io.Writer;

import pal.alignment.Alignment;
import pal.datatype.DataType;

/**
 * Writes alignments as NEXUS text: one DATA block with DIMENSIONS, FORMAT (DATATYPE DNA or
 * PROTEIN, GAP=- and MISSING=?) and a sequential MATRIX, as NexusReader reads it.
 */
public class NexusWriter {

	private final Logger logger_;

	public NexusWriter(Logger logger) {
		logger_ = logger;
	}

	/** Writes the NEXUS header and the DATA block of a. The writer is flushed, not closed. */
	public void writeAlignmentOnly(Writer w, Alignment a) {
		PrintWriter out = new PrintWriter(w);
		out.println("#NEXUS");
		out.println();
		out.println("BEGIN DATA;");
		out.println("\tDIMENSIONS NTAX=" + a.getSequenceCount() + " NCHAR=" + a.getSiteCount() + ";");
		String type = a.getDataType().getTypeID() == DataType.AMINO_ACIDS ? "PROTEIN" : "DNA";
		out.println("\tFORMAT DATATYPE=" + type + " GAP=- MISSING=?;");
		out.println("\tMATRIX");
		for (int i = 0; i < a.getSequenceCount(); i++) {
			String name = a.getIdentifier(i).getName();
			if (name.indexOf(' ') >= 0 || name.indexOf('\'') >= 0) {
				name = "'" + name.replaceAll("'", "''") + "'";
			}
			out.println("\t" + name + " " + a.getAlignedSequenceString(i));
		}
		out.println("\t;");
		out.println("END;");
		out.flush();
		if (logger_ != null) {
			logger_.log("NEXUS: wrote " + a.getSequenceCount() + " sequences of " + a.getSiteCount() + " sites");
		}
	}
}
