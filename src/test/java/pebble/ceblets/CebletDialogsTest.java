/*
 * Drives the pebble ceblet dialogs the way the run wizard does. The open method creates an
 * instance, attaches a listener that records its latest waiting or occupied state in state_,
 * places it in a visible frame, then calls init, setInputs and start. The helpers find components
 * by type in depth-first order and imitate the user by setting a value and dispatching the
 * matching AWT event, which runs the listeners on the test thread. Each test then reads getOutput
 * and state_. setUp builds the component factory and runtime environment, with the ceblet stores
 * in a fresh temporary directory, and the tests are skipped on a headless system.
 */
package pebble.ceblets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cebl.application.SimpleApplicationEnviroment;
import cebl.algorithmics.general.UnaryOperator;
import cebl.algorithmics.general.UndoableOperation;
import cebl.awt.AWTGuiComponentFactory;
import cebl.awt.DefaultViewer;
import cebl.awt.ViewFactory;
import cebl.awt.GuiComponentFactory;
import cebl.awt.types.GuiComponentFactoryUser;
import cebl.ceblet.Ceblet;
import cebl.ceblet.EventBasedCebletInstance;
import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.Signature;
import cebl.ceblet.event.CebletInstanceEvent;
import cebl.ceblet.event.CebletInstanceListener;
import cebl.ceblet.util.GenericCebletEnvironment;
import cebl.cebletRunner.MainApp;
import cebl.propertystore.GeneralPropertyStore;
import cebl.propertystore.PropertyStore;

import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.TextComponent;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.TextEvent;
import java.io.File;
import java.io.PushbackReader;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

import pal.alignment.Alignment;
import pal.alignment.SimpleAlignment;
import pal.datatype.Nucleotides;
import pal.distance.DistanceMatrix;
import pal.misc.Identifier;
import pal.misc.Parameterized;
import pal.misc.SimpleIdGroup;
import pal.misc.TimeOrderCharacterData;
import pal.substmodel.SubstitutionModel;
import pal.tree.Tree;
import pal.util.AlgorithmCallback;

import pebble.alignment.TransitionTransversionSOPCostFunction;
import pebble.ceblets.gui.TreeSimulationOutputPanel;
import pebble.gui.sequence_editor.CanvasContainer;
import pebble.gui.sequence_editor.EditorControl;
import pebble.molevol.DistanceMatrixReadWriter;
import pebble.tree.PebbleTreeGenerator;

/**
 * The pebble ceblet dialogs, each instance driven as the run wizard drives it (factory, listener,
 * init, inputs, start), with the user's entries typed into its fields. Runs on a display.
 */
public class CebletDialogsTest {

	/**
	 * A distance matrix in text form: the taxon count, then each name followed by its row. Gamma
	 * to Delta is 0.2, and the largest distance is 0.4.
	 */
	static final String MATRIX = "4\nAlpha 0.0 0.1 0.3 0.4\nBeta 0.1 0.0 0.3 0.4\nGamma 0.3 0.3 0.0 0.2\nDelta 0.4 0.4 0.2 0.0\n";

	GuiComponentFactory gf_;
	RuntimeEnvironment re_;
	Frame frame_;
	/**
	 * Stays -1 until the instance reports a state.
	 */
	int state_ = -1;

	/**
	 * Parses the text as property store contents.
	 */
	static PropertyStore store(String text) throws Exception {
		GeneralPropertyStore ps = new GeneralPropertyStore();
		ps.load(new StringReader(text));
		return ps;
	}

