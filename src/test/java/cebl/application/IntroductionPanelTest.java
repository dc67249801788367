package cebl.application;

import static org.junit.Assert.assertEquals;

import cebl.awt.AWTGuiComponentFactory;
import cebl.propertystore.GeneralPropertyStore;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.ScrollPane;

import org.junit.Test;

public class IntroductionPanelTest
{
	/**
	 * The scroll pane is first laid out at its 100x100 default; when it then only gets new bounds,
	 * its page must still be laid out again to fill the new viewport.
	 */
	@Test
	public void pageFillsScrollPaneAfterResize() throws Exception
	{
		IntroductionPanel ip = new IntroductionPanel(new AWTGuiComponentFactory(new GeneralPropertyStore(),
			new GeneralPropertyStore(), new GeneralPropertyStore()), null, "<h2>Introduction</h2><p>Some text.</p>");
		Frame f = new Frame();
		try
		{
			f.setLayout(null);
			f.add(ip);
			ip.setBounds(20, 40, 110, 110);
			f.setSize(700, 600);
			f.setVisible(true);
			Thread.sleep(1000);
			EventQueue.invokeAndWait(() -> { ip.setBounds(20, 40, 600, 500); ip.doLayout(); });
			ScrollPane sp = (ScrollPane) ip.getComponent(0);
			for (int i = 0; i < 100 && sp.getComponent(0).getWidth() < 580; i++)
				Thread.sleep(20);
			assertEquals(sp.getViewportSize(), sp.getComponent(0).getSize());
		}
		finally
		{
			f.dispose();
		}
	}
}
