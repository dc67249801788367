/*
 * Drives the run wizard through a real, visible frame. setUp builds the environment from property
 * text, adds results "a" (6) and "b" (3), and shows a MainApp. Each test presses buttons found by
 * label in the component tree and checks what reaches the result store. Tests that only need the
 * wizard's result page skip the run by calling runnerFinished with two result objects. Waits poll
 * with bounded sleeps instead of asserting at once.
 */
package cebl.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cebl.application.event.ExternalControlActionEvent;
import cebl.awt.AWTGuiComponentFactory;
import cebl.awt.CeblFrame;
import cebl.awt.GuiComponentFactory;
import cebl.awt.WrapInformationButton;
import cebl.awt.types.CeblComponent;
import cebl.ceblet.Ceblet;
import cebl.ceblet.Result;
import cebl.ceblet.ResultStore;
import cebl.ceblet.SimpleResult;
import cebl.ceblet.gui.ResultCoolTreePanel;
import cebl.ceblet.util.GenericCebletEnvironment;
import cebl.cebletRunner.MainApp;
import cebl.propertystore.GeneralPropertyStore;
import cebl.propertystore.PropertyStore;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.TextEvent;
import java.io.File;
import java.io.PushbackReader;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

import pal.alignment.ReadAlignment;

/**
 * The run wizard of the desktop programs, driven from the main panel's ceblet buttons (MainApp is
 * the basic front end's MainPanel), with a GenericCebletEnvironment built from settings as the
 * programs build it. Runs on a display (xvfb-run where there is none).
 */
public class RunWizardTest {

	/**
	 * Set in setUp. gf_, ce_ and ae_ are kept so that tests can build their own MainApp over the
	 * same environment and result store.
	 */
	CeblFrame frame_;
	MainApp main_;
	ResultStore results_;
	GuiComponentFactory gf_;
	GenericCebletEnvironment ce_;
	ApplicationEnvironment ae_;

	static PropertyStore store(String text) throws Exception {
		GeneralPropertyStore ps = new GeneralPropertyStore();
		ps.load(new StringReader(text));
		return ps;
	}

	@Before
	public void setUp() throws Exception {
		// Where there is no display, every test is skipped rather than failed.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		// The result store and script paths point into a new temporary folder, so each test starts
		// with its own files.
		String d = Files.createTempDirectory("wizard").toFile().getPath() + File.separator;
		PropertyStore cebletStatic = store("PrimaryDynamicLoad = { { name = { \"cebl.ceblet.standard.IOCebletFactory\", \"pebble.functions.AlignmentFunctionsFactory\" } } }\n"
				+ "PrimaryResultStore = \"" + d + "default.store\"\nPrimaryScript = \"" + d + "main.scebl\"\n"
				+ "PrimaryPackages = \"packages.txt\"\n");
		PropertyStore appStatic = store("basic_app = { show_menu = true }\n");
		// The button search below finds only java.awt.Button instances, so the factory is told to
		// use AWT buttons.
		GuiComponentFactory gf = gf_ = new AWTGuiComponentFactory(store("use_awt_buttons = true\n"), new GeneralPropertyStore(), new GeneralPropertyStore());
		ApplicationEnvironment ae = ae_ = new SimpleApplicationEnviroment(appStatic, new GeneralPropertyStore(), new GeneralPropertyStore(), "Pebble", "x.jpg");
		GenericCebletEnvironment ce = ce_ = new GenericCebletEnvironment(gf, appStatic, cebletStatic, new GeneralPropertyStore(), false);
		results_ = ce.getResultStore();
		// With a = 6 and b = 3, "/" on a and b gives 2. The store holds two results before any
		// run, and later tests count from that (2 when nothing is kept, 3 after one kept result).
		results_.addResult(new SimpleResult(new Integer(6), "a"));
		results_.addResult(new SimpleResult(new Integer(3), "b"));
		main_ = new MainApp(gf, ce, ae);
		frame_ = new CeblFrame(gf, "wizard");
		frame_.setLayout(0);
		frame_.add((CeblComponent) main_, "Center");
		frame_.setSize(800, 600);
		frame_.setVisible(true);
	}

	@After
	public void tearDown() {
		if (frame_ != null) frame_.dispose();
	}

	/**
	 * Depth-first and in component order, adds every descendant of c that is an instance of type,
	 * including matching containers, and still searches inside them.
	 */
	static void find(Container c, Class type, Vector found) {
		Component[] cs = c.getComponents();
		for (int i = 0; i < cs.length; i++) {
			if (type.isInstance(cs[i])) found.addElement(cs[i]);
			if (cs[i] instanceof Container) find((Container) cs[i], type, found);
		}
	}

