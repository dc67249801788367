/*
 * Provides three ways to turn the leaves of a PAL tree into optimizable parameters, each built by
 * an LPFactory for a given root. Each implementation collects the tree's external nodes once, at
 * construction. Parameter setters only change stored values or a shared rate model, and nothing
 * reaches the tree until adjustNodeHeights runs. Unconstrained keeps one bounded branch length per
 * leaf. ZeroHeight has no parameters and pins every leaf at height zero. MutationRate forwards its
 * parameters to a MutationRateModel and derives each leaf height from the leaf's sampling time,
 * while getCopy rebuilds the same kind of object over another tree.
 */
package pebble.tree;

import pal.mep.MutationRateModel;
import pal.misc.Parameterized;
import pal.misc.TimeOrderCharacterData;
import pal.tree.Node;
import pal.tree.NodeUtils;

/**
 * The LeafParameterizationPAL deals with how the leaves of a tree should be treated.
 *
 * The Unconstrained model treats the branch length of each leaf as a parameter,
 * ranging between 0 and maximumLength.
 *
 * The ZeroHeight model places every leaf at height zero and has no parameters.
 *
 * The Mutation rate model sets each leaf height to the expected number of
 * substitutions for the leaf's sampling time, as given by the mutation rate model,
 * so the parameters are those of the mutation rate model.
 */
public interface LeafParameterizationPAL extends Parameterized {
  /**
   * parameterizes the underlying tree.
   */
  public void adjustNodeHeights();

  /**
   * returns a copy working on the given tree
   */
  public LeafParameterizationPAL getCopy(Node newTree);

  /**
   * Creates a leaf parameterization bound to the tree rooted at the given node; the Utils methods
   * return the three implementations below.
   */
  static public interface LPFactory {
    public LeafParameterizationPAL createLeafParameterization(Node t);
  }


  static public class Utils {
    /**
     * Each leaf's branch length becomes a parameter limited to the range 0 to maximumLength.
     */
    static public final LPFactory generateUnconstrained(double maximumLength) {
      return new UnconstrainedFactory(maximumLength);
    }

    static public final LPFactory generateZeroHeight() {
      return new ZeroHeightFactory();
    }

    /**
     * The returned factory hands the same model and data object to every parameterization it
     * creates, so they all share one rate model.
     */
    static public final LPFactory generateMutationRate(MutationRateModel model, TimeOrderCharacterData tocd, double maximumLength) {
      return new MutationRateFactory(model, tocd, maximumLength);
    }

    static final private class UnconstrainedFactory implements LPFactory {
      double maximumLength_;

      public UnconstrainedFactory(double maximumLength) {
        maximumLength_ = maximumLength;
      }

      public LeafParameterizationPAL createLeafParameterization(Node t) {
        return new Unconstrained(t, maximumLength_);
      }
    };

    /**
     * Parameter i is the branch length of the i-th external node, in the order
     * NodeUtils.getExternalNodes returns them. Both the starting values and the defaults are read
     * from the tree at construction.
     */
    static private class Unconstrained implements LeafParameterizationPAL {
      Node leafNodes_[];
      double parameters_[];
      double defaultParameters_[];
      double maximumLength_;

      public Unconstrained(Node root, double maximumLength) {
        maximumLength_ = maximumLength;
        leafNodes_ = NodeUtils.getExternalNodes(root);
        parameters_ = new double[leafNodes_.length];
        defaultParameters_ = new double[leafNodes_.length];
        for (int i = 0; i < parameters_.length; i++) {
          parameters_[i] = leafNodes_[i].getBranchLength();
          defaultParameters_[i] = leafNodes_[i].getBranchLength();
        }
      }

      /**
       * The setters only touch parameters_; this loop is what writes them back as branch lengths,
       * so it must run before the tree is used.
       */
      public void adjustNodeHeights() {
          for (int i = 0; i < parameters_.length; i++) {
            leafNodes_[i].setBranchLength(parameters_[i]);
          }
      }

      public int getNumParameters() {
        return parameters_.length;
      }

      public void setParameter(double param, int n) {
        parameters_[n] = param;
      }

      public double getParameter(int n) {
        return parameters_[n];
      }

      /**
       * The standard error goes straight onto the leaf node, unlike setParameter, whose value
       * waits for adjustNodeHeights.
       */
      public void setParameterSE(double paramSE, int n) {
        leafNodes_[n].setBranchLengthSE(paramSE);
      }

      public double getLowerLimit(int n) {
        return 0;
      }

      /**
       * Every leaf shares the same upper bound, the maximumLength given to the factory.
       */
      public double getUpperLimit(int n) {
        return maximumLength_;
      }

      public double getDefaultValue(int n) {
        return defaultParameters_[n];
      }

      /**
       * The copy takes its values from newTree's current branch lengths, not from this object's
       * parameters_.
       */
      public LeafParameterizationPAL getCopy(Node newTree) {
        return new Unconstrained(newTree, maximumLength_);
      }
    }

