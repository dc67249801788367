package cebl.awt.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Test;

/** Layout, hits, opening and selection of CoolTreeNodes drawn by the simple renderer. */
public class CoolTreeNodeTest {

	/** Lays out the tree in place, as TreeCanvas does, with the metrics of an image. */
	static class Container implements TreeNodeContainer {
		final Graphics g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics();
		CoolTreeNode root;

		Container(CoolTreeNode root) {
			this.root = root;
			root.setParentContainer(this);
		}

		public FontMetrics getFontMetrics(Font f) { return g.getFontMetrics(f); }
		public int getWidth(Image i) { return i.getWidth(null); }
		public int getHeight(Image i) { return i.getHeight(null); }
		public void recalculatePositions() { root.recalculateChildPositions(); }
		public void drawImage(Graphics g, Image i, int x, int y) {}
		public NodeRenderer.Factory getRendererFactory() { return NodeRenderer.Utils.getSimpleFactory(); }
		public void redrawAll() {}
	}

	private static CoolTreeNodeSelectionInfo hit(CoolTreeNode root, int x, int y) {
		CoolTreeNodeSelectionInfo si = new CoolTreeNodeSelectionInfo();
		root.handleSelected(si, 0, 0, x, y);
		return si;
	}

	/**
	 * An invisible opened root shows its children as the top rows; a closed node hides its
	 * children, and a click on its tab opens it (type 2), on an opened one closes it (3), on a
	 * label selects (1). Opening moves the rows below down and indents the children by the tab.
	 */
	@Test
	public void rowsAndHitsFollowOpening() {
		CoolTreeNode root = new CoolTreeNode("Store", null);
		CoolTreeNode group = new CoolTreeNode("Group", null);
		CoolTreeNode a = new CoolTreeNode("A", "a", null);
		CoolTreeNode c = new CoolTreeNode("C", "c", null);
		group.addChild(a);
		root.addChild(group);
		root.addChild(c);
		root.setVisible(false);
		root.setOpened(true);
		new Container(root);

		Rectangle groupRow = group.getNonChildBounds();
		assertEquals(0, groupRow.y);
		assertEquals(groupRow.height, c.getNonChildBounds().y);
		assertFalse(a.isVisible());
		assertSame(group, root.getVisibleDescendent());

		CoolTreeNodeSelectionInfo si = hit(root, 1, 1);
		assertSame(group, si.treeNode);
		assertEquals(2, si.type);
		assertEquals(1, hit(root, groupRow.width - 2, 1).type);
		assertSame(c, hit(root, 2, groupRow.height + 2).treeNode);
		assertNull(hit(root, 2, root.getSize().height + 5).treeNode);

		group.setOpened(true);
		Rectangle aRow = a.getNonChildBounds();
		assertTrue(a.isVisible());
		assertEquals(groupRow.height, aRow.y);
		assertTrue(aRow.x > 0);
		assertEquals(aRow.y + aRow.height, c.getNonChildBounds().y);
		assertEquals(3, hit(root, 1, 1).type);
		assertSame(c, a.getNextOpened(root));
		assertSame(a, c.getPreviousOpened(root));
	}

	/**
	 * Closing deselects the hidden children; a node that cannot be selected stays unselected;
	 * select counts only nodes reached through opened ones; selectByLabel reveals its matches.
	 */
	@Test
	public void selectionRules() {
		CoolTreeNode root = new CoolTreeNode("Store", null);
		CoolTreeNode group = new CoolTreeNode("Group", null);
		CoolTreeNode a = new CoolTreeNode("A", "a", null);
		CoolTreeNode b = new CoolTreeNode("B", "b", null);
		group.addChild(a);
		group.addChild(b);
		root.addChild(group);
		root.setSelectable(false);
		group.setSelectable(false);
		new Container(root);

		root.setSelected(true);
		assertEquals(0, root.getSelectionCount());
		assertEquals(0, root.getSelectableCount());
		root.select(0);
		assertEquals(0, root.getSelectionCount());

		root.selectByLabel(new String[] {"b"}, true);
		assertTrue(root.isOpened() && group.isOpened() && b.isVisible());
		assertEquals("b", root.getSelectedLabels()[0]);
		assertEquals("B", root.getSelectedAssociatedObjects()[0]);
		assertTrue(b.getNonChildBounds().intersects(root.setSelected(false, true, null)));
		assertNull(root.setSelected(false, true, null));

		root.select(1);
		assertSame(b, root.getFirstSelectedCoolTreeNode());
		group.setOpened(false);
		assertEquals(0, root.getSelectionCount());
	}

	/** expand opens level by level while the reachable nodes stay within the maximum. */
	@Test
	public void expandStopsAtTheMaximumShown() {
		CoolTreeNode root = new CoolTreeNode("root", null);
		CoolTreeNode[] children = new CoolTreeNode[3];
		for (int i = 0; i < 3; i++) {
			children[i] = new CoolTreeNode("child" + i, null);
			for (int j = 0; j < 4; j++)
				children[i].addChild(new CoolTreeNode("leaf" + i + j, null));
			root.addChild(children[i]);
		}
		root.expand(12);
		assertTrue(root.isOpened() && children[0].isOpened() && children[1].isOpened());
		assertFalse(children[2].isOpened());
		assertEquals(12, root.getSelectableCount());
	}

	/** Rows with ink in the sign area at the left of a node's row. */
	private static int signRows(BufferedImage image, Rectangle row) {
		int rows = 0;
		for (int y = row.y; y < row.y + row.height; y++) {
			boolean ink = false;
			for (int x = row.x; x < row.x + 10; x++)
				ink |= (image.getRGB(x, y) & 0xffffff) != 0xffffff;
			if (ink) rows++;
		}
		return rows;
	}

	/** An opened node is drawn with a minus sign (a flat stroke) and a closed one with a plus. */
	@Test
	public void openedNodeShowsMinusAndClosedNodeShowsPlus() {
		CoolTreeNode root = new CoolTreeNode("Store", null);
		CoolTreeNode opened = new CoolTreeNode("Opened", null);
		CoolTreeNode closed = new CoolTreeNode("Closed", null);
		opened.addChild(new CoolTreeNode("A", "a", null));
		closed.addChild(new CoolTreeNode("B", "b", null));
		root.addChild(opened);
		root.addChild(closed);
		root.setVisible(false);
		root.setOpened(true);
		opened.setOpened(true);
		new Container(root);

		BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(java.awt.Color.WHITE);
		g.fillRect(0, 0, 200, 100);
		root.draw(g, 0, 100, null, null);
		g.dispose();
		int minus = signRows(image, opened.getNonChildBounds());
		int plus = signRows(image, closed.getNonChildBounds());
		assertTrue("rows " + minus + " opened, " + plus + " closed", minus > 0 && minus < plus);
	}
}
