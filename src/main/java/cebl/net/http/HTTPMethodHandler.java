package cebl.net.http;

import java.io.IOException;

/** Interface for a class that handles an incomming HTML query
 */
public interface HTTPMethodHandler {
	/** Tests if this interface can handle a given HTTP request
	 * @param request Request that may be handed
	 * @return If the interface believes it can handle the given request
	 */
	public boolean canHandleRequest(Request request);
	
	/** Handles an HTTP get request
	 * @param request The request to handle
	 * @param response The information to return
	 * @throws IOException If there is a problem communicating
	 * @pre canHandleRequest(request)
	 */
	public void handleGetRequest(Request request, Response response)
	throws IOException;
}
