package pebble.functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The alignment ceblets as CLIPebble runs them (its README start, in a folder of its own with the
 * project's settings files), on a PHYLIP file made here.
 */
public class AlignmentFunctionsTest {

	private static String cliPebble(String input) throws Exception {
		File dir = Files.createTempDirectory("alignmentfunctions").toFile();
		String[] names = { "CLIPebble.properties", "AppDynamic.properties", "AppTheme.properties",
				"CebletStatic.properties", "CebletDynamic.properties", "main.scebl" };
		for (int i = 0; i < names.length; i++)
			Files.copy(new File(names[i]).toPath(), new File(dir, names[i]).toPath());
		Files.write(new File(dir, "in.phy").toPath(),
			"3 12\none       ACGTACGTTGCA\ntwo       ACGT-CGTTGCA\nthree     ACGTACGT-GCA\n".getBytes("ISO-8859-1"));
		Files.write(new File(dir, "input.txt").toPath(), (input + "\nquit\n").getBytes("ISO-8859-1"));
		File output = new File(dir, "output.txt");
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), "CLIPebble")
			.directory(dir).redirectErrorStream(true).redirectInput(new File(dir, "input.txt")).redirectOutput(output).start();
		p.waitFor();
		return new String(Files.readAllBytes(output.toPath()), "ISO-8859-1");
	}

	/** Clustal and interleaved PHYLIP written are read again with the same sites and cost. */
	@Test
	public void writtenAlignmentsAreReadBack() throws Exception {
		String out = cliPebble("a = PhylipClustalAlignmentReader(FileName(\"in.phy\"))\n"
			+ "ClustalAlignmentWriter(FileName(\"a.aln\"), a)\n"
			+ "PhylipInterleavedAlignmentWriter(FileName(\"a.phy\"), a)\n"
			+ "CalculateSOPCost(a, 3.0, 1.0, 1.0)\n"
			+ "CalculateSOPCost(PhylipClustalAlignmentReader(FileName(\"a.aln\")), 3.0, 1.0, 1.0)\n"
			+ "GetNumberOfSites(GetSitePattern(PhylipClustalAlignmentReader(FileName(\"a.phy\"))))");
		assertEquals(out, 3, out.split("> :12.0").length);
		assertTrue(out, out.indexOf("> :6") >= 0);
	}

	/** Aligning the gapped sequences afresh puts the gaps back where they were. */
	@Test
	public void progressiveAlignmentFindsTheGaps() throws Exception {
		String out = cliPebble("p = RealignAlignments(PhylipClustalAlignmentReader(FileName(\"in.phy\")), 3.0, 1.0, false)\n"
			+ "PlainAlignmentWriter(FileName(\"p.txt\"), p)\nCalculateSOPCost(p, 3.0, 1.0, 1.0)");
		assertTrue(out, out.indexOf("> :12.0") >= 0);
	}

	@Test
	public void missingFileIsReported() throws Exception {
		String out = cliPebble("GetNumberOfSites(PhylipClustalAlignmentReader(FileName(\"none.phy\")))");
		assertTrue(out, out.indexOf("Problems understanding file\n  IO error:java.io.FileNotFoundException") >= 0);
	}

	/** Nucleotide data is used as it is for an IUPAC target, as ConvertAlignment does, so it needs no converting. */
	@Test
	public void nucleotidesNeedNoConvertingForAnIupacTarget() throws Exception {
		String out = cliPebble("IsNeedingConverting(PhylipClustalAlignmentReader(FileName(\"in.phy\")), IUPACNucleotides())");
		assertTrue(out, out.indexOf("> :false") >= 0);
	}
}
