/*
 * Simulates a batch of codon alignments on a fixed tree under one codon matrix built from
 * omegaValue and kappaValue, using codon frequencies estimated from the input alignment. The
 * matrix becomes a substitution model inside a BasicMEP with a fixed constant mutation rate in the
 * time-order data's units. The likelihood tree's simulation engine then generates each alignment.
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
import pal.substmodel.SubstitutionModel;
import pal.tree.Tree;

import pebble.molevol.CodonMatrix;
import pebble.molevol.CodonVariable;
import pebble.molevol.KappaCodonVariable;
import pebble.molevol.OmegaCodonVariable;
import pebble.tree.likelihood.BasicMEP;
import pebble.tree.likelihood.LikelihoodTree;
import pebble.tree.likelihood.SimulatedAlignmentGenerator;

class AndrewSimulateSingle implements Serializable {
    
    public Alignment[] perform(Tree t, Alignment a, TimeOrderCharacterData tocd, double omegaValue, double kappaValue,double mutationRate,int numberToCreate,int sequenceLength) {
        DataTranslator trans = new DataTranslator(a);
        
        // Reassigning a to its codon form matters twice, because the frequency estimate and the
        // likelihood tree below both read the codon version.
        a = trans.toAlignment(Codons.DEFAULT_INSTANCE, 0);
        double[] frequencies = AlignmentUtils.estimateFrequencies(a);
        RateMatrix codonMatrix = new CodonMatrix(CodonTableFactory.createUniversalTranslator(), new CodonVariable[0],
                                       new CodonVariable[]{new OmegaCodonVariable(omegaValue),new KappaCodonVariable(kappaValue)}, 
                                       frequencies,true);
        DeltaModel dm1 = DeltaModel.Utils.getMutationRateModelBased(ConstantMutationRate.getFixedFactory(mutationRate,tocd.getUnits()));
        LikelihoodTree lt = new LikelihoodTree(new BasicMEP(tocd,SubstitutionModel.Utils.createSubstitutionModel(codonMatrix),dm1,false,false),tocd,t,a,true);
        SimulatedAlignmentGenerator sag = lt.buildSimulationEngine();
        Alignment[] as = new Alignment[numberToCreate];
        // numberToCreate sets the array size, so 0 yields an empty result, and each entry is a
        // fresh generateAlignment(sequenceLength) from the same generator.
        for (int i = 0; i < as.length;i++) {
            as[i] = sag.generateAlignment(sequenceLength);
        }
        return as;
    }
}
