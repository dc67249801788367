/*
 * Runs CLIPebble in a separate JVM inside a temporary folder that holds copies of the settings
 * files, feeds it a script on standard input and returns what it printed. Each script first reads
 * in.phy into a, builds t = HempOne(a) and the model m, then runs the test's own lines and ends
 * with quit. numbers extracts the printed numeric results in order. The tests compare these
 * results with one another and with the log likelihood in the summary.
 */
package pebble.functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * The likelihood jobs of PalFunctionsFactory and LikelihoodFunctionsFactory as CLIPebble runs them
 * (its README start, in a folder of its own with the project's settings files), on an alignment
 * made here; the tree is the alignment's parsimony tree (HempOne).
 */
public class LikelihoodJobsTest {

	/**
	 * The model has a four-category gamma, matching the "Discrete Gamma, 4 categories" line
	 * checked below.
	 */
	private static final String MODEL = "m = SubstitutionModel(F84(2.0, {0.3, 0.2, 0.2, 0.3}), GammaDistribution(4, 0.5))\n";

	private static String cliPebble(String input) throws Exception {
		File dir = Files.createTempDirectory("likelihoodjobs").toFile();
		// These files are copied from the working directory, so the tests must run where those
		// files are.
		String[] names = { "CLIPebble.properties", "AppDynamic.properties", "AppTheme.properties",
				"CebletStatic.properties", "CebletDynamic.properties", "main.scebl" };
		for (int i = 0; i < names.length; i++)
			Files.copy(new File(names[i]).toPath(), new File(dir, names[i]).toPath());
		// Human and chimp are identical and gorilla differs; both files share these three rows and
		// differ only in the fourth.
		String sequences = "human     ACGTTGCAACGTAGCTAGCTAGGCTTACGATCGATCGTAC\nchimp     ACGTTGCAACGTAGCTAGCTAGGCTTACGATCGATCGTAC\n"
			+ "gorilla   ACGTTGCGACGTAGCTAACTAGGCTTACGGTCGATTGTAC\n";
		Files.write(new File(dir, "in.phy").toPath(),
			("4 40\n" + sequences + "orang     ACGTTGCGACGTAGCTAACTAGGCTTACGGTCGATTGTAC\n").getBytes("ISO-8859-1"));
		// bad.phy names its fourth taxon bonobo, which is not in a, so a tree built from it has a
		// leaf that is missing from the alignment.
		Files.write(new File(dir, "bad.phy").toPath(),
			("4 40\n" + sequences + "bonobo    ACGTTGCGACGTAGCTAACTAGGCTTACGGTCGATTGTAC\n").getBytes("ISO-8859-1"));
		Files.write(new File(dir, "input.txt").toPath(), ("a = PhylipClustalAlignmentReader(FileName(\"in.phy\"))\n"
			+ "t = HempOne(a)\n" + MODEL + input + "\nquit\n").getBytes("ISO-8859-1"));
		File output = new File(dir, "output.txt");
		// The child JVM uses this JVM's java and classpath; errors are merged into the output so
		// their messages can be searched, and the final quit lets the process end.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), "CLIPebble")
			.directory(dir).redirectErrorStream(true).redirectInput(new File(dir, "input.txt")).redirectOutput(output).start();
		p.waitFor();
		// ISO-8859-1 maps each byte to one character, so decoding never fails.
		return new String(Files.readAllBytes(output.toPath()), "ISO-8859-1");
	}

	/** The numbers printed as results ("> :number"), in order. */
	private static double[] numbers(String out) {
		ArrayList list = new ArrayList();
		// Matches the "> " prompt, then any "new Low:" lines, then ":" and a number up to the
		// newline; "> :-123.4\n" gives -123.4, and "> new Low:5\n:7.0\n" gives 7.0.
		Matcher m = Pattern.compile("> (?:new Low:\\S+\\n)*:(-?[0-9][0-9.E-]*)\\n").matcher(out);
		while (m.find()) list.add(Double.valueOf(m.group(1)));
		double[] result = new double[list.size()];
		for (int i = 0; i < result.length; i++) result[i] = ((Double)list.get(i)).doubleValue();
		return result;
	}

	@Test
	public void treeLikelihoodIsGeneralCalculatorsAndOptimisingRaisesIt() throws Exception {
		String out = cliPebble("lf = TreeLikelihoodFunction(t, a, m)\n"
			+ "FunctionEvaluate(lf, GetCurrentArgumentsLF(lf))\n"
			+ "LikelihoodSummarise(t, a, m)\n"
			+ "LikelihoodOptimise(lf, MultivariateMinimiser(0))\n"
			+ "FunctionEvaluate(lf, GetCurrentArgumentsLF(lf))\n"
			+ "bad = TreeLikelihoodFunction(HempOne(PhylipClustalAlignmentReader(FileName(\"bad.phy\"))), a, m)\n"
			+ "FunctionEvaluate(bad, GetCurrentArgumentsLF(bad))");
		assertTrue(out, out.indexOf("Model of rate heterogeneity: Discrete Gamma, 4 categories") >= 0);
		double[] values = numbers(out);
		// The two numbers are the evaluations before and after optimising; the bad function gives
		// an error message instead of a number.
		assertEquals(out, 2, values.length);
		Matcher summary = Pattern.compile("Log likelihood: (\\S+)").matcher(out);
		assertTrue(out, summary.find());
		// FunctionEvaluate gives minus the log likelihood, so it equals the summary's figure
		// negated.
		assertEquals(-Double.parseDouble(summary.group(1)), values[0], 1e-9);
		// A drop of more than 1 shows that optimising raised the log likelihood.
		assertTrue(out, values[1] < values[0] - 1);
		assertTrue(out, out.indexOf("Error in TreeLikelihoodFunction:pebble.eval.LikelihoodException: Tree leaf bonobo is not in the alignment") >= 0);
		assertTrue(out, out.indexOf("General exception:pebble.eval.LikelihoodException: UH OH!") >= 0);
	}

	@Test
	public void sumProductAndMinimiser() throws Exception {
		String out = cliPebble("lf = TreeLikelihoodFunction(t, a, m)\n"
			+ "lf2 = ModelLikelihoodFunction(t, a, SubstitutionModel(F84(2.0, {0.3, 0.2, 0.2, 0.3})))\n"
			+ "FunctionEvaluate(lf, GetCurrentArgumentsLF(lf))\n"
			+ "FunctionEvaluate(lf2, GetCurrentArgumentsLF(lf2))\n"
			+ "s = CompositeLikelihood(LikelihoodFunctions({lf, lf2}), PalSum())\n"
			+ "FunctionEvaluate(s, GetCurrentArgumentsLF(s))\n"
			+ "p = CompositeLikelihood(LikelihoodFunctions({lf, lf2}), PalProduct())\n"
			+ "FunctionEvaluate(p, GetCurrentArgumentsLF(p))\n"
			+ "f = ConstantInputLikelihoodFunction(PalSum(), Parameterized(m))\n"
			+ "UpperBoundMF(f, 0)\nUpperBoundMF(f, 1)\n"
			+ "FunctionOptimise(f, MultivariateMinimiser(3), 6, 6)");
		double[] v = numbers(out);
		// The seven results are lf, lf2, the sum, the product, the two upper bounds and the
		// minimiser's result.
		assertEquals(out, 7, v.length);
		// FunctionEvaluate gives minus the log likelihood: -(l1 + l2) and -(l1 * l2).
		assertEquals(v[0] + v[1], v[2], 1e-9);
		// With v0 = -l1 and v1 = -l2, v0 * v1 = l1 * l2; for example v0 = 2 and v1 = 3 give v3 =
		// -6.
		assertEquals(-v[0] * v[1], v[3], 1e-6);
		// minus the sum of the model's parameters is least with both at their upper bounds
		assertEquals(-(v[4] + v[5]), v[6], 1e-3);
	}

	@Test
	public void optimisingACopyOfACompositeLeavesTheOriginalAsItWas() throws Exception {
		String out = cliPebble("s = CompositeLikelihood(LikelihoodFunctions({TreeLikelihoodFunction(t, a, m)}), PalSum())\n"
			+ "FunctionEvaluate(s, GetCurrentArgumentsLF(s))\n"
			+ "c = CloneLikelihoodFunction(s)\n"
			+ "LikelihoodOptimise(c, MultivariateMinimiser(0))\n"
			+ "FunctionEvaluate(c, GetCurrentArgumentsLF(c))\n"
			+ "FunctionEvaluate(s, GetCurrentArgumentsLF(s))");
		double[] v = numbers(out);
		// The three results are s before, the clone c after optimising, and s again.
		assertEquals(out, 3, v.length);
		assertTrue(out, v[1] < v[0] - 1);
		// s must be unchanged to 1e-9, which shows that optimising the clone did not touch the
		// original.
		assertEquals(out, v[0], v[2], 1e-9);
	}
}
