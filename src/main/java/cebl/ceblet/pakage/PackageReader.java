package cebl.ceblet.pakage;

import cebl.ceblet.Ceblet;
import cebl.ceblet.CebletStore;
import cebl.propertystore.GeneralPropertyStore;
import cebl.propertystore.PropertyStore;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Vector;

/**
 * Reads package descriptions from a property file. Each unnamed sub store is a package, with a
 * name and one unnamed sub store per group listing the names of its ceblets:
 * <pre>
 * { name = "Trees" { "TreeReader" "TreeWriter" } { "ScaleTree" } }
 * </pre>
 */
public class PackageReader {

	static final String NAME_PROPERTY = "name";

	/**
	 * @return the packages in the file, with each name replaced by the primary ceblet of that name
	 *         (names not in the store are left out); or null if the file cannot be read
	 */
	public static PackageDescriptor[] attemptToLoadPackages(String fileName, CebletStore cebletStore) {
		GeneralPropertyStore ps = new GeneralPropertyStore();
		try {
			Reader r = new FileReader(fileName);
			try {
				ps.load(r);
			} finally {
				r.close();
			}
		} catch (IOException e) {
			System.err.println("Warning: cannot read packages from " + fileName + ":" + e);
			return null;
		}
		PackageDescriptor[] packages = new PackageDescriptor[ps.getNumberOfUnnamedSubStores()];
		for (int i = 0; i < packages.length; i++) {
			PropertyStore p = ps.getUnnamedSubStore(i);
			Vector[] groups = new Vector[p.getNumberOfUnnamedSubStores()];
			for (int j = 0; j < groups.length; j++) {
				groups[j] = new Vector();
				String[] names = p.getUnnamedSubStore(j).getUnnamedStrings(new String[0]);
				for (int k = 0; k < names.length; k++) {
					Ceblet c = cebletStore.getPrimaryCeblet(names[k]);
					if (c != null)
						groups[j].addElement(c);
					else
						System.err.println("Warning: package ceblet not found:" + names[k]);
				}
			}
			packages[i] = new PackageDescriptor(p.getString(NAME_PROPERTY, "Package " + (i + 1)), groups);
		}
		return packages;
	}
}
