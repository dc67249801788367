package cebl.document;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Holds output objects and writes them in the order they were added. An empty container writes
 * nothing.
 */
public class AbstractTextOutputDContainer {

    /**
     * Where HTML objects are stored in order for later outputting.
     */
    Vector<TextOutputObject> outputObjects_;

    /**
     * Construct an empty container.
     */
    public AbstractTextOutputDContainer() {
        outputObjects_ = new Vector<TextOutputObject>(4);
    }

    /**
     * Save a HTML object for later outputting.
     * 
     * @param object HTML object
     */
    protected void add(TextOutputObject object) {
        outputObjects_.addElement(object);
    }

    /**
     * Output all objects stored in this object.
     * 
     * @param os OutputStream to output HTML to
     * @throws IOException whenever an error occurs during outputting
     */
    protected final void outputStoredObjects(OutputStream os) throws IOException {
        // Objects are written only at output time, so content added later to a nested container
        // still appears.
        Enumeration<TextOutputObject> e = outputObjects_.elements();

        while (e.hasMoreElements()) {
            TextOutputObject too = e.nextElement();
            too.output(os);
        }
    }

}
