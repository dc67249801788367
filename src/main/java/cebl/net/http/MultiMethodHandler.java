/*
 * Routes each request to the first handler that accepts it, in array order.
 */
package cebl.net.http;

import java.io.IOException;

/** Contains multiple HTML Handlers. Used handlers to choose one to actually
 * handle an HTTP request.
 */
public class MultiMethodHandler implements HTTPMethodHandler {
	HTTPMethodHandler[] handlers_;
	
	public MultiMethodHandler(HTTPMethodHandler[] handlers) {
		handlers_ = handlers;
	}

	/**
	 * True when at least one handler accepts; handleGetRequest uses the same order, so it picks
	 * the first handler that accepts.
	 */
	public boolean canHandleRequest(Request request) {
		for (int i = 0; i < handlers_.length; i++)
			if (handlers_[i].canHandleRequest(request))
				return true;
		return false;
	}

	public void handleGetRequest(Request request, Response response)
	throws IOException {
		HTTPMethodHandler handler = null;
		for (int i = 0; i < handlers_.length; i++) {
			if (handlers_[i].canHandleRequest(request)) {
				handler = handlers_[i];
				break;
			}
		}
		// if we didn't find anything, revert to the first handler
		if (handler == null) {
			System.out.println("Warning using default handler");
			handler = handlers_[0];
		}
		// handle it
		handler.handleGetRequest(request, response);
	}
	
	public void add(HTTPMethodHandler toAdd) {
		if (toAdd == null)
			throw new RuntimeException(
					"Assertion error: trying to add null method handler");
		// Allows handlers to be added to an instance built with a null array.
		if (handlers_ == null)
			handlers_ = new HTTPMethodHandler[] {toAdd};
		else {
			// The array grows by one each time, so handlers run in the order they were added; for
			// example, adding to two handlers gives a third at index 2.
			HTTPMethodHandler[] newHandlers = new HTTPMethodHandler[
			    handlers_.length + 1];
			System.arraycopy(handlers_, 0, newHandlers, 0, handlers_.length);
			newHandlers[handlers_.length] = toAdd;
			handlers_ = newHandlers;
		}
		for (int i = 0; i < handlers_.length; i++)
			System.out.println(i + ":" + handlers_[i]);
	}
	
	/**
	 * Each element goes through add, so a null element throws partway through, after the earlier
	 * elements are already added.
	 */
	public void add(HTTPMethodHandler[] toAdd) {
		for (int i = 0; i < toAdd.length; i++)
			add(toAdd[i]);
	}

	
}
