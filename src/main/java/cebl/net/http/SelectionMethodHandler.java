package cebl.net.http;

import java.io.IOException;

/** Selectively chooses among request handlers based on the next token
 * in the list
 */
public class SelectionMethodHandler implements HTTPMethodHandler {
	String[] bases_;
	HTTPMethodHandler[] handlers_;
	
	public SelectionMethodHandler(String[] strings, HTTPMethodHandler[] handlers) {
		bases_ = strings;
		handlers_ = handlers;
	}

	/**
	 * Only the trimmed first segment is matched, so "workers/list" matches "workers".
	 */
	public boolean canHandleRequest(Request request) {
		String url = request.getRelativeURL();
		int index = url.indexOf('/');
		String baseName = index < 0 ? url :
			url.substring(0, index);
		baseName = baseName.trim();
		for (int i = 0; i < bases_.length; i++)
			if (bases_[i].equals(baseName))
				return true;
		return false;
	}

	/**
	 * The chosen handler gets the rest after the first '/'. "workers/list" passes "list", and
	 * "workers" alone passes "". An unmatched base falls back to handlers_[0] with that remainder.
	 * bases_ and handlers_ are parallel by index.
	 */
	public void handleGetRequest(Request request, Response response)
	throws IOException {
		String url = request.getRelativeURL();
		int index = url.indexOf('/');
		String baseName = index < 0 ? url :
			url.substring(0, index);
		baseName = baseName.trim();
		String truncatedName = index < 0 ? "" :
			url.substring(index + 1);
		truncatedName = truncatedName.trim();
		// OK, select from the base path
		HTTPMethodHandler handler = null;
		for (int i = 0; i < bases_.length; i++) {
			if (bases_[i].equals(baseName)) {
				handler = handlers_[i];
				break;
			}
		}
		if (handler == null)
		{
			System.out.println("Didn't find anything... reverting to default");
			handler = handlers_[0]; // revert to the default handler
		}
		handler.handleGetRequest(new SMH_NewURLRequest(request, truncatedName),
				response);
	}
	
	/** Adds a new handler to this object 
	 * @param base Base file name to map to a HTTP handler
	 * @param handler Handler that will receive a relative URL equal
	 *   to the remaining bits
	 */
	public void add(String base, HTTPMethodHandler handler) {
		// An existing base has its handler replaced in place. Otherwise both arrays grow by one,
		// keeping indexes aligned.
		int index = -1;
		for (int i = 0; i < bases_.length; i++) {
			if (bases_[i].equals(base)) {
				index = i;
				break;
			}
		}
		if (index >= 0)
			handlers_[index] = handler;
		else {
			String[] newBases = new String[bases_.length + 1];
			HTTPMethodHandler[] newHandlers = new HTTPMethodHandler[handlers_.length + 1];
			for (int i = 0; i < bases_.length; i++) {
				newBases[i] = bases_[i];
				newHandlers[i] = handlers_[i];
			}
			newBases[bases_.length] = base;
			newHandlers[bases_.length] = handler;
			bases_ = newBases;
			handlers_ = newHandlers;
		}
	}

}
