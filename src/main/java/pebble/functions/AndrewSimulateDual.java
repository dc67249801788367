/*
 * Simulates a batch of codon alignments on a fixed tree under a time-based model change between
 * two codon matrices, one for the recent period and one for the past. The input alignment is
 * translated to codons only to estimate codon frequencies. Those frequencies are shared by both
 * matrices and the model change. A fixed constant mutation rate in the time-order data's units
 * drives the delta model, and the likelihood tree's simulation engine produces every alignment.
 */
package pebble.functions;

import java.io.Serializable;

import pal.alignment.Alignment;
import pal.alignment.AlignmentUtils;
import pal.alignment.DataTranslator;
import pal.datatype.CodonTableFactory;
import pal.datatype.Codons;
import pal.mep.ConstantMutationRate;
import pal.mep.DeltaModel;
import pal.misc.TimeOrderCharacterData;
import pal.substmodel.RateMatrix;
import pal.tree.Tree;

import pebble.molevol.CodonMatrix;
import pebble.molevol.CodonVariable;
import pebble.molevol.KappaCodonVariable;
import pebble.molevol.OmegaCodonVariable;
import pebble.tree.likelihood.LikelihoodTree;
import pebble.tree.likelihood.SimpleTimedModelChangeMEP;
import pebble.tree.likelihood.SimulatedAlignmentGenerator;

class AndrewSimulateDual implements Serializable {
    
    public Alignment[] perform(Tree t, Alignment a, TimeOrderCharacterData tocd, double recentOmegaValue, double recentKappaValue, double pastOmegaValue, double pastKappaValue, double mutationRate, int numberToCreate, int sequenceLength) {
        DataTranslator trans = new DataTranslator(a);
        
        // Reassigning a to its codon form makes the frequency estimate below count codons rather
        // than the original characters.
        a = trans.toAlignment(Codons.DEFAULT_INSTANCE, 0);
        double[] frequencies = AlignmentUtils.estimateFrequencies(a);
        RateMatrix recentCodonMatrix = new CodonMatrix(CodonTableFactory.createUniversalTranslator(), new CodonVariable[0],
                                       new CodonVariable[]{new OmegaCodonVariable(recentOmegaValue),new KappaCodonVariable(recentKappaValue)}, 
                                       frequencies,true);
        RateMatrix pastCodonMatrix = new CodonMatrix(CodonTableFactory.createUniversalTranslator(), new CodonVariable[0],
                                       new CodonVariable[]{new OmegaCodonVariable(pastOmegaValue),new KappaCodonVariable(pastKappaValue)}, 
                                       frequencies,true);
        DeltaModel dm = DeltaModel.Utils.getMutationRateModelBased(ConstantMutationRate.getFixedFactory(mutationRate,tocd.getUnits()));
        // This constructor form receives sequenceLength and the codon data type in place of an
        // alignment.
        LikelihoodTree lt = new LikelihoodTree(SimpleTimedModelChangeMEP.constructTimeBased(tocd,recentCodonMatrix,pastCodonMatrix,dm,frequencies,2.0,false,false),tocd,t,sequenceLength,Codons.DEFAULT_INSTANCE,true);
        SimulatedAlignmentGenerator sag = lt.buildSimulationEngine();
        // A negative numberToCreate throws NegativeArraySizeException here, and 0 returns an empty
        // array.
        Alignment[] as = new Alignment[numberToCreate];
        // The one generator is reused for each copy, so numberToCreate 3 and sequenceLength 100
        // give three alignments, each from generateAlignment(100).
        for (int i = 0; i < as.length;i++) {
            as[i] = sag.generateAlignment(sequenceLength);
        }
        return as;
    }
}
