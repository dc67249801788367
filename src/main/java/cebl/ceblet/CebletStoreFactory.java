package cebl.ceblet;

import cebl.ceblet.standard.IOCebletFactory;
import cebl.ceblet.standard.StatsCebletFactory;
import cebl.ceblet.standard.Toolkit;
import cebl.ceblet.util.CebletFactory;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Creates CebletStores.
 */
public class CebletStoreFactory {

	/**
	 * @return a new store of the ceblets any program can use without settings: the standard
	 *         ceblets, and those of the IO and Stats factories
	 */
	public static CebletStore createGeneral() {
		CebletStore store = Toolkit.createStandardCebletStore();
		store.addCeblets(new IOCebletFactory());
		store.addCeblets(new StatsCebletFactory());
		return store;
	}

	/**
	 * @return a new, empty store
	 */
	public static CebletStore createEmpty() {
		return new GeneralCebletStore();
	}

	/**
	 * Keeps the ceblets in the order they were added, and for each name the ceblets of that name.
	 */
	static class GeneralCebletStore implements CebletStore {
		Vector all_ = new Vector();
		Hashtable byName_ = new Hashtable();

		public synchronized void addCeblet(Ceblet c) {
			Vector named = (Vector) byName_.get(c.getName());
			if (named == null) {
				named = new Vector();
				byName_.put(c.getName(), named);
			}
			named.addElement(c);
			all_.addElement(c);
		}

		public void addCeblets(CebletFactory factory) {
			Ceblet[] cs = factory.createCeblets();
			for (int i = 0; i < cs.length; i++)
				addCeblet(cs[i]);
		}

		public synchronized Ceblet[] getCeblets(String name) {
			Vector named = (Vector) byName_.get(name);
			Ceblet[] cs = new Ceblet[named == null ? 0 : named.size()];
			if (named != null)
				named.copyInto(cs);
			return cs;
		}

		public synchronized Ceblet getPrimaryCeblet(String name) {
			Vector named = (Vector) byName_.get(name);
			return named == null ? null : (Ceblet) named.firstElement();
		}

		public synchronized Ceblet[] getAllCeblets() {
			Ceblet[] cs = new Ceblet[all_.size()];
			all_.copyInto(cs);
			return cs;
		}
	}
}
