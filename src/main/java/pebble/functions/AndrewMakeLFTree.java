/*
 * Builds a time-based nucleotide likelihood tree whose model change uses the JC69 matrix on both
 * sides, with a fixed constant mutation rate of deltaRate in the data's own units, and returns its
 * generated representation.
 */
package pebble.functions;

import java.io.Serializable;

import pal.datatype.Nucleotides;
import pal.mep.ConstantMutationRate;
import pal.mep.DeltaModel;
import pal.misc.TimeOrderCharacterData;
import pal.substmodel.F81;
import pal.tree.Tree;

import pebble.tree.likelihood.LikelihoodTree;
import pebble.tree.likelihood.SimpleTimedModelChangeMEP;

class AndrewMakeLFTree implements Serializable {
    
    public Tree perform(Tree t, TimeOrderCharacterData tocd, double deltaRate) {
        DeltaModel dm = DeltaModel.Utils.getMutationRateModelBased(ConstantMutationRate.getFixedFactory(deltaRate,tocd.getUnits()));
        // This constructor form takes a length of 1 and the nucleotide data type instead of an
        // alignment; the four base frequencies are equal, each 0.25, summing to 1.
        LikelihoodTree lt = new LikelihoodTree(SimpleTimedModelChangeMEP.constructTimeBased(tocd,F81.JC69_MATRIX,F81.JC69_MATRIX,dm,new double[]{0.25,0.25,0.25,0.25},2.0,false,false),tocd,t,1,Nucleotides.DEFAULT_INSTANCE,true);
        return lt.generateRepresentation();
    }
}
