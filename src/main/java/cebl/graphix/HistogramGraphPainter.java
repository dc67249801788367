package cebl.graphix;

import cebl.util.HandyFunctions;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * draws a graph representing changes between one data point and the data point
 * immediately following it. double[] data is simply a set of numbers
 * representing experimental data, and this allows you to draw those numbers in
 * a way helpful to determine changes in the numbers, and rate of change over
 * time. <br>
 * <br>
 * given a vector of these graphpainters, it should be straightforwards enough
 * to plot exactly when each set starts and stops in one "clean" drawing
 * (small).
 */
public class HistogramGraphPainter
{
	/**
	 * value to draw line between neighbors values.
	 */
	public static final int LINE = 0;

	/**
	 * when this value is set, it draws a dot at each collected value.
	 */
	public static final int DOT = 1;

	/**
	 * when this value is set, it draws a bar over each collected value.
	 */
	public static final int BAR = 2;

	/**
	 * amount to indent the graph from the sides of the graphics model
	 */
	int sideIdent_ = 3;

	/**
	 * data to draw this histogram for
	 */
	double[][] data_;

	/**
	 * the maximum double to draw (used to normalize)
	 */
	double maximum_;

	/**
	 * the minimum double to draw (used to normalize)
	 */
	double minimum_;

	/**
	 * the range to draw (used to normalize)
	 */
	double range_;

	/**
	 * maximum number of elements in data_
	 */
	int maximumNumberOfElements_;

	/**
	 * background color for the page
	 */
	Color background_ = Color.black;

	/**
	 * color to draw the horizontal and vertical axes
	 */
	Color axis_ = Color.red;

	/**
	 * color to draw the data
	 */
	Color[] barColours_ = new Color[] { Color.yellow, Color.blue, Color.green };

	/**
	 * color to draw the labels
	 */
	Color labelColour_ = Color.white;

	/**
	 * String to use as vertical label
	 */
	String verticalLabel_ = null;

	/**
	 * String to use as horizontal label
	 */
	String horizontalLabel_ = null;

	/**
	 * font to use to draw labels
	 */
	Font labelFont_ = new Font("Times", Font.PLAIN, 10);

	/**
	 * indicates the way in which the data points are drawn
	 */
	int drawStyle_ = LINE;

	/**
	 * string to use on the far left of the graphic
	 */
	String leftHorizontalLabel_ = "then";

	/**
	 * string to use on the far right of the graphic
	 */
	String rightHorizontalLabel_ = "now";

	/**
	 * constructor. draws a given set of data in the form of a histogram.
	 * 
	 * @param data
	 *            vector to draw
	 */
	public HistogramGraphPainter(double[] data)
	{
		this(new double[][] { data });
	}

	/**
	 * constructor. draws a given set of data in the form of a histogram.
	 * 
	 * @param data
	 *            vectors to draw
	 */
	public HistogramGraphPainter(double[][] data)
	{
		// Normalisation covers every set together, so all series share one vertical scale.
		data_ = HandyFunctions.getCopy(data);
		maximumNumberOfElements_ = 0;
		minimum_ = Double.POSITIVE_INFINITY;
		maximum_ = Double.NEGATIVE_INFINITY;
		for (int i = 0; i < data.length; i++)
		{
			for (int j = 0; j < data[i].length; j++)
			{
				minimum_ = Math.min(minimum_, data[i][j]);
				maximum_ = Math.max(maximum_, data[i][j]);
			}
			// If all values are equal, range_ is 0. Then p becomes NaN, and NaN cast to int is 0,
			// so every point sits on the horizontal axis.
			range_ = maximum_ - minimum_;
			maximumNumberOfElements_ = Math.max(maximumNumberOfElements_, data[i].length);
		}
	}

	/**
	 * sets the background color for the graph painter
	 * 
	 * @param c
	 *            new background
	 */
	public void setBackground(Color c)
	{
		background_ = c;
	}

	/**
	 * ensures that the drawing variables will use at least this amount of minimum.
	 * useful to maintain constant histograms between selected data points, rather
	 * than having to set to, for example, zero manually to accomplish the same
	 * task.
	 * 
	 * @param minimum
	 *            new minimum changes
	 */
	public void ensureMinimum(double minimum)
	{
		if (minimum < minimum_)
		{
			minimum_ = minimum;
			// This only widens the range. A larger minimum than the data's is ignored, so values
			// never fall below the axis.
			range_ = maximum_ - minimum_;
		}
	}

