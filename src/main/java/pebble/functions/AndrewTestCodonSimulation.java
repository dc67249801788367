/*
 * Simulates ten codon alignments, each from generateAlignment(100), on a tree first rescaled with
 * factor 3. The model is a single timed change between a recent and a distant positive-selection
 * codon model. Codon frequencies come from the input alignment after translation to codons. A free
 * constant mutation rate of 0.051 in the time-order data's units drives the delta model, and the
 * tree is printed before and after scaling.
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
import pal.substmodel.SubstitutionModel;
import pal.substmodel.YangCodonModel;
import pal.tree.Tree;
import pal.tree.TreeUtils;

import pebble.tree.likelihood.LikelihoodTree;
import pebble.tree.likelihood.SimulatedAlignmentGenerator;
import pebble.tree.likelihood.SingleTimedModelChangeMEP;

class AndrewTestCodonSimulation implements Serializable {
    
    public Alignment[] perform(Tree t, Alignment a, TimeOrderCharacterData tocd) {
        
        System.out.println("Before:"+t);
        // The scaled tree keeps t's own units, passed as the third argument, and replaces t for
        // every later step.
        t = TreeUtils.scale(t,3,t.getUnits());
        System.out.println("After:"+t);
        
        DataTranslator trans = new DataTranslator(a);
        
        a = trans.toAlignment(Codons.DEFAULT_INSTANCE, 0);
        double[] frequencies = AlignmentUtils.estimateFrequencies(a);
        SubstitutionModel recent = new YangCodonModel.SimplePositiveSelection(CodonTableFactory.createUniversalTranslator(),frequencies,2.500000,1.439745,0.400000,0.550000,0.050000);
        SubstitutionModel distant = new YangCodonModel.SimplePositiveSelection(CodonTableFactory.createUniversalTranslator(),frequencies,4.200000,1.047847,0.200000,0.400000,0.400000);
        
        DeltaModel dm1 = DeltaModel.Utils.getMutationRateModelBased(ConstantMutationRate.getFreeFactory(0.051d,tocd.getUnits(),1.0));
        // Both models were built with the same frequency array, which is also passed to the model
        // change itself.
        LikelihoodTree lt = new LikelihoodTree(SingleTimedModelChangeMEP.constructTimeBased(tocd,recent,distant,dm1,frequencies,2.0,false,true),tocd,t,a,true);
        SimulatedAlignmentGenerator sag = lt.buildSimulationEngine();
        Alignment[] as = new Alignment[10];
        for (int i = 0; i < as.length;i++) {
            as[i] = sag.generateAlignment(100);
        }
        
        return as;
    }
}
