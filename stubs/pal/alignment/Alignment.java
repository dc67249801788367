// Replaces pal.alignment.Alignment of the outside pal library for this project,
// written from this project's callers.
package pal.alignment;

import pal.datatype.DataType;
import pal.misc.IdGroup;

/**
 * Aligned sequences: one row of characters per identifier, all rows getSiteCount() long. The
 * characters are read as states through getDataType().
 */
public interface Alignment extends IdGroup {

	/** The character of a sequence at a site. */
	char getData(int sequence, int site);

	int getSequenceCount();

	int getSiteCount();

	DataType getDataType();

	/** The row of a sequence, gaps included. */
	String getAlignedSequenceString(int sequence);
}
