package cebl.document;

import java.io.IOException;
import java.util.Vector;

/**
 * This class draws a table on a page.  It is a more complicated type of
 * table - where the points are portals through which other HTML objects and
 * output streams can be written to the HTMLOutputStream.
 * <br><br>
 * The portals are accessed through a <code>DTable</code> object which
 * resembles a table, and through it <code>DContainer</code> objects can
 * be added to cells in the table.
 */
class HTML_OutputTable extends HTMLTextOutputObject implements DTable {
  /**
   * Holds one Ref per cell in the order added; output places cells by their position, not by this
   * order.
   */
  Vector elements_ = new Vector();
  /**
   * A value of -1 leaves the matching TABLE attribute out; style PLAIN_TABLE_STYLE adds no cell
   * colours.
   */
  int    borderWidth_ = -1,
         alignment_ = -1,
         width_ = -1,
         style_ = PLAIN_TABLE_STYLE;

  public HTML_OutputTable(){
  }

  public HTML_OutputTable(int borderWidth, int alignment) {
    super();
    borderWidth_ = borderWidth;
    alignment_ = alignment;
  }

  public HTML_OutputTable(int width, boolean percentageWidth, int borderWidth, int alignment) {
    super();
    borderWidth_ = borderWidth;
    alignment_ = alignment;
    width_ = width;
    percentageWidth_ = percentageWidth;
  }

  boolean percentageWidth_;

  /**
   * Specifies the table style.  Style 1 gives grey striped rows; any other
   * value leaves the cells uncoloured.
   */
  public void setStyle(int newStyle) {
    style_ = newStyle;
  }

  /**
   * Actually writes the HTML code for the table.
   * It is very simple but unfortunately not too fast.
   */
  public void outputHTML(HTMLOutputStream hos) throws IOException {
    // toLayout counts the cells still to write; the loop below runs until every cell has been
    // written.
    int
      max = elements_.size(),
      toLayout = max;

    // Marks the stream so that closeAllTagsToMarker at the end closes TABLE and any row still
    // open.
    hos.placeTagMarker();

    Vector tags = new Vector();
    if (borderWidth_ >= 0)
      tags.addElement("border = "+borderWidth_);
    if (alignment_ >= 0)
      tags.addElement("align = "+HTMLOutputStream.convertAlignment(alignment_));
    if (width_ >= 0)
      if (percentageWidth_)
        tags.addElement("width = "+width_+"%");
      else
        tags.addElement("width = "+width_);

    if (tags.size() == 0)
      hos.openTag("TABLE");
    else {
      String[] tagsString = new String[tags.size()];
      tags.copyInto(tagsString);
      hos.openTag("TABLE", tagsString);
    }

    int currentX = 0,
        currentY = 0,
        nextX = 0,
        nextY = 0;
    // The first TR is opened only when the first cell is written.
    boolean laidFirstRowTag = false;
    int rowNumber = 0;

    while (toLayout != 0) {
      Ref exact = null;
      // Each pass finds the cell at (currentX, currentY), the smallest x above currentX in any
      // row, and the smallest y above currentY. Scanning starts at (0, 0) and only moves to larger
      // coordinates. Where two cells share a position, the one added later is picked.
      for (int i=0;i<max;i++) {
        Ref r = (Ref)elements_.elementAt(i);
        if (currentX == r.x && currentY == r.y)
          exact = r;
        // currentX == nextX means no larger x has been found yet in this pass.
        if (r.x > currentX && (currentX == nextX || r.x < nextX))
          nextX = r.x;
        if (r.y > currentY && (currentY == nextY || r.y < nextY))
          nextY = r.y;
      }

      if (exact != null) { // set an element
        if (!laidFirstRowTag) {
          laidFirstRowTag = true;
          hos.openTag("TR");
        }

        String[] attributes = null;
        switch (style_) {
          // Headers get HEADER_COLOUR; other cells alternate by rowNumber, so row 0 is white and
          // row 1 is grey.
          case LINE_GUIDE_TABLE_STYLE: // grey stripes
            if (exact.isHeader)
              attributes = new String[] { "bgcolor = \""+HEADER_COLOUR+"\""};
            else if (rowNumber % 2 == 1)
              attributes = new String[] { "bgcolor = \""+STRIPE_COLOUR_ONE+"\""};
            else
              attributes = new String[] { "bgcolor = \""+STRIPE_COLOUR_ZERO+"\""};
            break;
          default:
        }
        if (exact.width > 1)
          attributes = withAttribute(attributes, "colspan = "+exact.width);
        if (exact.height > 1)
          attributes = withAttribute(attributes, "rowspan = "+exact.height);

        String elementTag;
        if (exact.isHeader)
          elementTag = "TH";
        else
          elementTag = "TD";
        if (attributes == null)
          hos.openTag(elementTag);
        else
          hos.openTag(elementTag, attributes);

        exact.container.output(hos);
        hos.closeTag();

        toLayout--;
      }

      // No cell in any row has an x beyond currentX, so this row is finished.
      if (nextX == currentX) { // go to next row
        if (laidFirstRowTag) {
          hos.closeTag(); // this had better be /TR and not /TABLE!
          rowNumber++;
        }

        nextX = 0;
        // When no larger y exists, there is no further row to open.
        if (currentY != nextY) {
          hos.openTag("TR");
          laidFirstRowTag = true;
        }

        currentY = nextY;
      }
      else { // go to next cell on this row
        // Pads with empty TD cells up to nextX, starting past currentX only when a cell was
        // written there. For example, cells at x=0 and x=3 give two empty cells for columns 1 and
        // 2. Places that a spanning cell covers are not padded.
        for (int i=currentX+(exact==null?0:1);i<nextX;i++)
          if (!isCovered(i, currentY))
            hos.selfContainedTag("TD");
      }

      currentX = nextX;
    }

    hos.closeAllTagsToMarker();
  }

