package cebl.ceblet.standard;

import cebl.ceblet.AbstractCeblette;
import cebl.ceblet.exceptions.PerformanceException;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Writes any object to a stream in Java's serialized form, then closes the stream. The writer used
 * when no other can save a result.
 */
public class ObjectWriter extends AbstractCeblette {

	public static final String NAME = "ObjectWriter";
	public static final String DESCRIPTION = "Writes an object in serialized form";

	static final Class[] INPUTS = { OutputStream.class, Object.class };

	public String getName() {
		return NAME;
	}

	public String getDescription() {
		return DESCRIPTION;
	}

	public Class[] getInputClasses() {
		return INPUTS;
	}

	public Class[] getOutputClasses() {
		return null;
	}

	public boolean isSingleInstance() {
		return true;
	}

	public Object perform(Object[] inputs) throws PerformanceException {
		OutputStream stream = (OutputStream) inputs[0];
		try {
			ObjectOutputStream out = new ObjectOutputStream(stream);
			out.writeObject(inputs[1]);
			out.close();
			return null;
		} catch (IOException e) {
			throw new PerformanceException("IO Error", "Could not write object:" + e);
		} finally {
			try {
				stream.close();
			} catch (IOException e) {
				// already closed or unclosable; the original outcome stands
			}
		}
	}
}
