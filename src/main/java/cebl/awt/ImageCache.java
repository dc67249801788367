package cebl.awt;

import cebl.util.IOBase;

import java.applet.Applet;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.IOException;
import java.util.Hashtable;

/**
 * Loads images fully (see Util.fullyLoadImage) and keeps them, so each location is read only
 * once. Images are kept by location, and by IOBase and location for those read through an
 * IOBase. A failed load is not kept.
 */
public class ImageCache
{
	private Hashtable images_ = new Hashtable();
	private Hashtable baseImages_ = new Hashtable();

	/**
	 * Stands for a null IOBase in baseImages_.
	 */
	private static final Object NO_BASE = new Object();

	private static class Entry
	{
		Image image_;
		Dimension size_;

		Entry(Image image, Dimension size)
		{
			image_ = image;
			size_ = size;
		}
	}

	/**
	 * Gives the entry's image and copies its size into size (when not null).
	 */
	private static Image use(Entry e, Dimension size)
	{
		if (size != null)
			size.setSize(e.size_);
		return e.image_;
	}

	private static Entry check(String location, Image image, Dimension size) throws IOException
	{
		if (image == null)
			throw new IOException("Could not load image:" + location);
		return new Entry(image, size);
	}

	public synchronized Image getFully(String location, Toolkit tk, Dimension size)
		throws IOException
	{
		Entry e = (Entry) images_.get(location);
		if (e == null)
		{
			Dimension d = new Dimension();
			e = check(location, Util.fullyLoadImage(location, tk, d), d);
			images_.put(location, e);
		}
		return use(e, size);
	}

	public synchronized Image getFully(String location, Applet applet, Dimension size)
		throws IOException
	{
		Entry e = (Entry) images_.get(location);
		if (e == null)
		{
			Dimension d = new Dimension();
			e = check(location, Util.fullyLoadImage(location, applet, d), d);
			images_.put(location, e);
		}
		return use(e, size);
	}

	public synchronized Image getFully(IOBase base, String location, Toolkit tk, Dimension size)
		throws IOException
	{
		Object key = (base == null ? NO_BASE : base);
		Hashtable images = (Hashtable) baseImages_.get(key);
		if (images == null)
		{
			images = new Hashtable();
			baseImages_.put(key, images);
		}
		Entry e = (Entry) images.get(location);
		if (e == null)
		{
			Dimension d = new Dimension();
			e = check(location, Util.fullyLoadImage(base, location, tk, d), d);
			images.put(location, e);
		}
		return use(e, size);
	}
}
