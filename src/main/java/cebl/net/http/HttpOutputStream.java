/*
 * Writes an HTTP/1.0 200 status line and a Content-type header as soon as it is built, so any body
 * written later follows the header.
 */
package cebl.net.http;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Stream used to output HTTP information.
 */
public class HttpOutputStream extends DataOutputStream {
	public HttpOutputStream(OutputStream os) throws IOException {
		this(os, null);
	}
	
	public HttpOutputStream(OutputStream os, String contentType)
	throws IOException {
		super(os);
		writeASCII("HTTP/1.0 200 \n");
		// A null content type falls back to text/html.
		if (contentType != null)
			writeASCII("Content-type: " + contentType + " \n\n");
		else
			writeASCII("Content-type: text/html" + " \n\n");			
	}

	public void writeASCII(String s) throws IOException {
		// Each char is written through write(int), which keeps only its low byte.
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++)
			write(cs[i]);
	}
	
	public void error(String message) throws IOException {
		writeASCII("<h2>" + message + "</h2>");
	}
	
	public void close() throws IOException {
		super.close();
	}
}
