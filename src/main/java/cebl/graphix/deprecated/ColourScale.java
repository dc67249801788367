package cebl.graphix.deprecated;

import cebl.util.ColourRange;
import cebl.util.Formatter;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * A scale that will draw a colour bar with a specified numer of labels.
 * @see Scale
 */

public class ColourScale
{
   /**
    * Pixel padding between key and label
    */
   final static int PADDING = 3;

   /**
    * Reference to the colour range that specifies the appropriate colours of
    * values
    */
   ColourRange colourRange_;

   public String[] scaleLabels_;

   /**
    * Orientation of Horizontal
    */
   public final static int HORIZONTAL = 0;

   /**
    * Colour of labels
    */
   final static Color LABEL_COLOUR = Color.black;

   /**
    * Represents a new scale that follows from min and max of specified
    * ColourRange, with 3 labels, using 3 SF
    * @param range the object that contains the reference colour range
    */
   public ColourScale(ColourRange range)
   {
      // Defaults: 3 labels, horizontal orientation, labels formatted to 3 significant figures.
      this(range, 3, HORIZONTAL, 3);
   }

   /**
    * Represents a new scale that follows from min and max of specified
    * ColourRange, with preSet number of labels
    * @param range the object that contains the reference colour ange
    * @param orient what orientation of labels
    */
   public ColourScale(ColourRange range, int maxNumberOfLabels, int orient,
         int sf)
   {
      colourRange_ = range;

      // create scale labels
      scaleLabels_ = new String[maxNumberOfLabels];
      double tickSize = range.getSegmentSize(scaleLabels_.length);
      double total = range.getMinimumValue();

      for (int i = 0; i < scaleLabels_.length; i++)
      {
         // Each label steps up from the minimum by one segment of the range.
         scaleLabels_[i] = Formatter.getSFString(total, sf);
         total += tickSize;
      }
   }

   /**
    * Paints the Color Bar with labels
    * @param g graphics object
    * @param x x position
    * @param y y position
    * @param width width
    * @param height height
    */
   public void paint(Graphics g, int x, int y, int width, int height)
   {
      FontMetrics fm = g.getFontMetrics(g.getFont());

      int barSize = 4;
      // Leaves one line of label text plus a 3 pixel gap below the colour bar.
      int colourHeight = height - fm.getHeight() - 3;

      // attempt to offset ends of color bar so labels are correct under color
      int leftIndent = fm.stringWidth(scaleLabels_[0]) / 2;
      int rightIndent = fm
            .stringWidth(scaleLabels_[scaleLabels_.length - 1]) / 2;

      int colourBarWidth = width - leftIndent - rightIndent;

      // draw color bar
      if (colourBarWidth > barSize)
      {
         // Fills blocks 4 pixels wide and stops before a partial last block.
         for (int i = 0; i < colourBarWidth - barSize; i += barSize)
         {

            // The colour is taken at the centre of each block.
            double t = (i + barSize / 2) / (colourBarWidth - 1.0);
            g.setColor(colourRange_.getColorFromT(t));
            g.fillRect(leftIndent + i + x, y, barSize, colourHeight);
         }
      }

      int baseLine = height + y;
      int currentX;
      double tickSize;
      int labelIndent;

      // draw labels
      double range = colourRange_.getRange();
      double min = colourRange_.getMinimumValue();
      tickSize = colourRange_.getSegmentSize(scaleLabels_.length);
      double total = colourRange_.getMinimumValue();
      g.setColor(LABEL_COLOUR);

      for (int i = 0; i < scaleLabels_.length; i++)
      {
         // The label is placed in proportion to its value within the range. For example, with min
         // 0, range 10 and a 200 pixel bar, the value 5 lands 100 pixels past leftIndent.
         currentX = x + (int) (colourBarWidth * ((total - min) / range))
               + leftIndent;
         // Centres the text on its tick.
         labelIndent = currentX - fm.stringWidth(scaleLabels_[i]) / 2;
         g.drawString(scaleLabels_[i], labelIndent, baseLine);
         total += tickSize;
      }
   }
}
