package pebble.gui.sequence_editor;

import pal.datatype.CodonTable;
import pal.datatype.SpecificAminoAcids;

/**
 * Amino acids read through a genetic code, in which the unknown and the stop (terminate) states
 * are states of their own, so a view can size and show them.
 */
public class TerminatingAminoAcids extends SpecificAminoAcids
{
	public TerminatingAminoAcids(CodonTable table)
	{
		super(table);
	}

	public int getNumStates()
	{
		return TERMINATE_STATE + 1;
	}

	public char getChar(int state)
	{
		return state == UNKNOWN_STATE ? 'X' : super.getChar(state);
	}
}
