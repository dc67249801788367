package cebl.document;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Abstract class for output HTML objects.
 * 
 */
public abstract class HTMLTextOutputObject implements TextOutputObject {
    /**
     * Output formatted text to stream.
     * 
     * @param hos HTMLOutputStream object to write the HTML text to
     * @throws IOException whenever an error occurs during outputting
     */
    public abstract void outputHTML(HTMLOutputStream hos) throws IOException;

    /**
     * Output formatted text to stream.  This forwards the output to outputHTML,
     * wrapping the stream in a HTMLOutputStream if needed.
     * 
     * @param os OutputStream object to write the HTML text to
     * @throws IOException whenever an error occurs during outputting
     */
    public final void output(OutputStream os) throws IOException {
        // An existing HTMLOutputStream is passed through so that tags opened by enclosing objects
        // stay on one stack. Other streams get a new wrapper with an empty stack.
        if (os instanceof HTMLOutputStream) {
            outputHTML((HTMLOutputStream) os);
        } else {
            outputHTML(new HTMLOutputStream(os));
        }
    }
}
