package cebl.webresult.html;

import cebl.webresult.LinkCreator;

/**
 * Names and properties for using a
 * MimeDataManager with
 * a Servlet-based engine.
 */
public class MimeServlet {
  
  /**
   * The attribute name that is associated
   * with the current MimeDataManager.
   */
  public static final String MIME_DATA_MANAGER_ATTRIBUTE_NAME = "mime_mamager";

  
  /**
   * A default "mime" value for usage
   * with Servlet engines. 
   */
  public static final String RECOMMENDED_SERVLET_NAME = "mime";

  /**
   * One possible implementation of LinkCreator that 
   * assumes relative specification instead of absolute.
   */
  public static final LinkCreator RECOMMENDED_LINK_CREATOR = new LinkCreator() {
    // Builds a link relative to the current page, e.g. id 7 gives "mime?7", which goes to the
    // servlet named "mime".
    public String createLinkAddress(int id) {
      return "mime?" + String.valueOf(id);
    }
  };
}
