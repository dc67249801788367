/*
 * Builds real AWT widgets through the factory, shows them on screen and checks that clicks on a
 * button, a link and a tree node reach the listeners the test registers. Listeners run on the AWT
 * event thread and append to the shared events vector. The test thread polls that vector and reads
 * entries by position, so the clicks must stay in the order button, link, tree node. Tests that
 * need a display go through factory() or call Assume themselves, so a headless run skips them
 * rather than failing.
 */
package cebl.awt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cebl.awt.event.HyperTextEvent;
import cebl.awt.event.HyperTextListener;
import cebl.awt.tree.CoolTreeNode;
import cebl.awt.types.CeblButton;
import cebl.awt.types.CeblChoice;
import cebl.awt.types.CeblComponent;
import cebl.awt.types.CeblContainer;
import cebl.awt.types.CeblFileNameInput;
import cebl.awt.types.CeblList;
import cebl.awt.types.CeblProgressBar;
import cebl.awt.types.CeblTree;
import cebl.awt.types.CeblWindow;
import cebl.awt.types.HTMLLabel;
import cebl.awt.types.MenuBarObject;
import cebl.awt.types.MenuObject;
import cebl.awt.types.ValidityEventGenerator;
import cebl.propertystore.GeneralPropertyStore;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Vector;

import org.junit.Assume;
import org.junit.Test;

/**
 * A window of widgets built by AWTGuiComponentFactory, as the GUI programs build theirs, shown on
 * a display (run under xvfb-run where there is none) and clicked with a Robot.
 */
public class WidgetWindowTest {

	/**
	 * The page holds one anchor, so links_[0] in the click test is the "read on" link, whose href
	 * is expected back as the file name.
	 */
	static final String PAGE = "<html><head><title>Help</title></head><body>"
		+ "<h2>Getting started</h2>Pick an operation:<ul><li>Align<li>Build a tree</ul>"
		+ "For more, <a href=\"more.html\">read on</a>.</body></html>";

	/**
	 * Vector is synchronized, which matters because listeners add from the event thread while the
	 * test thread reads; the entries arrive as a String action command, then a HyperTextEvent,
	 * then an ItemEvent.
	 */
	final Vector events = new Vector();

	/**
	 * Polls at most 100 times at 50 ms, about five seconds, and returns quietly on timeout; a
	 * missing event then shows up as an out-of-range elementAt in the caller.
	 */
	private void waitForEvents(int count) throws InterruptedException {
		for (int i = 0; i < 100 && events.size() < count; i++)
			Thread.sleep(50);
	}

