package pebble.molevol;

import java.io.Serializable;

import pal.datatype.DataType;
import pal.misc.Identifier;

/**
 * One unaligned sequence: its name, its characters and the data type that reads them.
 */
public interface Sequence extends Serializable {

	public Identifier getIdentifier();

	public String getSequenceString();

	public DataType getDataType();

	public static final class Utils {

		public static final Identifier[] getIdentifiers(Sequence[] sequences) {
			Identifier[] ids = new Identifier[sequences.length];
			for (int i = 0; i < ids.length; i++) {
				ids[i] = sequences[i].getIdentifier();
			}
			return ids;
		}

		public static final String[] getNames(Sequence[] sequences) {
			String[] names = new String[sequences.length];
			for (int i = 0; i < names.length; i++) {
				names[i] = sequences[i].getIdentifier().getName();
			}
			return names;
		}

		/**
		 * The states of each sequence, read through its own data type.
		 */
		public static final int[][] getStates(Sequence[] sequences) {
			int[][] states = new int[sequences.length][];
			for (int i = 0; i < states.length; i++) {
				states[i] = DataType.Utils.getStates(sequences[i].getSequenceString().toCharArray(), sequences[i].getDataType());
			}
			return states;
		}
	}
}
