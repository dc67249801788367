package cebl.ceblet;

import cebl.ceblet.util.CebletFactory;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Modifier;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Loads the ceblets of one package from a class folder or a jar (or zip) file, as on a class path:
 * the classes of package a.b are in a/b under the folder or in the archive.
 */
public class CebletLoader extends URLClassLoader {

	String packageName_;
	File location_;

	public CebletLoader(String packageName, String location, ClassLoader parent) {
		super(new URL[] { toURL(location) }, parent);
		packageName_ = packageName;
		location_ = new File(location);
	}

	static URL toURL(String location) {
		try {
			return new File(location).toURI().toURL();
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException("Bad ceblet location:" + location);
		}
	}

	/**
	 * The names of the top level classes of the package, without nested classes.
	 */
	String[] getClassNames() throws IOException {
		String packagePath = packageName_.replace('.', '/');
		Vector names = new Vector();
		if (location_.isDirectory()) {
			String[] files = new File(location_, packagePath).list();
			for (int i = 0; files != null && i < files.length; i++)
				if (files[i].endsWith(".class") && files[i].indexOf('$') < 0)
					names.addElement(packageName_ + "." + files[i].substring(0, files[i].length() - 6));
		} else {
			ZipFile zip = new ZipFile(location_);
			try {
				Enumeration e = zip.entries();
				while (e.hasMoreElements()) {
					String entry = ((ZipEntry) e.nextElement()).getName();
					if (entry.endsWith(".class") && entry.indexOf('$') < 0 && entry.lastIndexOf('/') == packagePath.length() && entry.startsWith(packagePath + "/"))
						names.addElement(entry.substring(0, entry.length() - 6).replace('/', '.'));
				}
			} finally {
				zip.close();
			}
		}
		String[] ns = new String[names.size()];
		names.copyInto(ns);
		return ns;
	}

	/**
	 * Adds each public, concrete Ceblet of the package, and the ceblets of each CebletFactory, to the
	 * store. A class that cannot be loaded or made is reported and skipped.
	 */
	public void addCebletsFromDirectory(CebletStore cebletStore) {
		String[] names;
		try {
			names = getClassNames();
		} catch (IOException e) {
			System.err.println("Warning: cannot read ceblets from " + location_ + ":" + e);
			return;
		}
		for (int i = 0; i < names.length; i++) {
			try {
				Class c = loadClass(names[i]);
				if (!Modifier.isPublic(c.getModifiers()) || Modifier.isAbstract(c.getModifiers()))
					continue;
				if (Ceblet.class.isAssignableFrom(c))
					cebletStore.addCeblet((Ceblet) c.newInstance());
				else if (CebletFactory.class.isAssignableFrom(c))
					cebletStore.addCeblets((CebletFactory) c.newInstance());
			} catch (Exception e) {
				System.err.println("Warning: cannot load ceblet class " + names[i] + ":" + e);
			} catch (LinkageError e) {
				System.err.println("Warning: cannot load ceblet class " + names[i] + ":" + e);
			}
		}
	}
}
