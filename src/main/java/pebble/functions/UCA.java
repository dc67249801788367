/*
 * Runs a maximum-likelihood tree search on an alignment recoded as nucleotides and returns the
 * resulting tree. UnrootedMLSearcher holds the tree being searched, and a SearchEngine drives a
 * GeneralObjectState that applies weighted rearrangement and branch-length actions to it. An
 * independent GeneralLikelihoodCalculator scores the tree before and after, and both values, the
 * timing and the model are printed.
 */
package pebble.functions;

import java.io.PrintWriter;
import java.io.Serializable;

import pal.algorithmics.GeneralObjectState;
import pal.algorithmics.ProbabilityIterator;
import pal.algorithmics.Ranker;
import pal.algorithmics.SearchEngine;
import pal.algorithmics.StoppingCriteria;
import pal.algorithmics.UndoableAction;
import pal.alignment.Alignment;
import pal.alignment.AlignmentUtils;
import pal.alignment.DataTranslator;
import pal.datatype.Nucleotides;
import pal.eval.GeneralLikelihoodCalculator;
import pal.eval.SimpleLHCalculator;
import pal.substmodel.SubstitutionModel;
import pal.tree.Tree;
import pal.treesearch.UnrootedMLSearcher;
import pal.util.AlgorithmCallback;

class UCA implements Serializable {
    private final double[] getEqualCodon() {
        double[] result = new double[64];
        // 0.015625 is 1/64, a uniform frequency over all 64 codon states.
        double v = .015625;
        for(int i=0;i<result.length;i++) {
            result[i] = v; 
        }
        return result;
    }
    
    private final boolean isIn(int[] array,int v) {
        for(int i=0;i<array.length;i++) {
            if(array[i] == v) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Gives each listed codon index 0 and shares 1 equally over the rest, so three distinct
     * indexes give 1/61 each; the indexes are expected to be distinct and within 0..63.
     */
    private final double[] getEqualCodon(int[] terminatorIndexes) {
        int number = 64 - terminatorIndexes.length;
        double[] result = new double[64];
        double v = 1d/number;
        for(int i=0;i<result.length;i++) {
            result[i] = isIn(terminatorIndexes,i) ? 0 : v; 
        }
        return result;
    }
    
    public Tree perform( Alignment align, SubstitutionModel model ) {
    	// Frequencies are estimated after translation, so the searcher and both calculator checks
    	// work on the same recoded data.
    	align = new DataTranslator( align ).toAlignment( Nucleotides.DEFAULT_INSTANCE, 0 );
        AlignmentUtils.estimateFrequencies( align );
        System.out.println( "Model:" + model.getClass() );
        System.out.println( "Model:" + model );
        // The two calls below print the searcher's log likelihood by its two calculation methods,
        // for comparison with each other and with the general calculator.
        UnrootedMLSearcher ut = new UnrootedMLSearcher( align, model, SimpleLHCalculator.getFactory() );
        System.out.println( "Calculate Likelihood 1:" +  ut.calculateLogLikelihood() );
        System.out.println( "Calculate Likelihood 2:" + ut.calculateLogLikelihood2() );
        // Scores the searcher's starting tree independently, for comparison with the value after
        // the search.
        GeneralLikelihoodCalculator glc = new GeneralLikelihoodCalculator( align, ut.buildPALTree(), model );
        System.out.println( "GLC  Likelihood (pre):" + glc.calculateLogLikelihood() );
        long startTime = System.currentTimeMillis();
        boolean maximising = true;
        boolean simAnneal = false;
        // With simAnneal false the hill-climbing iterator is used; the Boltzmann schedule is only
        // reached by changing that flag.
        SearchEngine ae = new SearchEngine( simAnneal ? 
            ProbabilityIterator.Utils.getBoltzman( 10, .8, 10 ) : ProbabilityIterator.Utils.getHillClimb() );
        Ranker r = new Ranker( 10 );
        
        // Each action is built to stop after one iteration, getDistributedSelection picks among
        // them using the weight array, and maximising marks higher scores as better.
        GeneralObjectState gos = new GeneralObjectState( UndoableAction.Utils.getDistributedSelection
             (new UndoableAction[]{
                ut.getNNIBranchLengthOptimiseAction( StoppingCriteria.Utils.getIterationCount( 1 ) ),
                ut.getSPRAction( StoppingCriteria.Utils.getIterationCount( 1 ) ),
                ut.getSweepSPRAction( StoppingCriteria.Utils.getIterationCount( 1 ) ),
                ut.getBranchLengthOptimiseAction( StoppingCriteria.Utils.getIterationCount( 1 ) ),
            }, new double[]{
                50, 20,
                15, 10, 
                20, 
                5
            }
        ), ut ,maximising);
        // The search starts from a score of negative infinity, logs progress to standard output,
        // and ends when getNonExactUnchangedScore, given 10 and a tolerance of 0.0001, reports the
        // score as unchanged.
        ae.run( AlgorithmCallback.Utils.getPrintWriterCallback( new PrintWriter( System.out, true ) ),
                Double.NEGATIVE_INFINITY, gos, 
                StoppingCriteria.Utils.getNonExactUnchangedScore( 10, false, 0.0001 ), r );
        // The search acts on the searcher itself, so the PAL tree is rebuilt from it only after
        // the run.
        Tree t = ut.buildPALTree();
        System.out.println( "Took:" + (System.currentTimeMillis() - startTime) );
        System.out.println( "Model:" + model );
        
        // Rescoring the final tree with the same alignment and model gives the post-search value
        // to set against the pre-search one.
        GeneralLikelihoodCalculator glc1 = new GeneralLikelihoodCalculator( align, t, model );
        System.out.println( "GLC  Likelihood (post):" + glc1.calculateLogLikelihood() );
        
        return t;
    }
}
