package pebble.molevol;

import pal.datatype.TransitionPenaltyTable;

/**A class which enables sequences to be aligned quickly using
 * an alignment algorithm. This class allows the matrix
 * framework to be used for comparing dissimilar characters
 */
public interface AlignmentScoringMatrix
{
    /**
     * i and j are state indices as returned by index or indices, not characters.
     */
    public float score(int i, int j);

    /**Typically a negative value*/
	public float gapCreationPenalty();

	/**Typically a negative value*/
	public float gapContinuationPenalty();

    public void setGapCreationPenalty(float fee);

    public void setGapContinuationPenalty(float fee);

    public TransitionPenaltyTable getPenaltyTable();

	/**<b>Thow an exception if an unknown character is supplied.</b>*/
	public int [] indices(Sequence s);

	/**<b>Thow an exception if an unknown character is supplied.</b>*/
	public int index(char c);
}
