/*
 * Fits a two-epoch codon model on a timed tree with a single orthogonal search. Codon frequencies
 * are estimated, and recent and past CodonMatrix models are built from the same starting omega and
 * kappa values. A time-based model-change LikelihoodTree with a constant-rate DeltaModel is then
 * searched from a randomised start. The models are printed before and after the search, and the
 * tree snapshot taken after it is returned.
 */
package pebble.functions;

import pal.alignment.Alignment;
import pal.alignment.AlignmentUtils;
import pal.alignment.DataTranslator;
import pal.datatype.CodonTableFactory;
import pal.datatype.Codons;
import pal.math.MinimiserMonitor;
import pal.math.MultivariateFunction;
import pal.math.OrthogonalSearch;
import pal.mep.ConstantMutationRate;
import pal.mep.DeltaModel;
import pal.misc.TimeOrderCharacterData;
import pal.misc.Utils;
import pal.tree.Tree;

import pebble.molevol.CodonMatrix;
import pebble.molevol.CodonVariable;
import pebble.molevol.KappaCodonVariable;
import pebble.molevol.OmegaCodonVariable;
import pebble.tree.likelihood.LikelihoodTree;
import pebble.tree.likelihood.SimpleTimedModelChangeMEP;

class AndrewTestMySplitCodonMatrixSetModel
  implements java.io.Serializable
{
  
  public Tree perform(Tree t, Alignment a, TimeOrderCharacterData tocd) {
    DataTranslator trans = new DataTranslator(a); 
    a = trans.toAlignment(Codons.DEFAULT_INSTANCE, 0);
    double [] frequencies = AlignmentUtils.estimateFrequencies(a); 
    
    System.out.println("Frequencies:" + Utils.toString(frequencies));
    // Both variables sit in the second array and the first is left empty; past repeats this layout
    // with its own separate omega and kappa objects, so the two matrices share no variable.
    CodonMatrix recent = new CodonMatrix(CodonTableFactory.createUniversalTranslator(), 
        new CodonVariable[]{
        },
        new CodonVariable[]{          new OmegaCodonVariable(0.737698),
        new KappaCodonVariable(3.180623)}, frequencies, false); 
    CodonMatrix past = new CodonMatrix(CodonTableFactory.createUniversalTranslator(), 
        new CodonVariable[]{
        },
        new CodonVariable[]{          new OmegaCodonVariable(0.737698),
        new KappaCodonVariable(3.180623)}, frequencies, false); 
    System.out.println("CM DAtaType:" + recent.getDataType()); 
  
    a=  AlignmentUtils.getChangedDataType(a, recent.getDataType());
    
    System.out.println("Pre Recent model:" + recent); 
    System.out.println("Pre Past model:" + past); 
     
    DeltaModel dm = DeltaModel.Utils.getMutationRateModelBased(
        ConstantMutationRate.getFreeFactory(0.001, tocd.getUnits(), 1.0));
    
    LikelihoodTree lt = new LikelihoodTree(SimpleTimedModelChangeMEP.constructTimeBased(tocd,
        recent, past, dm, frequencies, 2.0, false, true), tocd, t, a, true);
    // This must come before getCurrentFrameworkArguments below, which supplies the search's
    // starting point.
    lt.randomiseFramework(); 
    
    long startTime = System.currentTimeMillis(); 
    MultivariateFunction mf= lt.generateSimpleFunction(); 
    OrthogonalSearch os= new OrthogonalSearch(); 
    // The search minimises mf from the framework's current arguments; negating that minimum gives
    // a log-likelihood.
    double lh = -os.findMinimum(mf,  lt.getCurrentFrameworkArguments(), 6, 6, MinimiserMonitor.Utils.createSystemOuptutMonitor());
    
    System.out.println("Finished after:" + (System.currentTimeMillis()-startTime));
    System.out.println("Maximum log lh:" + lt.getLogLikelihood()); 
    System.out.println("Post Recent Model:" + recent); 
    System.out.println("Post Past Model:" + past); 
    
    // Taken after the search, so the returned tree reflects the optimised framework.
    Tree result  = lt.generateRepresentation();

    System.out.println("Likelihood:" + lt.getLogLikelihood()); 
    
    
    return result; 
  }
}
