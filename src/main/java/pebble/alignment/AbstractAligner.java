/*
 * Fills and reads the dynamic programming tables used to align two sources, or an existing profile
 * against a sequence, where lower scores are better. An aligner creates an AlignmentState one cell
 * larger than each source, calls one of its setup methods to fill row 0 and column 0 of the score,
 * action and gap-length tables, fills the inner cells through setScore and setAction, and then
 * calls one of the create methods. Each create first runs preCreate, which picks the backtrack
 * start cell and measures the path, then walks the action table back from that cell, filling
 * output columns from the last one leftwards. The free-end and local flags on the outer class
 * steer both the boundary setup and the choice of start cell.
 */
package pebble.alignment;

/**
 * This class is used for dynamic programming alignment algorithms, it is used for pairwise and 
 * multiple with anything we have implemented so far
 * 
 */
public abstract class AbstractAligner implements Constants {
    /**
     * end gaps along sequence (source) 1 are not penalised
     */
    private boolean freeEndsSourceOne_ = false;
    /**
     * end gaps along sequence (source) 2 are not penalised
     */
    private boolean freeEndsSourceTwo_ = false;
    /**
     * If we are smith-waterman style
     */
    private boolean local_ = false;

    public AbstractAligner() {
    }
   
    
    /**
     * The state is an inner instance, so its setup calls and its choice of backtrack start read
     * this aligner's free-end and local flags.
     */
    public final AlignmentState createAlignmentState(final int sourceOneLength_, final int sourceTwoLength_)
    {
        return new AlignmentState(sourceOneLength_, sourceTwoLength_);
    }

    protected final boolean isLocal() {
        return local_;
    }

    /**
     * True only in local mode when all three candidate costs are above zero, so a cell whose every
     * move would raise the score can be started fresh instead.
     */
    protected final boolean isLocalStart(final double matchCost_, final double sourceOneGapCost_, final double sourceTwoGapCost_ )
    {
        return local_ && sourceOneGapCost_ > 0 && sourceTwoGapCost_ > 0 && matchCost_ > 0;
    }

    /**
     * Picks the largest with at most two comparisons, for example max(1, 5, 3): a>b fails, b>c
     * holds, so 5 is returned.
     */
    protected static final double max(final double a, final double b, final double c)
    {
            if(a>b)
            {
                    if(a>c)
                    {
                            return a;
                    }
                    return c;
            }
            if(b>c)
            {
                    return b;
            }
            return c;
    }

    /**
     * Picks the smallest with at most two comparisons, for example min(4, 2, 7): a<b fails, b<c
     * holds, so 2 is returned.
     */
    protected static final double min(final double a, final double b, final double c)
    {
            if(a< b)
            {
                    if(a<c)
                    {
                            return a;
                    }
                    return c;
            }
            if(b<c)
            {
                    return b;
            }
            return c;
    }

    protected final void zero(final int[] array)
    {
        for(int index = 0; index < array.length; index++)
        {
        	array[index] = 0;
        }
    }
    
    protected final void zero(final short[] array)
    {
        for(int index = 0; index < array.length; index++)
        {
        	array[index] = 0;
        }
    }
    
    /**
     * Writes base+1 into each slot of array; the loop bound comes from array, so base_ must be at
     * least as long.
     */
    protected final void increment(final int[] base_, final int[] array)
    {
        for(int index = 0; index < array.length; index++)
        {
        	array[index] = base_[index] + 1;
        }
    }
    
    /**
     * The sum is cast back to short, so an entry at Short.MAX_VALUE wraps to Short.MIN_VALUE.
     */
    protected final void increment(final short[] base_, final short[] array)
    {
        for(int index = 0; index < array.length; index++)
        {
        	array[index] = (short)(base_[index] + 1);
        }
    }
    
    /**
     * Source-one helpers keep the length positive and source-two helpers negate it, the same sign
     * rule the action table uses, where positive steps move along j and negative steps move along
     * i; int lengths outside short range are truncated by the cast.
     */
    protected static final short getSourceOneGap(final int length_)
    {
    	return (short)length_;
    }
    
    protected static final short getSourceTwoGap(final int length_)
    {
    	return (short)-length_;
    }
    
    protected static final short getSourceOneGap(final short length_)
    {
    	return length_;
    }
    
    protected static final short getSourceTwoGap(final short length_)
    {
    	return (short)-length_;
    }
    
