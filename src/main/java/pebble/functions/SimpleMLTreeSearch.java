/*
 * Searches for a maximum likelihood unrooted tree for the alignment under a fixed substitution
 * model. UnrootedMLSearcher ut holds the tree being searched and supplies both the moves and the
 * score. A SearchEngine applies the moves through a GeneralObjectState until the stopping
 * criterion ends the run. Likelihoods of the starting tree are printed by the searcher's two
 * methods and by GeneralLikelihoodCalculator. After the search, the time, the model and an
 * independent likelihood of the final tree are printed, and that tree is returned.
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
import pal.eval.GeneralLikelihoodCalculator;
import pal.eval.SimpleLHCalculator;
import pal.substmodel.SubstitutionModel;
import pal.tree.Tree;
import pal.treesearch.UnrootedMLSearcher;
import pal.util.AlgorithmCallback;

class SimpleMLTreeSearch implements Serializable {
    public Tree perform( Alignment align, SubstitutionModel model ) {
        AlignmentUtils.estimateFrequencies( align );
        UnrootedMLSearcher ut = new UnrootedMLSearcher( align, model, SimpleLHCalculator.getFactory() );
        // Two likelihood computations of the searcher's starting tree, printed beside the
        // independent calculator figure below as a consistency check.
        System.out.println( "Calculate Likelihood 1:" +  ut.calculateLogLikelihood() );
        System.out.println( "Calculate Likelihood 2:" + ut.calculateLogLikelihood2() );
        GeneralLikelihoodCalculator glc = new GeneralLikelihoodCalculator( align, ut.buildPALTree(), model );
        System.out.println( "GLC  Likelihood (pre):" + glc.calculateLogLikelihood() );
        long startTime = System.currentTimeMillis();
        boolean maximising = true;
        // With simAnneal false the engine uses hill climbing; true would switch to a Boltzmann
        // probability iterator built from 10, .8 and 10.
        boolean simAnneal = false;
        SearchEngine ae = new SearchEngine( simAnneal ? 
            ProbabilityIterator.Utils.getBoltzman( 10, .8, 10 ) : ProbabilityIterator.Utils.getHillClimb() );
        Ranker r = new Ranker( 10 );
        // Each move is limited to one iteration per application, and getDistributedSelection picks
        // among the moves by weight. maximising is true, so higher log likelihoods count as
        // better.
        GeneralObjectState gos = new GeneralObjectState( UndoableAction.Utils.getDistributedSelection
             (new UndoableAction[]{
                ut.getNNIBranchLengthOptimiseAction( StoppingCriteria.Utils.getIterationCount( 1 ) ),
                ut.getNNIAction( StoppingCriteria.Utils.getIterationCount( 1 ) ),
                ut.getSPRAction( StoppingCriteria.Utils.getIterationCount( 1 ) ),
                ut.getSweepSPRAction( StoppingCriteria.Utils.getIterationCount( 1 ) ),
                ut.getBranchLengthOptimiseAction( StoppingCriteria.Utils.getIterationCount( 1 ) ),
            }, new double[]{
                50, 20,
                15, 5, 10, 5,
            }
        ), ut ,maximising);
        // The callback prints progress to System.out through an auto-flushing PrintWriter, and the
        // run starts from a score of negative infinity. The stopping criterion is built from a
        // count of 10 and a tolerance of 0.0001 on score change.
        ae.run( AlgorithmCallback.Utils.getPrintWriterCallback( new PrintWriter( System.out, true ) ),
                Double.NEGATIVE_INFINITY, gos, 
                StoppingCriteria.Utils.getNonExactUnchangedScore( 10, false, 0.0001 ), r );
        // Built after the run, so the tree reflects the searcher's final state.
        Tree t = ut.buildPALTree();
        System.out.println( "Took:" + (System.currentTimeMillis() - startTime) );
        System.out.println( "Model:" + model );
        
        // A new calculator on the final tree gives a score independent of the searcher's own, to
        // set against the pre-search figure.
        GeneralLikelihoodCalculator glc1 = new GeneralLikelihoodCalculator( align, t, model );
        System.out.println( "GLC  Likelihood (post):" + glc1.calculateLogLikelihood() );
        
        return t;
    }
}
