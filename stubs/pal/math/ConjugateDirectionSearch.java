// Replaces pal.math.ConjugateDirectionSearch of the outside pal library for this project,
// written from this project's callers.
package pal.math;

/**
 * Powell's conjugate direction search within the function's bounds. Each round does a line
 * search along every direction; the overall move of the round then replaces the direction that
 * gained most and is searched itself. The directions go back to the axes every n rounds, so they
 * stay independent. A round that lowers the function by no more than tolfx sends the directions
 * back to the axes; the search ends when such a round was along the axes.
 */
public class ConjugateDirectionSearch extends MultivariateMinimum {

	public void optimize(MultivariateFunction f, double[] xvec, double tolfx, double tolx) {
		optimize(f, xvec, tolfx, tolx, null);
	}

	public void optimize(MultivariateFunction f, double[] xvec, double tolfx, double tolx, MinimiserMonitor monitor) {
		int n = f.getNumArguments();
		UnivariateMinimum um = new UnivariateMinimum();
		double[][] directions = null;
		double fx = f.evaluate(xvec);
		for (int round = 0; ; round++) {
			if (round % n == 0) {
				directions = new double[n][n];
				for (int i = 0; i < n; i++) {
					directions[i][i] = 1.0;
				}
			}
			double roundStart = fx;
			double[] start = xvec.clone();
			int biggest = 0;
			double biggestDrop = 0.0;
			for (int i = 0; i < n; i++) {
				double before = fx;
				fx = lineSearch(f, xvec, directions[i], fx, tolx, um);
				if (before - fx > biggestDrop) {
					biggestDrop = before - fx;
					biggest = i;
				}
			}
			if (roundStart - fx <= tolfx) {
				if (round % n == 0) {
					break;
				}
				round = -1;
				continue;
			}
			double[] move = new double[n];
			for (int i = 0; i < n; i++) {
				move[i] = xvec[i] - start[i];
			}
			directions[biggest] = directions[n - 1];
			directions[n - 1] = move;
			fx = lineSearch(f, xvec, move, fx, tolx, um);
			if (monitor != null) {
				monitor.newMinimum(fx, xvec, f);
			}
		}
	}

	private double lineSearch(MultivariateFunction f, double[] xvec, double[] direction, double fx, double tolx,
			UnivariateMinimum um) {
		double length = 0.0;
		for (int i = 0; i < direction.length; i++) {
			length += direction[i] * direction[i];
		}
		if (length == 0.0) {
			return fx;
		}
		LineFunction line = new LineFunction(f, xvec, direction);
		return line.minimise(um, line.getLowerBound(), line.getUpperBound(), tolx / Math.sqrt(length), xvec, fx);
	}

	public static final MultivariateMinimum.Factory generateFactory() {
		return new MultivariateMinimum.Factory() {
			public MultivariateMinimum generateNewMinimiser() {
				return new ConjugateDirectionSearch();
			}
		};
	}
}