    /**
     * Insert actions follow the same sign rule as the gap helpers, so a stored action of 3 means
     * three steps left and -3 means three steps up during the backtrack.
     */
    protected static final short getSourceOneInsertAction(final short length_)
    {
    	return length_;
    }
    
    protected static final short getSourceTwoInsertAction(final short length_)
    {
    	return (short)-length_;
    }
    
    protected static final short getSourceOneInsertAction(final int length_)
    {
    	return (short)length_;
    }
    
    protected static final short getSourceTwoInsertAction(final int length_)
    {
    	return (short)-length_;
    }
    
    /**
     * Fills column 0 and row 0 for an affine or general gap cost, scoring a leading gap of length
     * n with gapCost_.cost(n). Without free ends, cell (i,0) gets action -i and gap length -i, so
     * the backtrack leaves it in one step: for i=3, calculateLength adds -3 to i2 and 3 to the
     * length, landing on the origin. With free ends every boundary cell gets cost(0) and START, so
     * the walk stops on the boundary and the leading gap is neither charged nor emitted.
     */
    public void setupStuff(final GapCost gapCost_, final double[][] scoreTable_, final short[][] gapLengthTable_, final short[][] actionTable_)
    {
        if(freeEndsSourceOne_)
        {
            for(int i = 0; i < scoreTable_.length; i++)
            {
                gapLengthTable_[i][0] = 0;
                scoreTable_[i][0] = gapCost_.cost(0);
                actionTable_[i][0] = START;
            }
        }
        else
        {
            // The short counter lets -i be stored directly in the short tables; table sides must
            // stay within short range.
            for(short i = 0; i < scoreTable_.length; i++)
            {
                gapLengthTable_[i][0] = (short)-i;
                scoreTable_[i][0] = gapCost_.cost(i);
                actionTable_[i][0] = (short)-i;
            }
        }

        if(freeEndsSourceTwo_)
        {
            for(int j = 0; j < scoreTable_[0].length; j++)
            {
                gapLengthTable_[0][j] = 0;
                scoreTable_[0][j] = gapCost_.cost(0);
                actionTable_[0][j] = START;
            }
        }
        else
        {
            for(short j = 0; j < scoreTable_[0].length; j++)
            {
                gapLengthTable_[0][j] = j;
                scoreTable_[0][j] = gapCost_.cost(j);
                actionTable_[0][j] = j;
            }
        }

        // Both loops write the origin, possibly with a value other than START, so it is reset last
        // to guarantee every non-free walk ends there.
        actionTable_[0][0] = START;
    }

    /**
     * Linear-gap variant: a leading gap of length n scores n*gapCost_, and free ends score 0.0
     * instead of a gap-cost call; the action and gap-length encoding matches the GapCost variant.
     */
    public void setupStuff(final int gapCost_, final double[][] scoreTable_, final short[][] gapLengthTable_, final short[][] actionTable_)
    {
        if(freeEndsSourceOne_)
        {
            for(int i = 0; i < scoreTable_.length; i++)
            {
                gapLengthTable_[i][0] = 0;
                scoreTable_[i][0] = 0.0;
                actionTable_[i][0] = START;
            }
        }
       	else
        {
            for(short i = 0; i < scoreTable_.length; i++)
            {
                gapLengthTable_[i][0] = (short)-i;
                scoreTable_[i][0] = i*gapCost_;
                actionTable_[i][0] = (short)-i;
            }
        }

        if(freeEndsSourceTwo_)
        {
            for(int j = 0; j < scoreTable_[0].length; j++)
            {
                gapLengthTable_[0][j] = 0;
                scoreTable_[0][j] = 0.0;
                actionTable_[0][j] = START;
            }
        }
        else
        {
            for(short j = 0; j < scoreTable_[0].length; j++)
            {
                gapLengthTable_[0][j] = j;
                scoreTable_[0][j] = gapCost_*j;
                actionTable_[0][j] = j;
            }
        }

        actionTable_[0][0] = START;
    }
    
