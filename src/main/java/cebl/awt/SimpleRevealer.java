package cebl.awt;

import cebl.awt.types.CeblComponent;
import cebl.awt.types.CeblContainer;
import cebl.awt.types.CeblRevealContainer;
import cebl.propertystore.PropertyStore;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Holds a component with a reveal button beside it, on the side the orientation names (11 north,
 * 13 east, 15 south, 17 west; north for any other value). The button shows and hides the
 * component. Given a property store, the state is read from and kept in its "revealed" property.
 */
public class SimpleRevealer extends CeblPanel implements CeblRevealContainer
{
	static final String REVEALED_PROPERTY = "revealed";

	CeblComponent toReveal_;
	LightweightRevealButton button_;
	PropertyStore ps_ = null;

	public SimpleRevealer(AWTGuiComponentFactory guiFactory, CeblComponent toReveal, int orientation,
		boolean revealed)
	{
		super(0);
		toReveal_ = toReveal;
		button_ = (LightweightRevealButton) guiFactory.createRevealButton(revealed);
		button_.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae)
			{
				setRevealed(button_.isRevealed());
			}
		});
		CeblContainer bar = guiFactory.createContainer(1);
		bar.add(button_);
		add(bar, getSide(orientation));
		add(toReveal, "Center");
		toReveal.setVisible(revealed);
	}

	public SimpleRevealer(AWTGuiComponentFactory guiFactory, CeblComponent toReveal, int orientation,
		PropertyStore ps, boolean defaultRevealed)
	{
		this(guiFactory, toReveal, orientation, ps.getBoolean(REVEALED_PROPERTY, defaultRevealed));
		ps_ = ps;
	}

	private static String getSide(int orientation)
	{
		switch (orientation)
		{
			case GridBagConstraints.EAST :
				return "East";
			case GridBagConstraints.SOUTH :
				return "South";
			case GridBagConstraints.WEST :
				return "West";
			default :
				return "North";
		}
	}

	final void setRevealed(boolean revealed)
	{
		toReveal_.setVisible(revealed);
		if (ps_ != null)
			ps_.set(REVEALED_PROPERTY, revealed);
		((Component) toReveal_).invalidate();
		revalidate();
	}
}
