package cebl.ceblet.standard;

import cebl.ceblet.AbstractCebletInstance;
import cebl.ceblet.exceptions.InputException;
import cebl.ceblet.exceptions.PerformanceException;

/**
 * Divides the first number by the second. Two Integers give the Integer quotient (6 / 4 gives 1);
 * if either is a Double the result is a Double. It keeps no state, so one instance serves all runs.
 */
class BinaryNumDivideCebletInstance extends AbstractCebletInstance {

	public Object perform(Object[] inputs) throws PerformanceException, InputException {
		if (!(inputs[0] instanceof Number) || !(inputs[1] instanceof Number))
			throw new InputException("Divide needs two numbers");
		Number a = (Number) inputs[0];
		Number b = (Number) inputs[1];
		if (a instanceof Integer && b instanceof Integer) {
			if (b.intValue() == 0)
				throw new PerformanceException("Divide by zero", "Cannot divide the integer " + a + " by zero");
			return new Integer(a.intValue() / b.intValue());
		}
		return new Double(a.doubleValue() / b.doubleValue());
	}
}