	/**
	 * Same boundary as the linear variant above, for callers that keep no gap-length table.
	 */
	public void setupStuff(final int gapCost_, final double[][] scoreTable_, final short[][] actionTable_)
    {
        if(freeEndsSourceOne_)
        {
            for(int i = 0; i < scoreTable_.length; i++)
            {
                scoreTable_[i][0] = 0.0;
                actionTable_[i][0] = START;
            }
        }
        else
        {
            for(short i = 0; i < scoreTable_.length; i++)
            {
                scoreTable_[i][0] = i*gapCost_;
                actionTable_[i][0] = (short)-i;
            }
        }

        if(freeEndsSourceTwo_)
        {
            for(int j = 0; j < scoreTable_[0].length; j++)
            {
                scoreTable_[0][j] = 0.0;
                actionTable_[0][j] = START;
            }
        }
        else
        {
            for(short j = 0; j < scoreTable_[0].length; j++)
            {
                scoreTable_[0][j] = gapCost_*j;
                actionTable_[0][j] = j;
            }
        }

        actionTable_[0][0] = START;
    }
	
	/**
	 * Profile variant, with one gap length per sequence in the third dimension. Boundary actions
	 * are single steps (SOURCE_TWO_INSERT_GAP down column 0, SOURCE_ONE_INSERT_GAP along row 0),
	 * so the backtrack visits boundary cells one at a time. Even with free ends, only the origin
	 * holds the end marker, so the walk continues to it.
	 */
	public void setupStuff(final GapCost gapCost_, final double[][] scoreTable_, final short[][][] gapLengthTable_, final short[][] actionTable_)
	{
		// The number of sequences is read from the depth of the origin cell, so every cell's third
		// dimension is assumed to have that same size.
		final int numberOfSequences = gapLengthTable_[0][0].length;
        if(freeEndsSourceOne_)
        {
            for(short i = 0; i < scoreTable_.length; i++)
            {
            	for(int k = 0; k < numberOfSequences; k++)
            	{
            		gapLengthTable_[i][0][k] = 0;
            	}
                scoreTable_[i][0] = gapCost_.cost(0);
                actionTable_[i][0] = SOURCE_TWO_INSERT_GAP;
            }
        }
        else
        {
            for(short i = 0; i < scoreTable_.length; i++)
            {
            	for(int k = 0; k < numberOfSequences; k++)
            	{
            		// Unlike the pairwise tables, profile gap lengths on the boundary are stored
            		// as the positive count i for every sequence.
            		gapLengthTable_[i][0][k] = i;
            	}
                scoreTable_[i][0] = gapCost_.cost(i);
                actionTable_[i][0] = SOURCE_TWO_INSERT_GAP;
            }
        }

        if(freeEndsSourceTwo_)
        {
            for(short j = 0; j < scoreTable_[0].length; j++)
            {
            	for(int k = 0; k < numberOfSequences; k++)
            	{
            		gapLengthTable_[0][j][k] = 0;
            	}
                scoreTable_[0][j] = gapCost_.cost(0);
                actionTable_[0][j] = SOURCE_ONE_INSERT_GAP;
            }
        }
        else
        {
            for(short j = 0; j < scoreTable_[0].length; j++)
            {
            	for(int k = 0; k < numberOfSequences; k++)
            	{
            		gapLengthTable_[0][j][k] = j;
            	}
                scoreTable_[0][j] = gapCost_.cost(j);
                actionTable_[0][j] = SOURCE_ONE_INSERT_GAP;
            }
        }
        actionTable_[0][0] = START;
	}
	
	/**
	 * Fills column 0 of the single row sourceOnePosition_ for the two-row gap-length table,
	 * writing its current row 1, while the score and action tables stay full size. It is meant to
	 * be called for each row before that row's inner cells, after setupStuffMemoryEfficient has
	 * filled row 0. Without free ends the row gets cost(sourceOnePosition_) and one
	 * SOURCE_TWO_INSERT_GAP step; with free ends it gets cost(0) and START.
	 */
	public final void additionalSetupStuffMemoryEfficient(final GapCost gapCost_, final double[][] scoreTable_, final short[][][] gapLengthTable_, final short[][] actionTable_, final int sourceOnePosition_)  
    {
		final int numberOfSequences = gapLengthTable_[0][0].length;
        if(freeEndsSourceOne_)
        {
        	for(int k = 0; k < numberOfSequences; k++)
        	{
        		gapLengthTable_[1][0][k] = 0;
        	}
            scoreTable_[sourceOnePosition_][0] = gapCost_.cost(0);
            actionTable_[sourceOnePosition_][0] = START;
        }
        else
        {
        	for(int k = 0; k < numberOfSequences; k++)
        	{
        		// The int row index is cast to short, so rows beyond short range wrap.
        		gapLengthTable_[1][0][k] = (short)sourceOnePosition_;
        	}
            scoreTable_[sourceOnePosition_][0] = gapCost_.cost(sourceOnePosition_);
            actionTable_[sourceOnePosition_][0] = SOURCE_TWO_INSERT_GAP;
        }
    }
	
