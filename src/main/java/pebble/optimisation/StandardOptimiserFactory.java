/*
 * Maps an integer optimiser type to a maximum-likelihood solver factory built from PAL optimisers,
 * and exposes parallel name and description tables for presenting the choices. The type constants
 * index those tables, so the constant values, the array order and the switch cases must stay in
 * step.
 */
package pebble.optimisation;

import pal.math.GeneralizedDEOptimizer;
import pal.math.OrthogonalSearch;
import pal.substmodel.SubstitutionModel;

import pebble.eval.AlternatingSolver;
import pebble.eval.HierarchySolver;
import pebble.eval.LCFactory;
import pebble.eval.MLSolverFactory;
import pebble.eval.TreesearchBasedMLSolverFactory;

public class StandardOptimiserFactory {
//TODO: WRITE FULL INFORMATION FOR ALL OF THESE!
    public static final int SIMPLE = 0;
    public static final int GENERAL = 1;
    public static final int INTENSIVE = 2;
    public static final int ULTRA_INTENSIVE = 3;
    public static final int ALTERNATIVE = 4;
    
    /**
     * Display names indexed by the type constants, so OPTIMISER_TYPE_NAMES[INTENSIVE] is the entry
     * at index 2.
     */
    public static final String[] OPTIMISER_TYPE_NAMES = 
    { 
        "Simple, yet quick",
        "General",
        "Intensive (Recommended)",
        
        "Ultra Intensive",
        "Alternative",
    };

    /**
     * Longer descriptions in the same index order as the names. The [1] marker points to the
     * REFERENCES text.
     */
    public static final String[] OPTIMISER_TYPE_INFORMATION = 
    {
        "Uses a method (Orthogonal) where by each parameter is optimised individually (with respect to the other parameters)" +
        " until the act of optimising any particular parameter no longer leads to a higher likelihood overall." +
        " Quick, and fine for many data sets, but can lead to the wrong result on more complex data.",
        "Uses the orthogonal method, but alternatively optimises the substitution model and the tree independently (while fixing the other).",
        "Uses the method of Differential Evolution[1] to optimise the paramters.",
        
        "Uses a heirarchy apporach where top level parameters (the substitution model, or the mutation rate) are optimised using the orthogonal method," +
        " and, given a set of top level parameters, the remaining parameters are also optimised using the orthogonal method",
        "Uses an alternative approach not concentrating on a general optimisation method, but instead basing optimistation directly on meaningful changes to the tree. Is also faster.",
    };
    
    /**
     * HTML fragment holding the citation behind the [1] marker in the descriptions, meant for a
     * display that renders HTML.
     */
    public static final String REFERENCES = 
        "[1] Price, K., and R. Storn.  1997.  <i>Differential evolution: a simple strategy for fast optimization.</i> Dr. Dobb\'s Journal 264(April), pp. 18-24." +
        "<br><br>Strategy used here:  DE/rand-to-best/1/bin" +
        "<b>http://www.icsi.berkeley.edu/~storn/code.html</b>";

    
    
    /**
     * Each call builds fresh optimiser factories. An unrecognised type is rejected rather than
     * mapped to a default.
     */
    public static final MLSolverFactory createOptimiser(int optimiserType, LCFactory lcFactory, SubstitutionModel model)
    {
        switch(optimiserType)
        {
        
            // Orthogonal search over the parameters, wrapped in the plain single-solver factory.
            case SIMPLE :
                return MLSolverFactory.Utils.getSimpleSolver(OrthogonalSearch.generateFactory(true), lcFactory, model);
            case GENERAL :
                // The AlternatingSolver receives the orthogonal search factory and, per its
                // description, optimises the model and the tree in turn.
                return AlternatingSolver.getFactory(OrthogonalSearch.generateFactory(true), lcFactory, model);
            case INTENSIVE :
                // Differential evolution replaces orthogonal search inside the same simple solver
                // wrapper that SIMPLE uses.
                return MLSolverFactory.Utils.getSimpleSolver(GeneralizedDEOptimizer.generateFactory(), lcFactory, model);
            // Two HierarchySolver levels are nested. The inner factory is passed as an argument to
            // the outer one, both levels use orthogonal search at the top and bottom, and both
            // receive the model.
            case ULTRA_INTENSIVE :
                return HierarchySolver.getFactory(
                OrthogonalSearch.generateFactory(true), // top level model optimiser
                OrthogonalSearch.generateFactory(true), // bottom level model optimiser
                lcFactory,
                false, // do not do "int" optimisations on higher levels.
                HierarchySolver.getFactory(
                    OrthogonalSearch.generateFactory(true), // top level model optimiser
                    OrthogonalSearch.generateFactory(true), // bottom level model optimiser
                    lcFactory,
                    false, // do not do "int" optimisations on higher levels.
                    model),
                model); // give the top-level factory the model.
            // The tree-search-based factory takes the two orthogonal optimisers and the model but
            // not lcFactory.
            case ALTERNATIVE :
                return new TreesearchBasedMLSolverFactory(
                OrthogonalSearch.generateFactory(true), // top level model optimiser
                OrthogonalSearch.generateFactory(true), // bottom level model optimiser
                model);
            default :
                throw new IllegalArgumentException("Unknown optimiser type:" + optimiserType);
        
        }
    }
    
}