	/**
	 * draws the graph
	 * 
	 * @param g
	 *            graphics object to use to draw
	 * @param x
	 *            minimum x
	 * @param y
	 *            minimum y
	 * @param width
	 *            width of the graph
	 * @param height
	 *            height of the graph
	 */
	public void paint(Graphics g, int x, int y, int width, int height)
	{
		int j;
		int i;
		g.setColor(background_);
		g.fillRect(x, y, width, height);
		double barSizeWidth = (double) (width) / (double) (data_.length);
		// With width 300, three sets and 10 elements, barSizeWidth is 100 and xOffset is 10 plus
		// x. It is used only to stagger the bar sets.
		int xOffset = (int) ((barSizeWidth) / (double) (maximumNumberOfElements_) + x);
		String minimumString = minimum_ + "";
		String maximumString = maximum_ + "";
		g.setFont(labelFont_);
		FontMetrics fm = g.getFontMetrics();
		// find out how much space is needed
		int verticalLabelLength = Math.max(fm.stringWidth(minimumString), fm.stringWidth(maximumString));
		// save these values so we can use them if needed later
		int originalX = x, originalY = y, originalWidth = width, originalHeight = height;
		// take away from the height and width the vertical labels
		// assume that the labels will sit on the horizontal axis
		// move over the horizontal axis
		// move up the vertical axis for the vertical labels
		height = height - 2 * sideIdent_;
		width = width - 2 * sideIdent_;
		if (leftHorizontalLabel_ != null || rightHorizontalLabel_ != null)
		{
			height = height - fm.getHeight();
		}
		y = y + sideIdent_;
		// The left margin is the wider of the two value labels plus 5 pixels of gap.
		x = x + verticalLabelLength + 5;
		width = width - verticalLabelLength - 5;
		// draw axes
		g.setColor(axis_);
		g.drawLine(x, y, x, y + height);
		g.drawLine(x, y + height, x + width, y + height);
		// Taking one pixel off keeps the lowest value one pixel above the axis line, so data does
		// not overwrite it.
		height = height - 1;
		switch (drawStyle_)
		{
			case LINE:
				for (j = 0; j < data_.length; j++)
				{
					// barColours_ has three entries, so a fourth data set takes the first colour again.
					g.setColor(barColours_[j % barColours_.length]);
					// The width shrinks by one for each set, so the right label position depends
					// on how many sets were drawn.
					width = width - 1;
					int xStart; // the actual proportional x
					int xEnd; // the actual proportional x
					for (i = 1; i < data_[j].length; i++)
					{
						// The +1 starts the data one pixel right of the vertical axis.
						xStart = (int) ((double) ((i - 1) * width) / (double) (maximumNumberOfElements_) + x + 1);
						xEnd = (int) ((double) (i * width) / (double) (maximumNumberOfElements_) + x + 1);
						double p1 = (data_[j][i - 1] - minimum_) / (range_);
						double p2 = (data_[j][i] - minimum_) / (range_);
						int valueHeight1 = (int) (p1 * (height));
						int valueHeight2 = (int) (p2 * (height));
						g.drawLine(xStart, y + height - valueHeight1, xEnd, y + height - valueHeight2);
					}
				}
				break;
			case DOT:
				for (j = 0; j < data_.length; j++)
				{
					g.setColor(barColours_[j % barColours_.length]);
					for (i = 0; i < data_[j].length; i++)
					{
						int xPos = (int) ((double) (i * width) / (double) (maximumNumberOfElements_) + x + 1);
						int xEnd = (int) ((double) ((i + 1) * width) / (double) (maximumNumberOfElements_) + x + 1);
						int xWidth = xEnd - xPos + 1;
						double p = (data_[j][i] - minimum_) / (range_);
						int valueHeight = (int) (p * (height));
						// Each dot is a 2-pixel-high mark, shifted half a slot right within its
						// slot.
						g.fillRect(xPos + xWidth / 2, y + height - valueHeight, xWidth, 2);
					}
				}
				break;
			default:
				for (j = 0; j < data_.length; j++)
				{
					g.setColor(barColours_[j % barColours_.length]);
					for (i = 0; i < data_[j].length; i++)
					{
						int xPos = (int) ((i) * barSizeWidth / (double) (maximumNumberOfElements_) + x + 1);
						int xEnd = (int) ((i + 1) * barSizeWidth / (double) (maximumNumberOfElements_) + x + 1);
						int xWidth = xEnd - xPos + 1;
						double p = (data_[j][i] - minimum_) / (range_);
						int valueHeight = (int) (p * (height));
						g.fillRect(x + 1 + j * (xOffset - originalX) + data_.length * (xPos - x - 1), y + height - valueHeight, xWidth, valueHeight);
					}
				}
				break;
		}
		// draw labels last, so the lines cant overwrite the label
		g.setColor(labelColour_);
		int labelHeight = fm.getHeight();
		// The baseline is placed one line height minus the descent below y, so the text top lines
		// up with the top of the graph.
		g.drawString(maximumString, originalX, y + labelHeight - fm.getDescent());
		// The minimum label's baseline sits on the lowest data row.
		g.drawString(minimumString, originalX, y + height);
		if (leftHorizontalLabel_ != null)
		{
			g.drawString(leftHorizontalLabel_, x, originalY + originalHeight - fm.getDescent());
		}
		if (rightHorizontalLabel_ != null)
		{
			g.drawString(rightHorizontalLabel_, x + width - fm.stringWidth(rightHorizontalLabel_),
					originalY + originalHeight - fm.getDescent());
		}
	}
}