	/**
	 * Fills only row 0 of the two-row gap-length table and the first row of the full score and
	 * action tables; column 0 below the origin is left to additionalSetupStuffMemoryEfficient, one
	 * row at a time.
	 */
	public final void setupStuffMemoryEfficient(final GapCost gapCost_, final double[][] scoreTable_, final short[][][] gapLengthTable_, final short[][] actionTable_)  
    {
		
	    final int numberOfSequences = gapLengthTable_[0][0].length;
	    if(freeEndsSourceTwo_)
	    {
	        for(int j = 0; j < scoreTable_[0].length; j++)
	        {
	        	for(int k = 0; k < numberOfSequences; k++)
	        	{
	        		gapLengthTable_[0][j][k] = 0;
	        	}
	            scoreTable_[0][j] = gapCost_.cost(0);
	            actionTable_[0][j] = SOURCE_ONE_INSERT_GAP;
	        }
	    }
	    else
	    {
	        for(short j = 0; j < scoreTable_[0].length; j++)
	        {
	        	for(int k = 0; k < numberOfSequences; k++)
	        	{
	        		gapLengthTable_[0][j][k] = j;
	        	}
	            scoreTable_[0][j] = gapCost_.cost(j);
	            actionTable_[0][j] = SOURCE_ONE_INSERT_GAP;
	        }
	    }
    
	    actionTable_[0][0] = START;
	}
	
    /**
     * Walks the action table back from (i, j). START ends the walk, LOCAL_START is a local start,
     * MATCH is a diagonal step, positive actions consume that many source two positions and
     * negative actions consume that many source one positions.
     */
    protected final int calculateLength(final short[][] actionTable_, final int i, final int j ) 
    {
        // Example: MATCH at (3,2) moves to (2,1), length 1; action -2 moves to (0,1), length 3;
        // action 1 moves to (0,0), length 4; START there returns 4.
        int length = 0;
        short action;
    
        int i2 = i;
        int j2 = j;

    	while((action = actionTable_[i2][j2]) != START)
        {
    		// A local start counts its own diagonal pair and stops without moving, matching how
    		// the create methods emit one pair and break.
    		if(action == LOCAL_START)
    		{
    			length++;
    			break;
    		}
    		if(action == MATCH)
    		{
    			length++;
    			j2--;
    			i2--;
    			continue;
    		}
    		if(action > 0)
    		{
    			length += action;
    			j2 -= action;
    			continue;
    		}
    		// For a negative action, adding it moves i2 up by its magnitude and subtracting it
    		// adds that magnitude to the length.
    		i2+=action;
    		length -=action;
        }
        return length;
    }
    
    protected final class AlignmentState
    {
        /**
         * Cell and value of the lowest score seen in local mode; minimumScore_ starts at 0.0, so
         * only negative scores are recorded, and with none the backtrack starts at (0,0).
         */
        int minI_;
        int minJ_;
        double minimumScore_;
        /**
         * Cell the backtrack starts from, set by preCreate before every create call.
         */
        int backtrackStartI_;
        int backtrackStartJ_;
        
        /**
         * One larger than each source, so row 0 and column 0 hold the leading-gap boundary and
         * cell (i,j) covers the first i and j positions.
         */
        final int adjustedSourceOneLength_;
        final int adjustedSourceTwoLength_;        
        final int sourceOneLength_;
        final int sourceTwoLength_;
        
        /**
         * Number of output columns, computed by preCreate via calculateLength and used to size
         * each create result.
         */
        int length_;
        double[][] scoreTable_;
        short[][] actionTable_;

        /**
         * Example: sources of lengths 4 and 6 give 5x7 score and action tables, both zero-filled
         * until setup runs.
         */
        public AlignmentState(final int sourceOneLength_, final int sourceTwoLength_)
        {
        	this.adjustedSourceOneLength_ = sourceOneLength_ + 1;
            this.adjustedSourceTwoLength_ = sourceTwoLength_ + 1;
            this.sourceOneLength_ = sourceOneLength_;
            this.sourceTwoLength_ = sourceTwoLength_;
            this.scoreTable_ = new double[adjustedSourceOneLength_][adjustedSourceTwoLength_];
            this.actionTable_ = new short[adjustedSourceOneLength_][adjustedSourceTwoLength_];
        }
        