  /**
   * Returns the attributes with one more added at the end; null counts as none.
   */
  private static String[] withAttribute(String[] attributes, String attribute) {
    if (attributes == null)
      return new String[] { attribute };
    String[] longer = new String[attributes.length+1];
    System.arraycopy(attributes, 0, longer, 0, attributes.length);
    longer[attributes.length] = attribute;
    return longer;
  }

  /**
   * Whether a cell covers the place, counting every column and row that it spans.
   */
  private boolean isCovered(int x, int y) {
    for (int i=0;i<elements_.size();i++) {
      Ref r = (Ref)elements_.elementAt(i);
      if (x >= r.x && x < r.x+r.width && y >= r.y && y < r.y+r.height)
        return true;
    }
    return false;
  }

  /**
   * Shortcut for a cell spanning 1 by 1.
   */
  public DContainer newTableData(int x, int y) {
    return newTableData(x, y, 1, 1);
  }

  public DContainer newTableHeader(int x, int y) {
    return newTableHeader(x, y, 1, 1);
  }

  public DContainer newTableData(int x, int y, int width, int height) {
    HTMLContainer c = new HTMLContainer();
    Ref r = new Ref(x, y, width, height, c, false);
    elements_.addElement(r);
    return c;
  }

  public DContainer newTableHeader(int x, int y, int width, int height) {
    HTMLContainer c = new HTMLContainer();
    Ref r = new Ref(x, y, width, height, c, true);
    elements_.addElement(r);
    return c;
  }

  // colour of a header cell.
  private static final String HEADER_COLOUR = "#F8FFFF";
  
  // colour for even row table cells.
  private static final String STRIPE_COLOUR_ZERO = "#FFFFFF";
  
  // colour for odd row table cells.
  private static final String STRIPE_COLOUR_ONE = "#E4E4E4";
  
  /**
   * Position, span and content of one cell.
   */
  class Ref {
    public int
      x,
      y,
      width,
      height;
    public HTMLContainer container;
    public boolean isHeader;

    public Ref(int x, int y, int width, int height, HTMLContainer container, boolean isHeader) {
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
      this.container = container;
      this.isHeader = isHeader;
    }

    public String toString() {
      return "X:"+x+"  Y:"+y+"   Width:"+width+"   Height:"+height+
             "   Container:"+container;
    }
  }
}
