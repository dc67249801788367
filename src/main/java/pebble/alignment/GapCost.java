/*
 * Gap cost models for alignment scoring: each implementation prices a whole gap by its length
 * through cost, and prices growing existing gaps through the costOfInsert overloads, where the
 * array overload handles many sequences at once. Utils exposes factory methods that return private
 * implementations: a linear per-character cost, an affine create-plus-extend cost, a codon-aware
 * cost that charges whole triplets at the length-three rate, and a wrapper that caps any base cost
 * at a maximum gap length.
 */
package pebble.alignment;

public interface GapCost {
	
	/**
	 * returns the cost for a gap of a given gapLength.
	 * @param gapLength the length of the gap
	 * @return the cost for that gap
	 */
	public abstract double cost(int gapLength);
	
	/**
	 * returns the cost for inserting a gap to a gap of a given length. 
	 */
	public double costOfInsert(int gapLength, int gapInsertSize);
		
	/** 
	 * Returns the cost for inserting into gaps with given gapLengths.
	 * @param previousStateGapLengths - lengths of various gaps.
	 * @param gapInsertSize - number of inserted gap characters.
	 * @return the cost for adding the sequence (i.e. the cost of gaps added to those previous lengths).
	 */
	public double costOfInsert(short[] previousStateGapLengths, int gapInsertSize);
	
		
	/**
	 * Factories return the implementations typed only as GapCost, so callers cannot reach
	 * class-specific members such as the four-argument costOfInsert of CreateExtendGapCost.
	 */
	public class Utils {
		public static final GapCost createConstantGapCost(double costForGap) {
			return new ConstantGapCost(costForGap);
		}
		public static final GapCost createCreateExtendGapCost(double costForCreation, double costForExtending){
			return new CreateExtendGapCost(costForCreation, costForExtending);
		}
		/**
		 * The base cost is held by reference, and every evaluation delegates to it.
		 */
		public static final GapCost createMaxGapLengthCost(final GapCost base, final int maxGapLength){
			return new MaxGap(base, maxGapLength);
		}
		public static final GapCost createCodonGapCost(double lengthOneCost, double lengthTwoCost, double lengthThreeCost){
			return new CodonGapCost(lengthOneCost, lengthTwoCost, lengthThreeCost);
		}
		
		/**
		 * Linear cost: every gap character costs costForGap_, so the existing gap length never
		 * changes the price.
		 */
		private static class ConstantGapCost implements GapCost {
			double costForGap_;
			public ConstantGapCost(double costForGap){
				costForGap_ = costForGap;
			}
			public double cost(int gapLength) {
				return costForGap_*gapLength;
			}
			public double costOfInsert(int gapLength, int gapInsertSize){
				return  costForGap_*gapInsertSize;		
			}
			public double costOfInsert(short[] previousStateGapLengths, int gapInsertSize){			
				// Each row in the array receives gapInsertSize characters, so with 3 rows, an
				// insert of 2 and a cost of 1.5 the result is 9.0.
				return  gapInsertSize * previousStateGapLengths.length * costForGap_;
			}
		}
		
		private static class MaxGap implements GapCost {
			private final GapCost base_;
			private final int maxLength_;
			
			public MaxGap( final GapCost base, final int maxLength){
				base_ = base;
				maxLength_ = maxLength;
			}
			
			@Override
			public double cost(int gapLength) {
				// A gap longer than maxLength_ costs the same as a gap of maxLength_.
				if ( gapLength > maxLength_ )
					return base_.cost(maxLength_);
				else 
					return base_.cost(gapLength);
			}

			@Override
			public double costOfInsert(int gapLength, int gapInsertSize) {
				// A gap already at or past the cap grows for free, which matches cost staying flat
				// beyond maxLength_.
				if ( gapLength >= maxLength_)
					return 0;
				else {
					// Only the part of the insert that keeps the gap within the cap is charged:
					// with maxLength_ 5, a gap of 3 and an insert of 4, diff is 2 and the base
					// prices an insert of 2.
					final int diff = maxLength_ - gapLength;
					if ( gapInsertSize < diff )
						return base_.costOfInsert(gapLength, gapInsertSize);
					else
						return base_.costOfInsert(gapLength, diff);
				}
			}

			@Override
			public double costOfInsert(short[] previousStateGapLengths,
					int gapInsertSize) {
				double total = 0;
				// Calls this class's capped costOfInsert for each row rather than the base's array
				// overload, so the cap applies to each row separately.
				for ( int i = 0 ; i < previousStateGapLengths.length; i++)
					total += costOfInsert(previousStateGapLengths[i], gapInsertSize);					
				return total;
			}
			
		}
		
		/**
		 * Affine cost: opening a gap pays costForCreation_ and every further character pays
		 * costForExtending_.
		 */
		private static class CreateExtendGapCost implements GapCost {
			private final double costForCreation_;
			private final double costForExtending_;
			
