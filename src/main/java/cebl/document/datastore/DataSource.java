package cebl.document.datastore;

/**
 * The method of interaction with a group of <code>Data</code> instances.
 * These might also be chained to other <code>DataSource</code>s.
 */
public interface DataSource {

  /*
   *  These are used to describe the relationship between ancestors or
   * parents to descendants or children.
   */

  /**The root level information.*/
  public static final int ROOT_INFORMATION = 0;

  /**Child information.*/
  public static final int RELATED_INFORMATION = 1;

  /**Easy to find alternative information.*/
  public static final int PARTIALLY_RELATED_INFORMATION = 2;   // 'See also'

  /**Either a top level for a separate page - or not related.*/
  public static final int UNRELATED_INFORMATION = 3;

  /**Returns an appropriate title for the data in this page.*/
  public String getTitle();

  /**Returns the URL for any logo graphic to join with this data.*/
  public String getLogoURL();

  /**
   * Returns the relationship between this data source and
   * any source that points to it.  Obviously there cannot be
   * any pointers to the root information source.
   */
  public int getParentRelationship();

  /**Returns the first piece of data for this source.*/
  public Data getFirstData();
}
