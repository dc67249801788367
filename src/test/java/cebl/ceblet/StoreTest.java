/*
 * Checks ceblet lookup by name, loading ceblets from a compiled class folder, and the shared
 * contract of two ResultStore implementations. resultsAreAddedAndFound runs the same steps on a
 * HashtableResultStore and an ArrayResultStore. The last test writes with one implementation and
 * reads with the other.
 */
package cebl.ceblet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cebl.ceblet.standard.Divide;
import cebl.ceblet.util.SimpleCebletMaker;

import java.io.File;

import org.junit.Test;

public class StoreTest {

	static Ceblet constant(String name, Object value) {
		return SimpleCebletMaker.makeSimpleReturnCeblet(name, value);
	}

	@Test
	public void cebletsAreLookedUpByName() {
		CebletStore store = CebletStoreFactory.createEmpty();
		Ceblet first = constant("one", "a");
		Ceblet second = constant("one", "b");
		Ceblet other = constant("two", "c");
		store.addCeblet(first);
		store.addCeblet(other);
		// second is added after other, so getAllCeblets keeps the order of addition rather than
		// grouping by name.
		store.addCeblet(second);
		// A name registered twice keeps both, in order; the first is the primary one.
		assertSame(first, store.getPrimaryCeblet("one"));
		assertArrayEquals(new Ceblet[] { first, second }, store.getCeblets("one"));
		assertArrayEquals(new Ceblet[] { first, other, second }, store.getAllCeblets());
		assertNull(store.getPrimaryCeblet("three"));
		// An unknown name gives an empty array, not null.
		assertEquals(0, store.getCeblets("three").length);
	}

	/** Public concrete ceblets and factories of the package are loaded; other classes are not. */
	@Test
	public void cebletsAreLoadedFromAClassFolder() throws Exception {
		// The folder is where Divide's class was loaded from, which must be a directory of class
		// files rather than an archive for the directory scan.
		String folder = new File(Divide.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		CebletStore store = CebletStoreFactory.createEmpty();
		new CebletLoader("cebl.ceblet.standard", folder, getClass().getClassLoader()).addCebletsFromDirectory(store);
		assertTrue(store.getPrimaryCeblet("/") instanceof Divide);
		assertEquals(1, store.getCeblets("ToHexString").length);
		assertNull(store.getPrimaryCeblet("EMPTY_DOUBLE_ARRAY"));
	}

	@Test
	public void resultsAreAddedAndFound() {
		// Both implementations go through identical steps and must give identical answers.
		ResultStore[] stores = { new HashtableResultStore(), new ArrayResultStore() };
		for (int i = 0; i < stores.length; i++) {
			ResultStore store = stores[i];
			SimpleResult h = new SimpleResult("101", "h");
			store.addResult(h);
			assertSame(h, store.getResult("h"));
			assertSame(store, h.getParentElement());
			assertNull(store.getResult("g"));
			assertEquals(1, store.getCompatibleResults(String.class).length);
			assertEquals(0, store.getCompatibleResults(Integer.class).length);

			// A second result of the same name replaces the first, unless overwriting is refused.
			SimpleResult h2 = new SimpleResult(new Integer(5), "h");
			// With overwriting refused, addElement returns false and leaves h in place.
			assertFalse(store.addElement(h2, false));
			assertSame(h, store.getResult("h"));
			store.addResult(h2);
			assertSame(h2, store.getResult("h"));
			// The replaced result is detached from the store, and the count stays at one.
			assertNull(h.getParentElement());
			assertEquals(1, store.getNumberOfElements());

			// A renamed result is found under its new name only.
			h2.setName("k");
			// Renaming updates the store's index, so the old name no longer matches and the store
			// counts as altered.
			assertSame(h2, store.getResult("k"));
			assertFalse(store.containsElement("h"));
			assertTrue(store.isAlteredSinceLastSave());
		}
	}

	@Test
	public void savedResultsAreReadBack() throws Exception {
		File f = File.createTempFile("results", ".store");
		f.deleteOnExit();
		ArrayResultStore store = new ArrayResultStore();
		store.addResult(new SimpleResult("x", "a"));
		store.addResult(new SimpleResult(new Integer(3), "b"));
		// Saved by an ArrayResultStore and read by a HashtableResultStore, so the file does not
		// depend on which implementation wrote it.
		store.saveToFile(f.getPath());

		HashtableResultStore read = new HashtableResultStore();
		read.addResultsFromDisk(f.getPath());
		assertEquals(2, read.getNumberOfElements());
		assertEquals(new Integer(3), read.getResult("b").getResultObject(0));
		assertSame(read, read.getResult("a").getParentElement());
	}
}
