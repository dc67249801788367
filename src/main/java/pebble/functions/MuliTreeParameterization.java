/*
 * Builds a MultiTreeCP factory, returned as a tree-parameterization factory. Its inputs are an
 * array of time data, one mutation rate model, a branch-length ceiling and two flags, one choosing
 * a single mutation model and one including model parameters. The second overload adds a
 * permutation index as the factory's last argument. Neither overload checks its arguments, and
 * each call constructs a new factory.
 */
package pebble.functions;

import java.io.Serializable;

import pal.mep.MutationRateModel;
import pal.misc.TimeOrderCharacterData;

import pebble.tree.MultiTreeCP;
import pebble.tree.TreeParameterizationPAL;

class MuliTreeParameterization implements Serializable {
    /**
     * Both overloads pass their arguments straight to MultiTreeCP.Factory. The second overload
     * also passes permutation.
     */
    public TreeParameterizationPAL.TPFactory perform(TimeOrderCharacterData[] tocds,
                                                     MutationRateModel mutationModel, double maximumBranchLength, boolean singleMutationModel, boolean includeModelParameters) {
        return new MultiTreeCP.Factory(tocds, mutationModel, maximumBranchLength, singleMutationModel, includeModelParameters);
    }

    public TreeParameterizationPAL.TPFactory perform(TimeOrderCharacterData[] tocds,
                                                     MutationRateModel mutationModel, double maximumBranchLength, boolean singleMutationModel, boolean includeModelParameters, int permutation) {
        return new MultiTreeCP.Factory(tocds, mutationModel, maximumBranchLength, singleMutationModel, includeModelParameters, permutation);
    }
}
