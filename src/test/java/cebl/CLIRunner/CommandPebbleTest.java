package cebl.CLIRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * CommandPebble run as its README start runs it, in a folder of its own (it rewrites its settings
 * on exit), with the project's settings files.
 */
public class CommandPebbleTest {

	static String[] run(String[] args) throws Exception {
		File dir = Files.createTempDirectory("commandpebble").toFile();
		String[] names = { "CLIPebble.properties", "AppDynamic.properties", "AppTheme.properties",
				"CebletStatic.properties", "CebletDynamic.properties", "main.scebl" };
		for (int i = 0; i < names.length; i++)
			Files.copy(new File(names[i]).toPath(), new File(dir, names[i]).toPath());
		String[] command = new String[3 + args.length];
		command[0] = System.getProperty("java.home") + "/bin/java";
		command[1] = "-cp";
		command[2] = System.getProperty("java.class.path");
		System.arraycopy(args, 0, command, 3, args.length);
		File output = new File(dir, "output.txt");
		Process p = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).redirectOutput(output).start();
		int status = p.waitFor();
		return new String[] { "" + status, new String(Files.readAllBytes(output.toPath()), "ISO-8859-1") };
	}

	/** The command uses a ceblet of a factory that the settings load. */
	@Test
	public void printsTheOutputOfOneCommand() throws Exception {
		String[] run = run(new String[] { "CommandPebble", "ToHexString(255)" });
		assertEquals(run[1], "0", run[0]);
		assertTrue(run[1], run[1].indexOf("Environment initialised") >= 0);
		assertTrue(run[1], run[1].indexOf("Output:ff") >= 0);
	}

	@Test
	public void withoutACommandGivesItsUsageAndStatus5() throws Exception {
		String[] run = run(new String[] { "CommandPebble" });
		assertEquals("5", run[0]);
		assertEquals("Usage : command [propties]", run[1].trim());
	}
}
