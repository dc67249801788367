/*
 * Holds one unaligned sequence as a fixed name, character string and data type, which the Sequence
 * getters return unchanged.
 */
package pebble.molevol;

import pal.datatype.DataType;
import pal.misc.Identifier;

public class SimpleSequence implements Sequence {

	private final Identifier identifier_;
	private final String sequence_;
	private final DataType dataType_;

	public SimpleSequence(Identifier identifier, String sequence, DataType dataType) {
		identifier_ = identifier;
		sequence_ = sequence;
		dataType_ = dataType;
	}

	/**
	 * The characters of base under a new name and data type.
	 */
	public SimpleSequence(Sequence base, Identifier identifier, DataType dataType) {
		this(identifier, base.getSequenceString(), dataType);
	}

	public Identifier getIdentifier() {
		return identifier_;
	}

	public String getSequenceString() {
		return sequence_;
	}

	public DataType getDataType() {
		return dataType_;
	}

	/**
	 * A null identifier prints as an empty name, so a null identifier with the string "ACG" gives
	 * ":ACG".
	 */
	public String toString() {
		return (identifier_ == null ? "" : identifier_.getName()) + ":" + sequence_;
	}
}
