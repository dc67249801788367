package pebble.functions;

import cebl.ceblet.types.Performer;

import pal.math.ConjugateDirectionSearch;
import pal.math.GeneralizedDEOptimizer;
import pal.math.MultivariateMinimum;
import pal.math.OrthogonalSearch;

import pebble.molevol.DownhillRandomSearch;
import pebble.molevol.DownhillSimplex;

/**
 * Makes a multivariate minimiser from its type number: 0 conjugate direction search, 1
 * orthogonal search, 2 differential evolution, 3 downhill random search, 4 downhill simplex.
 */
public class Moo implements Performer {

	public static final MultivariateMinimum get(int type) {
		switch (type) {
			case 0: return new ConjugateDirectionSearch();
			case 1: return new OrthogonalSearch(true);
			case 2: return new GeneralizedDEOptimizer();
			case 3: return new DownhillRandomSearch(2000, Double.POSITIVE_INFINITY, 0.2, 100, 0.05);
			case 4: return new DownhillSimplex();
			default: throw new IllegalArgumentException("Unknown minimiser type:" + type);
		}
	}

	public Object perform(Object[] inputs) {
		return get(((Integer)inputs[0]).intValue());
	}
}
