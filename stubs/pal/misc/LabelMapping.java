// Replaces pal.misc.LabelMapping of the outside pal library for this project,
// written from this project's callers.
package pal.misc;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Display labels for identifiers; a name without a mapping keeps its own name as label.
 */
public class LabelMapping implements Serializable {

	private final Hashtable labels_ = new Hashtable();

	public void addMapping(String name, String label) {
		labels_.put(name, label);
	}

	public void addMapping(Identifier id, String label) {
		addMapping(id.getName(), label);
	}

	public String getLabel(String name) {
		String label = (String) labels_.get(name);
		return label == null ? name : label;
	}

	public String getLabel(Identifier id) {
		return getLabel(id.getName());
	}
}
