package pebble.eval;

import pal.math.DifferentialEvolution;
import pal.math.MultivariateMinimum;
import pal.misc.Utils;

/**
 * A basic LikelihoodFunction optimiser, using a MultivariateMinimum optimiser.
 * <p> Default values for parameters are used or the function can reset to
 * default or its present parameter values prior to optimisation, as determined
 * by resetToDefaults.</p>
 */
public class SimpleLikelihoodOptimiser
{
    boolean resetToDefaults_ = true;

    /**
     * Specify whether optimisation should start from default or current function
     * parameters
     */
    public SimpleLikelihoodOptimiser(boolean resetToDefaults)
    {
        resetToDefaults_ = resetToDefaults;
    }

    /**
     * Find (by Differential Evolution) and set values for likelihood function
     * parameters to give maximum for given data and matrix model.
     */
    public double optimiseParameters(LikelihoodFunction likelihoodFunction)
    {
        return optimiseParameters(likelihoodFunction, null);
    }

    /**
     * Find and set values for likelihood function parameters to maximise
     * likelihood. Specify optimising function, or else default is used
     * (differential evolution)
     */
    public double optimiseParameters(LikelihoodFunction likelihoodFunction, MultivariateMinimum minimiser)
    {
        // The start point is either the function's defaults or its current arguments, chosen by
        // resetToDefaults_.
        double[] estimate = Utils.getCopy(
            resetToDefaults_ ?
            likelihoodFunction.getDefaultArguments() :
            likelihoodFunction.getCurrentArguments()
        );
        if (minimiser == null) {
            // With no minimiser given, differential evolution is used, sized to the function's
            // number of arguments.
            minimiser = new DifferentialEvolution(likelihoodFunction.getNumArguments());
        }
        long startTime = System.currentTimeMillis();
        // The minimiser works on estimate. The result returned below is read from the likelihood
        // function, not from findMinimum.
        minimiser.findMinimum(likelihoodFunction, estimate, 6, 6);
        // Wall-clock time of the search is printed to standard output.
        System.out.println("Time taken:" +
            String.valueOf(System.currentTimeMillis() - startTime)
        );

        return likelihoodFunction.getCurrentLogLikelihood();
    }
}
