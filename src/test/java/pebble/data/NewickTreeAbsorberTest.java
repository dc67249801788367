package pebble.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cebl.data.Absorber;
import cebl.data.AbsorbtionException;
import cebl.data.DataDestination;
import cebl.data.DataPacket;
import cebl.data.xml.XMLProcessor;
import cebl.util.IOBase;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pal.tree.Node;
import pal.tree.Tree;

public class NewickTreeAbsorberTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * A data file with a tree element gives the tree: names, lengths, and heights from the lengths.
	 * The parser hands this element's text over in two pieces.
	 */
	@Test
	public void treeElementOfADataFileIsRead() throws Exception {
		File f = dir.newFile("tree.xml");
		FileWriter w = new FileWriter(f);
		w.write("<nwtree>\n  ((human:0.1,'mouse rat':0.3)90:0.2,[outgroup] fish:0.5);\n</nwtree>");
		w.close();

		DataPacket[] results = new XMLProcessor(NewickTreeAbsorber.getFactory())
				.getResults(IOBase.Utils.getFileBase(dir.getRoot()), "tree.xml");
		Tree t = (Tree) results[0].getDataArray()[0];

		assertEquals("nwtree", results[0].getName());
		assertEquals(3, t.getIdCount());
		assertEquals(1, t.whichIdNumber("mouse rat"));
		assertEquals(2, t.getInternalNodeCount());
		Node clade = t.getRoot().getChild(0);
		assertEquals("90", clade.getIdentifier().getName());
		assertEquals(0.3, clade.getChild(1).getBranchLength(), 1e-12);
		// the leaf farthest from the root (mouse rat, 0.5 away) is at height 0
		assertEquals(0.5, t.getRoot().getNodeHeight(), 1e-12);
		assertEquals(0.2, t.getExternalNode(0).getNodeHeight(), 1e-12);
		assertEquals("((human:0.1,'mouse rat':0.3):0.2,fish:0.5);", t.toString());
	}

	/** Text that is not a tree is reported as a reading problem. */
	@Test
	public void textThatDoesNotParseIsAnAbsorbtionError() throws Exception {
		String[] bad = { "((A:0.1,B:0.2);", "(A:0.1,B:x);", "(A,,B);", "(A,B))" };
		for (int i = 0; i < bad.length; i++) {
			Absorber a = NewickTreeAbsorber.getFactory().buildAbsorber();
			a.absorb(bad[i]);
			try {
				a.buildResults("nwtree", new DataDestination() {
					public void addData(String name, Object[] data) {
						fail();
					}

					public void addData(String name, Object data) {
						fail();
					}
				}, null);
				fail(bad[i]);
			} catch (AbsorbtionException e) {
				assertTrue(e.getMessage(), e.getMessage().startsWith("Problems reading tree:"));
			}
		}
	}
}
