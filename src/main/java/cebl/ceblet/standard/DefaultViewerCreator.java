/*
 * Wraps construction of a DefaultViewer around a given GuiComponentFactory, so GuiCebletFactory
 * can hand it to SimpleCebletMaker as the performer of its "DefaultViewer" ceblet.
 */
package cebl.ceblet.standard;

import cebl.awt.DefaultViewer;
import cebl.awt.GuiComponentFactory;
import cebl.awt.ViewFactory;

class DefaultViewerCreator
{
	public ViewFactory perform(GuiComponentFactory guiFactory)
	{
		return new DefaultViewer(guiFactory);
	}
}
