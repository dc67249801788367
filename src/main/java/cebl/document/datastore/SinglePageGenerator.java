package cebl.document.datastore;

/**
 * A utility meant to generate a single document from a set of
 * <code>DataSource</code>s and their <code>Data</code>s.
 */
public class SinglePageGenerator {
  /**
   * Generates an overall page for a set of data sources.  Currently does nothing.
   * @param base  Contains a list of <code>DataSource</code> objects.
   */
  public void generate(Data base) {
  }
}
