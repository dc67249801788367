package pebble.util;

import cebl.util.types.AlgorithmCallback;

/**
 * Lets pal algorithms report to a cebl.util.types.AlgorithmCallback: progress, clearing and stop
 * requests pass straight through.
 */
public class PalCallbackInterface implements pal.util.AlgorithmCallback {

	private final AlgorithmCallback callback_;

	public PalCallbackInterface(AlgorithmCallback callback) {
		callback_ = callback;
	}

	public boolean isPleaseStop() {
		return callback_.isPleaseStop();
	}

	public void updateProgress(double progress) {
		callback_.updateProgress(progress);
	}

	public void clearProgress() {
		callback_.clearProgress();
	}
}
