/*
 * Something that can write itself as text to an output stream.
 */
package cebl.document;

import java.io.IOException;
import java.io.OutputStream;

public interface TextOutputObject {

  public void output(OutputStream os) throws IOException;
}
