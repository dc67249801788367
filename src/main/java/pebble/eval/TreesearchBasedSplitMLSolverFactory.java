/*
 * Builds maximum-likelihood solvers for a molecular clock model with one split, made from the rate
 * matrix groups before and after the split time, the across-split parameters and a split
 * probability model. Of the generators here, only generateMEPTree returns a solver. It wraps the
 * time data as sample information, creates a single-split likelihood model instance and lets the
 * DeltaModel build a constraint model from both. SolverImpl then drives a
 * GeneralLikelihoodSearcher, and its branch depends on the tree and model flags. While a solve
 * runs, a callback interface stored under lock_ lets generatePebbleTree report the live log
 * likelihood, and DebugMonitor echoes each new minimum to standard output.
 */
package pebble.eval;

import pal.algorithmics.StoppingCriteria;
import pal.alignment.Alignment;
import pal.eval.MolecularClockLikelihoodModel;
import pal.eval.SingleSplitMolecularClockLikelihoodModel;
import pal.math.MinimiserMonitor;
import pal.math.MultivariateFunction;
import pal.math.MultivariateMinimum;
import pal.math.OrthogonalSearch;
import pal.mep.DeltaModel;
import pal.misc.NeoParameterized;
import pal.misc.SampleInformation;
import pal.misc.TOCDSampleInformation;
import pal.misc.TimeOrderCharacterData;
import pal.substmodel.RateMatrixGroup;
import pal.substmodel.SingleSplitDistribution;
import pal.substmodel.SubstitutionModel;
import pal.tree.ParameterizedTree;
import pal.tree.Tree;
import pal.treesearch.ConstraintModel;
import pal.treesearch.GeneralLikelihoodSearcher;

import pebble.tree.PebbleTree;

