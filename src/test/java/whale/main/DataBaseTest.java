package whale.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cebl.util.IOBase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pal.datatype.IUPACPenaltyTable;
import pal.substmodel.F84;
import pal.substmodel.SubstitutionModel;

import whale.analysis.AnalysisResultObject;

public class DataBaseTest {
	private static final File EXAMPLE = new File("src/main/resources/whale/example");

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * The example's file gives its one dataset with the sequences' groups, and a query's tree is
	 * rooted by the outgroup (the hippo hangs from the root, under its annotated name).
	 */
	@Test
	public void exampleDatabaseGivesDatasetGroupsAndOutgroup() throws Exception {
		DataBase db = DataBase.load(IOBase.Utils.getFileBase(EXAMPLE), "database.xml");

		assertEquals(1, db.getAllDatasets().length);
		Dataset ds = db.getDataset("cetaceans");
		assertEquals("Mysticeti", ds.getGroupName("Megaptera_a"));
		assertEquals("Odontoceti", ds.getGroupName("Phocoena_a"));
		assertEquals("Hippopotamidae", ds.getGroupName("Hippo_a"));

		String tree = ds.doSimpleAnalysis(3, 1, new IUPACPenaltyTable(), new String[] { "Query" },
				new String[] { "ATATCACAGCCAACCTTCAAATGCCGTGCCCCAAAGCCCTATT" }, false, false,
				SubstitutionModel.Utils.createSubstitutionModel(new F84(2.0, new double[] { .25, .25, .25, .25 })), false);
		String before = tree.substring(0, tree.indexOf("Hippopotamus:"));
		assertEquals(tree, 1, before.replaceAll("[^(]", "").length() - before.replaceAll("[^)]", "").length());
	}

	/** A sequence that no group names is reported when the dataset is read. */
	@Test
	public void sequenceWithoutGroupIsReported() throws Exception {
		Files.copy(new File(EXAMPLE, "cetaceans.phy").toPath(), new File(dir.getRoot(), "cetaceans.phy").toPath());
		String xml = new String(Files.readAllBytes(new File(EXAMPLE, "database.xml").toPath()));
		Files.write(new File(dir.getRoot(), "database.xml").toPath(),
				xml.replace("<group name=\"Hippopotamidae\">Hippo_a</group>", "").getBytes());
		PrintStream err = System.err;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		System.setErr(new PrintStream(captured, true));
		try {
			DataBase.load(IOBase.Utils.getFileBase(dir.getRoot()), "database.xml");
		} finally {
			System.setErr(err);
		}
		assertTrue(captured.toString(), captured.toString().contains("No group defined for:Hippo_a"));
	}

	/**
	 * With two queries each table lists the dataset's seven sequences, none of the queries, each
	 * beside its own distance: the first query is nearest Delphinus_a, the second Balaena_a.
	 */
	@Test
	public void eachOfTwoQueriesGetsItsOwnDistanceTable() throws Exception {
		DataBase db = DataBase.load(IOBase.Utils.getFileBase(EXAMPLE), "database.xml");
		AnalysisResultObject r = db.getDataset("cetaceans").doAnalysis(3, 1, new IUPACPenaltyTable(), new String[] { "Query", "Copy" },
				new String[] { "ATATCACAGCCAACCTTCAAATGCCGTGCCCCAAAGCCCTATT", "GTATTACACCCAACCTTCAAATGCCGCGCCCCAAGCCCCAAATCC" }, 0,
				false, false, SubstitutionModel.Utils.createSubstitutionModel(new F84(2.0, new double[] { .25, .25, .25, .25 })));
		String[] nearest = { "Delphinus_a\t", "Balaena_a\t" };
		for (int i = 0; i < 2; i++) {
			String[] rows = r.getInformationObjects()[i].toString().split("\n");
			assertEquals(2 + 7, rows.length);
			assertTrue(rows[2], rows[2].startsWith(nearest[i]));
		}
	}

	/** A dataset without an annotation loads, and its distance table gives each sequence's own name as the common name. */
	@Test
	public void datasetWithoutAnnotationUsesSequenceNamesAsCommonNames() throws Exception {
		Files.copy(new File(EXAMPLE, "cetaceans.phy").toPath(), new File(dir.getRoot(), "cetaceans.phy").toPath());
		String xml = new String(Files.readAllBytes(new File(EXAMPLE, "database.xml").toPath()));
		Files.write(new File(dir.getRoot(), "database.xml").toPath(),
				xml.replaceAll("(?s)<annotation>.*</annotation>", "").getBytes());
		DataBase db = DataBase.load(IOBase.Utils.getFileBase(dir.getRoot()), "database.xml");
		AnalysisResultObject r = db.getDataset("cetaceans").doAnalysis(3, 1, new IUPACPenaltyTable(), new String[] { "Query" },
				new String[] { "ATATCACAGCCAACCTTCAAATGCCGTGCCCCAAAGCCCTATT" }, 0,
				false, false, SubstitutionModel.Utils.createSubstitutionModel(new F84(2.0, new double[] { .25, .25, .25, .25 })));
		String[] rows = r.getInformationObjects()[0].toString().split("\n");
		assertTrue(rows[2], rows[2].startsWith("Delphinus_a\tDelphinus_a\t"));
	}
}