	/** The button showing with that label, waited for a short while; null if there is none. */
	static Button button(Container c, String label) throws InterruptedException {
		// Tries 20 times, 100 ms apart (about 2 s). Only a showing button with exactly that label
		// counts, so the hidden buttons of other wizard pages are passed over.
		for (int t = 0; t < 20; t++) {
			Vector bs = new Vector();
			find(c, Button.class, bs);
			for (int i = 0; i < bs.size(); i++)
				if (((Button) bs.elementAt(i)).getLabel().equals(label) && ((Button) bs.elementAt(i)).isShowing()) return (Button) bs.elementAt(i);
			Thread.sleep(100);
		}
		return null;
	}

	/**
	 * Calls the first action listener directly on the calling thread with a null event, so the
	 * button's enabled state is not checked.
	 */
	static void press(Button b) {
		b.getActionListeners()[0].actionPerformed(null);
	}

	/**
	 * Takes the last ComposePanel found under main_, or null once the wizard has left the panel;
	 * the tests use this to check that it has closed.
	 */
	ComposePanel wizard() {
		Vector v = new Vector();
		find(main_, ComposePanel.class, v);
		return v.isEmpty() ? null : (ComposePanel) v.lastElement();
	}

	/** The "/" button opens the wizard; a and b are chosen, the run gives 2, which is named and kept. */
	@Test
	public void wizardRunFromTheCebletButtonToTheKeptResult() throws Exception {
		press(button(main_, "/"));
		ComposePanel wizard = wizard();
		assertNotNull(wizard);
		Vector trees = new Vector();
		find(wizard, ResultCoolTreePanel.class, trees);
		// There is one result tree panel for each of the two inputs of "/".
		assertEquals(2, trees.size());
		((ResultCoolTreePanel) trees.elementAt(0)).selectElementNames(new String[]{"a"});
		((ResultCoolTreePanel) trees.elementAt(1)).selectElementNames(new String[]{"b"});
		Button next = button(wizard, "Next >");
		// Next is enabled only once both inputs have a selection.
		assertTrue(next.isEnabled());
		press(next);
		Button finish = null;
		finish = button(wizard, "Finish");
		assertNotNull("the results page shows", finish);
		Vector fields = new Vector();
		find(wizard, TextField.class, fields);
		((TextField) fields.elementAt(0)).setText("quotient");
		Thread.sleep(500);
		press(finish);
		// Polls up to 100 times, 50 ms apart, for the kept result to appear in the store.
		for (int i = 0; i < 100 && !results_.containsElement("quotient"); i++) Thread.sleep(50);
		Result kept = (Result) results_.getElement("quotient");
		assertEquals(new Integer(2), kept.getResultObject(0));
		assertEquals(kept, ((AbstractMainPanel) main_).getNonFundamentalSelectedResults()[0]);
		assertNull("the wizard has made way for the results", wizard());
	}

	/** Of two results named "c " (a trailing space), the second is refused: Finish stays disabled. */
	@Test
	public void secondResultWithTheSameNameIsRefused() throws Exception {
		press(button(main_, "/"));
		ComposePanel wizard = wizard();
		// Two result objects put the wizard on its result page with two results to name, without
		// running the ceblet.
		wizard.runnerFinished(new Object[]{new Integer(1), new Integer(2)}, null);
		Vector fields = new Vector();
		find(wizard, TextField.class, fields);
		TextField name = (TextField) fields.elementAt(0);
		for (int i = 0; i < 2; i++) {
			// On the second pass Next moves to the second result, which gets the same name "c ".
			// The text event is dispatched by hand so that the wizard's name check runs for each
			// pass.
			if (i == 1) press(button(wizard, "Next >"));
			name.setText("c ");
			name.dispatchEvent(new TextEvent(name, TextEvent.TEXT_VALUE_CHANGED));
		}
		assertFalse("a second \"c \" is refused", button(wizard, "Finish").isEnabled());
	}

