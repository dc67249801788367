/*
 * Fits two codon models, one recent and one past, that meet at a given split time on a dated tree,
 * and returns a text report. The alignment is turned into codons, codon frequencies are estimated,
 * and two CodonMatrix models are built with omega and kappa either all separate or with kappa
 * shared. A LikelihoodTree joins the models through a time-based model-change MEP with a delta
 * model for the mutation rate. The optimiser alternates between an orthogonal search and a
 * differential-evolution optimiser over the parameters of both models, and a split monitor records
 * the trace for the report.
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

class AndrewAnalysisDual
  implements Serializable
{

  public String perform(Tree t, Alignment a, TimeOrderCharacterData tocd, boolean sharedKappa, 
      String info, double splitTime) {
    DataTranslator trans = new DataTranslator(a); 
    // Frequencies are estimated after this conversion, so they are codon frequencies and not
    // nucleotide frequencies.
    a = trans.toAlignment(Codons.DEFAULT_INSTANCE, 0);
    double [] frequencies = AlignmentUtils.estimateFrequencies(a); 
    
    CodonMatrix recent;
    CodonMatrix past; 
    
    // Both models, and both branches below, start from these same omega and kappa values.
    double initialOmeaga= 0.737698; 
    double initialKappa = 3.180623; 
   
    // When sharedKappa is true, the same KappaCodonVariable object goes into both matrices, so
    // past has only omega in its first variable array.
    if(sharedKappa) {
      // the past model takes the recent model's kappa as a fixed variable
      KappaCodonVariable kappa = new KappaCodonVariable(initialKappa); 
      recent = new CodonMatrix(CodonTableFactory.createUniversalTranslator(), 
          new CodonVariable[]{
            new OmegaCodonVariable(initialOmeaga),
            kappa
          },
          new CodonVariable[]{}, frequencies, false); 
      past = new CodonMatrix(CodonTableFactory.createUniversalTranslator(), 
          new CodonVariable[]{
            new OmegaCodonVariable(initialOmeaga)
          },
          new CodonVariable[]{kappa}, frequencies, false); 
    } else {
      // In the unshared case each model gets its own omega and kappa objects, which gives four
      // separate variables in all.
      recent = new CodonMatrix(CodonTableFactory.createUniversalTranslator(), 
          new CodonVariable[]{
            new OmegaCodonVariable(initialOmeaga),
            new KappaCodonVariable(initialKappa)
          },
          new CodonVariable[]{}, frequencies, false); 
      past = new CodonMatrix(CodonTableFactory.createUniversalTranslator(), 
          new CodonVariable[]{
            new OmegaCodonVariable(initialOmeaga),
            new KappaCodonVariable(initialKappa)
          },
          new CodonVariable[]{}, frequencies, false); 
    }
   
    // This must follow model construction, because it takes the data type from the recent model.
    a=  AlignmentUtils.getChangedDataType(a, recent.getDataType());
     
    // The mutation rate starts at 0.001 and is measured in the time units of the time-order data.
    DeltaModel dm = DeltaModel.Utils.getMutationRateModelBased(
        ConstantMutationRate.getFreeFactory(0.001, tocd.getUnits(), 1.0));
    
    LikelihoodTree lt = new LikelihoodTree(SimpleTimedModelChangeMEP.constructTimeBased(tocd,
        recent, past, dm, frequencies, splitTime, false, true), tocd, t, a, true);
    lt.randomiseFramework(); 
    
    // Timing starts after setup and randomisation, so "Finished after" reports only the fitting
    // time in milliseconds.
    long startTime = System.currentTimeMillis(); 
    lt.generateSimpleFunction(); 
    MultivariateMinimum main = new OrthogonalSearch();
    MultivariateMinimum other= new GeneralizedDEOptimizer(); 
    // Groups both models' parameters so that one optimiser pass can see recent and past together.
    MultiParameterized models = new MultiParameterized(new Parameterized[]{recent, past});
    
    // The string monitor keeps the trace that is appended as "Trace" at the end of the report, and
    // the other monitor echoes the same output to standard output.
    MinimiserMonitor monitor = MinimiserMonitor.Utils.createSplitMonitor(
        MinimiserMonitor.Utils.createStringMonitor(), 
        MinimiserMonitor.Utils.createSystemOuptutMonitor()); 
    lt.optimiserAlternating(main, other, models,monitor,
        6, 6, 0.00001); 
   
        
    // The models, likelihood and tree are read after optimisation, so the report shows the fitted
    // values.
    return new StringBuffer("Info:")
      .append(info)
      .append("\n")
      .append("Kappa shared:").append(sharedKappa)
      .append("\n")
      .append("TOCD:").append(tocd)
      .append("\n")
      .append("Finished after:").append(System.currentTimeMillis()-startTime)
      .append("\n")
      .append("Maximum log lh:").append(lt.getLogLikelihood())
      .append("\n")
      .append("Recent Model:").append(recent)
      .append("\n")
      .append("Past Model:").append(past)
      .append("\n")
      .append("Split Time:").append(splitTime)
      .append("\n")
      .append("Tree:").append(lt.generateRepresentation())
      .append("\n")
      .append("Trace:").append(monitor)
      .toString();
    
  }
}
