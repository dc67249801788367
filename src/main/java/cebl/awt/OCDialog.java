package cebl.awt;

import cebl.awt.event.ValidInputEvent;
import cebl.awt.event.ValidInputListener;
import cebl.awt.types.CeblButton;
import cebl.awt.types.CeblComponent;
import cebl.awt.types.CeblContainer;
import cebl.awt.types.ValidityEventGenerator;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A dialog showing a component above Okay and Cancel buttons. isOkay tells, once the dialog is
 * closed, whether Okay closed it; closing the window counts as Cancel. When the component is a
 * ValidityEventGenerator, Okay is enabled only while its input is valid.
 */
public class OCDialog extends CeblDialog
{
	private boolean okay_ = false;
	private CeblButton okayButton_;

	public OCDialog(GuiComponentFactory guiFactory, Frame parent, String title, boolean modal,
		CeblComponent content)
	{
		super(guiFactory, parent, title, modal);
		setup(content);
	}

	public OCDialog(GuiComponentFactory guiFactory, Frame parent, boolean modal,
		CeblComponent content)
	{
		super(guiFactory, parent, modal);
		setup(content);
	}

	private void setup(CeblComponent content)
	{
		setLayout(0);
		add(guiFactory.createPaddedComponent(content, 5, 5, 5, 5), "Center");

		okayButton_ = guiFactory.createButton("Okay", new ActionListener() {
			public void actionPerformed(ActionEvent ae)
			{
				close(true);
			}
		});
		CeblButton cancelButton = guiFactory.createButton("Cancel", new ActionListener() {
			public void actionPerformed(ActionEvent ae)
			{
				close(false);
			}
		});
		CeblContainer buttons = guiFactory.createContainer(3);
		buttons.add(okayButton_);
		buttons.add(cancelButton);
		add(buttons, "South");

		if (content instanceof ValidityEventGenerator)
		{
			ValidityEventGenerator veg = (ValidityEventGenerator) content;
			okayButton_.setEnabled(veg.isValidInput());
			veg.addValidInputListener(new ValidInputListener() {
				public void validityChanged(ValidInputEvent vie)
				{
					okayButton_.setEnabled(vie.getType() == 0);
				}
			});
		}
		pack();
	}

	final void close(boolean okay)
	{
		okay_ = okay;
		setVisible(false);
		dispose();
	}

	/**
	 * True when the dialog was closed with Okay.
	 */
	public boolean isOkay()
	{
		return okay_;
	}
}
