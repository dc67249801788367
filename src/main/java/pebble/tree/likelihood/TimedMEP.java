/*
 * Factory over a time-changing substitution model, a mutation rate model and time-ordered data
 * that reports cacheable results and no trificated root.
 */
package pebble.tree.likelihood;

import pal.mep.MutationRateModel;
import pal.misc.IdGroup;
import pal.misc.TimeOrderCharacterData;

import pebble.time.TimeChangingSubstitutionModel;

public class TimedMEP implements LikelihoodFramework.Factory {

    private final TimeChangingSubstitutionModel model_;
    private final MutationRateModel mutationModel_;
    private final TimeOrderCharacterData tocd_;

    public TimedMEP(final TimeOrderCharacterData tocd, final TimeChangingSubstitutionModel model, final MutationRateModel mutationModel){
        model_=  model;
        mutationModel_ = mutationModel;
        tocd_ = tocd;
    }

    public boolean isCachable(){
        return true;
    }

    public boolean isTrificatedRoot(){
        return false;
    }

    /**
     * Delegates to the substitution model, so the count follows that model's own categories.
     */
    public int getNumberOfTransitionCategories(){
        return model_.getNumberOfTransitionCategories();
    }

    public LikelihoodFramework generateFramework(IdGroup leafInfo, final int numberOfInternalNodes){
        return null;
    }
}
