/*
 * Test objective for DownhillSimplex.main: a shallow bowl around 4 with cosine ripples, plus a
 * Gaussian well of depth 2 centred at 5 in every coordinate, bounded to [−100, 100]. With one
 * coordinate, x = 5 gives 0.001 − 0.001·cos 1 − 2 ≈ −1.9995.
 */
package pebble.molevol;

import pal.math.MultivariateFunction;
import pal.math.OrthogonalHints;

class Func implements MultivariateFunction {
	int dof;
	Func (int d) {
		dof = d;
	}
	public double evaluate(double[] args) {
		double quad = 0;
		double quad2 = 0;
		for (int i=0; i<dof; i++) {
			quad += (args[i]-4)*(args[i]-4);
			quad2 += (args[i]-5)*(args[i]-5);
		}
		double waves = 0;
		for (int i=0; i<dof; i++)
			waves += Math.cos(args[i]-4);
		
		return 0.001*quad - 0.001*waves - 2*Math.exp(-quad2*0.1);
	}
	@Override
	public int getNumArguments() {
		return dof;
	}
	@Override
	public double getLowerBound(int n) {
		return -100;
	}
	@Override
	public double getUpperBound(int n) {
		return 100;
	}
	@Override
	public OrthogonalHints getOrthogonalHints() {
		return null;
	}
}
