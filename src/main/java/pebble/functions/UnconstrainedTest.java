/*
 * Fits an unconstrained likelihood framework on a tree to an alignment by orthogonal search and
 * returns the fitted tree. A LikelihoodTree is built over a cloned model and randomised, then
 * checked against an independent GeneralLikelihoodCalculator before and after the optimisation,
 * with each stage printed.
 */
package pebble.functions;

import java.io.Serializable;

import pal.alignment.Alignment;
import pal.eval.GeneralLikelihoodCalculator;
import pal.math.MinimiserMonitor;
import pal.math.MultivariateFunction;
import pal.math.OrthogonalSearch;
import pal.substmodel.SubstitutionModel;
import pal.tree.Tree;

import pebble.tree.likelihood.LikelihoodTree;
import pebble.tree.likelihood.Unconstrained;

class UnconstrainedTest implements Serializable {
    public Tree perform(Tree tree, Alignment alignment,
                        SubstitutionModel substMod) {
        // Pre and Post prints of this clone show any change the fit made to the model, while the
        // caller's instance stays separate.
        substMod = (SubstitutionModel) substMod.clone();
        System.out.println("Pre Model:" + substMod);
        LikelihoodTree like = new LikelihoodTree(new Unconstrained(
                substMod, true), alignment, tree, alignment, false);
        like.randomiseFramework();
        // The tree is regenerated after randomising so the general calculator below scores the
        // same state the LikelihoodTree holds.
        tree = like.generateRepresentation();
        System.out.println("Likelihood:" + like.getLogLikelihood());
        System.out.println("Complete:" + like);
        GeneralLikelihoodCalculator lc = new GeneralLikelihoodCalculator(
                alignment, tree, substMod);
        System.out.println("General Likelihood:" + lc.calculateLogLikelihood());
        MultivariateFunction mf = like.generateSimpleFunction();
        OrthogonalSearch os = new OrthogonalSearch();
        // findMinimum minimises the function built from the LikelihoodTree, starting from its
        // current framework arguments, so its result is negated into a log likelihood; 6 and 6 are
        // passed through and a monitor prints progress to standard output.
        double lh = -os.findMinimum(mf, like.getCurrentFrameworkArguments(), 6,
                6, MinimiserMonitor.Utils.createSystemOuptutMonitor());
        System.out.println("Maximum log lh:" + like.getLogLikelihood());
        // Rescoring the regenerated tree independently checks the LikelihoodTree's own maximum
        // value printed just above.
        lc = new GeneralLikelihoodCalculator(alignment, like.generateRepresentation(),
                substMod);
        System.out.println("General Likelihood Check:" + lc.calculateLogLikelihood());
        System.out.println("Post Model:" + substMod);
        tree = like.generateRepresentation();
        return tree;
    }
}
