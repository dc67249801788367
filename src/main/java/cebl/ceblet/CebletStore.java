package cebl.ceblet;

import cebl.ceblet.util.CebletFactory;

/**
 * The ceblets known to the program, looked up by name. Several ceblets may share a name; the one
 * registered first under a name is its primary ceblet.
 */
public interface CebletStore {

	public void addCeblet(Ceblet c);

	/** Adds every ceblet the factory creates. */
	public void addCeblets(CebletFactory factory);

	/** @return the ceblets of that name in the order they were added; empty if there are none */
	public Ceblet[] getCeblets(String name);

	/** @return the first ceblet added under that name, or null */
	public Ceblet getPrimaryCeblet(String name);

	/** @return every ceblet, in the order they were added */
	public Ceblet[] getAllCeblets();
}
