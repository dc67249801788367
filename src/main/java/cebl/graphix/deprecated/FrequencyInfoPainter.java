package cebl.graphix.deprecated;

import cebl.util.ValueArray;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Handles display of frequency information as a histogram. All information is
 * handled in a Graph Buffer object
 * @see GraphBuffer
 * @see cebl.util.ValueArray
 */
public class FrequencyInfoPainter
{

   /** Show as histogram */
   public final static int HISTOGRAM = 0;
   /** Indent towards axis */
   final static int AXIS_INDENT = 20;

   /** Indent towards other graphs or edges */
   final static int GRAPH_INDENT = 10;

   /** Change this to get more left space */
   final static int LEFT_INDENT = 40;

   /** Space from top of set region to graphing area */
   final static int TOP_INDENT = 20;

   /** Colour of axis */
   final static Color AXIS_COLOUR = Color.red;

   /** Colour of borders of histogram */
   final static Color HISTOGRAM_BORDER_COLOUR = Color.black;

   /** Colour of inside of histogram */
   final static Color HISTOGRAM_INSIDE_COLOUR = Color.gray;

   public final static int MAX_HORIZONTAL_LABELS = 4;
   public final static int MAX_VERTICAL_LABELS = 4;

   // current type to display
   int type_ = HISTOGRAM;

   // lowest value for x axis
   double lowestValue_ = 0;

   // highest value for x axis
   double highestValue_ = 1;

   // array to display information for
   ValueArray toDisplay_;

   // number of bins
   int binNumber_ = 40;

   // array containing all bin data
   int[] bins_;

   // maximum frequency of all bins
   int maxFrequency_;

   // graph buffer;
   GraphBuffer graph_;

   /**
    * represents a new frequency chart, initialised with 40 bins
    * @param toDisplay the values to display
    */
   public FrequencyInfoPainter(ValueArray toDisplay)
   {
      // Defaults to 40 bins.
      this(toDisplay, 40);
   }

   /**
    * represents a new frequency chart, initialised with x bins
    * @param toDisplay the values to display
    * @param binNumber# of bin to display
    */
   public FrequencyInfoPainter(ValueArray toDisplay, int binNumber)
   {
      toDisplay_ = toDisplay;
      binNumber_ = binNumber;
      // The bounds are read once here. setBinNumber re-bins using these same bounds.
      lowestValue_ = toDisplay.getMinimumValue();
      highestValue_ = toDisplay.getMaximumValue();

      updateBins();
   }

   /**
    * Updates bins to reflect changes in bin number after they are set
    */
   private void updateBins()
   {
      // set up array
      bins_ = new int[binNumber_];
      for (int i = 0; i < bins_.length; i++)
      {
         bins_[i] = 0;
      }

      double[] values = toDisplay_.getAllValues();

      // The small padding, with the clamp below, keeps the maximum value below index binNumber_. For example, min 0, max
      // 10 and 40 bins give binRange of about 0.2500025, so the value 10 goes into bin 39. If all
      // values are equal, binRange is still non-zero and every value falls into bin 0. binNumber_
      // must be at least 1.
      double binRange = (highestValue_ - lowestValue_ + 0.0001) / binNumber_;

      // fill in bins with information
      for (int i = 0; i < values.length; i++)
      {
         bins_[Math.min((int) ((values[i] - lowestValue_) / binRange), binNumber_ - 1)]++;
      }

      // A fresh buffer each time, so bars from an earlier bin count are not kept. The last two
      // arguments fill the axis indent slots of the constructor: 4 and 0 pixels.
      graph_ = new GraphBuffer(toDisplay_.getName() + " Frequency", "Frequency",
            toDisplay_.getName(), MAX_HORIZONTAL_LABELS, HISTOGRAM);

      displayHistogram(graph_);
   }

   /**
    * Sets the type of chart to display
    * @param type type of chart
    */
   public void setDisplayType(int type)
   {
      type_ = type;
   }

   /**
    * Application controlled bin number option
    * @param binNumber number of bins to display ;
    */
   public void setBinNumber(int binNumber)
   {
      binNumber_ = binNumber;
      updateBins();
   }

   /**
    * Simple getter method for getting bin number
    * @return bin number
    */
   public int getBinNumber()
   {
      return binNumber_;
   }

   /**
    * Demonstrates histogram by filling subdividing the total range into several
    * portions where teh width of each portion is the same. Tally the frequency
    * of values into each of their groups and draw them as a bar chart
    * @param g graphics object
    */
   private void displayHistogram(GraphBuffer g)
   {
      double currentX = lowestValue_;

      // The bar width is the range split into binNumber_ equal parts, starting at the lowest
      // value.
      double binRange = (highestValue_ - lowestValue_ + 0.0001) / binNumber_;

      for (int i = 0; i < bins_.length; i++)
      {
         // Bars rise from y = 0 to the bin count. The buffer's y range therefore covers 0 up to
         // the largest count.
         g.fillRect(HISTOGRAM_BORDER_COLOUR, HISTOGRAM_INSIDE_COLOUR,
               currentX, 0, binRange, bins_[i]);
         currentX += binRange;
      }
      g.setColor(Color.black);
   }

   /**
    * Paints the histogram inside the specified viewing window.
    * @param g graphics object to draw into
    */
   public void paint(Graphics g, int width, int height)
   {
      // display things
      graph_.paint(g, 0, 0, width, height);
   }
}