	/** Of two results, the first ticked "Ignore Result?" is left out and only the second is kept. */
	@Test
	public void discardedResultIsNotKept() throws Exception {
		press(button(main_, "/"));
		ComposePanel wizard = wizard();
		wizard.runnerFinished(new Object[]{new Integer(1), new Integer(2)}, null);
		Vector boxes = new Vector();
		find(wizard, Checkbox.class, boxes);
		Checkbox discard = null;
		for (int i = 0; i < boxes.size(); i++)
			if ("Ignore Result?".equals(((Checkbox) boxes.elementAt(i)).getLabel())) discard = (Checkbox) boxes.elementAt(i);
		assertNotNull("the discard box is shown", discard);
		assertTrue(discard.isEnabled());
		discard.setState(true);
		// Checkbox.setState notifies no item listeners, so the selection event is dispatched to
		// let the wizard see the discard.
		discard.dispatchEvent(new ItemEvent(discard, ItemEvent.ITEM_STATE_CHANGED, discard.getLabel(), ItemEvent.SELECTED));
		press(button(wizard, "Next >"));
		Vector fields = new Vector();
		find(wizard, TextField.class, fields);
		TextField name = (TextField) fields.elementAt(0);
		name.setText("second");
		name.dispatchEvent(new TextEvent(name, TextEvent.TEXT_VALUE_CHANGED));
		press(button(wizard, "Finish"));
		for (int i = 0; i < 100 && !results_.containsElement("second"); i++) Thread.sleep(50);
		assertEquals(new Integer(2), ((Result) results_.getElement("second")).getResultObject(0));
		// The store holds a, b and "second", so the ignored first result was not added.
		assertEquals(3, results_.getAllElements().length);
	}

	/**
	 * With an input left empty Next stays disabled, and pressing it runs nothing; each input's
	 * information button holds the validity message.
	 */
	@Test
	public void emptyInputIsRefused() throws Exception {
		press(button(main_, "/"));
		ComposePanel wizard = wizard();
		Vector trees = new Vector();
		find(wizard, ResultCoolTreePanel.class, trees);
		((ResultCoolTreePanel) trees.elementAt(0)).selectElementNames(new String[]{"a"});
		Button next = button(wizard, "Next >");
		assertFalse(next.isEnabled());
		// Calls handleNext directly, going round the disabled button. No result page (no Finish)
		// and an unchanged store of two show that nothing ran.
		wizard.handleNext();
		Thread.sleep(500);
		assertNull(button(wizard, "Finish"));
		assertEquals(2, results_.getAllElements().length);
		Vector infos = new Vector();
		find(wizard, WrapInformationButton.class, infos);
		assertEquals(2, infos.size());
		// The second information button belongs to the input left empty.
		assertTrue(((WrapInformationButton) infos.elementAt(1)).getHTMLDetails().indexOf("cannot continue until") > 0);
	}

	/**
	 * A reader ceblet launched from the main panel (File > Import) goes to the file dialog, not
	 * the wizard, and Utility > Rerun last ceblet sends it there again.
	 */
	@Test
	public void readerCebletGoesToItsFileRatherThanTheWizard() throws Exception {
		final Vector read = new Vector();
		// The overriding handleReaderCeblet records each reader launch instead of opening a file
		// dialog, so both launches can be counted.
		MainApp main = new MainApp(gf_, ce_, ae_) {
			protected void handleReaderCeblet(Ceblet c) {
				read.addElement(c);
			}
		};
		Ceblet reader = ce_.getCebletStore().getPrimaryCeblet("ReadByteArray");
		main.handleExternalControlAction(new ExternalControlActionEvent(this, 2, reader));
		main.handleExternalControlAction(new ExternalControlActionEvent(this, 13, null));
		// The rerun launches the same reader again, giving the second entry.
		assertEquals(2, read.size());
		assertEquals(reader, read.elementAt(1));
		Vector wizards = new Vector();
		find(main, ComposePanel.class, wizards);
		assertTrue(wizards.isEmpty());
	}

	/**
	 * A kept alignment is shown with Export enabled, and File > Export offers it to the alignment
	 * writers (Save Formats).
	 */
	@Test
	public void exportOffersTheShownResultToItsWriters() throws Exception {
		final Vector offered = new Vector();
		final boolean[] exportable = {false};
		MainApp main = new MainApp(gf_, ce_, ae_) {
			// Records whether the panel reports the shown results as exportable.
			protected void setResultsSelected(int numberSelected, boolean canExport) {
				exportable[0] = canExport;
			}

			protected Ceblet chooseWriterCeblet(Ceblet[] writers, Class objectClass, String objectType) {
				offered.addAll(Arrays.asList(writers));
				// Returning null chooses no writer, so the test sees which writers were offered
				// without anything being written.
				return null;
			}
		};
		results_.addResult(new SimpleResult(new ReadAlignment(new PushbackReader(new StringReader(" 2 4\nA ACGT\nB ACGA\n"))), "aln"));
		// Adding the alignment to the store is enough for the panel to report it as exportable.
		assertTrue(exportable[0]);
		main.handleExternalControlAction(new ExternalControlActionEvent(this, 16, null));
		assertTrue(offered.contains(ce_.getCebletStore().getPrimaryCeblet("NexusAlignmentWriter")));
	}
}