        public short[][] generateSequenceGapTable()
        {
            return new short[this.adjustedSourceOneLength_][this.adjustedSourceTwoLength_];
        }

        public short[][][] generateAlignmentGapTable(final int sequences_)  
        {
            return new short[this.adjustedSourceOneLength_][this.adjustedSourceTwoLength_][sequences_];
        }
        
        /**
         * Only two rows are kept, row 0 for the previous source-one position and row 1 for the
         * current one, which is the row additionalSetupStuffMemoryEfficient writes.
         */
        public short[][][] generateMemoryEfficientAlignmentGapTable(final int sequences_)  
        {
            return new short[2][this.adjustedSourceTwoLength_][sequences_];
        }
        
        /**
         * Gets the score for the given alignment point 
         * @param i_ the null added source one position 
         * @param j_ the null added source two position
         * @return the score stored at that point
         */
        public final double score(final int i_, final int j_)
        {
        	return this.scoreTable_[i_][j_];
        }

        public final void setup(final GapCost gapCost_, final short[][] lengthTable_)  
        {
        	AbstractAligner.this.setupStuff(gapCost_, this.scoreTable_, lengthTable_, this.actionTable_);
        }

        public final void setup(final int gapCost_, final short[][] lengthTable_)  
        {
        	AbstractAligner.this.setupStuff(gapCost_, this.scoreTable_, lengthTable_, this.actionTable_);
        }

        public final void setup(final int gapCost_)  
        {
        	AbstractAligner.this.setupStuff(gapCost_, this.scoreTable_, this.actionTable_);
        }
        
        public final void setup(final GapCost gapCost_, final short[][][] lengthTable_)  
        {
        	AbstractAligner.this.setupStuff(gapCost_, this.scoreTable_, lengthTable_, this.actionTable_);
        }
        
        public final void setupMemoryEfficient(final GapCost gapCost_, final short[][][] lengthTable_)  
        {
        	AbstractAligner.this.setupStuffMemoryEfficient(gapCost_, this.scoreTable_, lengthTable_, this.actionTable_);
        }
        
        public final void additionalSetupMemoryEfficient(final GapCost gapCost_, final short[][][] lengthTable_, final int sourceOnePosition_)  
        {
        	AbstractAligner.this.additionalSetupStuffMemoryEfficient(gapCost_, this.scoreTable_, lengthTable_, this.actionTable_, sourceOnePosition_);
        }

        /**
         * Returns a positive stored length as is and 0 for zero or negative entries, so only gaps
         * encoded with the positive sign are reported.
         */
        public final short getSequenceOneGapLength(final short[][] lengths_, final int sequencePosition1_, final int sequencePosition2_)
        {
            if(lengths_[ sequencePosition1_][sequencePosition2_] > 0)
            {
                return lengths_[ sequencePosition1_][sequencePosition2_];
            }
            return 0;
        }

        public final short getSequenceGapLength(final short[][][] lengths_, final int sequenceNumber_, final int sequencePosition1_, final int sequencePosition2_)
        {
            return lengths_[sequencePosition1_][sequencePosition2_][sequenceNumber_];
        }
        
        /**
         * Returns the magnitude of a negative stored length, for example -3 gives 3, and 0 for
         * zero or positive entries.
         */
        public final short getSequenceTwoGapLength(final short[][] lengths_, final int sequencePosition1_, final int sequencePosition2_)
        {
            if(lengths_[ sequencePosition1_][sequencePosition2_] < 0)
            {
                return (short)-lengths_[ sequencePosition1_][sequencePosition2_];
            }
            return 0;
        }

        /**
         * The cell is always written; in local mode a strictly lower score also moves the recorded
         * minimum, so on ties the first cell set keeps the minimum.
         */
        public final void setScore(final int position1_, final int position2_, final double score_)
        {   
            scoreTable_[position1_][position2_] = score_;
        	if(local_ && score_ < minimumScore_)
            {
                minI_ = position1_;
                minJ_ = position2_;
                minimumScore_ = score_;
            }
        }
        
        public final void setAction(final int sourceOnePost_, final int sourceTwoPost_, final short action_)
        {
            actionTable_[sourceOnePost_][sourceTwoPost_] = action_;
        }
        
        public final boolean isAction(final int sourceOnePost_, final int sourceTwoPost_, final short action_)
        {
            return this.actionTable_[sourceOnePost_][sourceTwoPost_] == action_;
        }
        
