package cebl.awt;

import cebl.propertystore.PropertyStore;

import java.awt.Rectangle;
import java.awt.Window;
import java.util.Vector;

/**
 * Keeps the windows the factory made, so that they can all be hidden and shown again, and
 * remembers the bounds of each window by name in a property store, so that a window opens again
 * where it was left. Each name gets a sub store holding x, y, width and height.
 */
public class WindowManager
{
	private PropertyStore store_;
	private Vector windows_ = new Vector();
	private Vector hidden_ = new Vector();

	public WindowManager(PropertyStore store)
	{
		store_ = store;
	}

	public void addWindow(Window w)
	{
		windows_.addElement(w);
	}

	/**
	 * Names are turned into property names: every character other than a letter or digit becomes
	 * '_', so "Startup log" is kept as "w_Startup_log".
	 */
	private static String getKey(String name)
	{
		StringBuffer sb = new StringBuffer("w_");
		for (int i = 0; i < name.length(); i++)
		{
			char c = name.charAt(i);
			sb.append(Character.isLetterOrDigit(c) && c < 128 ? c : '_');
		}
		return sb.toString();
	}

	/**
	 * The record for the name, or null when there is none (or no name).
	 */
	private PropertyStore getRecord(String name)
	{
		if (name == null)
			return null;
		return store_.getSubStore(getKey(name), false);
	}

	/**
	 * Records the bounds of the named window.
	 */
	public void setBounds(String name, Rectangle bounds)
	{
		if (name == null)
			return;
		PropertyStore ps = store_.getSubStore(getKey(name), true);
		ps.set("x", bounds.x);
		ps.set("y", bounds.y);
		ps.set("width", bounds.width);
		ps.set("height", bounds.height);
	}

	/**
	 * Replaces bounds with the recorded bounds of the named window, if there are any.
	 */
	public void updateBounds(String name, Rectangle bounds)
	{
		PropertyStore ps = getRecord(name);
		if (ps == null)
			return;
		bounds.x = ps.getInt("x", bounds.x);
		bounds.y = ps.getInt("y", bounds.y);
		updateSize(name, bounds);
	}

	/**
	 * Replaces the width and height of bounds with the recorded ones, if there are any.
	 */
	public void updateSize(String name, Rectangle bounds)
	{
		PropertyStore ps = getRecord(name);
		if (ps == null)
			return;
		bounds.width = ps.getInt("width", bounds.width);
		bounds.height = ps.getInt("height", bounds.height);
	}

	/**
	 * Hides the windows that are showing and remembers them for showWindows.
	 */
	public void hideWindows()
	{
		Object[] ws = new Object[windows_.size()];
		windows_.copyInto(ws);
		for (int i = 0; i < ws.length; i++)
		{
			Window w = (Window) ws[i];
			if (w.isShowing())
			{
				hidden_.addElement(w);
				w.setVisible(false);
			}
		}
	}

	/**
	 * Shows again the windows that hideWindows hid.
	 */
	public void showWindows()
	{
		Object[] ws = new Object[hidden_.size()];
		hidden_.copyInto(ws);
		hidden_.removeAllElements();
		for (int i = 0; i < ws.length; i++)
			((Window) ws[i]).setVisible(true);
	}
}
