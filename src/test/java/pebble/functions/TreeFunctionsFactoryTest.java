/*
 * Before each test, registers the factory's ceblets in an empty store and makes a command-line
 * runner over empty input. The run helper picks a signature by input count, so a test chooses an
 * input form just by how many arguments it passes.
 */
package pebble.functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cebl.CLIRunner.CLIRunner;
import cebl.application.EmptyApplicationEnvironment;
import cebl.ceblet.Ceblet;
import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.Signature;
import cebl.ceblet.SimpleCebletInstance;
import cebl.ceblet.util.EmptyCebletEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Before;
import org.junit.Test;

import pal.coalescent.SkylinePlot;
import pal.distance.DistanceMatrix;
import pal.misc.Identifier;
import pal.misc.SimpleIdGroup;
import pal.tree.Tree;
import pal.tree.TreeDistanceMatrix;
import pal.tree.TreeTool;

/**
 * The tree ceblets of TreeFunctionsFactory, found by name and run as the text front end runs them.
 */
public class TreeFunctionsFactoryTest {
	EmptyCebletEnvironment env;
	CLIRunner manager;

	@Before
	public void setUp() {
		env = new EmptyCebletEnvironment();
		env.getCebletStore().addCeblets(new TreeFunctionsFactory());
		// The runner backs the runtime environment that run gives each ceblet instance; its output
		// goes to a StringWriter the tests never read.
		manager = new CLIRunner(new StringReader(""), new StringWriter(), env, new EmptyApplicationEnvironment());
	}

	/** Runs the ceblet's signature that has as many inputs as given. */
	Object run(String name, Object[] inputs) throws Exception {
		Ceblet c = env.getCebletStore().getPrimaryCeblet(name);
		Signature[] s = c.getPossibleSignatures();
		int i = 0;
		// The first signature with the same number of parameters wins; if none matches, the index
		// runs past the array and the test fails with ArrayIndexOutOfBoundsException.
		while (s[i].getInputs().getNumberOfParameters() != inputs.length) {
			i++;
		}
		return ((SimpleCebletInstance) c.createCebletInstance(s[i], RuntimeEnvironment.createSimple(manager))).perform(inputs);
	}

	/** Distances that fit the tree ((A:1,B:1):2,(C:2,D:2):1) exactly, so every builder gives them back. */
	@Test
	public void buildersGiveTreesThatFitTheirDistances() throws Exception {
		// Worked pair: A to C is 1 + 2 + 1 + 2 = 6 along the tree; A to B is 2 and C to D is 4.
		double[][] d = { { 0, 2, 6, 6 }, { 2, 0, 6, 6 }, { 6, 6, 0, 4 }, { 6, 6, 4, 0 } };
		DistanceMatrix m = new DistanceMatrix(d, new SimpleIdGroup(Identifier.getIdentifiers(new String[] { "A", "B", "C", "D" })));
		String[] builders = { "UPGMA", "NJ", "ClusterTree" };
		for (int b = 0; b < builders.length; b++) {
			Tree t = (Tree) run(builders[b], new Object[] { m });
			assertEquals(builders[b], 4, t.getExternalNodeCount());
			DistanceMatrix fit = new TreeDistanceMatrix(t);
			for (int i = 0; i < 4; i++) {
				for (int j = 0; j < 4; j++) {
					// Names are looked up in the fitted matrix because the builder may order
					// leaves differently from the input.
					String a = m.getIdentifier(i).getName(), c = m.getIdentifier(j).getName();
					assertEquals(builders[b] + " " + a + c, d[i][j], fit.getDistance(fit.whichIdNumber(a), fit.whichIdNumber(c)), 1e-9);
				}
			}
		}
	}

	/** Both input forms of GetSkylinePlot; the classic plot has size k(k-1)/2 times each interval of k lineages. */
	@Test
	public void skylinePlotTakesATreeWithOrWithoutEpsilon() throws Exception {
		Tree t = TreeTool.readTree(new StringReader("((A:1,B:1):2,C:3);"));
		SkylinePlot classic = (SkylinePlot) run("GetSkylinePlot", new Object[] { t });
		// Heights 0, 1 and 3 give an interval of 1 with three lineages, size 3 * 2 / 2 * 1 = 3,
		// and one of 2 with two lineages, size 2 * 1 / 2 * 2 = 2.
		assertEquals(2, classic.getSize());
		assertEquals(3.0, classic.getPopulationSize(0), 1e-12);
		assertEquals(2.0, classic.getPopulationSize(1), 1e-12);
		assertEquals(1, ((SkylinePlot) run("GetSkylinePlot", new Object[] { t, new Double(1.5) })).getSize());
	}

	/** Each branch is one stroked path on the PostScript page. */
	@Test
	public void postScriptHasOneStrokePerBranch() throws Exception {
		Tree t = TreeTool.readTree(new StringReader("((A:1,B:2):1,(C:1,(D:1,E:3):2):1,F:2);"));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		run("TreePSWriter", new Object[] { out, t, new Integer(0) });
		String ps = out.toString("ISO-8859-1");
		assertTrue(ps.startsWith("%!PS"));
		int strokes = 0;
		String[] lines = ps.split("\n");
		for (int i = 0; i < lines.length; i++) {
			if (lines[i].trim().equals("S")) {
				strokes++;
			}
		}
		// Six leaves and four internal nodes give 6 + 4 - 1 = 9 branches, since every node but the
		// root has one.
		assertEquals(t.getExternalNodeCount() + t.getInternalNodeCount() - 1, strokes);
		assertTrue(ps.indexOf("showpage") > 0);
	}
}