        /**
         * Same minimum tracking as setScore, without writing the table.
         */
        private final void checkMin(final double score_, final int position1_, final int position2_)
        {
        	if(local_ && score_ < minimumScore_)
            {
                minI_ = position1_;
                minJ_ = position2_;
                minimumScore_ = score_;
                
            }
        }
        
        /**
         * In local mode the walk starts at the recorded minimum. Otherwise it starts at the
         * bottom-right corner, and with free ends the last column (source one) and then the last
         * row (source two) are scanned for a strictly lower score; the scans stop before the
         * corner, and ties keep the earlier cell. Example: corner 5.0 and scoreTable_[2][last] 3.0
         * with free ends on source one starts the walk at (2,last).
         */
        private void preCreate()
        {
            backtrackStartI_ = this.sourceOneLength_;
            backtrackStartJ_ = this.sourceTwoLength_;            

            if(local_)
            {
                backtrackStartI_ = minI_;
                backtrackStartJ_ = minJ_;
            }
            else
            {
                // In global mode minimumScore_ is reused as the running best of the end-cell scan,
                // replacing any value left from setScore.
                minimumScore_ = this.scoreTable_[backtrackStartI_][backtrackStartJ_];
                if(freeEndsSourceOne_)
                {
                    for(int k = 0; k < this.sourceOneLength_; k++)
                    {
                        final double value = this.scoreTable_[k][this.sourceTwoLength_];
                        if(value < minimumScore_)
                        {
                            backtrackStartI_ = k;
                            backtrackStartJ_ = this.sourceTwoLength_;
                            minimumScore_ = value;
                        }
                    }
                }
                
                if(freeEndsSourceTwo_)
                {
                    for(int k = 0; k < this.sourceTwoLength_; k++)
                    {
                        final double value = this.scoreTable_[this.sourceOneLength_][k];
                        if(value < minimumScore_)
                        {
                            backtrackStartI_ = this.sourceOneLength_;
                            backtrackStartJ_ = k;
                            minimumScore_ = value;
                        }
                    }
                }
            }

            this.length_ = calculateLength(actionTable_, backtrackStartI_, backtrackStartJ_);            
        }
        
        /**
         * Pairwise backtrack: row 0 holds source one and row 1 source two, filled from the right.
         * A gap column gets a running number instead of a residue: with a stored gap length of 3
         * (either sign) the gap run starts at -3 at its rightmost column and counts up, so left to
         * right it reads -1, -2, -3.
         */
        public final int[][] create(final short[][] gapLengthTable_, final int[] sourceOne_, final int[] sourceTwo_) 
        {
            preCreate();
            
            int i = backtrackStartI_;
            int j = backtrackStartJ_;
            // The chosen end score is printed to standard output on every call.
            System.out.println("Final score:" + this.scoreTable_[i][j]);
            final int[][] print = new int[2][this.length_];

            int action2;
            int printI = this.length_-1;
            
            while((action2 = actionTable_[i][j]) != START)
            {
            	switch(action2)
        		{
            	case MATCH :
            	case LOCAL_START :
        			print[0][printI] = sourceOne_[--i];
        			print[1][printI] = sourceTwo_[--j];										
        			printI--;
        			break;
        		default :            			
        			if(action2 > 0)
        			{            				
        				final int index = (int)gapLengthTable_[i][j];
        				// The magnitude of the stored length is taken as a negative start, so the
        				// counter rises toward zero across the run.
        				int length = index > 0? -index : index;
        				
        				for(int it = 0; it < action2; it++)
        				{
        					print[0][printI] = length++;
	    					print[1][printI] = sourceTwo_[--j];										
	    					printI--;
        				}
        			}
        			else
        			{
        				
        				// Negated so the loop count is positive; the gap lengths are read at the
        				// cell before any step.
        				action2 = (short)-action2;
        				final int index = (int)gapLengthTable_[i][j];
        				int length = index > 0? -index : index; 
        				
        				for(int it = 0; it < action2; it++)
        				{
        					print[0][printI] = sourceOne_[--i];
        					print[1][printI] = length++;										
	    					printI--;
        				}
        			}
        			break;
        		}
            	// A local start is emitted as a normal pair and then ends the walk, so its
            	// predecessor cells are never read.
            	if(action2 == LOCAL_START)
            	{
            		break;
            	}
            }
            return print;
        }
        
