/*
 * Tests the property file format. Small files are written into a temporary folder and loaded
 * through Utils.generatePropertyStores or GeneralPropertyStore.load, and the tests check values,
 * save-and-reload round trips and error messages. generatePropertyStores reads an application
 * static file whose four location keys point to further stores. Here all four keys point at one
 * file, so ps[1] to ps[4] can be checked alike. The tests cover named and unnamed values, nested
 * and linked sub-stores, names made of operator characters, slash paths and syntax error reports.
 */
package cebl.propertystore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import cebl.application.Utils;
import cebl.util.ErrorTracker;

public class PropertyFileTest {

    /**
     * TemporaryFolder gives each test a fresh directory and deletes it afterwards, so written
     * files never carry over between tests.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Returns the file's path, which the sample then places inside quoted strings in other files.
     */
    private String write(String name, String text) throws IOException {
        File f = new File(dir.getRoot(), name);
        Writer w = new FileWriter(f);
        w.write(text);
        w.close();
        return f.getPath();
    }

    /** An application static file holding every kind of value; the four other stores share one file. */
    private String writeSample() throws IOException {
        String other = write("Other.properties", "UseDistribution = false\n");
        String link = write("Link.properties", "inner = 7, \"in\"\n");
        // The sample includes a comment, a string with escaped quotes and a newline, and values
        // separated by commas, semicolons and spaces. It includes a key with no equals sign, a
        // null value, a RANDOM value, nested braces, unnamed sub-stores, a named and an unnamed
        // LINK, and a final line of unnamed numbers and a string.
        return write("Static.properties", "/* every kind of value */\n"
                + "application_dynamic_properties_location = \"" + other + "\"\n"
                + "application_theme_properties_location = \"" + other + "\"\n"
                + "ceblet_static_properties_location = \"" + other + "\"\n"
                + "ceblet_dynamic_properties_location = \"" + other + "\"\n"
                + "text = \"say \\\"hi\\\"\\n\"\n"
                + "count = 42, neg -3; ratio = 2.5e3\n"
                + "flag true\n"
                + "nothing = null\n"
                + "pick = RANDOM 4 : 4\n"
                + "sub = { x = 1; deeper = { y = \"z\" } }\n"
                + "{ \"first\" } { }\n"
                + "linked = LINK \"" + link + "\"\n"
                + "LINK \"" + link + "\"\n"
                + "1, 2.5, \"three\"\n");
    }

    @Test
    public void generatePropertyStoresGivesBackEveryValueKind() throws IOException {
        PropertyStore[] ps = Utils.generatePropertyStores(writeSample());
        // ps[0] is the store read from the static file itself.
        PropertyStore p = ps[0];
        assertEquals("say \"hi\"\n", p.getString("text"));
        assertEquals(42, p.getInt("count", 0));
        assertEquals(-3, p.getInt("neg", 0));
        // 2.5e3 must read as exactly 2500.0, since the delta is 0.
        assertEquals(2500.0, p.getDouble("ratio", 0), 0);
        assertTrue(p.getBoolean("flag", false));
        assertTrue(p.hasProperty("nothing"));
        // The key exists but holds null, so hasProperty is true while getString gives null.
        assertNull(p.getString("nothing"));
        // With 4 on both sides of the colon, the test can expect exactly 4.
        assertEquals(4, p.getInt("pick", 0));
        // A slash in the key walks into nested sub-stores: sub/x reads x inside sub, and
        // sub/deeper/y reads y two levels down.
        assertEquals(1, p.getInt("sub/x", 0));
        assertEquals("z", p.getString("sub/deeper/y"));
        assertEquals(7, p.getSubStore("linked", false).getInt("inner", 0));
        // There are three unnamed sub-stores, in file order: { "first" }, the empty { }, and the
        // store loaded by the bare LINK.
        assertEquals(3, p.getNumberOfUnnamedSubStores());
        assertArrayEquals(new String[] { "first" }, p.getUnnamedSubStore(0).getUnnamedStrings(null));
        // The empty braces hold no unnamed strings, so the null default comes back.
        assertNull(p.getUnnamedSubStore(1).getUnnamedStrings(null));
        assertEquals(7, p.getUnnamedSubStore(2).getInt("inner", 0));
        // The last line's unnamed values are kept apart by type: 1 and 2.5 as doubles and "three"
        // as a string.
        assertArrayEquals(new double[] { 1, 2.5 }, p.getUnnamedDoubles(null), 0);
        assertArrayEquals(new String[] { "three" }, p.getUnnamedStrings(null));
        for (int i = 1; i < 5; i++) {
            // Each of the four stores read from Other.properties must hold UseDistribution as
            // false, so the true default never passes.
            assertFalse(ps[i].getBoolean("UseDistribution", true));
        }
    }

