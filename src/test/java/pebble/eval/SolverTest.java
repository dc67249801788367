/*
 * Fits the same four-taxon tree and F84 model with a single solver, an alternating solver and a
 * hierarchy solver, all built on orthogonal search and the general likelihood calculator factory.
 * Their optimal log likelihoods must agree to within 1e-3. Each solve starts from a newly read
 * tree. The second test checks the likelihood that a TreesearchBasedMLSolverFactory solver reports
 * against a fresh general calculation on the tree it returns.
 */
package pebble.eval;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;

import org.junit.Test;

import pal.alignment.Alignment;
import pal.alignment.SimpleAlignment;
import pal.datatype.Nucleotides;
import pal.eval.GeneralLikelihoodCalculator;
import pal.math.OrthogonalSearch;
import pal.misc.Identifier;
import pal.substmodel.F84;
import pal.substmodel.SubstitutionModel;
import pal.tree.Tree;
import pal.tree.TreeTool;

/**
 * The alternating and hierarchy solvers reach the optimum that one solver over all the arguments
 * reaches, on a small tree and model fit.
 */
public class SolverTest {

	/**
	 * The alignment is shared by every solve: four taxa, 14 sites and no gaps.
	 */
	private static final Alignment ALIGNMENT = new SimpleAlignment(Identifier.getIdentifiers(new String[] {"A", "B", "C", "D"}),
		new String[] {"ACGTTAGCAAGTCA", "ACGTTAGGACGTCA", "ATGCTAGAACGTTA", "GTGCAAGGTCATTA"},
		Nucleotides.DEFAULT_INSTANCE);

	private static Tree tree() throws Exception {
		return TreeTool.readTree(new StringReader("((A:0.1,B:0.2):0.05,C:0.3,D:0.25);"));
	}

	private static double solve(MLSolverFactory factory) throws Exception {
		// Every factory gets the same arguments here, so only the solver strategy differs between
		// the results.
		return factory.generateGeneralTree(0, tree(), ALIGNMENT, true).simpleSolve(null, 8, 8);
	}

	@Test
	public void alternatingAndHierarchyReachTheSingleSolversOptimum() throws Exception {
		// This model object is shared by all three solves in this test.
		SubstitutionModel model = SubstitutionModel.Utils.createSubstitutionModel(
			new F84(2.0, new double[] {0.2, 0.3, 0.3, 0.2}));
		LCFactory lcf = LCFactory.getGeneralLCFactory();
		double single = solve(MLSolverFactory.Utils.getSimpleSolver(OrthogonalSearch.generateFactory(false), lcf, model));
		double alternating = solve(AlternatingSolver.getFactory(OrthogonalSearch.generateFactory(false), lcf, model));
		// The hierarchy solver takes two search factories rather than one.
		double hierarchy = solve(HierarchySolver.getFactory(OrthogonalSearch.generateFactory(false),
			OrthogonalSearch.generateFactory(false), lcf, false, model));
		// The 1e-3 tolerance allows for the searches stopping at slightly different points.
		assertEquals(single, alternating, 1e-3);
		assertEquals(single, hierarchy, 1e-3);
	}

	/** solve, as the ML optimiser calls it, returns the optimised tree with the likelihood it reports. */
	@Test
	public void solveReturnsTheTreeOfTheReportedLikelihood() throws Exception {
		SubstitutionModel model = SubstitutionModel.Utils.createSubstitutionModel(
			new F84(2.0, new double[] {0.2, 0.3, 0.3, 0.2}));
		MLSolver.Result r = new TreesearchBasedMLSolverFactory(OrthogonalSearch.generateFactory(false),
			OrthogonalSearch.generateFactory(false), model).generateGeneralTree(0, tree(), ALIGNMENT, false).solve(null, 8, 8);
		// Recomputing with the same model on the returned tree must reproduce the reported value.
		assertEquals(r.getLogLikelihood(),
			new GeneralLikelihoodCalculator(ALIGNMENT, r.getOptimisedTree(), model).calculateLogLikelihood(), 1e-3);
	}
}
