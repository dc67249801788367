/*
 * Wraps a factory-made scroll bar and a label in a panel, placing each by a side name, and passes
 * the whole scroll bar interface on to the inner bar. The label is rewritten by updateNumber both
 * when the user moves the bar, since this panel listens to it, and after each setter that changes
 * the value, the range or the visible amount.
 */
package cebl.awt;

import cebl.awt.types.CeblLabel;
import cebl.awt.types.CeblScrollBar;

import java.awt.GridBagConstraints;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
 * A scroll bar with the position written beside it, on the side numberOrientation names (11
 * north, 15 south, 17 west, east for any other value), as "position / positions" counted from 1:
 * value 0 of 0 to 5 with visible amount 1 reads "1 / 5". The adjustment events come from the
 * bar inside.
 */
public class NumberScrollbar extends CeblPanel implements CeblScrollBar, AdjustmentListener
{
	/**
	 * Holds all of the scroll state; every getter here reads it from this bar.
	 */
	CeblScrollBar bar_;
	CeblLabel number_;

	public NumberScrollbar(AWTGuiComponentFactory guiFactory, int numberOrientation, int barOrientation,
		int value, int visible, int minimum, int maximum)
	{
		super(0);
		bar_ = guiFactory.createScrollBar(barOrientation, value, visible, minimum, maximum);
		// Registering this panel keeps the label in step with each later user adjustment.
		bar_.addAdjustmentListener(this);
		number_ = guiFactory.createLabel("");
		add(bar_, "Center");
		add(number_, getSide(numberOrientation));
		// The label starts empty, so without this call it would show nothing until the first
		// adjustment.
		updateNumber();
	}

	private static String getSide(int orientation)
	{
		switch (orientation)
		{
			case GridBagConstraints.NORTH :
				return "North";
			case GridBagConstraints.SOUTH :
				return "South";
			case GridBagConstraints.WEST :
				return "West";
			default :
				return "East";
		}
	}

	final void updateNumber()
	{
		int minimum = bar_.getMinimum();
		// With minimum 2, maximum 10 and visible amount 3 this gives 10 - 2 - 3 + 1 = 6 positions;
		// a visible amount larger than the range gives 0 rather than a negative count.
		int positions = Math.max(0, bar_.getMaximum() - minimum - bar_.getVisibleAmount() + 1);
		// Counting from 1 means value 4 with minimum 2 reads "3 / 6".
		number_.setText((bar_.getValue() - minimum + 1) + " / " + positions);
		// The label is validated again because its width can change with the text, as from "9 /
		// 10" to "10 / 10".
		validate();
	}

	public void adjustmentValueChanged(AdjustmentEvent e)
	{
		updateNumber();
	}

	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		bar_.setEnabled(enabled);
		number_.setEnabled(enabled);
	}

	public int getOrientation()
	{
		return bar_.getOrientation();
	}

	public void setMinimum(int minimum)
	{
		bar_.setMinimum(minimum);
		updateNumber();
	}

	public int getMinimum()
	{
		return bar_.getMinimum();
	}

	public void setMaximum(int maximum)
	{
		bar_.setMaximum(maximum);
		updateNumber();
	}

	public int getMaximum()
	{
		return bar_.getMaximum();
	}

	public void setUnitIncrement(int increment)
	{
		// The increments do not change the value or the count of positions, so the label is not
		// refreshed here or in setBlockIncrement.
		bar_.setUnitIncrement(increment);
	}

	public int getUnitIncrement()
	{
		return bar_.getUnitIncrement();
	}

	public void setBlockIncrement(int increment)
	{
		bar_.setBlockIncrement(increment);
	}

	public int getBlockIncrement()
	{
		return bar_.getBlockIncrement();
	}

	public void setVisibleAmount(int visible)
	{
		bar_.setVisibleAmount(visible);
		updateNumber();
	}

	public int getVisibleAmount()
	{
		return bar_.getVisibleAmount();
	}

	public void setValue(int value)
	{
		bar_.setValue(value);
		updateNumber();
	}

	public int getValue()
	{
		return bar_.getValue();
	}

	public void addAdjustmentListener(AdjustmentListener l)
	{
		bar_.addAdjustmentListener(l);
	}

	public void removeAdjustmentListener(AdjustmentListener l)
	{
		bar_.removeAdjustmentListener(l);
	}
}
