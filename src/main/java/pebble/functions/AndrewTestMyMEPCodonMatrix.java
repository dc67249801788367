/*
 * Fits a codon model with sampling-time information. It converts the alignment to codons, builds a
 * CodonMatrix from estimated frequencies, and adds a delta model driven by a constant mutation
 * rate. It combines these in a BasicMEP likelihood tree and runs an orthogonal search. The order
 * matters: the alignment is re-typed to the matrix's data type before the tree is built, and the
 * framework is randomised before the search reads its starting arguments. Progress, timing, the
 * fitted model and the final log likelihood are printed, and the tree returned is generated from
 * the state left after the search.
 */
package pebble.functions;

import java.io.Serializable;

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
import pal.substmodel.SubstitutionModel;
import pal.tree.Tree;

import pebble.molevol.CodonMatrix;
import pebble.molevol.CodonVariable;
import pebble.molevol.KappaCodonVariable;
import pebble.molevol.OmegaCodonVariable;
import pebble.tree.likelihood.BasicMEP;
import pebble.tree.likelihood.LikelihoodTree;

class AndrewTestMyMEPCodonMatrix implements Serializable {
    
    public Tree perform(Tree t, Alignment a, TimeOrderCharacterData tocd) {
        DataTranslator trans = new DataTranslator(a);
        
        // Reading-frame offset 0: codons start at the first site.
        a = trans.toAlignment(Codons.DEFAULT_INSTANCE, 0);
        double[] frequencies = AlignmentUtils.estimateFrequencies(a);
        System.out.println("Frequencies:"+ Utils.toString(frequencies));
        CodonMatrix cm = new CodonMatrix(CodonTableFactory.createUniversalTranslator(), 
                                       new CodonVariable[]{new OmegaCodonVariable(37.635380),new KappaCodonVariable(3.523020)}, new CodonVariable[0],
                                       frequencies,false);
        System.out.println("CM DAtaType:"+cm.getDataType());
        // Re-types the alignment so its states match the codon space of the matrix.
        a = AlignmentUtils.getChangedDataType(a,cm.getDataType());
        SubstitutionModel model = SubstitutionModel.Utils.createSubstitutionModel(cm);
        System.out.println("Pre model:"+model);
        // The rate factory is given tocd's units, so mutation rates are expressed in the same
        // units as the sampling times.
        DeltaModel dm = DeltaModel.Utils.getMutationRateModelBased(ConstantMutationRate.getFreeFactory(0.001d,tocd.getUnits(),1.0));
        
        // BasicMEP joins the sampling times, the codon model and the delta model. The second
        // constructor argument is tocd here, where the unconstrained variant passes the alignment.
        LikelihoodTree lt = new LikelihoodTree(new BasicMEP(tocd,model,dm,true,true),tocd,t,a,true);
        // Randomising happens before getCurrentFrameworkArguments is read below, so the search
        // starts from these random values rather than the constructed ones.
        lt.randomiseFramework();
        
        long startTime = System.currentTimeMillis();
                
                MultivariateFunction mf = lt.generateSimpleFunction(); 
                OrthogonalSearch mm = new OrthogonalSearch();
                
                // Precision of 6 decimal digits for both function value and arguments; the
                // negation turns the minimum back into a log likelihood.
                double lh = -mm.findMinimum(mf,lt.getCurrentFrameworkArguments(),6,6,MinimiserMonitor.Utils.createSystemOuptutMonitor());
                
                
                System.out.println("Finished after:"+(System.currentTimeMillis()-startTime));
                System.out.println("Maximum log lh:"+lt.getLogLikelihood());
                System.out.println("Post Model:"+model);
                Tree result = lt.generateRepresentation();
                System.out.println("Likelihood:"+lt.getLogLikelihood());
                return result;
    }
}
