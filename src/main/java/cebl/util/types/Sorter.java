package cebl.util.types;

/**
 * interface for something that does sorting
 */

public interface Sorter
{
  /**
   * sorts the array
   */
  public void sortArray(Object[] arrayToSort);
}