    static final private class ZeroHeightFactory implements LPFactory {
      public ZeroHeightFactory() {}

      public LeafParameterizationPAL createLeafParameterization(Node t) {
        return new ZeroHeight(t);
      }
    }

    /**
     * Has no parameters: getNumParameters returns 0 and every per-index accessor throws through
     * error().
     */
    static private class ZeroHeight implements LeafParameterizationPAL {
      Node leafNodes_[];

      public ZeroHeight(Node root) {
        leafNodes_ = NodeUtils.getExternalNodes(root);
      }

      /**
       * Sets node heights directly rather than branch lengths, unlike Unconstrained.
       */
      public void adjustNodeHeights() {
        for (int i = 0; i < leafNodes_.length; i++) {
          leafNodes_[i].setNodeHeight(0);
        }
      }

      /**
       * Always throws a RuntimeException, so the return 0 that follows each call is never reached.
       */
      private double error() {
        throw new RuntimeException("Assertion Error! I don't have any parameters!");
      }

      public int getNumParameters() {
        return 0;
      }

      public void setParameter(double param, int n) {
        error();
      }

      public double getParameter(int n) {
        error();
        return 0;
      }

      public void setParameterSE(double paramSE, int n) {
        error();
      }

      public double getLowerLimit(int n) {
        error();
        return 0;
      }

      public double getUpperLimit(int n) {
        error();
        return 0;
      }

      public double getDefaultValue(int n) {
        error();
        return 0;
      }

      public LeafParameterizationPAL getCopy(Node newTree) {
        return new ZeroHeight(newTree);
      }
    }

    static final private class MutationRateFactory implements LPFactory {
      MutationRateModel model_;
      double maximumLength_;
      TimeOrderCharacterData tocd_;

      public MutationRateFactory(MutationRateModel model, TimeOrderCharacterData tocd, double maximumLength) {
        model_ = model;
        tocd_ = tocd;
        maximumLength_ = maximumLength;
      }

      public LeafParameterizationPAL createLeafParameterization(Node t) {
        return new MutationRate(t, model_, tocd_, maximumLength_);
      }
    }

    /**
     * Leaf heights follow the rate model: a leaf sampled at time t is placed at
     * model.getExpectedSubstitutions(t). The parameters are the model's own, so changing one moves
     * every leaf on the next adjustNodeHeights.
     */
    static private class MutationRate implements LeafParameterizationPAL {
      Node leafNodes_[];
      MutationRateModel model_;
      double maximumLength_;
      double times_[];
      TimeOrderCharacterData tocd_;

      public MutationRate(Node root, MutationRateModel model, TimeOrderCharacterData tocd, double maximumLength) {
        // Leaf heights are derived from sampling times, so data without times is rejected with a
        // RuntimeException before anything else is set.
        if (!tocd.hasTimes()) {
          throw new RuntimeException("Must have times!");
        }
        this.leafNodes_ = NodeUtils.getExternalNodes(root);
        this.model_ = model;
        this.times_ = new double[leafNodes_.length];
        // Times are matched by leaf name: each external node's identifier name is looked up in the
        // data to get its index, and that entry's time is cached in times_ in leaf order.
        for (int i = 0; i < leafNodes_.length; i++) {
          int index = tocd.whichIdNumber(leafNodes_[i].getIdentifier().getName());
          times_[i] = tocd.getTime(index);
        }
        tocd_ = tocd;
        maximumLength_ = maximumLength;
      }

      public void adjustNodeHeights() {
        for (int i = 0; i < leafNodes_.length; i++) {
          // Uses the model's current parameters, so this must run after any setParameter to move
          // the leaves.
          leafNodes_[i].setNodeHeight(model_.getExpectedSubstitutions(times_[i]));
        }
      }

      /**
       * The count, limits and defaults all come from the model, so they change whenever the model
       * changes.
       */
      public int getNumParameters() {
        return model_.getNumParameters();
      }

      public void setParameter(double param, int n) {
        System.out.println("Setting omega!");
        model_.setParameter(param, n);
      }

      public double getParameter(int n) {
        return model_.getParameter(n);
      }

      public void setParameterSE(double paramSE, int n) {
        model_.setParameterSE(paramSE, n);
      }

      public double getLowerLimit(int n) {
        return model_.getLowerLimit(n);
      }

      public double getUpperLimit(int n) {
        return model_.getUpperLimit(n);
      }

      public double getDefaultValue(int n) {
        return model_.getDefaultValue(n);
      }

      /**
       * The copy receives the same model_ reference, so the original and the copy share one set of
       * rate parameters.
       */
      public LeafParameterizationPAL getCopy(Node newTree) {
        return new MutationRate(newTree, model_, tocd_, maximumLength_);
      }
    }
  }
}