public class TreesearchBasedSplitMLSolverFactory
  implements MLSolverFactory
{
  /**
   * Rate matrix groups for either side of the split, passed unchanged to
   * SingleSplitMolecularClockLikelihoodModel.createInstance together with splitTime_.
   */
  private final RateMatrixGroup beforeSplit_;
  private final RateMatrixGroup afterSplit_;
  private final SingleSplitDistribution probabilityModel_;

  private final double splitTime_;
  


  private final NeoParameterized acrossSplitParameters_;

  /**
   * Asked for a fresh minimiser on every tree-optimising solve, so no minimiser state carries
   * between runs.
   */
  private final MultivariateMinimum.Factory rateMiniserFactory_;
  /**
   * Used only when both the tree and the substitution model are optimised.
   */
  private final MultivariateMinimum.Factory modelMiniserFactory_;





  /**
   * Stores every argument by reference, without checking or copying, so a bad value surfaces only
   * when generateMEPTree uses it.
   */
  public TreesearchBasedSplitMLSolverFactory(
      final MultivariateMinimum.Factory rateMiniserFactory,
      final MultivariateMinimum.Factory  modelMiniserFactory,
      final RateMatrixGroup beforeMatrix,
      final RateMatrixGroup afterMatrix,
      final NeoParameterized acrossSplitParameters,
      final SingleSplitDistribution probabilityModel,
      final double splitTime)
  {
    rateMiniserFactory_ = rateMiniserFactory;
    modelMiniserFactory_ = modelMiniserFactory;

    beforeSplit_ = beforeMatrix;
    afterSplit_ = afterMatrix;

    splitTime_=splitTime;



    acrossSplitParameters_ = acrossSplitParameters;
    probabilityModel_ = probabilityModel;
  }


  /**
   * Throws unconditionally, as do generateGeneralModelOnly, generateSRDTCISolver and
   * generateFixedRateSRDTTree; generateMEPTree is the only generator that returns a solver.
   */
  public MLSolver generateGeneralTree(final int treeSearchMethodCode,
                                      final Tree startTree,
                                      final Alignment alignment,
                                      final boolean optimisingModel)
  {
    throw new RuntimeException("Cannot do this!");
  }

  public MLSolver generateGeneralTree(final ParameterizedTree startTree,
                                      final Alignment alignment,
                                      final boolean optimisingModel)
  {
    throw new RuntimeException("Cannot do this!");
  }

  public MLSolver generateGeneralModelOnly(final Tree startTree,
                                           final Alignment alignment)
  {
    throw new RuntimeException("Cannot do this!");
  }

  public MLSolver generateMEPTree(final Tree startTree,
                                  final Alignment alignment,
                                  final TimeOrderCharacterData timeData,
                                  final DeltaModel deltaModel,
                                  final boolean optimisingModel)
  {
    // The DeltaModel builds its constraints from sample information, so the time-ordered data is
    // wrapped first.
    final SampleInformation si = new TOCDSampleInformation(timeData);
    // The same instance goes into the constraint model and the solver, and the solver reads its
    // substitution model summary for reports and debug output.
    final MolecularClockLikelihoodModel.Instance likelihoodModel = 
      SingleSplitMolecularClockLikelihoodModel.createInstance(beforeSplit_, afterSplit_, acrossSplitParameters_, 
                                       probabilityModel_, splitTime_);
  
    final ConstraintModel constraintModel = deltaModel.buildConstraintModel(si, likelihoodModel);
    // optimisingTree is passed as true, so simpleSolve on solvers from this factory always takes
    // one of the two tree-optimising branches.
    return new SolverImpl(startTree, alignment, constraintModel, true, optimisingModel, likelihoodModel);
  }

  public MLSolver generateSRDTCISolver(final Tree startTree, final Alignment alignment,
                                       final TimeOrderCharacterData timeData, final boolean optimisingModel)
  {
    throw new RuntimeException("Cannot do this!");
  }


  public MLSolver generateFixedRateSRDTTree(final Tree startTree,
                                            final Alignment alignment,
                                            final TimeOrderCharacterData timeData,
                                            final double rate,
                                            final boolean optimisingModel)
  {
    throw new RuntimeException("Not implemented!");
  }




  /**
   * Holds one search over a fixed start tree, alignment and constraint model; solve may be called
   * repeatedly and reuses the same searcher.
   */
  private final class SolverImpl
    implements MLSolver
  {
    private final ConstraintModel constraintModel_;
    /**
     * Set to null by the six-argument constructor, which is the one generateMEPTree reaches.
     */
    private final ConstraintModel preConstraintModel_;

    private final boolean treeOptimised_;
    private final boolean modelOptimised_;

    private final MolecularClockLikelihoodModel.Instance likelihoodModel_;


    private final GeneralLikelihoodSearcher searcher_;

    /**
     * Result of the last finished solve; it stays 0.0 until one completes.
     */
    private double logLikelihood_;
    /**
     * Non-null only while simpleSolve runs, and always read or written under lock_.
     */
    private CallbackInterface callbackInterface_;
    private final Object lock_ = new Object();


    public SolverImpl(final Tree baseTree,
                      final Alignment baseAlignment,
                      final ConstraintModel constraintModel,
                      final boolean optimisingTree,
                      final boolean optimisingModel,
                      final MolecularClockLikelihoodModel.Instance likelihoodModel)
    {
      this(baseTree, baseAlignment, constraintModel, null, optimisingTree, optimisingModel, likelihoodModel);
    }

    public SolverImpl(final Tree baseTree,
                      final Alignment baseAlignment,
                      final ConstraintModel constraintModel,
                      final ConstraintModel preConstraintModel,
                      final boolean optimisingTree,
                      final boolean optimisingModel,
                      final MolecularClockLikelihoodModel.Instance likelihoodModel)
    {
      constraintModel_ = constraintModel;
      preConstraintModel_ = preConstraintModel;

      treeOptimised_ = optimisingTree;
      modelOptimised_ = optimisingModel;

      likelihoodModel_ = likelihoodModel;


      // The searcher starts from the root of the base tree and is built once, so every later
      // result reflects its current state.
      searcher_ = new GeneralLikelihoodSearcher(baseTree.getRoot(), baseAlignment, constraintModel);
    }




    public PebbleTree generatePebbleTree()
    {
      // The lock makes the null check and the read of callbackInterface_ one step; during a solve
      // the callback's last log likelihood is reported, and otherwise the stored result.
      synchronized(lock_)
      {
        return PebbleTree.generate(getResultTree(), 0,
           "Alternative, " + (modelOptimised_ ? "substitution model optimised" : "substitution model not optimised"),
           "Rate Model:"+constraintModel_.getRateModelSummary(), callbackInterface_ != null ? callbackInterface_.getLastLogLikelihood() : logLikelihood_,
           likelihoodModel_.getSubstitutionModelSummary(), modelOptimised_, null, null, null);
      }
    }


    public double simpleSolve(final MLSolver.Callback progressCallback,
                              final int fxDigits, final int xDigits)
    {
      final CallbackInterface ci;

      synchronized(lock_)
      {
        // A new CallbackInterface wraps this call's progress callback; the local copy ci lets the
        // long optimisation use it outside the lock.
        callbackInterface_ = new CallbackInterface(progressCallback, this);
        ci = callbackInterface_;
      }

      final double result;

      // Tree plus model uses both minimisers and two DebugMonitors labelled "Substmodel" and
      // "Rate"; tree only uses the rate minimiser, with ci in three callback roles; model only
      // fits substitution models in the current tree by orthogonal search; with neither flag set,
      // it throws.
      if(treeOptimised_)
      {
        if(modelOptimised_)
        {
          /* we are optimising both tree and model */
          result = searcher_.optimiseAllPlusSubstitutionModel(
            StoppingCriteria.Utils.getNonExactUnchangedScore(10, true, 1e-5).newInstance(), /* todo extend criteria to look at tree changes */
            rateMiniserFactory_.generateNewMinimiser(),
            modelMiniserFactory_.generateNewMinimiser(),
            fxDigits, xDigits,
            ci, ci, 4,
            new DebugMonitor("Substmodel", ci, likelihoodModel_),
            new DebugMonitor("Rate", ci, likelihoodModel_));
        }
        else
        {
          // The same stopping criterion as the combined branch, but only the rate minimiser is
          // used.
          result = searcher_.optimiseAllSimple(StoppingCriteria.Utils.getNonExactUnchangedScore(10, true, 1e-5).newInstance(), /* todo extend criteria to look at tree changes */
                                               rateMiniserFactory_.generateNewMinimiser(),
                                               fxDigits, xDigits, ci, ci, ci);
        }
      }
      else if(modelOptimised_)
      {
        /* we are only optimising the (substitution) model - so just fit the model in the current tree */
        result = searcher_.optimiseSubstitutionModels(new pal.math.OrthogonalSearch(), fxDigits, xDigits, ci);
      }
      else
        throw new RuntimeException("Assertion error : nothing specified to be optimised!");



      // Clearing the callback under the lock makes generatePebbleTree fall back to logLikelihood_,
      // which is set in the same locked step so no reader sees neither value.
      synchronized (lock_)
      {
        callbackInterface_ = null;
        return logLikelihood_ = result;
      }
    }

    /**
     * The snapshot is taken only after simpleSolve returns, so it matches the reported log
     * likelihood.
     */
    public MLSolver.Result solve(final MLSolver.Callback progressCallback,
                                 final int fxDigits, final int xDigits)
    {
      final double logLikelihood = simpleSolve(progressCallback, fxDigits, xDigits);
      return new MLSolver.SimpleResult(createTreeSnapshot(), null, logLikelihood);
    }

    public boolean isSubstitutionModelOptimised()
    {
      return modelOptimised_;
    }

    public boolean isTreeOptimised()
    {
      return treeOptimised_;
    }

    public boolean isMEPBased()
    {
      return true;
    }

    public MEPInfo getMEPInfo()
    {
      return null;
    }


    /**
     * getResultTree and createTreeSnapshot both delegate to buildPALTreeES, so they give the same
     * view of the searcher.
     */
    public Tree getResultTree()
    {
      return searcher_.buildPALTreeES();
    }

    public Tree createTreeSnapshot()
    {
      return searcher_.buildPALTreeES();
    }


    public SubstitutionModel getSubstitutionModel()
    {
      return null;
    }

    public String getSolutionMethod()
    {
      return "Alternative split magic.";
    } 
  }

  /**
   * Wraps a monitor; on each new minimum it prints the label, the value and the current
   * substitution model summary to standard output, then forwards the call.
   */
  private final static class DebugMonitor
      implements MinimiserMonitor
  {
    private final MinimiserMonitor base_;
    private final MolecularClockLikelihoodModel.Instance likelihoodModel_;
    private final String type_;


    public DebugMonitor(final String type, final MinimiserMonitor base, final MolecularClockLikelihoodModel.Instance likelihoodModel)
    {
      base_ = base;
      type_ = type;
      likelihoodModel_ = likelihoodModel;
    }


    /**
     * Progress passes through without printing.
     */
    public void updateProgress(final double progress)
    {
      base_.updateProgress(progress);
    }

    public void newMinimum(
        final double minimum,
        final double[] parameter,
        final MultivariateFunction f)
    {
      System.out.println("("+type_+")"+"New minimum:" + minimum);

      System.out.println("("+type_+")"+"Model:" + likelihoodModel_.getSubstitutionModelSummary());

      System.out.println("("+type_+")"+"---------------------------------------");
      // Forwarding comes last, so the printed lines precede whatever the wrapped monitor does.
      base_.newMinimum(minimum, parameter, f);
    }
  }
}
