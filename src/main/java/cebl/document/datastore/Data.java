package cebl.document.datastore;

/**
 * The interface for a single data entity.  It combines fragments of normal
 * text and images with other data sources, chained one after another.
 */
public interface Data {

  /*
   * The types of data.
   */
  public static final int
    TEXT = 0,
    INLINE_IMAGE_URL = 1,
    SUB_DATA_SOURCE = 2;

  /**
   * Returns the type of this object.  This is one of the predefined
   * interface constants.
   */
  public int getType();

  /**
   * Ask for the next data object in the sequence.
   * This is only valid if this not the last one.
   */
  public Data getNextData();

  /**
   * Returns true is there is another data object after this one, or
   * false if this is the last one in the list.
   */
  public boolean hasMoreData();

  /**
   * Ask for the user data associated with this data object.
   * If the type is
   * <ul>
   *   <li> <code>TEXT</code> - the object will be a <code>String</code> object;
   *   </li>
   *   <li> <code>INLINE_IMAGE_URL</code> - the object will be a <code>URL</code>
   *   instance;
   *   </li>
   *   <li> <code>SUB_DATA_SOURCE</code> - this can point to another DataSource
   *   instance or a file of some kind.
   *   </li>
   * </ul>
   */
  public Object getDataObject();
}
