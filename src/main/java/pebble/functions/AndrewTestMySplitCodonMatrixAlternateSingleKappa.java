/*
 * Fits a two-epoch codon model on a timed tree. The alignment is translated to codons and its
 * frequencies estimated, then two CodonMatrix models, recent and past, are built from them. Those
 * models and a constant-rate DeltaModel feed a time-based model-change LikelihoodTree, which an
 * alternating search then fits over both matrices. The fitted models, the log-likelihood and the
 * tree are printed, and the tree is returned. Both matrices share one KappaCodonVariable object,
 * while each gets its own omega.
 */
package pebble.functions;

import java.io.Serializable;

import pal.alignment.Alignment;
import pal.alignment.AlignmentUtils;
import pal.alignment.DataTranslator;
import pal.datatype.CodonTableFactory;
import pal.datatype.Codons;
import pal.math.GeneralizedDEOptimizer;
import pal.math.MinimiserMonitor;
import pal.math.MultivariateMinimum;
import pal.math.OrthogonalSearch;
import pal.mep.ConstantMutationRate;
import pal.mep.DeltaModel;
import pal.misc.MultiParameterized;
import pal.misc.Parameterized;
import pal.misc.TimeOrderCharacterData;
import pal.tree.Tree;

import pebble.molevol.CodonMatrix;
import pebble.molevol.CodonVariable;
import pebble.molevol.KappaCodonVariable;
import pebble.molevol.OmegaCodonVariable;
import pebble.tree.likelihood.LikelihoodTree;
import pebble.tree.likelihood.SimpleTimedModelChangeMEP;

class AndrewTestMySplitCodonMatrixAlternateSingleKappa
  implements Serializable
{
  public Tree perform(Tree t, Alignment a, TimeOrderCharacterData tocd) {
    DataTranslator trans = new DataTranslator(a); 
    // Frequencies are estimated after this translation, so they are codon frequencies that match
    // the matrices.
    a = trans.toAlignment(Codons.DEFAULT_INSTANCE, 0);
    double [] frequencies = AlignmentUtils.estimateFrequencies(a); 
    
    double initialOmeaga= 0.737698; 
    double initialKappa = 3.180623; 
    // This single instance goes into both matrices below, in the first array for recent and the
    // second for past, so both read the same kappa object.
    KappaCodonVariable kappa = new KappaCodonVariable(initialKappa); 
    
    CodonMatrix recent = new CodonMatrix(CodonTableFactory.createUniversalTranslator(), 
        new CodonVariable[]{
          new OmegaCodonVariable(initialOmeaga),
          kappa
        },
        new CodonVariable[]{}, frequencies, false); 
    CodonMatrix past = new CodonMatrix(CodonTableFactory.createUniversalTranslator(), 
        new CodonVariable[]{
          new OmegaCodonVariable(initialOmeaga)
        },
        new CodonVariable[]{kappa}, frequencies, false); 
    // The alignment is recast to recent's data type; past is built with the same translator and
    // frequencies.
    a=  AlignmentUtils.getChangedDataType(a, recent.getDataType());
     
    DeltaModel dm = DeltaModel.Utils.getMutationRateModelBased(
        ConstantMutationRate.getFreeFactory(0.001, tocd.getUnits(), 1.0));
    
    LikelihoodTree lt = new LikelihoodTree(SimpleTimedModelChangeMEP.constructTimeBased(tocd,
        recent, past, dm, frequencies, 2.0, false, true), tocd, t, a, true);
    // Randomised before the search, so the starting point and the final values can differ between
    // runs.
    lt.randomiseFramework(); 
    
    // Timing starts after setup, so the printed milliseconds cover function generation and the
    // search.
    long startTime = System.currentTimeMillis(); 
    lt.generateSimpleFunction(); 
    MultivariateMinimum main = new OrthogonalSearch();
    MultivariateMinimum other= new GeneralizedDEOptimizer(); 
    // Bundles both matrices, so the alternating search receives the parameters of recent and past
    // together.
    MultiParameterized models = new MultiParameterized(new Parameterized[]{recent, past});
    
    lt.optimiserAlternating(main, other, models, MinimiserMonitor.Utils.createSystemOuptutMonitor(),
        6, 6, 0.00001); 
    
    System.out.println("Finished after:" + (System.currentTimeMillis()-startTime));
    System.out.println("Maximum log lh:" + lt.getLogLikelihood()); 
    System.out.println("Post Recent Model:" + recent); 
    System.out.println("Post Past Model:" + past); 
    
    Tree result  = lt.generateRepresentation();

    System.out.println("Likelihood:" + lt.getLogLikelihood()); 
    
    
    return result; 
  }
}
