package pebble.molevol.geneorder;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Gives names ids 0, 1, 2, ... in the order they are added.
 */
public class NameMapping {

	private final Vector names_ = new Vector();
	private final Hashtable ids_ = new Hashtable();

	public boolean hasID(String name) {
		return ids_.containsKey(name);
	}

	/** The id of a name; the name must have been added. */
	public int getID(String name) {
		return ((Integer)ids_.get(name)).intValue();
	}

	/** Adds a name and returns its new id. */
	public int addMapping(String name) {
		int id = names_.size();
		names_.addElement(name);
		ids_.put(name, Integer.valueOf(id));
		return id;
	}

	/** The name of an id. */
	public String getMapping(int id) {
		return (String)names_.elementAt(id);
	}
}
