/*
 * Builds a likelihood calculation tree from a PAL tree, bifurcating it when needed, and scores or
 * simulates alignments under a model framework that holds every tunable parameter. The constructor
 * makes the framework from a factory, then recursively builds leaf and internal nodes; each node
 * registers its default parameters with the framework before the framework is reset to those
 * defaults. getLogLikelihood refreshes node measures from the framework, collects per-category,
 * per-pattern, per-state probabilities from the root, and folds them with equilibrium frequencies,
 * category probabilities and pattern weights. The nested function classes expose the negative log
 * likelihood to numerical minimisers, and buildSimulationEngine turns the same tree into a random
 * alignment generator.
 */
package pebble.tree.likelihood;

import java.io.Serializable;
import java.util.Random;

import pal.alignment.Alignment;
import pal.alignment.SimpleAlignment;
import pal.datatype.DataType;
import pal.math.MinimiserMonitor;
import pal.math.MultivariateFunction;
import pal.math.MultivariateMinimum;
import pal.math.OrthogonalHints;
import pal.misc.IdGroup;
import pal.misc.Identifier;
import pal.misc.MultiParameterized;
import pal.misc.Parameterized;
import pal.tree.Node;
import pal.tree.NodeUtils;
import pal.tree.SimpleTree;
import pal.tree.Tree;
import pal.tree.TreeManipulator;

import pebble.eval.ArgumentManager;
import pebble.eval.LikelihoodFunction;
import pebble.tree.MutableBase;
import pebble.tree.MutableNode;

/**
 * Parameter access on this object is forwarded to framework_ through setParameterizedBase, so
 * changing a parameter here changes the model that every likelihood evaluation reads.
 */