        /**
         * Pairwise backtrack that marks every gap position with -1 instead of a running gap
         * number.
         */
        public final int[][] create( final int[] sourceOne_, final int[] sourceTwo_) 
        {
    		preCreate();
            
            int i = backtrackStartI_;
            int j = backtrackStartJ_;
            
            
            System.out.println("Final score:" + this.scoreTable_[i][j]);
            final int[][] print = new int[2][this.length_];

            int action2;
            int printI = this.length_-1;
            
            while((action2 = actionTable_[i][j]) != START)
            {
            	switch(action2)
        		{
            	case MATCH :
            	case LOCAL_START :
        			print[0][printI] = sourceOne_[--i];
        			print[1][printI] = sourceTwo_[--j];										
        			printI--;
        			break;
        		default :            			
        			if(action2 > 0)
        			{
        				for(int it = 0; it < action2; it++)
        				{
        					print[0][printI] = -1;
	    					print[1][printI] = sourceTwo_[--j];										
	    					printI--;
        				}
        			}
        			else
        			{
        				action2 = (short)-action2;
        				for(int it = 0; it < action2; it++)
        				{
        					print[1][printI] = -1; 
        					print[0][printI] = sourceOne_[--i];															
	    					printI--;
        				}
        			}
        			break;
        		}
            	if(action2 == LOCAL_START)
            	{
            		break;
            	}
            }
            return print;
        }
        
        /**
         * Profile-against-sequence backtrack: rows 0 to encoded-1 copy the existing alignment
         * columns and row encoded holds source two. Profile entries below zero, and every profile
         * entry in a column that inserts from source two, are replaced by the negated gap length
         * stored for that sequence at the current cell. When a column consumes only profile
         * positions, the source-two row takes gapLengthTable_[i][j][encoded], so the third
         * dimension needs encoded+1 entries.
         */
        public final int[][] create(final short[][][] gapLengthTable_, final int[][] alignment_, final int[] sourceTwo_) 
        {
            preCreate();
            
            int i = backtrackStartI_;
            int j = backtrackStartJ_;
            int encoded = alignment_.length;
            final int[][] print = new int[encoded+1][this.length_];

            int action2;
            int printI = this.length_-1;
            
            while((action2 = actionTable_[i][j]) != START)
            {
            	switch(action2)
        		{
            	case MATCH :
            	case LOCAL_START :
        			for(int s = 0; s < alignment_.length; s++)
        			{
        				int index = alignment_[s][i-1];
        				
        				if(index < 0)
						{
								index = -gapLengthTable_[i][j][s];
        				}
        				print[s][printI] = index;		
        			}
        			i--;
        			print[encoded][printI] = sourceTwo_[--j];										
        			printI--;
        			break;
        		default :            			
        			if(action2 > 0)
        			{
        				for(int it = 0; it < action2; it++)
        				{
        					for(int s = 0; s < alignment_.length; s++)
        					{
        						// Any exception here leaves the entry at 0 and prints the
        						// sequence, output column and cell indices to standard output.
        						try
								{
									print[s][printI] = -gapLengthTable_[i][j][s];
								}
								catch(Exception exception)
								{
									System.out.println("s:" + (s) + "  position:" + printI + "  A1P:" + (i) + "   STP:" + j);
								}
        					}
        					print[encoded][printI] = sourceTwo_[--j];										
	    					printI--;
        				}
        			}
        			else
        			{
        				action2 = (short)-action2;
        				for(int it = 0; it < action2; it++)
        				{
        					print[encoded][printI] = -gapLengthTable_[i][j][encoded];    								
        					for(int s = 0; s < alignment_.length; s++)
        					{
        						int index = alignment_[s][i-1];
        						
        						if(index < 0)
        						{
        							index = -gapLengthTable_[i][j][s];
        						}
        						print[s][printI] = index;
        					}
                       	// The profile position is consumed after all rows are copied, since each
                       	// row reads alignment_[s][i-1] first.
                       	i--;									
	    				printI--;
        				}
        			}
        			break;
        		}
            	if(action2 == LOCAL_START)
            	{
            		break;
            	}
            }
            return print;
        }
        
