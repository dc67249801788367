/*
 * Optimises a Yang codon model with fixed starting values on a given tree and returns the tree
 * afterwards. The alignment is translated to codons, and its codon frequencies feed the rate
 * matrix. An unconstrained likelihood tree then exposes a simple function, which an orthogonal
 * search minimises from the tree's current framework arguments. Frequencies, timing, the model
 * before and after, and the log-likelihood are printed to standard output.
 */
package pebble.functions;

import java.io.Serializable;

import pal.alignment.Alignment;
import pal.alignment.AlignmentUtils;
import pal.alignment.DataTranslator;
import pal.datatype.Codons;
import pal.math.MinimiserMonitor;
import pal.math.MultivariateFunction;
import pal.math.OrthogonalSearch;
import pal.misc.Utils;
import pal.substmodel.RateMatrix;
import pal.substmodel.SubstitutionModel;
import pal.substmodel.YangCodonModel;
import pal.tree.Tree;

import pebble.tree.likelihood.LikelihoodTree;
import pebble.tree.likelihood.Unconstrained;

class AndrewTestAndrewCodonMatrix implements Serializable {
    
    public Tree perform(Tree t, Alignment a) {
        DataTranslator trans = new DataTranslator(a);
        
        a = trans.toAlignment(Codons.DEFAULT_INSTANCE, 0);
        double[] frequencies = AlignmentUtils.estimateFrequencies(a);
        System.out.println("Frequencies:"+ Utils.toString(frequencies));
        
        RateMatrix rm = new YangCodonModel(37.635380,3.523020,frequencies);
        SubstitutionModel model = SubstitutionModel.Utils.createSubstitutionModel(rm);
        System.out.println("Pre model:"+model);
        
                        
        Unconstrained rate = new Unconstrained(model,true);
        LikelihoodTree  lt;
        
        lt = new LikelihoodTree(rate,a,t,a,true);
        Tree result = lt.generateRepresentation();
        long startTime = System.currentTimeMillis();
                
                MultivariateFunction mf = lt.generateSimpleFunction(); 
                OrthogonalSearch mm = new OrthogonalSearch();
                
                // The search starts from getCurrentFrameworkArguments, the two 6s are its
                // precision settings, and progress goes to the system output monitor.
                double lh = -mm.findMinimum(mf,lt.getCurrentFrameworkArguments(),6,6,MinimiserMonitor.Utils.createSystemOuptutMonitor());
                
                
                System.out.println("Finished after:"+(System.currentTimeMillis()-startTime));
                System.out.println("Maximum log lh:"+lt.getLogLikelihood());
                // This is the same model object printed before the search, so the two prints can
                // be compared.
                System.out.println("Post Model:"+model);
                
                // The representation is rebuilt here, after the search, so the returned tree
                // reflects the state the search left behind.
                result = lt.generateRepresentation();
                System.out.println("Likelihood:"+lt.getLogLikelihood());
                
                return result;
    }
}
