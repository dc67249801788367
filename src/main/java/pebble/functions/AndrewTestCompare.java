/*
 * Evaluates two likelihood models on the same codon data and tree. One is a time-based split
 * between a recent and a past codon matrix, and the other is a single general matrix inside a
 * BasicMEP. All three matrices start from identical omega and kappa values and share the
 * frequencies estimated from the codon-translated alignment. Both log-likelihoods are printed, and
 * both trees' representations are returned, split first.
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
import pal.misc.Utils;
import pal.substmodel.SubstitutionModel;
import pal.tree.Tree;

import pebble.molevol.CodonMatrix;
import pebble.molevol.CodonVariable;
import pebble.molevol.KappaCodonVariable;
import pebble.molevol.OmegaCodonVariable;
import pebble.tree.likelihood.BasicMEP;
import pebble.tree.likelihood.LikelihoodTree;
import pebble.tree.likelihood.SimpleTimedModelChangeMEP;

class AndrewTestCompare implements Serializable {
    
    public Tree[] perform(Tree t, Alignment a, TimeOrderCharacterData tocd) {
        DataTranslator trans = new DataTranslator(a);
        
        a = trans.toAlignment(Codons.DEFAULT_INSTANCE, 0);
        double[] frequencies = AlignmentUtils.estimateFrequencies(a);
        System.out.println("Frequencies:"+ Utils.toString(frequencies));
        // Three separate matrices are built with identical arguments, one each for the recent
        // period, the past period and the single-model comparison.
        CodonMatrix recent = new CodonMatrix(CodonTableFactory.createUniversalTranslator(), new CodonVariable[0],
                                       new CodonVariable[]{new OmegaCodonVariable(0.737698),new KappaCodonVariable(3.180623)}, 
                                       frequencies,false);
        
        CodonMatrix past = new CodonMatrix(CodonTableFactory.createUniversalTranslator(), new CodonVariable[0],
                                       new CodonVariable[]{new OmegaCodonVariable(0.737698),new KappaCodonVariable(3.180623)}, 
                                       frequencies,false);
        
        CodonMatrix general = new CodonMatrix(CodonTableFactory.createUniversalTranslator(), new CodonVariable[0],
                                       new CodonVariable[]{new OmegaCodonVariable(0.737698),new KappaCodonVariable(3.180623)}, 
                                       frequencies,false);
        
        System.out.println("CM DAtaType:"+recent.getDataType());
        // The alignment is converted again, to the data type the codon matrix reports, so it
        // matches the matrices that both likelihood trees use.
        a = AlignmentUtils.getChangedDataType(a,recent.getDataType());
        System.out.println("Pre Recent model:"+recent);
        System.out.println("Pre Past model:"+past);
        double rate = 0.06d;
        
        // dm1 is shared, because the same delta model object goes to both likelihood trees below.
        DeltaModel dm1 = DeltaModel.Utils.getMutationRateModelBased(ConstantMutationRate.getFreeFactory(rate,tocd.getUnits(),1.0));
        DeltaModel.Utils.getMutationRateModelBased(ConstantMutationRate.getFreeFactory(rate,tocd.getUnits(),1.0));
                        
        SubstitutionModel generalModel = SubstitutionModel.Utils.createSubstitutionModel(general);
        LikelihoodTree ltSplit = new LikelihoodTree(SimpleTimedModelChangeMEP.constructTimeBased(tocd,recent,past,dm1,frequencies,2.0,false,true),tocd,t,a,true);
        
        // The general matrix is wrapped as a substitution model and placed in a BasicMEP with the
        // same two trailing flags, false and true, as the split model.
        LikelihoodTree ltSingle = new LikelihoodTree(new BasicMEP(tocd,generalModel,dm1,false,true),tocd,t,a,true);
        
        // Both log-likelihoods are read straight after construction with no optimisation, so they
        // reflect the starting parameter values.
        System.out.println("Split log lh:"+ltSplit.getLogLikelihood());
        System.out.println("Single log lh:"+ltSingle.getLogLikelihood());
        
        
        System.out.println("Split lt:"+ltSplit);
        System.out.println("Sing lt:"+ltSingle);
        // Index 0 holds the split model's tree and index 1 the single model's tree.
        return new Tree[]{ltSplit.generateRepresentation(),ltSingle.generateRepresentation()};
    }
}
