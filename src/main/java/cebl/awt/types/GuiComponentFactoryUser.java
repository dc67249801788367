package cebl.awt.types;

import cebl.awt.GuiComponentFactory;

/**
 * Something that builds its widgets with the factory it is given.
 */
public interface GuiComponentFactoryUser
{
	public void setGuiComponentFactory(GuiComponentFactory guiFactory);
}
