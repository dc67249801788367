package cebl.ml;

/**
 * <p>Some utilitites for the machine learning classifiers.</p>
 */
public final class Utils
{
    /**
     * Asks the question - does intArray contain the integer value?
     * @param intArray the array to search.
     * @param value the value for which to search.
     * @return true if the value is contained in the array.
     */
    public final static boolean contains(int[] intArray, int value)
    {
        // Linear scan; an empty array always gives false.
        for(int i=0; i<intArray.length; i++)
        {
            if(intArray[i] == value)
                return(true);
        }
        return(false);
    }

    /**
     * Removes a integer value from some value array. An exception is
     * thrown if the value is not present.
     * @param array the array from which to remove an element.
     * @param value the value to remove.
     * @throw IllegalArgumentException if the value is not present.
     * @return an array of distinct element values.
     */
    public final static int[] remove(int[] array, int value)
    {
        // The presence check comes first, so an absent value fails before the shorter array is
        // sized.
        if(!contains(array, value))
        {
            throw(new IllegalArgumentException(
                    "Value " + (new StringBuffer()).append(value)
                    + " not in array"));
        }
        
        // The remaining elements keep their order; for example, {0,1,3,4} minus 3 gives {0,1,4}.
        int[] newArray = new int[array.length - 1];
        int insertionPoint = 0;
        for(int i=0; i<array.length; i++)
        {
            if(array[i] != value)
                newArray[insertionPoint++] = array[i];
        }
        return(newArray);
    }

    /**
     * Creates an ordered collection of values between zero and a largest
     * except for the value made absent.
     * @param numberOfElements the number of elements below the largest.
     * @param value the value not to be present.
     * @return an array of values not containing the specified element.
     */
    public final static int[] create(int numberOfElements, int value)
    {
        // value must lie in [0, numberOfElements), so the result always has numberOfElements - 1
        // entries.
        if(value < 0 || value >= numberOfElements)
        {
            throw(new IllegalArgumentException(
                    "Value not valid:" + value
                    + " (should be between 0 and " +
                            (numberOfElements - 1) + " inclusive"));
        }
        int[] newArray = new int[numberOfElements - 1];
        int insertionPoint = 0;
        // For example, create(4, 2) gives {0,1,3}.
        for(int i=0; i<numberOfElements; i++)
        {
            if(i != value)
                newArray[insertionPoint++] = i;
        }
        return(newArray);
    }
    
} // End of define
