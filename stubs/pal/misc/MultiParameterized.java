// Replaces pal.misc.MultiParameterized of the outside pal library for this project,
// written from this project's callers. The joining of the bases' parameters is the project's
// own pebble.tree.MultiParameterized; this adds the public constructors and the watcher.
package pal.misc;

/**
 * The parameters of several Parameterized bases as one list, in base order. A watcher, when
 * given, is told of every parameter set, with the base it went to and its index there.
 */
public class MultiParameterized extends pebble.tree.MultiParameterized {

	private final Parameterized[] bases_;
	private final int[] baseLookup_;
	private final int[] baseParameter_;
	private final ParameterAccessWatcher watcher_;

	public MultiParameterized(Parameterized[] bases) {
		this(bases, null);
	}

	public MultiParameterized(Parameterized[] bases, ParameterAccessWatcher watcher) {
		setBases(bases);
		bases_ = bases;
		baseLookup_ = new int[getNumParameters()];
		baseParameter_ = new int[baseLookup_.length];
		setup(bases, baseLookup_, baseParameter_);
		watcher_ = watcher;
	}

	public void setParameter(double param, int n) {
		super.setParameter(param, n);
		if (watcher_ != null) {
			watcher_.parameterSet(bases_[baseLookup_[n]], param, baseParameter_[n]);
		}
	}

	public static interface ParameterAccessWatcher {

		void parameterSet(Parameterized base, double value, int localIndex);
	}
}
