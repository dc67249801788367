/*
 * Fits a weighted sum of basis functions to samples by least squares, then evaluates or minimises
 * that sum. match(f, min, max) samples f at one evenly spaced point per basis function and passes
 * them to the point-based match. That match builds the design matrix, solves the normal equations
 * through an SVD inverse and stores the coefficients that estimate and getMin read. Until a match
 * succeeds every coefficient is zero, so estimate returns 0. Static factories supply basis
 * functions and combine them.
 */
package pebble.math;

import Jama.Matrix;

import pal.math.UnivariateFunction;
import pal.math.UnivariateMinimum;

public class LinearApproximation implements UnivariateApproximation {

	private final double[] coefficients_;
	
	private final Function[] functions_;
	
	public LinearApproximation(Function[] functions) {
		functions_ = functions;
		// One coefficient per basis function, zero until match fills it.
		coefficients_ = new double[functions.length];		
	}
	
	public void match(UnivariateFunction f) {
		match(f, f.getLowerBound(), f.getUpperBound());
	}
		
	final public void match(UnivariateFunction f, double min, double max) {

		double range = max - min;
		int order = coefficients_.length;
		
		double[] xPos = new double[order];
		for (int i=0; i<order; i++) {
			// Spreads points from min to max inclusive, e.g. order 3 on [0, 4] gives 0, 2, 4; a
			// single function samples only the midpoint, 2.
			xPos[i] = (order > 1 ? (i * range) / (order - 1) : range / 2) + min;
		}
		
		double[] yPos = new double[xPos.length];
		for (int i=0; i<xPos.length; i++) {
			yPos[i] = f.evaluate(xPos[i]);
		}
		
		match(xPos, yPos, order);
	}
	
	final public void match(double[] xPos, double[] yPos, int numberOfPoints) {
	
		// Multiply matrices together to get solution space.
		double[][] xMatrix = new double[numberOfPoints][functions_.length];
		// Row i holds every basis function evaluated at xPos[i]; only the first numberOfPoints
		// entries of xPos and yPos are read.
		for (int i=0; i<numberOfPoints; i++) {
			double x = xPos[i];
			double[] vec = xMatrix[i];
			for (int v=0; v<vec.length; v++) {
				vec[v] = functions_[v].evaluate(x);
			}
		}
			
		Matrix m = new Matrix(xMatrix);
		Matrix mTranspose = m.transpose();

		double[] dMatrix = new double[ numberOfPoints ];
		System.arraycopy(yPos, 0, dMatrix, 0, numberOfPoints);
		
		// Forms (MᵀM)⁻¹Mᵀ; getInverseSVD throws IllegalArgumentException when MᵀM is
		// rank-deficient, e.g. fewer distinct points than functions, leaving the old coefficients
		// in place.
		Matrix ls = MathUtil.getInverseSVD(mTranspose.times(m)).times(mTranspose);
		Matrix d = new Matrix(new double[][] {dMatrix}).transpose();
		Matrix result = ls.times(d);
		
		// Extract results
		double[] results = result.getColumnPackedCopy();
		// The result has one entry per basis function, so it fills coefficients_ exactly.
		System.arraycopy(results, 0, coefficients_,0, results.length);
	}

	final public double getMin(UnivariateFunction uf) {
		return getMin(uf.getLowerBound(), uf.getUpperBound());
	}
	
	final public double getMin(double minX, double maxX) {
		UnivariateMinimum um = new UnivariateMinimum();
		// Searches the fitted sum, wrapped over [minX, maxX], with PAL's UnivariateMinimum rather
		// than the original function.
		return um.findMinimum(UnivariateApproximation.Utils.wrap(this, minX, maxX));
	}
	
	public double estimate(double x) {
		
		double total = 0.0;
		
		for (int i=0; i<coefficients_.length; i++) {
			total += functions_[i].evaluate(x) * coefficients_[i];
		}
		
		return total;		
	}
	
	public String toString() {
		return ("("+ pal.misc.Utils.toString(coefficients_) +", "+ pal.misc.Utils.toString(functions_)+")");
	}
	
	public interface Function {
		public double evaluate(double x);
	}
	
	public static final Function getExp() {
		return new Function() {
			public double evaluate(double x) {
				return Math.exp(x);
			}
		};
	}
	
	public static final Function getACos() {
		return new Function() {
			public double evaluate(double x) {
				return Math.acos(x);
			}
		};
	}
	
	public static final Function getASin() {
		return new Function() {
			public double evaluate(double x) {
				return Math.asin(x);
			}
		};
	}
		
	public static final Function getATan() {
		return new Function() {
			public double evaluate(double x) {
				return Math.atan(x);
			}
		};
	}
	
	public static final Function getLog() {
		return new Function() {
			public double evaluate(double x) {
				return Math.log(x);
			}
		};
	}
	
	/**
	 * Applies in first, then out, e.g. getComposition(getSin(), getPower(2)) gives sin(x²).
	 */
	public static final Function getComposition(final Function out, final Function in) {
		return new Function() {
			public double evaluate(double x) {
				return out.evaluate(in.evaluate(x));
			}
		};
	}
	
	public static final Function getSin() {
		return new Function() {
			public double evaluate(double x) {
				return Math.sin(x);
			}
		};
	}
	
	public static final Function getCos() {
		return new Function() {
			public double evaluate(double x) {
				return Math.cos(x);
			}
		};
	}
	
	public static final Function getTan() {
		return new Function() {
			public double evaluate(double x) {
				return Math.tan(x);
			}
		};
	}
	
	public static final Function getConstant() {
		return new Function() {
			public double evaluate(double x) {
				return 1.0;
			}
		};
	}
	
	public static final Function getLinear() {
		return new Function() {
			public double evaluate(double x) {
				return x;
			}
		};
	}
	
	/**
	 * The exponent is fixed when the function is created.
	 */
	public static final Function getPower(final int power) {
		return new Function() {
			public double evaluate(double x) {
				return Math.pow(x, power);
			}
		};
	}
	
	/**
	 * Multiplies pointwise, e.g. getProduct(getLinear(), getExp()) gives x·eˣ.
	 */
	public static final Function getProduct(final Function f1, final Function f2) {
		return new Function() {
			public double evaluate(double x) {
				return f1.evaluate(x)*f2.evaluate(x);
			}
		};
	}	
}
