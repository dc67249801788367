package cebl.ceblet.meta;

/**
 * The outcome of running a child instance: either an output was found (it may be null), or the
 * child is still running and its output comes later with its finished event.
 */
public class OutputInfo {
	private final boolean foundOutput_;
	private final Object output_;

	/** No output found. */
	public OutputInfo() {
		this(false);
	}

	public OutputInfo(boolean foundOutput) {
		foundOutput_ = foundOutput;
		output_ = null;
	}

	/** The given output was found. */
	public OutputInfo(Object output) {
		foundOutput_ = true;
		output_ = output;
	}

	public boolean isFoundOutput() {
		return foundOutput_;
	}

	public Object getOutput() {
		return output_;
	}
}
