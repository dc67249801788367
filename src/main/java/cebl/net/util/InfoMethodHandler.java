package cebl.net.util;

import cebl.net.http.HTTPMethodHandler;

public interface InfoMethodHandler extends HTTPMethodHandler{

	/**
	 * Another piece of information is supposed to be of use to
	 * this method.
	 * @param info The information to display.
	 */
	public void newInfo(ItemInfo info, NetObject source);
}
