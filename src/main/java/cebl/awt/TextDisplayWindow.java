package cebl.awt;

/**
 * A frame showing a text that can be read and copied but not edited, such as a log.
 */
public class TextDisplayWindow extends CeblFrame
{
	public TextDisplayWindow(GuiComponentFactory guiFactory, String title, String text)
	{
		super(guiFactory, title, 0);
		setLayout(0);
		add(guiFactory.createTextArea(text, false), "Center");
		setSize(500, 400);
	}
}
