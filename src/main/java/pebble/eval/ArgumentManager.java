package pebble.eval;

import pal.misc.Parameterized;

/**
 * Keeps the latest arguments of a function and passes to a Parameterized only those that differ
 * from its present parameters, so unchanged parameters cause no recalculation.
 */
public class ArgumentManager {
	private double[] arguments_ = new double[0];

	public void updateArguments(double[] arguments) {
		if (arguments_.length != arguments.length) {
			arguments_ = new double[arguments.length];
		}
		System.arraycopy(arguments, 0, arguments_, 0, arguments.length);
	}

	public void update(Parameterized p) {
		for (int i = 0; i < arguments_.length; i++) {
			if (p.getParameter(i) != arguments_[i]) {
				p.setParameter(arguments_[i], i);
			}
		}
	}
}