			public CreateExtendGapCost(double costForCreation, double costForExtending){
				costForCreation_ = costForCreation;
				costForExtending_ = costForExtending;
			}
			public final double cost(int gapLength) {
				// Length 0 is free, length 1 pays only creation, and longer gaps add one extension
				// per extra character: with create 10 and extend 1, length 4 gives 13.
				switch(gapLength){
					case 0:							
						return 0;
					case 1: 
						return costForCreation_;
					default:
						return costForCreation_ 
								+ (gapLength-1)*costForExtending_;
				}
			}
			
			public final double costOfInsert(int gapLength, int gapInsertSize){
				// Inserting into an empty gap opens it, paying creation once plus extension for
				// the remaining characters; inserting into an existing gap makes every character
				// an extension, so with create 10 and extend 1 an insert of 3 costs 12 when new
				// and 3 when extending.
				switch(gapLength){
					case 0: 
						return costForCreation_ 
								+ (gapInsertSize-1)*costForExtending_;
					default:
						return gapInsertSize * costForExtending_;
				}
			}
			
			public double costOfInsert(short[] previousStateGapLengths, int gapInsertSize){
				double totalCost = 0;
				for ( int i = 0 ; i < previousStateGapLengths.length; i++)
					totalCost += costOfInsert(previousStateGapLengths[i], gapInsertSize);
				return totalCost;
			}
			
			/**
			 * Rows before toAlignmentStartSequence form one group and the remaining rows the
			 * other. With insertSourceOne, each second-group row whose gap length is 0 adds the
			 * insert cost of every first-group row; otherwise the roles swap, and each gap-free
			 * first-group row adds the insert cost of every second-group row.
			 */
			public double costOfInsert(short[] previousStateGapLengths, int toAlignmentStartSequence, boolean insertSourceOne, int gapInsertSize){
				double totalCost = 0;
				if ( insertSourceOne ){
					for ( int toSequence = toAlignmentStartSequence; toSequence < previousStateGapLengths.length; toSequence++ ){
						int toGapLength = previousStateGapLengths[toSequence];
						if ( toGapLength != 0 )
							continue;
						
						for (int fromSequence = 0; fromSequence < toAlignmentStartSequence ; fromSequence++){
							totalCost += costOfInsert(previousStateGapLengths[fromSequence], gapInsertSize) ;
						}
					}
				} else {
					for (int fromSequence = 0; fromSequence < toAlignmentStartSequence ; fromSequence++){
						int fromGapLength = previousStateGapLengths[fromSequence];
						if ( fromGapLength != 0 )
							continue;

						for ( int toSequence = toAlignmentStartSequence; toSequence < previousStateGapLengths.length; toSequence++ ){
							totalCost += costOfInsert(previousStateGapLengths[toSequence], gapInsertSize);
						}
					}

				}
				return totalCost;
			}
		}
		
		/**
		 * Charges complete triplets at the length-three rate and any remaining one or two
		 * characters at their own rate.
		 */
		private static class CodonGapCost implements GapCost {
			double[] codonCost_ = new double[4];
			double subTripletCost_;
			public CodonGapCost(double lengthOneCost, double lengthTwoCost, double lengthThreeCost){
				codonCost_[0] = 0;
				codonCost_[1] = lengthOneCost;
				codonCost_[2] = lengthTwoCost;
				codonCost_[3] = lengthThreeCost;
				subTripletCost_ = lengthThreeCost;
			}
			public double cost(int gapLength) {
				// Lengths 0 to 3 are looked up directly; longer lengths split into triplets plus a
				// remainder, so 7 costs 2*c3 + c1 and 6 costs 2*c3 because codonCost_[0] is 0.
				if ( gapLength < 4 ) 
					return codonCost_[gapLength];
				else
					return (gapLength/3)*subTripletCost_ + codonCost_[(gapLength)%3];
			}
			public double costOfInsert(int gapLength, int gapInsertSizeSize){
				// An empty gap is charged the cost of the new gap. Otherwise the charge is the cost
				// difference, so adding 1 to a gap of 2 costs c3 - c2.
				if ( gapLength == 0 )
					return cost(gapInsertSizeSize);
				else				
					return cost(gapLength+gapInsertSizeSize) - cost(gapLength);
			}
			/**
			 * Sums the per-row insert costs, so each row is charged by the difference rule against
			 * its own gap length.
			 */
			public double costOfInsert(short[] previousStateGapLengths, int gapInsertSize){
				double totalCost = 0;
				for ( int i = 0 ; i < previousStateGapLengths.length; i++)
					totalCost += costOfInsert(previousStateGapLengths[i], gapInsertSize);
				return totalCost;
			}	
			
		}
		
	}
}
