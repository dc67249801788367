/*
 * Checks that an XML data file linking to another file is resolved through an IOBase rooted at the
 * data directory. The link absorber follows the relative src path, and the outgroup absorber turns
 * the linked element's text into a string array.
 */
package cebl.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;

import cebl.data.Absorber;
import cebl.data.DataPacket;
import cebl.data.LinkAbsorber;
import cebl.data.xml.XMLProcessor;
import whale.main.StringArrayAbsorber;

/**
 * Loads an XML data file that links to a second file in a subdirectory, as DataBase.load does,
 * through an IOBase on the data directory.
 */
public class XMLLinkJobTest {

	/**
	 * Writes the text to a new file, replacing any existing content.
	 */
	private static void write(File f, String text) throws IOException {
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
	}

	@Test
	public void linkedFileIsReadRelativeToItsDirectory() throws IOException {
		File dir = Files.createTempDirectory("xmljob").toFile();
		File sub = new File(dir, "sub");
		sub.mkdir();
		// The link path is relative to the directory of main.xml.
		write(new File(dir, "main.xml"), "<link src=\"sub/groups.xml\"/>");
		write(new File(sub, "groups.xml"), "<outgroup>Whale Dolphin\n Cow</outgroup>");

		XMLProcessor p = new XMLProcessor(new Absorber.Factory[] {
			LinkAbsorber.getFactory(), StringArrayAbsorber.getFactory("outgroup") });
		// The IOBase is rooted at dir, so "main.xml" is looked up inside it.
		DataPacket[] results = p.getResults(IOBase.Utils.getIOBase(dir.getPath()), "main.xml");

		Object[] found = DataPacket.getFirstOfType(results, "outgroup");
		assertEquals(1, found.length);
		// Spaces and newlines both separate the names.
		assertArrayEquals(new String[] { "Whale", "Dolphin", "Cow" }, (String[]) found[0]);
	}
}