public class LikelihoodTree extends Parameterized.ParameterizedUser implements
    Parameterized, MutableBase, Serializable { 
  /**
   * <code>root_</code> refers to the root of the tree.
   */
  private LNode root_;
  
  /**
   * <code>modelChanged_</code> flags that the model has changed.
   */
  private boolean modelChanged_;
  
  /**
   * <code>numberOfStates_</code> is the number of observable states.
   */
  private final int numberOfStates_;
  
  
  /**
   * Site count given at construction; for the alignment constructor it equals the alignment's
   * column count.
   */
  private final int numberOfSites_;
  
  /**
   * <code>numberOfCategories_</code> is the number of transition probability
   * categories (e.g. rate classes ...).
   */
  private final int numberOfCategories_;
  
  /**
   * <code>ids_</code> holds the accessions & names of each of the observed
   * sequences.
   */
  private final IdGroup ids_;
  
  /**
   * <code>framework_</code> provides model definition (e.g. HKY) and tuning parameters.
   */
  private final LikelihoodFramework framework_;
  
  /**
   * <code>endStateProbabilityStore_</code> needed for intermediate storage during calculations.
   */
  private final double[] endStateProbabilityStore_;
  
  /**
   * <code>categoryLogLikelihoodStore_</code> is storage for the category log likelihoods.
   */
  private final double[] categoryLogLikelihoodStore_;

  MultiParameterized mp;
  
  /**
   * Constructor.
   * @param frameworkBase
   * @param ids
   * @param t
   * @param alignment
   * @param bificateTree
   */
  public LikelihoodTree(LikelihoodFramework.Factory frameworkBase,
      IdGroup ids, Tree t,
      Alignment alignment, boolean bificateTree) {
    // Takes the site count and data type from the alignment, so leaf sequences and node pattern
    // capacity agree in length.
    this(frameworkBase, ids, t.getRoot(), t.getUnits(), alignment, alignment.getSiteCount(), alignment.getDataType(), bificateTree);
  }
  

  /**
   * Constructor for simulation (no alignment to start with).
   * @param frameworkBase
   * @param ids
   * @param t
   * @param siteCount
   * @param dt
   * @param bificateTree
   */
  public LikelihoodTree(LikelihoodFramework.Factory frameworkBase,
      IdGroup ids, Tree t, int siteCount, DataType dt, boolean bificateTree) {
    // A null alignment makes every leaf node hold no coded sequence, which suits trees built only
    // for simulation.
    this(frameworkBase, ids, t.getRoot(), t.getUnits(), null, siteCount, dt, bificateTree);
  }
  
  /**
   * Constructor.
   * @param frameworkBase
   * @param ids
   * @param base
   * @param units
   * @param alignment may be null for simulation.
   * @param siteCount
   * @param dt
   * @param bifurcate
   */
  public LikelihoodTree(LikelihoodFramework.Factory frameworkBase,
      IdGroup ids, Node base, int units, 
      Alignment alignment, int siteCount, DataType dt, boolean bifurcate) {
    // Read first because constructTree needs the category count to size each node's storage.
    numberOfCategories_ = frameworkBase.getNumberOfTransitionCategories();
    // Any root without exactly two children, for example a three-way root, is rebuilt as a
    // bifurcating tree; passing bifurcate as true forces the rebuild even for a two-child root.
    if (base.getChildCount() != 2 || bifurcate) {
      TreeManipulator tr = new TreeManipulator(base, units, TreeManipulator.BIFURCATE_CONSTRUCTION);
      base = tr.getDefaultRoot();
    }
    // Counted on the possibly rebuilt tree, so the framework is sized for the nodes that
    // constructTree will actually create.
    int numberOfInternalNodes = NodeUtils.getInternalNodeCount(base);
    framework_ = frameworkBase.generateFramework(ids, numberOfInternalNodes);
    setParameterizedBase(framework_);
    // Building the nodes calls defineDefaultsLeaf and defineDefaultsInternal on the framework, so
    // this must run before resetToDefaults below.
    root_ = constructTree(base, ids, alignment, siteCount, dt, numberOfCategories_, framework_);
    numberOfSites_ = siteCount;
    numberOfStates_ = dt.getNumStates();
    ids_ = ids;
    // Scratch buffer of one value per state, handed to the root on every likelihood calculation
    // and reused rather than reallocated.
    endStateProbabilityStore_ = new double[numberOfStates_];
    // Applies the defaults that the nodes registered during construction; doing this earlier would
    // reset parameters not yet defined.
    framework_.resetToDefaults();
    categoryLogLikelihoodStore_ = new double[numberOfCategories_];
  }
  
  public Node toPAL() {
    // Node measures are refreshed from the current framework parameters first, so the exported
    // tree reflects the latest parameter values.
    root_.calculateMeasures(framework_, root_.getID());
    return root_.toPALRoot(ids_, framework_);
  }
  
  /**
   * Return the root node of this tree.
   * @return MutableNode
   */
  public MutableNode getRoot() {
    return root_;
  }
  
  /**
   * Not yet implemented.
   * @return MutableBase
   */
  public MutableBase getCopy() {
    throw new RuntimeException("Not implemented yet!");
  }
  
  /**
   * Returns the current arguments for the framework.
   * @return double[]
   */
  public double[] getCurrentFrameworkArguments() {
    // Builds a new array on each call, so writing into it does not change the framework.
    double[] arguments = new double[framework_.getNumParameters()];
    for (int i = 0; i < arguments.length; i++) {
      arguments[i] = framework_.getParameter(i);
    }
    return arguments;
  }
  
  public void randomiseFramework() {
    framework_.randomise();
  }
  
  /**
   * Returns the default (original) arguments for the framework;
   * @return double[]
   */
  public double[] getDefaultFrameworkArguments() {
    double[] arguments = new double[framework_.getNumParameters()];
    for (int i = 0; i < arguments.length; i++) {
      arguments[i] = framework_.getDefaultValue(i);
    }
    return arguments;
  }
  
  public void updateRoot(MutableNode newRoot) {
    // The argument must be an LNode, otherwise the cast throws ClassCastException.
    root_ = (LNode) newRoot;
  }
  
  public double getAssessment() {
    // Uses the cached variant, unlike the no-argument getLogLikelihood.
    return getLogLikelihood(true);
  }
  
  /**
   * Return a <b>MultivariateFunction</b> where the arguments are the same
   * as obtainable by <code>getCurrentFrameworkArguments</code>, and <code>evaluate</code> returns
   * the negative of the log likelihood of the model.
   * @return MultivariateFunction
   */
  public MultivariateFunction generateSimpleFunction() {
    return new SimpleFunction(this, framework_);
  }
  
  public MultivariateFunction generateHeirarchyFunction(MultivariateMinimum minimser,
      Parameterized outerParameterized, final int fxFracDigits, final int xFracDigits,
      MinimiserMonitor monitor) {
    return new HeirarchyFunction(this, framework_, minimser, outerParameterized, fxFracDigits, xFracDigits, monitor);
  }
  
  /**
   * Alternates two minimisations: first over the parameters of other with the framework held
   * fixed, then over the framework parameters with other held fixed. The loop's only exit is when
   * the main minimiser's result changes by less than fxLimits from the previous round; for
   * example, with fxLimits 0.1, rounds giving 990 then 989.95 return 989.95. The value returned is
   * a negative log likelihood.
   */
  public double optimiserAlternating(MultivariateMinimum mainMinimiser,
      MultivariateMinimum otherMinimiser,
      Parameterized other,
      MinimiserMonitor monitor,
      final int fxFracDigits, final int xFracDigits, final double fxLimits) {
    double start = -getLogLikelihood(false);
    double finalValue = start;
    MultivariateFunction mainFunction = generateSimpleFunction();
    System.out.println("Other:" + other);
    OuterFunction otherFunction = new OuterFunction(this, framework_, other);
    double[] otherArgumentStore = new double[
      otherFunction.getNumArguments()
    ];
    double value;
    for (;;) {
      System.out.println("other");
      // Starts the outer minimiser from the current values of other rather than from a fixed
      // point.
      otherFunction.getCurrentArguments(otherArgumentStore);
      // This result is overwritten by the main minimiser below, so only the main result enters the
      // convergence test.
      value = otherMinimiser.findMinimum(otherFunction, otherArgumentStore,
          fxFracDigits, xFracDigits, monitor);
      System.out.println("main"); 
      value = mainMinimiser.findMinimum(mainFunction,
          getCurrentFrameworkArguments(),
          fxFracDigits, xFracDigits, monitor);
      // The first comparison is against the negative log likelihood computed before any
      // minimisation.
      if (Math.abs(start-value) < fxLimits) {
        return value;
      }
      start = value;
    }
  }
  
  /**
   * A <code>LikelihoodFunction</code> allows optimisation of the tree likelihood using
   * numerical optimisers.
   * @return LikelihoodFunction
   */
  public LikelihoodFunction generateLikelihoodFunction() {
    // Returns the same SimpleFunction type as generateSimpleFunction, typed as a
    // LikelihoodFunction.
    return new SimpleFunction(this, framework_);
  }
  
  /**
   * Calculate the current tree log likelihood without caching.
   */
  public double getLogLikelihood() {
    return getLogLikelihood(false);
  }
  
  /**
   * Calculate the current tree log likelihood
   * @param allowCaching Convenience boolean to allow cacheing of results.
   */
  public double getLogLikelihood(boolean allowCaching) {
    // Measures must be recomputed from the current framework before pattern probabilities are
    // requested, or the nodes would use stale values.
    root_.calculateMeasures(framework_, root_.getID());
    //Start recursive calculation of central root pattern state posteriors
    double[][][] cpsp = root_.calculateTopLevelPatternStateProbabilities(framework_,
        numberOfCategories_,
        numberOfStates_,
        endStateProbabilityStore_, allowCaching);

    // Tells the framework the node calculations are finished before its equilibrium and category
    // probabilities are read.
    framework_.accessStageComplete();
    //Now combine the posteriors into the overall log likelihood
    double[] equilibriumFrequencies = framework_.getEquilibriumFrequencies();
    // Pattern weights and count come from the root, so sites sharing a column pattern are counted
    // once and weighted.
    int[] patternWeights = root_.getPatternWeights();
    int numberOfPatterns = root_.getNumberOfPatterns();
    double[] probabilities = framework_.getTransitionCategoryProbabilities();
    return calculateLogLikelihood(cpsp,
        equilibriumFrequencies,
        patternWeights,
        probabilities,
        numberOfPatterns,
        numberOfCategories_,
        numberOfStates_);
  }
  
  /**
   * Computes the sum over patterns of weight times log of the sum over categories of category
   * probability times the sum over states of equilibrium frequency times posterior. For example,
   * with two categories of probability 0.5 each, per-category values 0.2 and 0.4 give a total of
   * 0.3; a weight of 3 adds 3*ln(0.3), about -3.61.
   */
  private final static double calculateLogLikelihood(
      double[][][] categoryPatternStatePosteriors,
      double[] equilibriumFrequencies,
      int[] patternWeights,
      double[] probabilities,
      int numberOfPatterns,
      int numberOfCategories,
      int numberOfStates) {
    double logLikelihood = 0.0;
    double total, prob;
    double[] cpsp;
    for (int pattern = 0 ; pattern < numberOfPatterns; pattern++) {
      total = 0.0;
      int numberNoZero = 0;
      for (int cat = 0; cat < numberOfCategories; cat++) {
        // The posterior array is indexed [category][pattern][state].
        cpsp = categoryPatternStatePosteriors[cat][pattern];
        prob = 0.0;
        for (int state = 0; state < numberOfStates; state++) {
          prob += equilibriumFrequencies[state] * cpsp[state];
        }
        total += probabilities[cat] * prob;
      }
      // A total of zero yields negative infinity, which then carries through the sum.
      logLikelihood += Math.log(total) * patternWeights[pattern];
    }
    return logLikelihood;
  }
  
  /**
   * Build a representation of this tree that only reflects topology and branch lengths.
   * @return A representation of this tree.
   */
  public Tree generateRepresentation() {
    return new SimpleTree(toPAL());
  }
  
  /**
   * Every state gets probability 1.0, so a gap or unknown character is compatible with all states;
   * one array is shared by all leaves.
   */
  private final static double[] constructGapProbabilityStore(DataType dt) {
    int numberOfStates = dt.getNumStates();
    double[] gapProbabilityStore = new double[numberOfStates];
    for (int i = 0; i < numberOfStates; i++) gapProbabilityStore[i] = 1.0;
    return gapProbabilityStore;
  }
  
  /**
   * Build the likelihood node structure from a PAL tree.
   * @return LNode - the base of the constructed tree...
   */
  private final static LNode constructTree(Node palRoot, IdGroup idGroup,
      Alignment alignment, int siteCount, DataType dt, int numberOfCategories,
      LikelihoodFramework framework) {
    // A fresh environment numbers internal nodes from 0, and rootID -1 marks that no root ID has
    // been chosen yet.
    return constructTreeProcess(palRoot, idGroup, alignment, siteCount, dt,
        new ConstructionEnvironment(),
        numberOfCategories, constructGapProbabilityStore(dt), framework, -1);
  }
  
  /**
   * Uses only the first two entries of childrenNodes to build the two-child node.
   */
  private final static LNode getBificated(Node palRoot, LikelihoodFramework framework,
      int parentID, LNode[] childrenNodes,
      int numberOfStates, int numberOfSites,
      int maxNumberOfPatterns, int numberOfCategories) {
          return new GeneralBificatingNode
            (parentID, childrenNodes[0], childrenNodes[1],
                numberOfStates, numberOfSites,
                maxNumberOfPatterns,
                numberOfCategories);
  }
  
  /**
   * Recursively converts the PAL subtree: leaves become LeafNode objects, and internal nodes get
   * an ID before their children are visited, so IDs follow pre-order and the top node receives 0.
   */
  private final static LNode constructTreeProcess(Node palRoot,
      IdGroup idGroup, Alignment alignment, int siteCount, DataType dt,
      ConstructionEnvironment environment, int numberOfCategories,
      double[] gapProbabilityStore, LikelihoodFramework framework, int rootID) {
    LNode l;
    int numberOfStates = dt.getNumStates();
    if (palRoot.isLeaf()) {
      Identifier id = palRoot.getIdentifier();
      //Find the numerical ID for this leaf.
      int leafID = idGroup.whichIdNumber(id.getName());
      //Register and set the defaults for parameterisation.
      framework.defineDefaultsLeaf(leafID, palRoot);
      if (alignment == null) {
        //Simulated alignment.
        l = new LeafNode(id, leafID, null, numberOfStates, numberOfCategories,
            gapProbabilityStore);
      } else {
        //Find ID number from the alignment
        int sequence = alignment.whichIdNumber(id.getName());
        char[] sequenceChars = alignment.getAlignedSequenceString(sequence).toCharArray();
        // Turns the aligned characters into state indices for the leaf's data.
        int[] coded = DataType.Utils.getStates(sequenceChars, numberOfStates,
            numberOfStates, dt);
        l = new LeafNode(id, leafID, coded, numberOfStates, numberOfCategories,
            gapProbabilityStore);
      }
    } else {
      // Taken before recursing into the children, so each parent's ID is lower than those of its
      // descendants.
      int parentID = environment.nextInternalID();
      // Only the first internal node reached sets rootID, and that value is then passed to every
      // descendant.
      if (rootID < 0) rootID = parentID;
      int numberOfChildren = palRoot.getChildCount();
      LNode[] childrenNodes = new LNode[numberOfChildren];
      for (int i = 0; i < numberOfChildren; i++) {
        childrenNodes[i] =
          constructTreeProcess(palRoot.getChild(i), idGroup, alignment,
              siteCount, dt,
              environment, numberOfCategories, gapProbabilityStore, framework, rootID);
      }
      // Registered after the children are built, so every leaf and internal default in the subtree
      // is already defined.
      framework.defineDefaultsInternal(parentID, palRoot, rootID);
      // Exactly two children give a bifurcating node; any other count builds a general node over
      // all children.
      switch (numberOfChildren) {
      //The site count is used as the maximum number of patterns
      case 2:
        System.out.println("Bificated");
        l = getBificated(palRoot, framework,
            parentID, childrenNodes,
            numberOfStates,
            siteCount, siteCount, numberOfCategories);
        break;
      default:
        System.out.println("Created general!");
        l = new GeneralInternalNode(parentID, childrenNodes,
          numberOfStates, siteCount, siteCount, numberOfCategories);
      }
    }
    return l;
  }
  
  /**
   * Counter shared across one recursive construction; each nextInternalID call returns the current
   * value and then increments it, giving 0, 1, 2, and so on.
   */
  private final static class ConstructionEnvironment {
    private int internalID_;
    
    public ConstructionEnvironment() {
      internalID_ = 0;
    }
    
    public final int nextInternalID() {
      return internalID_++;
    }
  }
  
  public String toString() {
    return "Likelihood Tree:" + root_.toString();
  }
  
  public SimulatedAlignmentGenerator buildSimulationEngine() {
    // Measures are refreshed so the simulation nodes use the current parameters; -1 is passed as
    // the parent ID of the top node.
    root_.calculateMeasures(framework_, root_.getID());
    return new SimulationNodeBasedSimulatedAlignmentGenerator
    (root_.buildSimulationNode(framework_, -1, true), ids_, framework_.getDataType(),
        framework_.getEquilibriumFrequencies(),
        framework_.getTransitionCategoryProbabilities());
  }
  
  /**
   * Simulates alignments by drawing an ancestor state and a rate category per site and passing
   * them down the SimulationNode tree, which fills one sequence per identifier.
   */
  private final static class SimulationNodeBasedSimulatedAlignmentGenerator
    implements SimulatedAlignmentGenerator {
    private final IdGroup ids_;
    private final DataType dataType_;
    private final double[] equilibriumProbabilities_;
    private final double[] categoryProbabilities_;
    private final SimulationNode root_;
    private final Random random_;
    
    public SimulationNodeBasedSimulatedAlignmentGenerator(SimulationNode root,
        IdGroup ids, DataType dataType,
        double[] equilibriumProbabilities, double[] categoryProbabilities) {
      // Created without a seed, so repeated runs produce different alignments.
      random_ = new Random();
      root_ = root;
      ids_ = ids;
      dataType_ = dataType;
      equilibriumProbabilities_ = equilibriumProbabilities;
      categoryProbabilities_ = categoryProbabilities;
    }
    
    private final int getRandomCategory() {
      return select(categoryProbabilities_);
    }
    
    private final int getRandomAncestor() {
      return select(equilibriumProbabilities_);
    }
    
    /**
     * Draws an index by walking the cumulative sum until it exceeds a uniform value; with [0.2,
     * 0.5, 0.3] and x = 0.65, the sum reaches 0.7 at index 1, which is returned. If the entries
     * sum to at most x, the loop ends and an exception is thrown.
     */
    private final int select(double[] array) {
      double x = random_.nextDouble();
      double total = 0.0;
      for (int i = 0; i < array.length; i++) {
        total += array[i];
        if (x < total) return i;
      }
      throw new RuntimeException("Probabilities don't add to less than one!");
    }
    
    public DataType getDataType() {
      return dataType_;
    }
    
    /**
     * Each of the length positions is drawn independently from the same distribution.
     */
    private final int[] generate(int length, double[] base) {
      int[] array = new int[length];
      for (int i = 0; i < length; i++) {
        array[i] = select(base);
      }
      return array;
    }
    
    private final int[] generateAncestorSequence(int length) {
      return generate(length, equilibriumProbabilities_);
    }
    
    private final int[] generateCategories(int length) {
      return generate(length, categoryProbabilities_);
    }
    
    /**
     * Uses the caller's ancestor states but still draws a fresh category for each site; the
     * sequences array has one row per identifier and is filled by the simulation nodes.
     */
    public Alignment generateAlignment(int[] ancestorSequence) {
      int[][] sequences = new int[ids_.getIdCount()][];
      root_.createSequences(random_, sequences, ancestorSequence,
          generateCategories(ancestorSequence.length), true);
      return constructAlignment(sequences);
    }
    
    /**
     * Draws both the ancestor states and the categories, one per site, from the stored
     * distributions.
     */
    public Alignment generateAlignment(int length) {
      int[][] sequences = new int[ids_.getIdCount()][];
      root_.createSequences(random_, sequences, generateAncestorSequence(length),
          generateCategories(length), true);
      return constructAlignment(sequences);
    }
    
    private final Alignment constructAlignment(int[][] sequences) {
      return new SimpleAlignment(ids_, dataType_, sequences);
    }
  }
  
  /**
   * Builds alignments from stored leaf distributions indexed [leaf][category][ancestorState], each
   * giving a distribution over that leaf's observed states.
   */
  private final static class SimulatedAlignmentBuilder
    implements SimulatedAlignmentGenerator {
    
    private final double[][][][] leafPosteriors_;
    private final IdGroup ids_;
    private final DataType dateType_;
    private final double[] equilibriumProbabilities_;
    private final double[] categoryProbabilities_;
    private final Random random_;
    
    public SimulatedAlignmentBuilder(double[][][][] leafPosteriors,
        IdGroup ids, DataType dateType,
        double[] equilibriumProbabilities, double[] categoryProbabilities) {
      random_ = new Random();
      leafPosteriors_ = leafPosteriors;
      ids_ = ids;
      dateType_ = dateType;
      // The probability arrays are copied here, so later changes to the caller's arrays do not
      // affect this builder.
      equilibriumProbabilities_ = pal.misc.Utils.getCopy(equilibriumProbabilities);
      categoryProbabilities_ = pal.misc.Utils.getCopy(categoryProbabilities);
    }
    
    private final int getRandomCategory() {
      return select(categoryProbabilities_);
    }
    
    private final int getRandomAncestor() {
      return select(equilibriumProbabilities_);
    }
    
    private final int select(double[] array) {
      double x = random_.nextDouble();
      double total = 0.0;
      for (int i = 0; i < array.length; i++) {
        total += array[i];
        if (x < total) return i;
      }
      throw new RuntimeException("Probabilities don't add to less than one!");
    }
    
    /**
     * A new category and ancestor state are drawn for every leaf at every site, so leaves at the
     * same site are not tied to a shared ancestor state.
     */
    public Alignment generateAlignment(int ancestorSequenceLength) {
      int[][] sequences = new int[ids_.getIdCount()][ancestorSequenceLength];
      for (int leaf = 0; leaf < sequences.length; leaf++) {
        int[] sequence = sequences[leaf];
        for (int site = 0; site < ancestorSequenceLength; site++) {
          int category = getRandomCategory();
          int ancestorState = getRandomAncestor();
          double[] leafProbs = leafPosteriors_[leaf][category][ancestorState];
          sequence[site] = select(leafProbs);
        }
      }
      return constructAlignment(sequences);
    }
    
    /**
     * The ancestor state at each site is fixed by the argument, but each leaf still draws its own
     * category.
     */
    public Alignment generateAlignment(int[] ancestorSequence) {
      int[][] sequences = new int[ids_.getIdCount()][ancestorSequence.length];
      for (int leaf = 0; leaf < sequences.length; leaf++) {
        int[] sequence = sequences[leaf];
        for (int site = 0; site < ancestorSequence.length; site++) {
          int category = getRandomCategory();
          int ancestorState = ancestorSequence[site];
          double[] leafProbs = leafPosteriors_[leaf][category][ancestorState];
          sequence[site] = select(leafProbs);
        }
      }
      return constructAlignment(sequences);
    }
    
    private final Alignment constructAlignment(int[][] sequences) {
      return new SimpleAlignment(ids_, dateType_, sequences);
    }
    
    public DataType getDataType() {
      return dateType_;
    }
  }
  
  /**
   * Exposes the parameters of an outer Parameterized to a minimiser: each evaluation passes the
   * arguments through an ArgumentManager to the outer object and returns the tree's negative log
   * likelihood without caching.
   */
  private static final class OuterFunction implements MultivariateFunction {
    private final ArgumentManager argManager_ = new ArgumentManager();
    private final LikelihoodTree tree_;
    private final LikelihoodFramework framework_;
    private final Parameterized outer_;
    
    public OuterFunction(LikelihoodTree tree,
        LikelihoodFramework framework, Parameterized outer) {
      outer_ = outer;
      System.out.println("Outer:" + outer);
      tree_ = tree;
      framework_ = framework;
    }
    
    public double evaluate(double[] argument) {
      argManager_.updateArguments(argument);
      argManager_.update(outer_);
      double result = -tree_.getLogLikelihood(false);
      return result;
    }
    
    /**
     * store must have at least getNumArguments entries; values are read from the outer object in
     * index order.
     */
    public void getCurrentArguments(double[] store) {
      int number = getNumArguments();
      for (int i=0;i < number;i++) {
        store[i] = outer_.getParameter(i);
      }
    }
    
    public final int getNumArguments() {
      return outer_.getNumParameters();
    }
    
    /**
     * Bounds come directly from the outer object's parameter limits.
     */
    public double getLowerBound(int n) { return outer_.getLowerLimit(n); }
    public double getUpperBound(int n) { return outer_.getUpperLimit(n); }
    public OrthogonalHints getOrthogonalHints() { return null; }
  }
  
  /**
   * Likelihood function over the framework parameters; <code>evaluate</code>
   * returns the negative tree log likelihood.
   */
  private final static class SimpleFunction implements LikelihoodFunction {
    /**
     * Evaluating sets the framework parameters in place, so the tree's state after a call matches
     * the last arguments evaluated.
     */
    private LikelihoodTree tree_;
    private LikelihoodFramework framework_;
    private final int numberOfArguments_;
    private long lastTime;
    
    public SimpleFunction(LikelihoodTree tree, LikelihoodFramework framework) {
      lastTime = 0;
      tree_ = tree;
      framework_ = framework;
      numberOfArguments_ = framework.getNumParameters();
    }
    
    /**
     * Writes the first numberOfArguments_ values in index order, then scores with caching enabled;
     * arguments must be at least that long.
     */
    public double evaluate(double[] arguments) {
      for (int i = 0; i < numberOfArguments_; i++) framework_.setParameter(arguments[i], i);
      double result = -tree_.getLogLikelihood(true);
      lastTime = System.currentTimeMillis();
      return result;
    }
    
    public int getNumArguments() {
      return numberOfArguments_;
    }
    
    public double getLowerBound(int n) {
      return framework_.getLowerLimit(n);
    }
    
    public double getUpperBound(int n) {
      return framework_.getUpperLimit(n);
    }
    
    public OrthogonalHints getOrthogonalHints() {
      return null;
    }
    
    public double[] getDefaultArguments() {
      return tree_.getDefaultFrameworkArguments();
    }
    
    public double[] getCurrentArguments() {
      return tree_.getCurrentFrameworkArguments();
    }
    
    /**
     * Evaluates again at the current arguments, so it costs a full likelihood calculation.
     */
    public double getCurrentLogLikelihood() {
      return getLogLikelihood(getCurrentArguments());
    }
    
    /**
     * Negates evaluate to turn the minimiser's objective back into a log likelihood.
     */
    public double getLogLikelihood(double[] arguments) {
      return -evaluate(arguments);
    }
    
    public LikelihoodFunction getLikelihoodFunctionCopy() {
      throw new RuntimeException("Not implemented yet!");
    }
    
    /**
     * Only the name "tree" is recognised and returns a topology and branch length snapshot; any
     * other name gives null.
     */
    public Object getComponent(String componentName) {
      if (componentName.equals("tree")) {
        return tree_.generateRepresentation();
      }
      return null;
    }
  }
  
  
  /**
   * Likelihood function over the framework parameters where each evaluation
   * first minimises over the outer parameters.
   */
  private final static class HeirarchyFunction implements LikelihoodFunction {
    /**
     * Evaluates a framework point by minimising over the outer parameters at that point, giving a
     * nested optimisation.
     */
    private LikelihoodTree tree_;
    private LikelihoodFramework framework_;
    private final int numberOfArguments_;
    private long lastTime;
    private final MultivariateMinimum minimiser_;
    private final Parameterized outer_;
    private final OuterFunction outerFunction_;
    private final double[] outerArguments_;
    private final int fxFracDigits_;
    private final int xFracDigits_;
    private final MinimiserMonitor monitor_;
    
    public HeirarchyFunction(LikelihoodTree tree, LikelihoodFramework framework,
        MultivariateMinimum minimiser, Parameterized outer,
        int fxFracDigits, int xFracDigits, MinimiserMonitor monitor) {
      lastTime = 0;
      tree_ = tree;
      framework_ = framework;
      numberOfArguments_ = framework.getNumParameters();
      minimiser_ = minimiser;
      outer_ = outer;
      outerFunction_ = new OuterFunction(tree, framework, outer);
      outerArguments_ = new double[outer.getNumParameters()];
      fxFracDigits_ = fxFracDigits;
      xFracDigits_ = xFracDigits;
      monitor_ = monitor;
    }
    
    /**
     * Sets the framework parameters, then starts the inner minimiser from the outer object's
     * current values, held in a reused buffer; the result is the lowest negative log likelihood
     * that minimiser finds over the outer parameters.
     */
    public double evaluate(double[] arguments) {
      for (int i = 0; i < numberOfArguments_; i++) framework_.setParameter(arguments[i], i);
      outerFunction_.getCurrentArguments(outerArguments_);
      double result =
        minimiser_.findMinimum(
            outerFunction_, outerArguments_, fxFracDigits_, xFracDigits_, monitor_);
      lastTime = System.currentTimeMillis();
      return result;
    }
    
    public int getNumArguments() {
      return numberOfArguments_;
    }
    
    public double getLowerBound(int n) {
      return framework_.getLowerLimit(n);
    }
    
    public double getUpperBound(int n) {
      return framework_.getUpperLimit(n);
    }
    
    public OrthogonalHints getOrthogonalHints() {
      return null;
    }
    
    public double[] getDefaultArguments() {
      return tree_.getDefaultFrameworkArguments();
    }
    
    public double[] getCurrentArguments() {
      return tree_.getCurrentFrameworkArguments();
    }
    
    /**
     * Runs a full inner minimisation at the current framework arguments, so it costs far more than
     * a single likelihood calculation.
     */
    public double getCurrentLogLikelihood() {
      return getLogLikelihood(getCurrentArguments());
    }
    
    public double getLogLikelihood(double[] arguments) {
      return -evaluate(arguments);
    }
    
    public LikelihoodFunction getLikelihoodFunctionCopy() {
      throw new RuntimeException("Not implemented yet!");
    }
    
    /**
     * As in SimpleFunction, only "tree" is recognised and other names return null.
     */
    public Object getComponent(String componentName) {
      if (componentName.equals("tree")) {
        return tree_.generateRepresentation();
      }
      return null;
    }
  }
}
