package pebble.gui.sequence_editor;

import cebl.util.HandyFunctions;

/**
 * Shifts a block of rows, selectionY_ up to but excluding selectionEndY_, whose start columns move
 * from originalStartXs_ to selectionStartXs_. The per-row arrays are indexed by the row offset
 * within the block. Column tests are offset by phase.
 */
public class DataShifter
	implements Constants,
			   DataUpdater
{
	int selectionY_;
	int selectionHeight_;
	int selectionEndY_;
	
	int []originalStartXs_;
	int []originalEndXs_;
	int []selectionStartXs_;
	int []selectionEndXs_;
	
	int []selectionWidths_;
	
	int shiftType_;

	/**
	 * For example, toArray(5, 3) gives {5, 5, 5}.
	 */
	private static final int[] toArray(int value, int size)
	{
		int [] vs = new int[size];
		
		for(int i=0; i<size; i++)
		{
			vs[i] = value;
		}
		
		return vs;
	}
	
	public DataShifter(int shiftType,
					   int[] originalStartXs,
					   int[] selectionStartXs,
					   int selectionWidth,
					   int selectionY,
					   int selectionHeight)
	{
		this(shiftType,
			 originalStartXs,
			 selectionStartXs,
			 toArray(selectionWidth, originalStartXs.length),
			 selectionY,
			 selectionHeight);
	}
	
	/**
	 * End columns are exclusive: start 4 with width 3 gives end 7, covering columns 4 to 6.
	 * selectionStartXs_ and selectionWidths_ need at least as many entries as originalStartXs_.
	 */
	public DataShifter(int shiftType,
					   int[] originalStartXs,
					   int[] selectionStartXs,
					   int[] selectionWidths,
					   int selectionY,
					   int selectionHeight)
	{
		//Make copies of all values for now...
		originalStartXs_ = HandyFunctions.getCopy(originalStartXs);
		selectionStartXs_ = HandyFunctions.getCopy(selectionStartXs);
		selectionWidths_ = HandyFunctions.getCopy(selectionWidths);
		
		selectionY_ = selectionY;
		shiftType_ = shiftType;
		selectionHeight_ = selectionHeight;
			
		selectionEndY_ = selectionY + selectionHeight;
		
		originalEndXs_ = new int[originalStartXs_.length];
		selectionEndXs_ = new int[selectionStartXs_.length];
		
		for(int i=0; i<originalEndXs_.length; i++)
		{
			originalEndXs_[i] = originalStartXs_[i] + selectionWidths_[i];
			selectionEndXs_[i] = selectionStartXs_[i]+ selectionWidths_[i];
		}
	}

	/**
	 * The grid widens by how far the largest selection start passes the largest original start,
	 * and never shrinks. For example, with an original start of 4 and a selection start of 6,
	 * columns 4 and 5 become gapState and column 6 reads old column 4.
	 */
	private int[][] rebuildDataLeft(int[][] base,final int gapState,final int phase)
	{
		final int[][] newData = new int[base.length][];
		
		final int newLength = base[0].length +
							  Math.max( HandyFunctions.getMax( selectionStartXs_ ) -
										HandyFunctions.getMax( originalStartXs_ ), 0);
		
		for(int y=0; y<newData.length; y++)
		{
			if(y >= selectionY_ && y < selectionEndY_ )
			{
				final int line = y - selectionY_;
				final int length = base[y].length + (selectionStartXs_[line] - originalStartXs_[line]);
				
				newData[y] = new int[newLength];
					
				for(int x=0; x<newLength; x++)
				{
					//Are we in the region that has been left exposed
					//that was originally selected?
					if( x >= originalStartXs_[line]+phase &&
						selectionStartXs_[line]+phase > x)
					{
						newData[y][x] = gapState;
					}
					//No - then are we in the part that's been left exposed
					//but not previously covered?
					else if(selectionStartXs_[line]+phase <= x)
					{
						//Map back to the old data.
						int newX = x + originalStartXs_[line] - selectionStartXs_[line] ;
						
						if(newX >= base[y].length)
						{
							newData[y][x] = gapState;
						}
						else
						{
							newData[y][x] = base[y][newX];
						}
					}
					else if(x < length)
					{
						//A quick direct mapping if we're before the selection region.
						newData[y][x] = base[y][x];
					}
					else
					{
						//Beyond the data, fill with gaps.
						newData[y][x] = gapState;
					}
				}
			}
			else
			{
				//All other data matches.
				//A simple unmapped copy.
				newData[y] = new int[newLength];
				for(int x=0; x<newLength; x++)
				{
					if(x < base[y].length)
					{
						newData[y][x] = base[y][x];
					}
					else
					{
						newData[y][x] = gapState;
					}
				}
			}
		}
		
		return newData;
	}
	
	/**
	 * The grid widens by how far the largest original start exceeds the largest selection start.
	 * For example, 8 against 5 gives 3 extra columns, and rows outside the block get 3 leading gap
	 * columns.
	 */
	private int[][] rebuildDataRight(int[][] base,final int gapState,final int phase)
	{
		int [][] newData = new int[base.length][];
		final int length = base[0].length;
		
		final int lengthIncrease = Math.max( HandyFunctions.getMax( originalStartXs_ ) -
				   					HandyFunctions.getMax( selectionStartXs_ ),0 );
		
		final int newLength = length + lengthIncrease;
		
		for(int y=0; y<newData.length; y++)
		{
			if(y >= selectionY_ && y < selectionEndY_ )
			{
				final int line = y - selectionY_;
				final int lineLength = base[y].length + (originalStartXs_[line] - selectionStartXs_[line]);
				//create a new data line
				newData[y] = new int[newLength];
				
				final int lineDiff = newLength - lineLength;
				// d is the shift distance, positive when the selection lies left of its original
				// position.
				final int d = originalStartXs_[line] - selectionStartXs_[line];
				
				for(int x=0; x<newLength; x++)
				{
					//if x is further to the right of where we could be then we get grey on the right.
					if(x > lineLength)
					{
						newData[y][x] = gapState;
					}
					else
					{
						final int correctedX = x - lineDiff;
						if(correctedX < 0)
						{
							//Before the start of this sequence's data.
							newData[y][x] = gapState;
						}
						//we have to map to the end of the old array
						else if(correctedX < originalEndXs_[line] + phase )
						{
							newData[y][x] = base[y][correctedX];
						}
						else if(correctedX < originalEndXs_[line] + d + phase)
						{
							//This needs to indicate that this is data that was in another
							//sequence.
							//no data in this sequence to show yet.
							newData[y][x] = gapState;
						}
						else
						{
							//We can map forward a little ..
							//the new data has been inserted between here
							//and the old data that should be shown so we need
							//to map past it.
							newData[y][x] = base[y][correctedX - d];
						}
					}
				}
			}
			else
			{
				//All other data matches to the right of the selection
				//in contrast to the left it this is all in the same alignment and
				//we're appending grey space on the left.
				newData[y] = new int[newLength];
				
				for(int x=0; x<newLength; x++)
				{
					if( x < lengthIncrease)
					{
						newData[y][x] = gapState;
					}
					else
					{
						//we assume we're the same.
						newData[y][x] = base[y][x - lengthIncrease];
					}
				}
			}
		}
		
		// Rows are trimmed only when the grid grew. realIncrease is measured after trimming, so it
		// may be smaller than lengthIncrease. The selection columns are moved by it to keep
		// pointing at the same data. Each call shifts them again.
		if(lengthIncrease > 0)
		{
			//Remove redundant parts.
			//->We do this only for the right hand dragging as this is the only
			//->one that guarantees production of redundant parts.
			
			newData = Utils.extractRedundant(newData, gapState);
		}
		
		//Update the shape information to represent the new data.
		final int realIncrease =  Math.max(newData[0].length - base[0].length,0);
		
		for(int i=0; i<selectionStartXs_.length; i++)
		{
			selectionStartXs_[i] += realIncrease;
			selectionEndXs_[i] += realIncrease;
		}
		
		return newData;
	}

	/**
	 * Rebuild the data for both alignments i.e. when moving.
	 */
	private int[][] rebuildDataBoth(int[][] base,int gapState,final int phase)
	{
		final int[][] newData = new int[base.length][];
		
		for(int y=0; y<newData.length; y++)
		{
			if(y >= selectionY_ && y < selectionEndY_ )
			{
				final int line = y - selectionY_;
				newData[y] = new int[ base[y].length ];
				
				//OPERATION IS AS FOLOWS:
				//1) Copy anything that isn't in the realm of either selection.
				//2) Calculate edges that need to be either dealt with import or export
				//3) Import up, export back
				//4) Calculate private coverage either grey or import.
				//5) resume.
				
				final int changeRegionStart = Math.min( selectionStartXs_[line], originalStartXs_[line]) + phase; 
				final int changeRegionEnd = Math.max( selectionEndXs_[line], originalEndXs_[line]) + phase;
				
				//1)
				System.arraycopy(base[y], 0, newData[y], 0, changeRegionStart);
				
				//2->4
				for(int x=changeRegionStart; x<changeRegionEnd; x++)
				{
					if( 	x >= selectionStartXs_[line] + phase &&
							x < selectionEndXs_[line] + phase )
					{
						//Copy from the source position to here.
						newData[y][x] = base[y][x + originalStartXs_[line] + -selectionStartXs_[line]];
					}
					else
					{
						//Create some more grey coverage for the hole left behind.
						newData[y][x] = gapState;
					}
				}
				
				//5)Finally copy the last chunk.
				System.arraycopy(	base[y], changeRegionEnd, 
									newData[y], changeRegionEnd,
									newData[y].length - changeRegionEnd);
			}
			else
			{
				//All other data matches.
				//A simple unmapped copy.
				newData[y] = base[y];
			}
		}
		
		return newData;
	}
	
	/**
	 * This is the reverse of rebuildDataBoth; where the two regions overlap, the original region
	 * wins. With the same numbers, columns 4 to 6 read 6 to 8, and columns 7 and 8 become
	 * gapState.
	 */
	private int[][] undoDataBoth(int[][] base, final int gapState,final int phase)
	{
		final int[][] newData = new int[base.length][];
		
		for(int y=0; y<newData.length; y++)
		{
			if(y >= selectionY_ && y < selectionEndY_ )
			{
				final int line = y - selectionY_;
				newData[y] = new int[ base[y].length ];
				
				for(int x=0; x<base[y].length; x++)
				{
					if( x >= originalStartXs_[line] + phase &&
						x < originalEndXs_[line] + phase )
					{
						//Copy from the selected region to the original region.
						newData[y][x] = base[y][x + selectionStartXs_[line] - originalStartXs_[line]];
					}
					else if( x >= selectionStartXs_[line] + phase &&
						 x < selectionEndXs_[line] + phase )
					{
						//Set to grey i.e. original state.
						newData[y][x] = gapState;
					}
					else
					{
						//Copy over the "old state".
						newData[y][x] =  base[y][x];
					}
				}
			}
			else
			{
				//All other data matches.
				//A simple unmapped copy.
				newData[y] = base[y];
			}
		}
		
		return newData;
	}

	/**
	 * Type 3 and unknown types throw a RuntimeException.
	 */
	public int[][] getUpdatedData(int[][] base,int gapState, final int phase)
	{
		switch( shiftType_ )
		{
			case 0 : //drag left
				return rebuildDataLeft( base, gapState, phase );
			case 1 : //drag right
				return rebuildDataRight( base, gapState, phase );
			case 2: //drag both
				return rebuildDataBoth(base,gapState, phase);
			case 3:
				throw new RuntimeException("NOT IMPLENTED YET! I'LL DO IT AFTER LUNCH:"+shiftType_);
			default:
				throw new RuntimeException("Assertion error : Unknown mode:"+shiftType_);
		}
	}
	
	/**
	 * Types 0 and 1 return base itself.
	 */
	public int[][] undoData(int[][] base, final int gapState,final int phase)
	{
		switch(  shiftType_ )
		{
			case 0 : //drag left
				//Do nothing because the data is correct in the alignment
				//it is merely the drawing of the rectangle that needs
				//updating.
				return base;
			case 1 : //drag right
				//Do nothing because the data is correct in the alignment
				//it is merely the drawing of the rectangle that needs
				//updating.
				return base;
			case 2: //drag both
				return undoDataBoth(base, gapState, phase);
			case 3:
				throw new RuntimeException("NOT IMPLENTED YET! I'LL DO IT AFTER LUNCH:"+shiftType_);
			default:
				throw new RuntimeException("Assertion error : Unknown mode:"+shiftType_);
		}
		
	}
}