	@Before
	public void setUp() throws Exception {
		// The tests are skipped, not failed, when no display is available.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		// The trailing separator lets file names be appended directly to the path.
		String d = Files.createTempDirectory("dialogs").toFile().getPath() + File.separator;
		gf_ = new AWTGuiComponentFactory(store("use_awt_buttons = true\n"), new GeneralPropertyStore(), new GeneralPropertyStore());
		// The result store and the script both point into the temporary directory.
		PropertyStore cebletStatic = store("PrimaryResultStore = \"" + d + "default.store\"\nPrimaryScript = \"" + d + "main.scebl\"\n");
		GenericCebletEnvironment ce = new GenericCebletEnvironment(gf_, new GeneralPropertyStore(), cebletStatic, new GeneralPropertyStore(), false);
		MainApp main = new MainApp(gf_, ce, new SimpleApplicationEnviroment(new GeneralPropertyStore(), new GeneralPropertyStore(), new GeneralPropertyStore(), "Pebble", "x.jpg"));
		re_ = RuntimeEnvironment.createGUI(gf_, null, new GeneralPropertyStore(), new GeneralPropertyStore(), main);
		frame_ = new Frame("dialog");
		frame_.setSize(900, 700);
	}

	@After
	public void tearDown() {
		// frame_ is null when setUp stopped at the headless check.
		if (frame_ != null) frame_.dispose();
	}

	EventBasedCebletInstance open(Ceblet c, Signature s, Object[] inputs) throws Exception {
		// With no signature the ceblet picks its default. Otherwise the given signature fixes
		// which inputs it takes.
		EventBasedCebletInstance ci = (EventBasedCebletInstance) (s == null ? c.createCebletInstance(re_) : c.createCebletInstance(s, re_));
		// The factory is handed over before init so the instance can build its components.
		if (ci instanceof GuiComponentFactoryUser) ((GuiComponentFactoryUser) ci).setGuiComponentFactory(gf_);
		ci.addCebletInstanceListener(new CebletInstanceListener() {
			public void cebletInstanceStateChanged(CebletInstanceEvent e) {
				// Only event types up to OCCUPIED are recorded. Events of any other type leave
				// state_ unchanged.
				if (e.getType() <= CebletInstanceEvent.OCCUPIED) state_ = e.getType();
			}
		});
		frame_.add((Component) ci);
		frame_.setVisible(true);
		// The calls run in the wizard's order: init, then inputs, then start. The instance is
		// already showing in the frame by then.
		ci.init();
		ci.setInputs(inputs);
		ci.start();
		// Lays out the components the instance added during init and start.
		frame_.validate();
		return ci;
	}

	/**
	 * Collects matches in depth-first order. A match that is itself a container is both collected
	 * and searched.
	 */
	static void find(Container c, Class type, Vector found) {
		Component[] cs = c.getComponents();
		for (int i = 0; i < cs.length; i++) {
			if (type.isInstance(cs[i])) found.addElement(cs[i]);
			if (cs[i] instanceof Container) find((Container) cs[i], type, found);
		}
	}

	/**
	 * The index counts matches across the whole frame, so it depends on the order in which the
	 * dialog added its components.
	 */
	Component get(Class type, int i) {
		Vector v = new Vector();
		find(frame_, type, v);
		return (Component) v.elementAt(i);
	}

	/**
	 * setText alone fires no listener here, so the text-changed event is dispatched directly.
	 */
	void type(int field, String text) {
		TextComponent t = (TextComponent) get(TextComponent.class, field);
		t.setText(text);
		t.dispatchEvent(new TextEvent(t, TextEvent.TEXT_VALUE_CHANGED));
	}

	/**
	 * The action event stands for the user pressing Enter in the field.
	 */
	void enter(int field, String text) {
		TextComponent t = (TextComponent) get(TextComponent.class, field);
		t.setText(text);
		t.dispatchEvent(new ActionEvent(t, ActionEvent.ACTION_PERFORMED, text));
	}

