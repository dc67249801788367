package cebl.ceblet.util;

import java.io.Serializable;

/**
 * How serious a problem reported to a CeblonLogger is.
 */
public final class ErrorLevel implements Serializable {
	private static final long serialVersionUID = 2091730981452217845L;

	/** The work could not be done as asked. */
	public static final ErrorLevel ERROR = new ErrorLevel("Error");

	private final String name_;

	private ErrorLevel(String name) {
		name_ = name;
	}

	public String toString() {
		return name_;
	}
}
