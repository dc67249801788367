package pebble.tree.likelihood;

import pal.math.MersenneTwisterFast;

/**
 *   A likelihood framework provides the underlying mechanism for any settings
 *   that are coupled with both a methods of parameterising parameters values
 *   using a tree and the core loops that render parameters into real likelihood
 *   values.
 */
public interface Framework {

  /**
   *   Does optimisation that is capable of globally fixing suboptimal clades.
   */
  public double roundOptimise(BoundaryAccess boundaries, ModelAccess model);

  /**
   *   Returns the sample index associated with the named OTU.
   */
  public int getSampleIndex(String otuName);
  
  /**
   *  After parameter set each sample is assigned an initial height.
   *  This height is chosen using the otherWestNodeScales information.
   */
  public double getInitialSampleHeight(int sampleIndex, double[][] otherWestNodeScales);
  
  public boolean shouldFirstSampleBeUpper(int westSample, int eastSample);

  public interface Boundary {

     /**
      * Null marks the lowest boundary. roundOptimise relies on it to end its loop.
      */
     public Boundary getNextLowerBoundary();
     
     public Boundary getNextHigherBoundary();
     
     public double doWithinSurroundsOptimise(OperationCallback callback);
     
     
     public double doUpperShiftOptimise(OperationCallback callback);
     
     public double getHeight();
     
     public Boundary doSwapWithUpperBoundary(OperationCallback callback);
  }

  public interface BoundaryAccess {
     /**
      *   Provides access to the numbered sampling boundary.  Returns null
      *   if the sample index is invalid (i.e. not a lowest level sample boundary).
      */
     public Boundary getSampleBoundary(int index);
     
     public Boundary getRootBoundary();
     
     /**
      *   Performs a heuristically ordered upwards scale optimisation operation.
      */
     public double doShuffledUpwardsScaleOptimisation();
     
     /**
      *   Performs a heuristically ordered within-surround scale optimisation operation.
      *   In this case the heuristic makes the parent node nearest the current node
      *   to be one of the first optimised.
      */
     public double doShuffledWithinSurroundsScaleOptimisation();
     
     public double doIntervalOptimisaton();
     
     /**
      *  Gets the total number of optimisable boundaries, including the root.
      */
     public int getNumberOfBoundaries();
     
     /**
      * roundOptimise calls this before every swap, so that undoToMark can restore the state from
      * before that swap.
      */
     public void mark();
     
     public void undoToMark();
     
     public double doHeightRangeScaleOptimise(double minHeight, double maxHeight, OperationCallback callback);
  }

  public interface ModelAccess {
     public double doSubstitutionModelOptimise();
  }
  
  public interface OperationCallback {
     public void indicateFailure();
     
     public void indicateImpossible();
  }
  
  /**
   * A growable array of boundaries. It starts with capacity 10 and doubles when full.
   */
  public final class BoundaryStore {
     
     private Boundary[] store_ = new Boundary[10];
     public int numberInStore_ = 0;
     
     public final int getSize() {
        return numberInStore_;
     }

		/**
		 * Shuffles only the first numberInStore_ entries.
		 */
		public final void shuffle(MersenneTwisterFast random) {
         random.shuffleSubset(0, numberInStore_, store_);
		}

     /**
      * Compares by reference, not by equals.
      */
     public final boolean contains(Boundary b) {
        for (int i=0; i<numberInStore_; i++) {
           if (store_[i]==b) {
              return true;
           }
        }
        
        return false;
     }
     
     /**
      * When onlyKeepOneReference is true, a linear scan skips boundaries already present.
      * Otherwise duplicates are stored.
      */
     public final void add(Boundary b, boolean onlyKeepOneReference) {
        if ((onlyKeepOneReference==false) || (contains(b)==false)) {
           add(b);
        }
     }
     
     public final void add(Boundary b) {
        if (store_.length==numberInStore_) {
           Boundary[] newStore = new Boundary[numberInStore_*2];
           System.arraycopy(store_, 0, newStore, 0, numberInStore_);
           
           store_ = newStore;
        }
        
        store_[numberInStore_++] = b;
     }
     
     /**
      * Checks only the array length, not numberInStore_. Indexes past the count return null or
      * entries left behind by removeAll(false).
      */
     public final Boundary getBoundary(int index) {
        return store_[index];
     }
     
     /**
      * With false, old references stay in the array even though the count is reset.
      */
     public final void removeAll(boolean clearReferences) {
        if (clearReferences) {
           for (int i=0; i<numberInStore_; i++) {
              store_[i] = null;
           }
        }
        
        numberInStore_ = 0;
     }
  }
  
  /**
   * Records whether an operation reported failure or impossibility. reset returns this so it can
   * be passed inline, as roundOptimise does.
   */
  public final class SimpleOperationCallback implements OperationCallback {
      
    private boolean isFailure_;
    private boolean isImpossible_;

    public SimpleOperationCallback() {
       reset();
    }
    
    public SimpleOperationCallback reset() {
       isFailure_ = false;
       isImpossible_ = false;
       
       return this;
    }

    public final boolean isFine() {
       // Fine only when neither flag has been set since the last reset.
       return !isFailure_ && !isImpossible_;
    }
    
    public final boolean isIndicateFailure() {
       return isFailure_;
    }
    
    public final boolean isIndicateImpossible() {
       return isImpossible_;
    }
    
    public void indicateFailure() {
       isFailure_ = true;
    }
    
    public void indicateImpossible() {
       isImpossible_ = true;
    }
  }
}