	/**
	 * Labels are compared after trimming because the items may carry padding. The assert makes a
	 * missing label fail here. select fires no item event, so one is dispatched.
	 */
	void choose(int choice, String item) {
		Choice c = (Choice) get(Choice.class, choice);
		for (int i = 0; i < c.getItemCount(); i++)
			if (c.getItem(i).trim().equals(item)) c.select(i);
		assertEquals(item, c.getSelectedItem().trim());
		c.dispatchEvent(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
	}

	static DistanceMatrix matrix() throws Exception {
		return DistanceMatrixReadWriter.parse(MATRIX);
	}

	/**
	 * Four sequences at times 0, 5, 10 and 10, which gives three distinct sampling times.
	 */
	static TimeOrderCharacterData dates() {
		TimeOrderCharacterData tocd = new TimeOrderCharacterData(new SimpleIdGroup(new String[]{"Alpha", "Beta", "Gamma", "Delta"}), 0);
		tocd.setTimes(new double[]{0, 5, 10, 10}, 0);
		return tocd;
	}

	/** A pasted matrix becomes the distance matrix; a malformed one is refused. */
	@Test
	public void distanceMatrixInputParsesAndRefuses() throws Exception {
		EventBasedCebletInstance ci = open(new DistanceMatrixInput(), null, new Object[0]);
		type(0, MATRIX);
		// A well-formed matrix puts the instance into the waiting state with a matrix as output.
		assertEquals(CebletInstanceEvent.WAITING, state_);
		DistanceMatrix dm = (DistanceMatrix) ci.getOutput();
		// Indices 2 and 3 are Gamma and Delta, in the order of the text.
		assertEquals(0.2, dm.getDistance(2, 3), 0);
		assertEquals("Delta", dm.getIdentifier(3).getName());
		// Beta's row holds "x" instead of a number.
		String bad = "3\nAlpha 0.0 0.1 0.3\nBeta 0.1 0.0 x\nGamma 0.3 0.3 0.0\n";
		type(0, bad);
		// After the malformed text the instance reports occupied again.
		assertEquals(CebletInstanceEvent.OCCUPIED, state_);
		try {
			DistanceMatrixReadWriter.parse(bad);
			fail();
		} catch (java.io.IOException e) {
			assertEquals("Missing distance data for 0.0", e.getMessage());
		}
	}

	/** Dates typed for each sequence in turn (Enter moves to the next) become time-order data. */
	@Test
	public void tocdInputTakesSampleDates() throws Exception {
		EventBasedCebletInstance ci = open(new TOCDInput(), null, new Object[]{new SimpleIdGroup(new String[]{"Alpha", "Beta", "Gamma", "Delta"})});
		java.awt.List list = (java.awt.List) get(java.awt.List.class, 0);
		list.select(0);
		// Selecting the first name makes it the entry that receives the first typed date.
		list.dispatchEvent(new ItemEvent(list, ItemEvent.ITEM_STATE_CHANGED, Integer.valueOf(0), ItemEvent.SELECTED));
		String[] times = {"0", "5", "10", "10"};
		// Each Enter stores the date for the current name and moves on to the next.
		for (int i = 0; i < times.length; i++) enter(0, times[i]);
		assertEquals(CebletInstanceEvent.WAITING, state_);
		TimeOrderCharacterData tocd = (TimeOrderCharacterData) ci.getOutput();
		assertEquals(5.0, tocd.getTime(1), 0);
		// The dates 0, 5, 10 and 10 give three distinct sampling times.
		assertEquals(3, tocd.getSampleCount());
	}

	/** Reverse values pressed before any value is entered leaves every name in the list. */
	@Test
	public void tocdInputReverseWithNoValuesKeepsTheNames() throws Exception {
		open(new TOCDInput(), null, new Object[]{new SimpleIdGroup(new String[]{"Alpha", "Beta", "Gamma", "Delta"})});
		Vector buttons = new Vector();
		find(frame_, java.awt.Button.class, buttons);
		for (int i = 0; i < buttons.size(); i++) {
			java.awt.Button b = (java.awt.Button) buttons.elementAt(i);
			// The button is found by its exact label and pressed by dispatching an action event.
			if (b.getLabel().equals("Reverse values")) b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
		}
		java.awt.List list = (java.awt.List) get(java.awt.List.class, 0);
		assertEquals(4, list.getItemCount());
		// The list still holds all four names, in their original order.
		assertEquals("Alpha", list.getItem(0));
	}

	/** The model chosen with its kappa is the model given. */
	@Test
	public void substitutionModelDialogGivesTheChosenModel() throws Exception {
		EventBasedCebletInstance ci = open(new SubstitutionModelDialogCeblet(), null, new Object[0]);
		choose(0, "(DNA) HKY");
		// The first text field takes kappa for the chosen model.
		type(0, "4.0");
		SubstitutionModel m = (SubstitutionModel) ci.getOutput();
		assertTrue(m.toString(), m.toString().indexOf("HKY") >= 0);
		// Kappa is the model's parameter 0.
		assertEquals(4.0, m.getParameter(0), 0);
	}

	/** A run of residues dragged two columns right leaves gaps in front of it in the output. */
	@Test
	public void alignmentEditorEditsTheAlignment() throws Exception {
		Alignment a = new SimpleAlignment(new Identifier[]{new Identifier("A"), new Identifier("B")},
				new String[]{"ACGTACGT", "ACGTACGA"}, Nucleotides.DEFAULT_INSTANCE);
		EventBasedCebletInstance ci = open(new AlignmentEditorCeblet(), null, new Object[]{a});
		// The editor control is a private field of the canvas container, so it is read by
		// reflection.
		java.lang.reflect.Field f = CanvasContainer.class.getDeclaredField("editorControl_");
		f.setAccessible(true);
		EditorControl ec = (EditorControl) f.get(get(CanvasContainer.class, 0));
		int[][] d = ec.getBaseNucleotideStateData();
		// The mouse calls move the first row two columns to the right. The asserts below show the
		// result: the first row gets two gaps in front and the second row is padded with two gaps
		// at the end.
		ec.handleMouseDown(d, 0, 0, 0, 1, 0, 0);
		ec.handleMouseDrag(d, 3, 0, 1, 0, 0);
		ec.handleMouseUp(d, 3, 0, 1, 0, 0);
		ec.handleMouseDown(d, 1, 0, 0, 1, 0, 0);
		ec.handleMouseDrag(d, 3, 0, 1, 0, 0);
		ec.handleMouseUp(d, 3, 0, 1, 0, 0);
		Alignment out = (Alignment) ci.getOutput();
		assertEquals("--ACGTACGT", out.getAlignedSequenceString(0));
		assertEquals("ACGTACGA--", out.getAlignedSequenceString(1));
	}

	/** Complete linkage chosen for a distance matrix gives a generator of that clustering. */
	@Test
	public void clusterOptionsClusterIntoATree() throws Exception {
		ClusterOptionsInput c = new ClusterOptionsInput();
		// Signature index 1 is the one whose input is a distance matrix.
		EventBasedCebletInstance ci = open(c, c.getPossibleSignatures()[1], new Object[]{matrix()});
		choose(0, "Complete Linkage");
		Tree t = ((PebbleTreeGenerator) ci.getOutput()).generate(AlgorithmCallback.Utils.getNullCallback())[0];
		assertEquals(4, t.getExternalNodeCount());
		// Complete linkage joins Alpha with Beta at 0.1 and Gamma with Delta at 0.2. The last join
		// uses the largest cross distance, 0.4, so the root sits at half of it, 0.2.
		assertEquals(0.2, t.getRoot().getNodeHeight(), 1e-9);
	}

	/** A tree built by sUPGMA from a distance matrix and sample dates. */
	@Test
	public void supgmaBuildsATreeFromDatedData() throws Exception {
		SUPGMAGUI c = new SUPGMAGUI();
		// The matrix and the dates are enough for the instance to reach the waiting state right
		// after start.
		EventBasedCebletInstance ci = open(c, null, new Object[]{matrix(), dates()});
		assertEquals(CebletInstanceEvent.WAITING, state_);
		Tree t = ((PebbleTreeGenerator) ci.getOutput()).generate(AlgorithmCallback.Utils.getNullCallback())[0];
		assertEquals(4, t.getExternalNodeCount());
	}

	/** The chosen cost function type with its entries. */
	@Test
	public void newCostFunctionGivesTheChosenFunction() throws Exception {
		EventBasedCebletInstance ci = open(new NewCostFunctionCeblet(), null, new Object[0]);
		choose(0, "TSTV SOP");
		assertTrue(ci.getOutput() instanceof TransitionTransversionSOPCostFunction);
	}

	/** A parameter set within its limits changes the subject; one outside them is refused. */
	@Test
	public void parameterToySetsParameters() throws Exception {
		// Two parameters, each starting at 1 with bounds 0 and 10.
		Parameterized p = Parameterized.Utils.createParametizedWrapper(new double[]{1, 1}, new double[]{0, 0}, new double[]{10, 10}, new double[]{1, 1});
		EventBasedCebletInstance ci = open(new ParameterToyCeblet(), null,
				new Object[]{p, new ViewFactory[]{new DefaultViewer(gf_)}, "toy"});
		// Choice 1 selects the parameter. "Parameter 2" is index 1.
		choose(1, "Parameter 2");
		java.awt.TextField value = (java.awt.TextField) get(java.awt.TextField.class, 0);
		value.setText("2.5");
		value.dispatchEvent(new ActionEvent(value, ActionEvent.ACTION_PERFORMED, "2.5"));
		// 12 lies above the upper bound of 10, so it is refused and parameter 1 stays at 2.5.
		value.setText("12");
		value.dispatchEvent(new ActionEvent(value, ActionEvent.ACTION_PERFORMED, "12"));
		assertEquals(2.5, ((Parameterized) ci.getOutput()).getParameter(1), 0);
		// The first parameter of the subject is unchanged.
		assertEquals(1.0, p.getParameter(0), 0);
	}

	/** The chosen operation is performed on the subject, and the view settings go to the dynamic store. */
	@Test
	public void operationsToyPerformsTheChosenOperation() throws Exception {
		UnaryOperator twice = new UnaryOperator() {
			// Doubles an Integer, so the input 21 should give 42.
			public Object unaryOp(Object input) { return Integer.valueOf(2 * ((Integer) input).intValue()); }
			public String getID() { return "Twice"; }
		};
		EventBasedCebletInstance ci = open(new OperationsToyCeblet(), null,
				new Object[]{Integer.valueOf(21), new ViewFactory[]{new DefaultViewer(gf_)}, new UnaryOperator[]{twice}, new UndoableOperation[0], "ops"});
		choose(0, "Twice");
		Vector buttons = new Vector();
		find(frame_, java.awt.Button.class, buttons);
		for (int i = 0; i < buttons.size(); i++)
			if ("Peform".equals(((java.awt.Button) buttons.elementAt(i)).getLabel()))
				((java.awt.Button) buttons.elementAt(i)).getActionListeners()[0].actionPerformed(null);
		assertEquals(Integer.valueOf(42), ci.getOutput());
		// The view settings are stored under the instance name "ops" in the dynamic store.
		PropertyStore dynamic = re_.getDynamicPropertyStore().getSubStore("ops", false);
		assertNotNull(dynamic);
		assertNotNull(dynamic.getSubStore("Default", false));
		// The static store gets no settings for the Default view.
		assertEquals(null, re_.getStaticPropertyStore().getSubStore("ops", true).getSubStore("Default", false));
	}

	/** Emptying the number of trees after a valid count takes the simulator out of the waiting state. */
	@Test
	public void coalescentSimulatorRefusesAnEmptyTreeCount() throws Exception {
		open(new SerialCoalescentSimulatorGUI(), null, new Object[0]);
		// The first text field in the output panel is the number of trees.
		TreeSimulationOutputPanel panel = (TreeSimulationOutputPanel) get(TreeSimulationOutputPanel.class, 0);
		Vector fields = new Vector();
		find(panel, TextComponent.class, fields);
		TextComponent t = (TextComponent) fields.elementAt(0);
		t.setText("3");
		t.dispatchEvent(new TextEvent(t, TextEvent.TEXT_VALUE_CHANGED));
		assertEquals(CebletInstanceEvent.WAITING, state_);
		t.setText("");
		t.dispatchEvent(new TextEvent(t, TextEvent.TEXT_VALUE_CHANGED));
		// An empty count makes the panel's input invalid, and the instance reports occupied.
		assertTrue(!panel.isValidInput());
		assertEquals(CebletInstanceEvent.OCCUPIED, state_);
	}

	/**
	 * Presses every button in the container whose label matches exactly, by calling its first
	 * action listener with a null event.
	 */
	void press(Container c, String label) {
		Vector buttons = new Vector();
		find(c, java.awt.Button.class, buttons);
		for (int i = 0; i < buttons.size(); i++)
			if (label.equals(((java.awt.Button) buttons.elementAt(i)).getLabel()))
				((java.awt.Button) buttons.elementAt(i)).getActionListeners()[0].actionPerformed(null);
	}

	/** Two groups are added through the Add Group dialog and given the selected sequences. */
	@Test
	public void alignmentClassificationDataGroupsSequences() throws Exception {
		Alignment a = new SimpleAlignment(new Identifier[]{new Identifier("Alpha"), new Identifier("Beta"), new Identifier("Gamma"), new Identifier("Delta")},
				new String[]{"ACGT", "ACGA", "TCGT", "TCGA"}, Nucleotides.DEFAULT_INSTANCE);
		// This ceblet is hosted in a CeblFrame built with the same factory instead of a plain
		// frame.
		frame_.dispose();
		frame_ = new cebl.awt.CeblFrame(gf_);
		frame_.setSize(900, 700);
		EventBasedCebletInstance ci = open(new AlignmentClassificationDataCeblet(), null, new Object[]{a, "acd"});
		String[] names = {"early", "late"};
		for (int g = 0; g < 2; g++) {
			// Add Group is pressed on another thread. That lets this thread find and fill the
			// dialog while the press has not returned. join waits for it after Okay.
			Thread adding = new Thread(() -> press(frame_, "Add Group"));
			adding.start();
			java.awt.Dialog d = null;
			// Polls every 100 ms until a dialog is showing. There is no time limit.
			while (d == null) {
				Thread.sleep(100);
				for (java.awt.Window w : java.awt.Window.getWindows())
					if (w instanceof java.awt.Dialog && w.isShowing()) d = (java.awt.Dialog) w;
			}
			Vector fields = new Vector();
			find(d, TextComponent.class, fields);
			TextComponent t = (TextComponent) fields.elementAt(0);
			t.setText(names[g]);
			t.dispatchEvent(new TextEvent(t, TextEvent.TEXT_VALUE_CHANGED));
			press(d, "Okay");
			adding.join();
			java.awt.List un = (java.awt.List) get(java.awt.List.class, 0);
			un.select(0);
			un.select(1);
			un.dispatchEvent(new ItemEvent(un, ItemEvent.ITEM_STATE_CHANGED, Integer.valueOf(1), ItemEvent.SELECTED));
			// Each round moves the first two names still in the list into the new group. Alpha and
			// Beta go to "early", then Gamma and Delta go to "late".
			press(frame_, "Add Selected");
		}
		// The instance is waiting once both groups have members.
		assertEquals(CebletInstanceEvent.WAITING, state_);
		pebble.subgroup.AlignmentClassificationData.GroupDetails[] gd = ((pebble.subgroup.AlignmentClassificationData) ci.getOutput()).getGroupDetails();
		assertEquals("early", gd[0].getName());
		assertEquals("late", gd[1].getName());
		assertEquals(2, gd[1].getMemberCount());
		assertTrue(gd[0].contains("Beta") && gd[1].contains("Gamma") && gd[1].contains("Delta") && !gd[1].contains("Alpha"));
	}
}
