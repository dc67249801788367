/*
 * Fits a single codon model on a dated tree and returns a text report. The alignment is turned
 * into codons, frequencies are estimated, and one CodonMatrix with omega and kappa is wrapped in a
 * BasicMEP alongside a delta model for the mutation rate. An orthogonal search then minimises the
 * tree's likelihood function, with the trace written both to a string and to standard output.
 */
package pebble.functions;

import java.io.Serializable;

import pal.alignment.Alignment;
import pal.alignment.AlignmentUtils;
import pal.alignment.DataTranslator;
import pal.datatype.CodonTableFactory;
import pal.datatype.Codons;
import pal.math.MinimiserMonitor;
import pal.math.MultivariateMinimum;
import pal.math.OrthogonalSearch;
import pal.mep.ConstantMutationRate;
import pal.mep.DeltaModel;
import pal.misc.TimeOrderCharacterData;
import pal.substmodel.SubstitutionModel;
import pal.tree.Tree;

import pebble.eval.LikelihoodFunction;
import pebble.molevol.CodonMatrix;
import pebble.molevol.CodonVariable;
import pebble.molevol.KappaCodonVariable;
import pebble.molevol.OmegaCodonVariable;
import pebble.tree.likelihood.BasicMEP;
import pebble.tree.likelihood.LikelihoodTree;

class AndrewAnalysisSingle 
  implements Serializable
{
  public String perform(Tree t, Alignment a, TimeOrderCharacterData tocd, String info) {
    DataTranslator trans = new DataTranslator(a); 
    a = trans.toAlignment(Codons.DEFAULT_INSTANCE, 0);
    double [] frequencies = AlignmentUtils.estimateFrequencies(a); 
    
    double initialOmeaga= 0.737698; 
    double initialKappa = 3.180623; 
    
    CodonMatrix model= new CodonMatrix(CodonTableFactory.createUniversalTranslator(), 
        new CodonVariable[]{
          new OmegaCodonVariable(initialOmeaga),
          new KappaCodonVariable(initialKappa)
        },
        new CodonVariable[]{}, frequencies, false); 
  
    // This must follow model construction, because it takes the data type from the model.
    a=  AlignmentUtils.getChangedDataType(a, model.getDataType());
     
    DeltaModel dm = DeltaModel.Utils.getMutationRateModelBased(
        ConstantMutationRate.getFreeFactory(0.001, tocd.getUnits(), 1.0));

    // Unlike the dual analysis, one substitution model covers the whole tree, with no split time.
    LikelihoodTree lt = new LikelihoodTree(new BasicMEP(tocd,
        SubstitutionModel.Utils.createSubstitutionModel(model), dm, true, true), tocd, t, a, true);
    lt.randomiseFramework(); 
    
    long startTime = System.currentTimeMillis(); 
    // The function is generated after randomisation, so its current arguments reflect the
    // randomised framework.
    LikelihoodFunction lf = lt.generateLikelihoodFunction(); 
    MultivariateMinimum main= new OrthogonalSearch();
    MinimiserMonitor monitor = MinimiserMonitor.Utils.createSplitMonitor(
        MinimiserMonitor.Utils.createStringMonitor(), 
        MinimiserMonitor.Utils.createSystemOuptutMonitor()); 
    // The search starts from those current arguments, and the two 6 values are handed straight to
    // findMinimum.
    main.findMinimum(lf, lf.getCurrentArguments(), 6, 6, monitor); 
     
        
    // Timing starts after setup, so "Finished after" is the optimisation time in milliseconds.
    return new StringBuffer("Info:")
      .append(info)
      .append("\n")
      .append("TOCD:").append(tocd)
      .append("\n")
      .append("Finished after:").append(System.currentTimeMillis()-startTime)
      .append("\n")
      .append("Maximum log lh:").append(lt.getLogLikelihood())
      .append("\n")
      .append("Model:").append(model)
      .append("\n")
      .append("Tree:").append(lt.generateRepresentation())
      .append("\n")
      .append("Trace:").append(monitor)
      .toString();
    
  }
}
