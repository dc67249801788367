package cebl.util.types;

/**
 * Interface to something that will work with Objects w/o an enumeration
 */
public interface CoolEnumerator
{
  /** returns the number of elements in this enumeration */
  public int getNumberOfElements();
  
  /** gets the element at the given index */
  public Object getElement(int elementNumber);
}
