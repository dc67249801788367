package pebble.supertree;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The BUILD supertree method (Aho, Sagiv, Szymanski and Ullman): a rooted tree on all the leaves
 * of the input trees that holds every clade of each input tree, restricted to that tree's leaves.
 * The leaves are split into the connected parts of the graph that joins two leaves whenever some
 * input clade holds both but not a third leaf of the same set; each part becomes one subtree, and
 * each part is split again the same way.
 */
public class Build {

	public Build() {
	}

	/**
	 * Returns null when the input trees contradict each other, so that no tree holds all their
	 * clades.
	 */
	public STree constructSuperTree(STree[] trees) {
		Vector leaves = new Vector();
		Vector clades = new Vector(); // String[] {clade leaves..., then the tree's leaves} pairs
		for (int i = 0; i < trees.length; i++) {
			String[] treeLeaves = trees[i].getLeafNames();
			for (int j = 0; j < treeLeaves.length; j++) {
				if (!leaves.contains(treeLeaves[j])) leaves.addElement(treeLeaves[j]);
			}
			addClades(trees[i], treeLeaves, clades);
		}
		String[] all = new String[leaves.size()];
		leaves.copyInto(all);
		return build(all, clades);
	}

	private static void addClades(STree tree, String[] treeLeaves, Vector clades) {
		if (tree.isLeaf()) return;
		clades.addElement(new String[][] { tree.getLeafNames(), treeLeaves });
		for (int i = 0; i < tree.getChildCount(); i++) addClades(tree.getChild(i), treeLeaves, clades);
	}

	private static STree build(String[] set, Vector clades) {
		if (set.length == 1) return new STree(set[0]);
		Hashtable index = new Hashtable();
		for (int i = 0; i < set.length; i++) index.put(set[i], new Integer(i));
		int[] parent = new int[set.length];
		for (int i = 0; i < parent.length; i++) parent[i] = i;
		for (int c = 0; c < clades.size(); c++) {
			String[][] clade = (String[][]) clades.elementAt(c);
			int[] inside = restrict(clade[0], index);
			// Joined only when some leaf of the same tree in this set lies outside the clade.
			if (inside.length > 1 && restrict(clade[1], index).length > inside.length) {
				for (int i = 1; i < inside.length; i++) parent[find(parent, inside[i])] = find(parent, inside[0]);
			}
		}
		Vector parts = new Vector();
		Hashtable partOfRoot = new Hashtable();
		for (int i = 0; i < set.length; i++) {
			Integer root = new Integer(find(parent, i));
			Vector part = (Vector) partOfRoot.get(root);
			if (part == null) {
				part = new Vector();
				partOfRoot.put(root, part);
				parts.addElement(part);
			}
			part.addElement(set[i]);
		}
		if (parts.size() == 1) return null;
		STree[] children = new STree[parts.size()];
		for (int i = 0; i < children.length; i++) {
			Vector part = (Vector) parts.elementAt(i);
			String[] subset = new String[part.size()];
			part.copyInto(subset);
			children[i] = build(subset, clades);
			if (children[i] == null) return null;
		}
		return new STree(children);
	}

	private static int[] restrict(String[] names, Hashtable index) {
		Vector found = new Vector();
		for (int i = 0; i < names.length; i++) {
			Object at = index.get(names[i]);
			if (at != null) found.addElement(at);
		}
		int[] result = new int[found.size()];
		for (int i = 0; i < result.length; i++) result[i] = ((Integer) found.elementAt(i)).intValue();
		return result;
	}

	private static int find(int[] parent, int i) {
		while (parent[i] != i) i = parent[i] = parent[parent[i]];
		return i;
	}
}
