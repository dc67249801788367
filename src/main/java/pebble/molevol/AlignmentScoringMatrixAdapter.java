package pebble.molevol;

import pal.datatype.DataType;
import pal.datatype.TransitionPenaltyTable;

//====================================================================================================================
/**
 * A matrix like, object which is used to value the substitution of characters
 * in the same way as a substitution matrix.
 */
public class AlignmentScoringMatrixAdapter implements AlignmentScoringMatrix
{
	TransitionPenaltyTable penalties;
	float gapCreate;
	float gapExtend;

	public AlignmentScoringMatrixAdapter(TransitionPenaltyTable table, double gapCreate, double gapExtend)
	{
		penalties = table;
		// Stored as given, not made positive as the setters do, so a negative argument here yields
		// a positive gapCreationPenalty.
		this.gapCreate = (float)gapCreate;
		this.gapExtend = (float)gapExtend;
	}

    public float score(int i, int j)
	{
		// Negates the penalty, so a costlier substitution gets a lower score.
		return (float)-penalties.penalty(i,j);
	}

	public float gapCreationPenalty(){ return -gapCreate; }

	public float gapContinuationPenalty(){ return -gapExtend;  }

    public void setGapCreationPenalty(float val)
	{
        // Only the magnitude is stored and the getters negate it, so after a setter the returned
        // penalty is never positive.
        if(val < 0) val = -val;
		gapCreate = val;
	}

    public void setGapContinuationPenalty(float val)
	{
        if(val < 0) val = -val;
		gapExtend = val;
	}

	/**Number of distinct states elements this matrix deals with */
	public int size(){ return penalties.getDataType().getNumStates(); }

	//----------------------------------------------------------------------------------------------------
	public int [] indices(Sequence s)
	{
        return DataType.Utils.getStates(s.getSequenceString().toCharArray(), penalties.getDataType());
	}
	//----------------------------------------------------------------------------------------------------
	/**
	 * Return the index in this matrix of the given character
	 */
	public int index(char c){ return penalties.getDataType().getState(c); }

    public TransitionPenaltyTable getPenaltyTable()
	{
        return penalties;
	}

	//----------------------------------------------------------------------------------------------------
	/**
	 * Return the character associated with a given index
	 */
	public char character(int i){ return penalties.getDataType().getChar(i); }
}
//====================================================================================================================
