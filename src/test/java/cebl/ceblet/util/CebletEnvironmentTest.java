package cebl.ceblet.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cebl.CLIRunner.CLIRunner;
import cebl.application.EmptyApplicationEnvironment;
import cebl.awt.GeneralGraphCanvas;
import cebl.awt.ViewFactory;
import cebl.awt.types.CeblComponent;
import cebl.ceblet.ClassDescriptionManager;
import cebl.ceblet.pakage.PackageDescriptor;
import cebl.graphix.GraphicsBuffer;
import cebl.graphix.graphing.PointStore;
import cebl.gui.FlexiGraphicsUnrootedTreeDisplayViewer;
import cebl.propertystore.GeneralPropertyStore;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;

import org.junit.Assume;
import org.junit.Test;

import pal.tree.ReadTree;
import pal.tree.UnrootedTreeInterface;
import pebble.gui.treedisplay.FlexiGraphicsUnrootedTreeDisplay;

/**
 * GenericCebletEnvironment built from settings files, as CLIPebble builds it.
 */
public class CebletEnvironmentTest {

	static File write(File dir, String name, String text) throws Exception {
		File f = new File(dir, name);
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
		return f;
	}

	/** An environment whose static settings hold the given text, with a start script. */
	static GenericCebletEnvironment create(String staticSettings, String script) throws Exception {
		File dir = Files.createTempDirectory("env").toFile();
		String d = dir.getPath() + "/";
		write(dir, "static.properties", staticSettings + "\nsave_static = false\nPrimaryResultStore = \"" + d
				+ "default.store\"\nPrimaryScript = \"" + d + "main.scebl\"\n");
		write(dir, "main.scebl", script);
		write(dir, "dynamic.properties", "");
		File main = write(dir, "main.properties", "ceblet_static_properties_location = \"" + d
				+ "static.properties\"\nceblet_dynamic_properties_location = \"" + d + "dynamic.properties\"\n"
				+ "application_dynamic_properties_location = \"" + d + "dynamic.properties\"\n"
				+ "application_theme_properties_location = \"" + d + "dynamic.properties\"\n");
		return GenericCebletEnvironment.generateFromFileName(null, main.getPath());
	}

	/**
	 * Built as CeblApplet builds it, from empty stores: the packages come from the default package
	 * file ./packages.txt, and its first tab holds the standard "/".
	 */
	@Test
	public void withoutSettingsThePackagesComeFromTheDefaultFile() {
		GeneralPropertyStore gps = new GeneralPropertyStore();
		GenericCebletEnvironment ce = new GenericCebletEnvironment(gps.getSubStore("Static.properties", true),
				gps.getSubStore("component", true), gps.getSubStore("user", true));
		PackageDescriptor numbers = ce.getPackages()[0];
		assertEquals("Numbers", numbers.getName());
		assertTrue(numbers.getGroup(0).contains(ce.getCebletStore().getPrimaryCeblet("/")));
	}

	/**
	 * A factory named in PrimaryDynamicLoad is loaded before the start script is read, so the
	 * script's definition can call its ceblets; a name that is no class is skipped and the rest are
	 * still loaded; factories not named are not there.
	 */
	@Test
	public void primaryDynamicLoadComesBeforeTheScript() throws Exception {
		GenericCebletEnvironment ce = create("PrimaryDynamicLoad = { { name = { \"no.such.Factory\", "
				+ "\"cebl.ceblet.standard.IOCebletFactory\" } } }", "hex := ToHexString(?);\n");
		assertNotNull(ce.getCebletStore().getPrimaryCeblet("ToHexString"));
		assertNotNull(ce.getCebletStore().getPrimaryCeblet("/"));
		assertNull(ce.getCebletStore().getPrimaryCeblet("StatsTracker"));
		StringWriter out = new StringWriter();
		new CLIRunner(new StringReader("hex(255)\nquit\n"), out, ce, new EmptyApplicationEnvironment()).begin();
		assertTrue(out.toString(), out.toString().indexOf("> :ff") >= 0);
	}

	/** How many pixels of the component, as it is on the screen, differ from its corner. */
	static int drawnPixels(Robot robot, Component c) {
		Point p = c.getLocationOnScreen();
		BufferedImage image = robot.createScreenCapture(new java.awt.Rectangle(p.x, p.y, c.getWidth(), c.getHeight()));
		int count = 0, background = image.getRGB(1, 1);
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++)
				if (image.getRGB(x, y) != background)
					count++;
		return count;
	}

	/**
	 * The environment gives a PointStore, an unrooted tree display and a graphics buffer each its
	 * own viewer, and each viewer draws its value.
	 */
	@Test
	public void eachResultKindGetsItsViewer() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		ClassDescriptionManager dm = create("", "half := ? / 2;\n").getClassDescriptionManager();

		PointStore points = new PointStore();
		for (int i = 0; i < 10; i++)
			points.addPoint(i, i * i);
		FlexiGraphicsUnrootedTreeDisplay tree = new FlexiGraphicsUnrootedTreeDisplay();
		UnrootedTreeInterface.Utils.instruct(new ReadTree(new java.io.PushbackReader(new StringReader(
				"((a:1,b:2):1,(c:1,d:3):2,e:2);"))).getRoot(), tree);
		GraphicsBuffer buffer = new GraphicsBuffer(0, 0, 10, 10);
		buffer.setColor(Color.red);
		buffer.fillRect(2, 2, 6, 6);

		Object[] values = { points, tree, buffer };
		Class[] viewers = { GeneralGraphCanvas.class, FlexiGraphicsUnrootedTreeDisplayViewer.class,
				Class.forName("cebl.awt.GraphicsBufferViewer") };
		Frame frame = new Frame("viewers");
		frame.setLayout(new GridLayout(1, 3));
		Component[] shown = new Component[3];
		for (int i = 0; i < values.length; i++) {
			ViewFactory vf = dm.getViewFactory(values[i].getClass());
			CeblComponent c = vf.createViewComponent(null, values[i], null);
			assertEquals(viewers[i], c.getClass());
			shown[i] = (Component) c;
			frame.add(shown[i]);
		}
		frame.setBackground(Color.white);
		frame.setSize(600, 250);
		frame.setVisible(true);
		try {
			Robot robot = new Robot();
			robot.waitForIdle();
			Thread.sleep(1000);
			for (int i = 0; i < shown.length; i++)
				assertTrue(values[i].toString(), drawnPixels(robot, shown[i]) > 100);
		} finally {
			frame.dispose();
		}
	}
}
