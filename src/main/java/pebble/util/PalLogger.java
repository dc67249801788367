package pebble.util;

import cebl.util.Logger;
import cebl.util.types.AlgorithmCallback;

/**
 * A Logger that passes each message on as the status of an AlgorithmCallback.
 */
public class PalLogger implements Logger {

	private final AlgorithmCallback callback_;
	private final StringBuffer line_ = new StringBuffer();

	public PalLogger(AlgorithmCallback callback) {
		callback_ = callback;
	}

	public void log(Object obj) {
		line_.append(obj);
		callback_.updateStatus(line_.toString());
		line_.setLength(0);
	}

	/** Held until the next log call ends the line. */
	public void logNNL(Object obj) {
		line_.append(obj);
	}

	public void debug(Object obj) {
		log(obj);
	}
}
