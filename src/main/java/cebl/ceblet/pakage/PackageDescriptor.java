package cebl.ceblet.pakage;

import java.util.Vector;

/**
 * A named package of ceblets, shown as a tool bar: its groups of ceblets are shown in order, with
 * a space between groups.
 */
public class PackageDescriptor {

	String name_;
	Vector[] groups_;

	/**
	 * @param groups the ceblets of each group, in the order shown
	 */
	public PackageDescriptor(String name, Vector[] groups) {
		name_ = name;
		groups_ = groups;
	}

	public String getName() {
		return name_;
	}

	public int getNumberOfGroups() {
		return groups_.length;
	}

	/** The ceblets of the group, in order. */
	public Vector getGroup(int index) {
		return groups_[index];
	}
}
