package cebl.awt;

import static org.junit.Assert.assertEquals;

import cebl.propertystore.GeneralPropertyStore;

import java.awt.Rectangle;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

public class WindowManagerTest {

	/**
	 * The bounds a window was left at are kept by its title in the work properties, which are
	 * saved on exit: after a save and reload they still replace the placement a window computes,
	 * and a window without a record keeps its own.
	 */
	@Test
	public void recordedBoundsSurviveASaveAndReplaceThePlacement() throws Exception {
		GeneralPropertyStore ps = new GeneralPropertyStore();
		new WindowManager(ps).setBounds("Startup log: 2", new Rectangle(10, 20, 300, 400));
		StringWriter saved = new StringWriter();
		ps.save(saved, "test");

		GeneralPropertyStore reloaded = new GeneralPropertyStore();
		reloaded.load(new StringReader(saved.toString()));
		WindowManager wm = new WindowManager(reloaded);

		Rectangle placed = new Rectangle(50, 50, 100, 100);
		wm.updateBounds("Startup log: 2", placed);
		assertEquals(new Rectangle(10, 20, 300, 400), placed);

		Rectangle sized = new Rectangle(50, 50, 100, 100);
		wm.updateSize("Startup log: 2", sized);
		assertEquals(new Rectangle(50, 50, 300, 400), sized);

		Rectangle other = new Rectangle(50, 50, 100, 100);
		wm.updateBounds("Help", other);
		assertEquals(new Rectangle(50, 50, 100, 100), other);
	}
}
