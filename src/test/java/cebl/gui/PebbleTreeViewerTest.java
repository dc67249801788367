/*
 * Drives a PebbleTreeViewer through its mode choice and its justify checkbox by delivering
 * ItemEvents to them as a user's action would, then checks that the chosen setting was written to
 * the viewer's property store and that the drawing changed. A second test draws two TreeCanvases
 * that were given the same label mapping, one before and one after setTree, and requires identical
 * pixels. Drawing goes into an off-screen image, so the tests compare pixel arrays.
 */
package cebl.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cebl.awt.AWTGuiComponentFactory;
import cebl.propertystore.GeneralPropertyStore;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Graphics2D;
import java.awt.event.ItemEvent;
import java.awt.image.BufferedImage;
import java.io.StringReader;
import java.util.Arrays;

import org.junit.Test;

import pal.misc.LabelMapping;
import pal.tree.Tree;
import pal.tree.TreeTool;

import pebble.tree.PebbleTree;

/**
 * The viewer's mode choice and justify box, used as a user does: each change is drawn and kept in
 * the viewer's settings.
 */
public class PebbleTreeViewerTest {

	/**
	 * Fills a 300 by 300 image in the graphics' default colour, paints the canvas over it with
	 * paintDB and returns its pixels, so that two drawings can be compared with Arrays.equals.
	 */
	static int[] draw(TreeCanvas canvas) {
		BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.fillRect(0, 0, 300, 300);
		canvas.paintDB(g);
		return image.getRGB(0, 0, 300, 300, null, 0, 300);
	}

	@Test
	public void modeAndJustifyChoicesRedrawAndAreKept() throws Exception {
		PebbleTree tree = PebbleTree.generate(TreeTool.readTree(new StringReader("((A:1,B:2):1,((C:3,D:1):1,E:1):2);")), "four taxa");
		GeneralPropertyStore ps = new GeneralPropertyStore();
		// ps is the store the viewer keeps its settings in; the component factory has separate
		// stores of its own.
		PebbleTreeViewer viewer = new PebbleTreeViewer(new AWTGuiComponentFactory(new GeneralPropertyStore(),
				new GeneralPropertyStore(), new GeneralPropertyStore()), tree, ps);
		viewer.canvas.setSize(300, 300);
		int[] normal = draw(viewer.canvas);

		Choice modes = (Choice) viewer.modeChoice_;
		modes.select(TreeCanvas.CIRCULAR_BW);
		// select alone does not notify item listeners, so the event is dispatched by hand, as a
		// user's choice would send it.
		modes.dispatchEvent(new ItemEvent(modes, ItemEvent.ITEM_STATE_CHANGED, modes.getSelectedItem(), ItemEvent.SELECTED));
		// The chosen mode is saved under the key "mode".
		assertEquals(TreeCanvas.CIRCULAR_BW, ps.getInt("mode", -1));
		assertFalse(Arrays.equals(normal, draw(viewer.canvas)));

		modes.select(TreeCanvas.CLADOGRAM_SQUARE_BALANCED);
		modes.dispatchEvent(new ItemEvent(modes, ItemEvent.ITEM_STATE_CHANGED, modes.getSelectedItem(), ItemEvent.SELECTED));
		int[] cladogram = draw(viewer.canvas);
		Checkbox justify = (Checkbox) viewer.justifiedCheckbox_;
		justify.setState(true);
		justify.dispatchEvent(new ItemEvent(justify, ItemEvent.ITEM_STATE_CHANGED, justify.getLabel(), ItemEvent.SELECTED));
		// Ticking the box stores true under "justified", and the redrawn cladogram must differ
		// from the one drawn before.
		assertTrue(ps.getBoolean("justified", false));
		assertFalse(Arrays.equals(cladogram, draw(viewer.canvas)));
	}

	/** Names mapped to labels stay mapped when the canvas is given a new tree. */
	@Test
	public void labelMappingIsKeptForANewTree() throws Exception {
		Tree tree = TreeTool.readTree(new StringReader("((A:1,B:2):1,(C:3,D:1):2);"));
		LabelMapping lm = new LabelMapping();
		lm.addMapping("A", "Alpha");
		lm.addMapping("C", "Gamma");
		// Sets the mapping before setTree, while the second canvas sets it afterwards; both
		// drawings must be equal.
		TreeCanvas mappedFirst = new TreeCanvas(tree);
		mappedFirst.setLabelMapping(lm);
		mappedFirst.setTree(tree);
		mappedFirst.setSize(300, 300);
		TreeCanvas mappedLast = new TreeCanvas(tree);
		mappedLast.setTree(tree);
		mappedLast.setLabelMapping(lm);
		mappedLast.setSize(300, 300);
		assertArrayEquals(draw(mappedLast), draw(mappedFirst));
	}
}