	private static GuiComponentFactory factory() {
		// A headless environment makes the calling test skipped, so fileNameInputSplitsAGivenFile
		// is skipped there too.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		return new AWTGuiComponentFactory(new GeneralPropertyStore(), new GeneralPropertyStore(),
			new GeneralPropertyStore());
	}

	/**
	 * x and y are offsets from the component's top-left corner; getLocationOnScreen needs the
	 * component to be showing, and waitForIdle lets the press and release be dispatched before the
	 * caller checks events.
	 */
	private static void click(Robot robot, Component c, int x, int y) {
		Point p = c.getLocationOnScreen();
		robot.mouseMove(p.x + x, p.y + y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.waitForIdle();
	}

	/**
	 * The window holds a label, text field, choice, list, check box group, a button whose image
	 * fails to load (it shows its label), a progress bar, a menu bar, an HTML page and a tree. A
	 * click on the page's link reaches the hypertext listener with the link's file, a click on a
	 * tree node reaches the item listener with the node, and a click on the button fires it.
	 */
	@Test
	public void factoryWidgetsShowAndPassOnClicks() throws Exception {
		GuiComponentFactory gf = factory();

		CeblContainer widgets = gf.createContainer(4);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(2, 4, 2, 4);
		widgets.add(gf.createLabel(1, "Settings"), gbc);
		widgets.add(gf.createTextField("a text field"), gbc);
		CeblChoice choice = gf.createChoice(new String[] {"Plain", "Bold", "Italic"}, 1);
		widgets.add(choice, gbc);
		CeblList list = gf.createList();
		list.addElements(new Object[] {"alpha", "beta", "gamma"});
		widgets.add(list, gbc);
		widgets.add(gf.createCheckboxGroup(new String[] {"Local", "Distributed"}, 0, 3), gbc);
		CeblButton next = gf.createButton("Next", new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				events.addElement(ae.getActionCommand());
			}
		});
		widgets.add(next, gbc);
		CeblProgressBar progress = gf.createProgressBar();
		progress.setProgress(0.4);
		widgets.add(progress, gbc);

		HTMLLabel page = gf.createHTMLDisplay(PAGE, 200);
		page.addHyperTextListener(new HyperTextListener() {
			public void linkSelected(HyperTextEvent hte) {
				events.addElement(hte);
			}

			public void newMetaTag(String name, String value) {
			}
		});

		CoolTreeNode root = new CoolTreeNode("Data store", null);
		CoolTreeNode alignment = new CoolTreeNode("alignment", "Alignment", null);
		CoolTreeNode distances = new CoolTreeNode("distances", "Distances", null);
		root.addChild(alignment);
		root.addChild(distances);
		// Opening the root gives the child rows bounds to click, and making it unselectable leaves
		// distances as the only node that can end up selected.
		root.setOpened(true);
		root.setSelectable(false);
		CeblTree tree = gf.createCeblTree(root);
		tree.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ie) {
				events.addElement(ie);
			}
		});

		CeblContainer right = gf.createContainer(0);
		right.add(page, "Center");
		right.add(tree, "South");
		CeblComponent content = gf.createHorizontalContainer(null, new CeblComponent[] {widgets, right});

		MenuBarObject menuBar = gf.createMenuBar();
		MenuObject file = gf.createMenu("File");
		file.add(gf.createMenuItem("Open"));
		file.addSeparator();
		file.add(gf.createCheckboxMenuItem("Show log", true, null));
		menuBar.add(file);
		menuBar.add(gf.createMenu("Help"));

		// The frame is disposed in finally, so a failed assertion does not leave the window open.
		Window frame = gf.createFrame("Widgets", content, new Dimension(580, 440), 0, false);
		try {
			((CeblWindow) frame).setMenuBarObject(menuBar);
			frame.validate();
			Robot robot = new Robot();
			robot.waitForIdle();
			// This fixed pause comes after the event queue is drained and gives the window time to
			// appear before any screen location is read.
			Thread.sleep(1000);

			assertFalse(((WrapImageButton) next).imageShown_);
			click(robot, (Component) next, 10, 8);
			waitForEvents(1);
			assertEquals("Next", events.elementAt(0));

			CoolScrollingComponent scrolling = (CoolScrollingComponent) page;
			HTMLScrollableComponent html = ((CoolHTMLLabel) page).html_;
			HTMLScrollableComponent.DisplayObject word = html.links_[0].getDisplayObjects()[0];
			// The display object reports its bottom edge, so the top is bottomY minus height; for
			// example, minimum x 40, maximum x 64, bottom 30 and height 12 give the rectangle 40,
			// 18, 24, 12 with centre 52, 24.
			Rectangle link = new Rectangle(word.getMinimumX(), word.getBottomY() - word.getHeight(),
				word.getMaximumX() - word.getMinimumX(), word.getHeight());
			// The link's coordinates are used as offsets within the inner scrolling container,
			// with the page at its initial scroll position.
			click(robot, scrolling.scrollingContainer_, (int) link.getCenterX(), (int) link.getCenterY());
			waitForEvents(2);
			HyperTextEvent hte = (HyperTextEvent) events.elementAt(1);
			assertEquals("more.html", hte.getFileName());
			// The source is the HTMLLabel the listener was added to, not its inner html_
			// component.
			assertSame(page, hte.getSource());

			Rectangle row = distances.getNonChildBounds();
			// The centre of the node's own row lies away from the open/close tab at its left, so
			// the click selects the node instead of toggling it.
			click(robot, ((CoolScrollingComponent) tree).scrollingContainer_, (int) row.getCenterX(),
				(int) row.getCenterY());
			waitForEvents(3);
			ItemEvent ie = (ItemEvent) events.elementAt(2);
			assertSame(distances, ie.getItem());
			assertEquals(ItemEvent.SELECTED, ie.getStateChange());
			assertEquals("distances", root.getSelectedAssociatedObjects()[0]);
		} finally {
			frame.dispose();
		}
	}

	/** A file given whole is split into its directory and its name, which LogWindow joins again. */
	@Test
	public void fileNameInputSplitsAGivenFile() {
		File log = new File(System.getProperty("java.io.tmpdir"), "log.txt");
		CeblFileNameInput input = factory().createFileNameInput("Log file", log);
		// Both sides are made absolute, so the check holds whether getPath returns a relative or
		// an absolute directory.
		assertEquals(log.getAbsoluteFile(), new File(input.getPath(), input.getFileName()).getAbsoluteFile());
		assertEquals("log.txt", input.getFileName());
		assertTrue(((ValidityEventGenerator) input).isValidInput());
	}

	/** A tiled background set and sized before the panel is in a window is drawn once it is there. */
	@Test
	public void tiledBackgroundSizedBeforeTheWindowIsDrawn() {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		BufferedImage tile = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		Graphics tg = tile.getGraphics();
		tg.setColor(Color.RED);
		tg.fillRect(0, 0, 8, 8);
		tg.dispose();
		CeblPanel panel = new CeblPanel();
		panel.setBackground(tile);
		panel.setImageMode(0);
		panel.setSize(100, 100);
		Frame frame = new Frame();
		try {
			frame.add(panel);
			// addNotify creates the peers without showing the frame, so the panel is inside a
			// window but nothing appears on screen.
			frame.addNotify();
			BufferedImage shown = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
			Graphics g = shown.getGraphics();
			panel.paint(g);
			g.dispose();
			// With 8-pixel tiles, x and y of 97 fall in the thirteenth tile (96 to 103), which the
			// 100-pixel panel cuts short, so this checks that the tiling reaches the far corner
			// and not only the first tile.
			assertEquals(Color.RED.getRGB(), shown.getRGB(97, 97));
		} finally {
			frame.dispose();
		}
	}
}
