package cebl.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * What FillLayout, HorizontalLayout and CoolBorderLayout share: a margin kept inside the
 * container, and preferred and minimum sizes worked out alike from the components' own.
 */
abstract class MarginLayout implements LayoutManager
{
	Insets margins_;

	MarginLayout(Insets margins)
	{
		margins_ = margins;
	}

	public void addLayoutComponent(String name, Component comp)
	{
	}

	public void removeLayoutComponent(Component comp)
	{
	}

	/**
	 * The size the components need (their preferred or minimum sizes), without insets or margins.
	 */
	abstract Dimension contentSize(Container parent, boolean preferred);

	private Dimension layoutSize(Container parent, boolean preferred)
	{
		synchronized (parent.getTreeLock())
		{
			Dimension d = contentSize(parent, preferred);
			Insets in = parent.getInsets();
			d.width += in.left + in.right + margins_.left + margins_.right;
			d.height += in.top + in.bottom + margins_.top + margins_.bottom;
			return d;
		}
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		return layoutSize(parent, true);
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return layoutSize(parent, false);
	}
}
