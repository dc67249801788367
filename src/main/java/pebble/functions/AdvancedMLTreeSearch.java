/*
 * Runs a maximum-likelihood tree search over an alignment under a substitution model and returns
 * the final tree. An UnrootedMLSearcher holds the tree and model state, and a GeneralObjectState
 * picks among the searcher's undoable actions by weight. A SearchEngine applies these actions
 * until the score stops improving, ranking states with a Ranker. A GeneralLikelihoodCalculator
 * computes the likelihood separately, before and after the search, and the run prints this along
 * with the elapsed time and the fitted model.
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
import pal.math.OrthogonalSearch;
import pal.substmodel.SubstitutionModel;
import pal.tree.Tree;
import pal.treesearch.UnrootedMLSearcher;
import pal.util.AlgorithmCallback;

class AdvancedMLTreeSearch implements Serializable {
    public Tree perform( Alignment align, SubstitutionModel model ) {
        AlignmentUtils.estimateFrequencies( align );
        // The searcher owns the tree that every action below changes, and it is also the scored
        // object handed to the state.
        UnrootedMLSearcher ut = new UnrootedMLSearcher( align, model, SimpleLHCalculator.getFactory() );
        System.out.println( "Calculate Likelihood 1:" +  ut.calculateLogLikelihood() );
        System.out.println( "Calculate Likelihood 2:" + ut.calculateLogLikelihood2() );
        // Built on the searcher's starting tree, so this figure is the likelihood before any
        // search step has run.
        GeneralLikelihoodCalculator glc = new GeneralLikelihoodCalculator( align, ut.buildPALTree(), model );
        System.out.println( "GLC  Likelihood (pre):" + glc.calculateLogLikelihood() );
        long startTime = System.currentTimeMillis();
        // With maximising true, higher log-likelihoods rank better, and the run starts from
        // Double.NEGATIVE_INFINITY, so any finite first score is accepted as an improvement.
        boolean maximising = true;
        // simAnneal is true, so the Boltzman iterator is used and worse states can be accepted.
        boolean simAnneal = true;
        SearchEngine ae = new SearchEngine( simAnneal ? 
            ProbabilityIterator.Utils.getBoltzman( 20, .9, 30 ) : ProbabilityIterator.Utils.getHillClimb() );
        // The Ranker is only handed to the engine's run call; nothing else in this method reads
        // it.
        Ranker r = new Ranker( 10 );
        // NNI and SPR each run two iterations per step here. Model optimisation with an orthogonal
        // search also changes model parameters during the search.
        GeneralObjectState gos = new GeneralObjectState( UndoableAction.Utils.getDistributedSelection
             (new UndoableAction[]{
                ut.getNNIBranchLengthOptimiseAction( StoppingCriteria.Utils.getIterationCount( 1 ) ),
                ut.getNNIAction( StoppingCriteria.Utils.getIterationCount( 2 ) ),
                ut.getSPRAction( StoppingCriteria.Utils.getIterationCount( 2 ) ),
                ut.getSweepSPRAction( StoppingCriteria.Utils.getIterationCount( 1 ) ),
                ut.getBranchLengthOptimiseAction( StoppingCriteria.Utils.getIterationCount( 1 ) ),
                ut.getModelOptimiseAction( new OrthogonalSearch(), 6 , 6 )
            }, new double[]{
                50, 20,
                15, 5, 50, 5, 5
            }
        ), ut ,maximising);
        // The stopping argument is 60 here, not 10 as in the hill-climbing variants.
        ae.run( AlgorithmCallback.Utils.getPrintWriterCallback( new PrintWriter( System.out, true ) ),
                Double.NEGATIVE_INFINITY, gos, 
                StoppingCriteria.Utils.getNonExactUnchangedScore( 60, false, 0.0001 ), r );
        // Built after the run, so the tree shows the searcher's final state.
        Tree t = ut.buildPALTree();
        // The start time is taken after the initial likelihood prints, so this interval in
        // milliseconds covers only the search and the final tree build.
        System.out.println( "Took:" + (System.currentTimeMillis() - startTime) );
        // The printed model is the same object the searcher was built with, so it shows parameter
        // values as they stand after the search.
        System.out.println( "Model:" + model );
        
        // A fresh calculator on the final tree and the same model, comparable with the "pre"
        // figure printed above.
        GeneralLikelihoodCalculator glc1 = new GeneralLikelihoodCalculator( align, t, model );
        System.out.println( "GLC  Likelihood (post):" + glc1.calculateLogLikelihood() );
        
        return t;
    }
}