        /**
         * Profile-against-sequence backtrack without gap lengths: copied profile columns keep
         * their own values and every newly inserted gap is written as -1.
         */
        public final int[][] create(final int[][] alignment_, final int[] sourceTwo_) 
        {
            preCreate();
            
            int i = backtrackStartI_;
            int j = backtrackStartJ_;            
            
            final int encoded = alignment_.length;
            final int[][] print = new int[encoded+1][this.length_];
            
            int action2;
            int printI = this.length_-1;
            
            while((action2 = actionTable_[i][j]) != START)
            {
            	switch(action2)
        		{
            	case MATCH :
            	case LOCAL_START :
	            	i--;
            		for(int s = 0; s < encoded; s++)
					{
						print[s][printI] = alignment_[s][i];
					}
					print[encoded][printI] = sourceTwo_[--j];
					printI--;
					break;
        		default :            		
        			if(action2 > 0)
        			{
        				for(int it = 0; it < action2; it++)
        				{
        					for(int s = 0; s < alignment_.length; s++)
        					{
        						print[s][printI] = -1;
        					}
        					print[encoded][printI] = sourceTwo_[--j];										
	    					printI--;
        				}
        			}
        			else
        			{
        				action2 = (short)-action2;
        				for(int it = 0; it < action2; it++)
        				{
        					print[encoded][printI] = -1;    								
        					i--;
        					
        					for(int s = 0; s < alignment_.length; s++)
                			{
	        					final int tmp = alignment_[s][i];
            						print[s][printI] = tmp;            						            						
                			}
                       																
	    					printI--;
        				}
        			}
        			break;
        		}
            	if(action2 == LOCAL_START)
            	{
            		break;
            	}
            }
            return print;
        }

		/**
		 * Emits only gap information: every output column holds, for each of the encoded+1
		 * sequences, the negated gap length at the cell before the step, so the third dimension of
		 * lengths_ must be at least encoded+1. Example: a stored 2 at that cell becomes -2.
		 */
		public final int[][] createGap( final short[][][] lengths_, final int[][] intSequences_) 
		{
		    preCreate();
		    
		    int i = backtrackStartI_;
		    int j = backtrackStartJ_;
		    int encoded = intSequences_.length;
		    final int[][] print = new int[encoded+1][this.length_];

		    int action2;
		    int printI = this.length_-1;
		    
		    while((action2 = actionTable_[i][j]) != START)
		    {
		    	switch( action2 )
				{
		    	case MATCH :
		    	case LOCAL_START :	    			
					for(int s = 0; s < encoded+1; s++)
					{
						print[s][printI] = -lengths_[i][j][s];									
					}										
					i--;						
					j--;
					printI--;
					break;
		        default :    			
		        	if(action2 > 0)
		            {
		        		for(int it = 0; it < action2; it++)
		        		{
		        			for(int s = 0; s < encoded+1; s++)
		        			{
		        				print[s][printI] = -lengths_[i][j][s];									
		        			}
		        			j--;										
		        			printI--;
		        		}
					}
					else
					{
						action2 = (short)-action2;
						for(int it = 0; it < action2; it++)
						{
							for(int s = 0; s < encoded+1; s++)
	                        {
	                            print[s][printI] = -lengths_[i][j][s];
	                        }
							i--;									
		        			printI--;
						}
					}
			        break;
				}
		    	if(action2 == LOCAL_START)
            	{
            		break;
            	}
		    }
		    return print;
		}
		
		/**
		 * Emits zero-based source positions per column, row 0 for source one and row 1 for source
		 * two, with -1 in gap slots. Example: a MATCH at cell (1,1) steps to (0,0) and writes 0
		 * and 0.
		 */
		public final int[][] createSourceInfo()
        {
            preCreate();
            
            int i = backtrackStartI_;
            int j = backtrackStartJ_;
            final int[][] print = new int[2][this.length_];
            
           
            int action2;
            int printI = this.length_-1;
            
            while((action2 = actionTable_[i][j]) != START)
            {
            	switch(action2)
        		{
            	case MATCH :
            	case LOCAL_START :
        			i--;						
        			j--;
        			
        			print[0][printI] = i;
        			print[1][printI] = j;										
        			printI--;
        			break;            		
        		default :            			
        			if(action2 > 0)
        			{
        				for(int it = 0; it < action2; it++)
        				{
        					j--;										
        					print[0][printI] = -1;
        					print[1][printI] = j;
        					
	    					printI--;
        				}
        			}
        			else
        			{
        				action2 = (short)-action2;
        				for(int it = 0; it < action2; it++)
        				{
        					i--;
        					print[0][printI] = i;
        					print[1][printI] = -1;
        					printI--;
        				}
        			}
        			break;
        		}
            	if(action2 == LOCAL_START)
            	{
            		break;
            	}
            }
            
            return print;
        }
    }
}
