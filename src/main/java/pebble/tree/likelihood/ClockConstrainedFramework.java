package pebble.tree.likelihood;

import pal.misc.TimeOrderCharacterData;

/**
 *   A general framework class for any model that constrains substitution
 *   using a clock-constrained tree model.  The framework assumes that a boundary
 *   representation of sample heights is being used for optimisation purposes.
 */
public class ClockConstrainedFramework implements Framework {

  // Store
  private final BoundaryStore boundaryStore_ = new BoundaryStore();
  
  // Calculation vehicles
  private final SimpleOperationCallback operationCallback_;
  
  private final TimeOrderCharacterData tocd_;
  private final boolean optimiseModels_;
  
  public ClockConstrainedFramework(boolean optimiseModels) {
     // With no time order data, every OTU maps to sample index 0.
     this(null, optimiseModels);
  }
  
  public ClockConstrainedFramework(TimeOrderCharacterData tocd, boolean optimiseModels) {
     tocd_ = tocd;
     optimiseModels_ = optimiseModels;
    operationCallback_ = new SimpleOperationCallback();
  }

  private final double getAverage(double[] array) {
     double total = 0;

     for (int i=0; i<array.length; i++) {
        total += array[i];
     }

     // An empty array gives 0/0, which is NaN.
     return total/array.length;
  }
  
  /**
   * Sample 0 is pinned at height 0. Other samples start at the mean of their row, so {0.1, 0.3}
   * gives 0.2.
   */
  public double getInitialSampleHeight(int sampleIndex, double[][] sampleHeightInfo) {
     if (sampleIndex==0) {
        return 0;
     } else {
        return getAverage(sampleHeightInfo[sampleIndex]);
     }
   }
  
  /**
   * The choice depends only on the indices; the higher index goes upper.
   */
  public boolean shouldFirstSampleBeUpper(int firstSampleIndex, int secondSampleIndex) {
     // TODO Shouldn't decide like this, will do for now
     return (firstSampleIndex>secondSampleIndex);
   }
  
  public double roundOptimise(BoundaryAccess boundaries, ModelAccess model) {
     Boundary current = boundaries.getRootBoundary();
        
     // Initial interval optimise
     double score = boundaries.doIntervalOptimisaton();

     int fullOptimiseCount = 0;
     
     // With 12 boundaries, models are optimised every 8 steps and interval optimisation runs after
     // 6 rejected swaps. Below 2 boundaries the limit is 0, which a counter that is incremented
     // first never equals.
     int maxModelCount = (boundaries.getNumberOfBoundaries()*2)/3;
     int modelCount = 0;

     int maxFullOptimiseCount = boundaries.getNumberOfBoundaries()/2;
     
     // Swaps with upper boundaries, resulting in scale optimisation interspersed with attempts at boundary optimisation
     while ((current=current.getNextLowerBoundary())!=null) {
        // Remember the state so an unsuccessful swap can be undone
        boundaries.mark();

        // Attempt swap with upper
        Boundary newCurrent = current.doSwapWithUpperBoundary(operationCallback_.reset());

        // Only a swap that reported neither failure nor impossibility is scored or counted.
        if (operationCallback_.isFine()) {
           // Scale optimise
           double newScore = boundaries.doShuffledUpwardsScaleOptimisation();
           
           // Strictly greater, so a tie is rolled back like a loss.
           if (newScore>score) {
              System.out.println("Successful swap!");
              current = newCurrent;
              score = newScore;
           } else {
              boundaries.undoToMark();

              fullOptimiseCount++;

              if (fullOptimiseCount==maxFullOptimiseCount) {
                 score = boundaries.doIntervalOptimisaton();

                 fullOptimiseCount = 0;
              }
           }
        }
        
        // Counts every step, including steps whose swap was reported as failed or impossible.
        if (optimiseModels_) {
           modelCount++;
           System.out.println("Model count:"+modelCount);
           
           if (modelCount==maxModelCount) {
              score = model.doSubstitutionModelOptimise();
              
              modelCount = 0;
           }
        }

        System.out.println("Score:"+score);
     }

     return score;
  }
  
  public int getSampleIndex(String otuName) {
     if (tocd_==null) {
        return 0;
     } else {
        return tocd_.getTimeOrdinal(otuName);
     }
  }
  
}