    @Test
    public void savingAndLoadingAgainGivesTheSameValues() throws IOException {
        String location = writeSample();
        PropertyStore first = Utils.generatePropertyStores(location)[0];
        first.updateSource("saved");
        // The file is loaded again after updateSource. Equal toString output shows that the saved
        // text parses back to the same tree, including the escaped string and the linked unnamed
        // sub-store.
        PropertyStore second = Utils.generatePropertyStores(location)[0];
        assertEquals(first.toString(), second.toString());
        assertEquals("say \"hi\"\n", second.getString("text"));
        assertEquals(7, second.getUnnamedSubStore(2).getInt("inner", 0));
    }

    @Test
    public void cebletSettingsWithOperatorNamesReadBack() throws IOException {
        GeneralPropertyStore written = new GeneralPropertyStore();
        PropertyStore ceblets = written.getSubStore("ceblet_properties", true);
        // "/" and "==" are names made of characters the format also uses as syntax, so saving must
        // quote them, as the check for "\"/\" = {" shows.
        for (String ceblet : new String[] { "/", "==" }) {
            // getSubStore with true creates each missing level, building ceblet_properties, then
            // the ceblet name, then gui_input_requester, input:0 and selected.
            ceblets.getSubStore(ceblet, true).getSubStore("gui_input_requester", true).getSubStore("input:0", true)
                    .getSubStore("selected", true).setUnnamed(new String[] { "x" + ceblet });
        }
        StringWriter text = new StringWriter();
        written.save(text, "CEBL (Ceblet related) Dynamic properties file");
        assertTrue(text.toString(), text.toString().contains("\"/\" = {"));
        GeneralPropertyStore read = new GeneralPropertyStore();
        ErrorTracker et = new ErrorTracker();
        read.load(new StringReader(text.toString()), et);
        assertFalse(et.toString(), et.hasErrors());
        // Equal toString output compares the whole tree, not just the values read below.
        assertEquals(written.toString(), read.toString());
        PropertyStore selected = read.getSubStore("ceblet_properties", true).getSubStore("/", true)
                .getSubStore("gui_input_requester", true).getSubStore("input:0", true).getSubStore("selected", true);
        // "x/" is found only if the store named "/" came back under that exact name.
        assertArrayEquals(new String[] { "x/" }, selected.getUnnamedStrings(null));
    }

    @Test
    public void valueSetThroughASlashPathReadsBack() {
        GeneralPropertyStore ps = new GeneralPropertyStore();
        ps.set("window/x", 5);
        assertEquals(5, ps.getInt("window/x", 0));
    }

    @Test
    public void syntaxErrorsReachTheErrorTrackerWithTheirLine() throws IOException {
        GeneralPropertyStore store = new GeneralPropertyStore();
        ErrorTracker et = new ErrorTracker();
        store.load(new StringReader("a = 1\n/* note */\nb = = 2\n"), et);
        assertTrue(et.toString(), et.toString().contains("Syntax error at line 3"));
        assertFalse(store.hasProperty("a"));

        // A fresh tracker keeps the first load's error out of the second check.
        et = new ErrorTracker();
        store.load(new StringReader("a = 1\nb = #\n"), et);
        assertTrue(et.toString(), et.toString().contains("Unexpected character at line 2"));
    }

    @Test
    public void shippedSettingsNeverRewriteTheStaticFiles() {
        // The path is relative, so CLIPebble.properties must be found from the working directory
        // the tests run in.
        PropertyStore[] ps = Utils.generatePropertyStores("CLIPebble.properties");
        // The defaults are true, so only an explicit false for save_static in stores 0 and 3 lets
        // these pass. Store 2 must have a theme sub-store.
        assertFalse(ps[0].getBoolean("save_static", true));
        assertFalse(ps[3].getBoolean("save_static", true));
        assertTrue(ps[2].getSubStore("theme", false) != null);
    }
}
