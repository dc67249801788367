/*
 * Holds an alignment matrix plus one info array per source; the constructor assigns the given
 * arrays directly, without copying them.
 */
package pebble.alignment;

public class AlignmentResult
{
	int[][] alignment_;
	int[] sourceOneAlignmentInfo_;
	int[] sourceTwoAlignmentInfo_;
	
	public AlignmentResult(final int[][] alignment_, final int[] sourceOneAlignmentInfo_, final int[] sourceTwoAlignmentInfo_)
	{
		this.alignment_ = alignment_;
		this.sourceOneAlignmentInfo_ = sourceOneAlignmentInfo_;
		this.sourceTwoAlignmentInfo_ = sourceTwoAlignmentInfo_;	
	}
}
