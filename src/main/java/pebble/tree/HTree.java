/*
 * Builds a likelihood tree whose branch lengths are derived from a shared array of interval sizes
 * rather than stored directly. Each non-root node keeps a table of interval indices, and its
 * branch length is the sum of those intervals' sizes. Construction first turns a PAL tree's
 * lengths into heights and copies it into HNode objects. It then gives each leaf the ordinal of
 * its sample and each other non-root node a fresh index, records which intervals each branch
 * spans, and seeds the sizes from node heights. setLikelihoodData must run before evaluate or
 * getLogLikelihood, which then compute a pruning log-likelihood over site patterns.
 */
package pebble.tree;

import cebl.algorithmics.general.ObjectAssessor;
import cebl.algorithmics.general.UnaryOperator;
import cebl.algorithmics.general.UndoableOperation;
import cebl.util.HandyFunctions;
import cebl.util.QuickTable;

import java.io.Serializable;

import pal.alignment.SitePattern;
import pal.datatype.DataType;
import pal.math.MultivariateFunction;
import pal.math.OrthogonalHints;
import pal.misc.Identifier;
import pal.misc.Parameterized;
import pal.misc.TimeOrderCharacterData;
import pal.substmodel.RateMatrix;
import pal.tree.Node;
import pal.tree.NodeUtils;
import pal.tree.SimpleTree;
import pal.tree.Tree;

public class HTree
implements
  MultivariateFunction,
  MutableBase,
  Parameterized,
  Serializable
{
  HNode root_;
  /**
   * The rate matrix shared by every node; nodes call setDistance on it and then read its
   * transition probabilities, so a node must not keep a previous result across another node's
   * call.
   */
  RateMatrix model_;
  double[] equilibriumProbabilities_;
  int[] siteWeights_;
  /**
   * While true, every node recomputes its transition matrix even when its branch length is
   * unchanged; a full log-likelihood pass clears it.
   */
  boolean modelChanged_;

  int numberOfStates_=-1;
  int numberOfSites_=-1;

  /**
   * Equals the number of sample intervals plus one per internal node other than the root; for
   * example, 3 internal nodes and 2 samples give 3-1+2 = 4.
   */
  int numberOfIntervals_;
  double[] intervalSizes_;
  double[] defaultIntervalSizes_;

  double maximumSize_ =1.0;

  public HTree(Node base,TimeOrderCharacterData tocd){
    setBase(base,tocd);
  }

  /**
   * The copy holds only a copied root; the model, site data and interval arrays keep their field
   * defaults.
   */
  public HTree(HTree toCopy){
    root_=toCopy.root_.getHNodeCopy();
  }

  private void setBase(Node base,TimeOrderCharacterData tocd){
    NodeUtils.lengths2Heights(base);
    root_=(HNode)(GeneralNode.generateTree(base,new HNodeGenerator()));
    // Interval allocation reads the heights set above, so they must be in place before
    // allocateIntervals runs.
    root_.check(null);
    numberOfIntervals_=root_.countInternals()-1+tocd.getSampleCount();
    intervalSizes_ = root_.allocateIntervals(numberOfIntervals_,
                                             new IntervalAssigner(tocd));
    // Kept apart from the working array so getDefaultValue still reports the starting sizes after
    // parameters change.
    defaultIntervalSizes_=pal.misc.Utils.getCopy(intervalSizes_);
    root_.setBranchLengths(intervalSizes_);
    // Heights are used only while intervals are allocated; branch lengths alone drive the
    // likelihood afterwards.
    root_.clearNodeHeights();
  }

  public final void doIntervalSwap(){
    GeneralNode[] internals=root_.getInternalNodes();
    HNode subject
      =(HNode)internals[(int)(Math.random()*((double)internals.length))];
    if(subject.isRoot()){
      subject=(HNode)internals[internals.length-1];
    }
    HNode sibling=(HNode)subject.getRandomSibling();
    // Exchanging interval tables changes both branches' lengths, so they are recomputed from the
    // unchanged size array straight away.
    subject.intervalSwap(sibling);
    updateParameters();
  }

  private void updateParameters(){
    root_.setBranchLengths(intervalSizes_);
  }

  public void setLikelihoodData(SitePattern sp,RateMatrix model){
    model_=model;

    DataType dt=sp.getDataType();
    numberOfStates_=dt.getNumStates();

    numberOfSites_=sp.getNumberOfPatterns();

    // The equilibrium frequencies are copied when this method runs; later changes to the model's
    // frequencies are not seen until it is called again.
    equilibriumProbabilities_
      =HandyFunctions.getCopy(model.getEquilibriumFrequencies());
    siteWeights_=sp.weight;
    // Gives leaves their sequences, then sizes every node's probability stores to the current
    // state and pattern counts.
    root_.assignPattern(sp);
    root_.resetLikelihoodInfoStore(numberOfStates_,numberOfSites_);
    modelChanged_=true;
  }

  public double evaluate(double[] argument){
    // The argument is used directly as interval sizes without being copied into intervalSizes_, so
    // a later setParameter or swap recomputes lengths from the stored array instead.
    root_.setBranchLengths(argument);
    return getAssessment();
  }

  public int getNumArguments(){
    return numberOfIntervals_;
  }

  public double getLowerBound(int index){
    return 0.0;
  }

  public double getUpperBound(int index){
    return maximumSize_;
  }

  public OrthogonalHints getOrthogonalHints(){
    return null;
  }

  public int getNumParameters(){
    return intervalSizes_.length;
  }

  public void setParameter(double param,int index){
    // Branch lengths are recomputed across the whole tree only when the value actually changes.
    if(param!=intervalSizes_[index]){
      intervalSizes_[index]=param;
      updateParameters();
    }
  }

  public double getParameter(int index){
    return intervalSizes_[index];
  }

  /**
   * Standard errors are accepted and discarded.
   */
  public void setParameterSE(double paramSE,int index){
  }

  public double getLowerLimit(int index){
    return 0.0;
  }

  public double getUpperLimit(int index){
    return maximumSize_;
  }

  public double getDefaultValue(int index){
    return defaultIntervalSizes_[index];
  }

  public MutableNode getRoot(){
    return root_;
  }

  public MutableBase getCopy(){
    return new HTree(this);
  }

  public void updateRoot(MutableNode newRoot){
    // The new root must be an HNode; any other MutableNode fails the cast.
    root_=(HNode)newRoot;
  }

  public double getAssessment(){
    return getLogLikelihood();
  }

  public double getLogLikelihood(){
    double value=root_.calculateFinal(equilibriumProbabilities_,siteWeights_);
    // After one full pass every node's cached transition matrix matches the model, so later passes
    // reuse it unless a branch length changes.
    modelChanged_=false;
    return value;
  }

  public Tree generateRepresentation(){
    Node palRoot=root_.generatePalNode();
    return new SimpleTree(palRoot);
  }

  private class HNodeGenerator
  implements
    GeneralNode.NodeGenerator{
    public GeneralNode generateNode(Node peer){
      // Binding new nodes to the enclosing tree lets them reach its model, state count and
      // modelChanged_ flag.
      return new HNode(HTree.this,peer);
    }
  }

  private static class HNode
  extends
    GeneralNode
  implements
    Serializable,
    MutableNode
  {
    double branchLength_;
    /**
     * Branch length of the cached transition matrix; -1 means nothing is cached yet.
     */
    double lastBranchLength_;
    double nodeHeight_;

    private double[][] transitionProbabilities_;
    private double[][] siteStatePosteriors_;
    private double[][][] childSiteStatePosteriors_;

    private double[] endStateProbabilityStore_;

    /**
     * Index of the interval this node contributes to other branches; a leaf's is its sample
     * ordinal.
     */
    int baseInterval_;
    QuickTable intervals_;

    private final HTree tree;

    public HNode(HTree tree,Node peer){
      this.tree=tree;
      branchLength_ = peer.getBranchLength();
      nodeHeight_ = peer.getNodeHeight();
    }

    private HNode(HTree tree,GeneralNode[] children){
      super(children);
      this.tree=tree;
    }

    private HNode(HTree tree,Identifier id,int[] sequence){
      super(id,sequence);
      this.tree=tree;
    }

    private HNode(HTree tree){
      this.tree=tree;
    }

    protected HNode(HTree tree,HNode toCopy){
      super(toCopy);
      this.tree=tree;
      branchLength_=toCopy.branchLength_;
      nodeHeight_=toCopy.nodeHeight_;
    }

    protected GeneralNode getCopyImpl(){
      return new HNode(tree,this);
    }

    protected GeneralNode generateNewNode(GeneralNode[] children){
      return new HNode(tree,children);
    }

    protected GeneralNode generateNewNode(){
      return new HNode(tree);
    }

    protected GeneralNode generateNewNode(Identifier id,int[] sequence){
      return new HNode(tree,id,sequence);
    }

    public HNode getHNodeCopy(){
      return new HNode(tree,this);
    }

    public Node generatePalNode(){
      Node n = super.generatePalNode();
      n.setBranchLength(branchLength_);
      return n;
    }

    protected GeneralNode generateFromPeerImpl(Node peer){
      return new HNode(tree,peer);
    }

    public String getNodeRepresentation(){
      return ":"+branchLength_;
    }

    public void setBranchLengths(double[] intervalLengths){
      // For example, a table holding indices 2 and 5 with sizes 0.1 and 0.3 gives a branch length
      // of 0.4.
      double length = 0;
      for(int i = 0; i < intervals_.size(); i++)
        length += intervalLengths[intervals_.getStoreValue(i)];

      branchLength_ = length;

      for(int i = 0;i < getNumberOfChildren(); i++){
        ((HNode)getChild(i)).setBranchLengths(intervalLengths);
      }
    }

    public void clearNodeHeights(){
      nodeHeight_ = 0.0;
      for(int i = 0;i < getNumberOfChildren(); i++){
        ((HNode)getChild(i)).clearNodeHeights();
      }
    }

    public void intervalSwap(HNode other){
      // Both the table and the base index move together, so a node keeps contributing its old base
      // interval through the tables of branches that span it; heights are untouched.
      QuickTable tempI = other.intervals_;
      other.intervals_ = intervals_;
      intervals_ = tempI;

      int tempB = other.baseInterval_;
      other.baseInterval_ = baseInterval_;
      baseInterval_ = tempB;
    }

    /**
     * Returns the smallest node height that is at least the given height among all nodes other
     * than base, starting from currentHighest; for heights 0.2 (base), 0.5 and 0.9 with height 0.2
     * this gives 0.5, and it stays at positive infinity when no node qualifies.
     */
    protected double getNextHighestHeight(HNode base,double height,double currentHighest){
      System.out.println(("Height:"+height+"  NH:"+nodeHeight_+"  Current Height:"+currentHighest));
      if(base != this && nodeHeight_ >= height && nodeHeight_ < currentHighest){
        currentHighest = nodeHeight_;
      }

      for(int i = 0; i < getNumberOfChildren(); i++){
        currentHighest = ((HNode)getChild(i)).getNextHighestHeight(base,height,currentHighest);
      }

      return currentHighest;
    }

    protected void populateIntervalParameters(double[] intervalParameters,HNode root){
      // Only the first node found with a given base index fills its slot, since later ones see a
      // value that is no longer negative; the value stored is the next height itself.
      if(!isRoot() && intervalParameters[baseInterval_] < 0){
        intervalParameters[baseInterval_] = root.getNextHighestHeight(this, nodeHeight_, Double.POSITIVE_INFINITY);
      }

      for(int i = 0; i < getNumberOfChildren(); i++){
        ((HNode)getChild(i)).populateIntervalParameters(intervalParameters,root);
      }
    }

    public double[] allocateIntervals(int numberOfIntervals,IntervalAssigner assigner){
      // Base indices must be assigned across the whole tree first, because the spanning pass reads
      // other nodes' baseInterval_.
      allocateBaseIntervals(numberOfIntervals,assigner);

      allocateGeneralIntervals(this);

      //Now we need to populate some interval starts
      double[] intervalSizes = new double[numberOfIntervals];

      //-1 marks an interval that has not been set yet
      for(int i = 0;i < numberOfIntervals; i++)
        intervalSizes[i] = -1;

      populateIntervalParameters(intervalSizes,this);

      return intervalSizes;
    }

    public void allocateBaseIntervals(int numberOfIntervals,IntervalAssigner assigner){
      // Every node's table starts with its own base index, which is why a branch's length includes
      // its own interval.
      intervals_ = new QuickTable(numberOfIntervals,false);

      if(this.isLeaf()){
        baseInterval_ = assigner.getLeafInterval(getName());
        System.out.println("Leaf:"+getName());
      }
      else if(!isRoot()){
        baseInterval_ = assigner.generalInternalInterval();
        System.out.println("Internal");
      }

      if(!isRoot())
        System.out.println("BaseInterval:"+baseInterval_);
      else
        System.out.println("Root");

      intervals_.addValue(baseInterval_);

      for(int i = 0;i < getNumberOfChildren(); i++){
        ((HNode)getChild(i)).allocateBaseIntervals(numberOfIntervals,assigner);
      }
    }

    public void allocateGeneralIntervals(HNode root){
      System.out.println("In intervals :"+intervals_);

      // Adds the base index of each node whose height falls strictly inside this branch's span;
      // for example, a node at height 0.1 with length 0.5 spans up to 0.6, so a node at 0.3
      // contributes its index.
      root.addIntervals(intervals_,nodeHeight_,branchLength_+nodeHeight_);

      for(int i = 0; i < getNumberOfChildren(); i++){
        ((HNode)getChild(i)).allocateGeneralIntervals(root);
      }

      System.out.println("Out intervals :"+intervals_);
    }

    //Adds the base interval of every non-root node whose height lies
    //strictly between start and end.
    private void addIntervals(QuickTable store,double start,double end){
      if(!isRoot() && nodeHeight_ > start && nodeHeight_ < end){
        store.addValue(baseInterval_);
      }

      for(int i = 0; i < getNumberOfChildren(); i++){
        ((HNode)getChild(i)).addIntervals(store,start,end);
      }
    }

    protected void resetLikelihoodInfoStore(int numberOfStates,int numberOfSites){
      transitionProbabilities_ = new double[numberOfStates][numberOfStates];
      siteStatePosteriors_ = new double[numberOfSites][numberOfStates];

      endStateProbabilityStore_=new double[numberOfStates];

      for(int i=0;i<getNumberOfChildren();i++){
        HNode child=(HNode)getChild(i);
        child.resetLikelihoodInfoStore(numberOfStates,numberOfSites);
      }
      // Setting -1 here ensures the first transition lookup after resizing recomputes into the new
      // array.
      lastBranchLength_=-1.0;

    }

    protected double[][] getTransitionProbabilities(){
      return getTransitionProbabilities(branchLength_);
    }

    protected final double[][] getTransitionProbabilities(double bl){
      // The matrix is recomputed only when the model changed or the branch length differs from the
      // cached one; otherwise the stored array is returned as is.
      if(tree.modelChanged_||lastBranchLength_!=bl){
        tree.model_.setDistance(bl);
        tree.model_.getTransitionProbabilities(transitionProbabilities_);
        lastBranchLength_=bl;
      }
      return transitionProbabilities_;
    }

    protected double[][] calculateSiteStatePosteriors(){
      if(isLeaf()){
        return leafCalculateSiteStatePosteriors(branchLength_);
      }
      return internalCalculateSiteStatePosteriors(branchLength_);
    }

    protected double[][] zeroLengthCalculateSiteStatePosteriors(){
      if(isLeaf()){
        return leafCalculateSiteStatePosteriors(0.0);
      }
      return internalCalculateSiteStatePosteriors(0.0);
    }

    protected double[][] calculateSiteStatePosteriors(double newLength){
      if(isLeaf()){
        return leafCalculateSiteStatePosteriors(newLength);
      }
      return internalCalculateSiteStatePosteriors(newLength);
    }

    private final double[][] leafCalculateSiteStatePosteriors(double bl){
      // When isValidated reports true, the stored array is returned without recomputing.
      if(isValidated()){
        return siteStatePosteriors_;
      }
      byte[] sequence=getSequence();
      final double[][] probs=getTransitionProbabilities(bl);
      for(int site=0;site<sequence.length;site++){
        final int endState=sequence[site];
        // Any state outside 0 to numberOfStates-1 counts as a gap, so every start state gets
        // probability 1 at that site.
        if(endState>=0&&endState<tree.numberOfStates_){
          for(int startState=0;startState<tree.numberOfStates_;startState++){
            siteStatePosteriors_[site][startState]
              =probs[startState][endState];
          }
        }
        else{//gap
          for(int startState=0;startState<tree.numberOfStates_;startState++){
            siteStatePosteriors_[site][startState]=1.0;
          }
        }
      }
      return siteStatePosteriors_;
    }

    private final double[][] internalCalculateSiteStatePosteriors(double bl){
      if(isValidated()){
        return siteStatePosteriors_;
      }
      populateChildSiteStateProsteriors();
      final double[][] probs=getTransitionProbabilities(bl);
      for(int site=0;site<siteStatePosteriors_.length;site++){
        for(int endState=0;endState<tree.numberOfStates_;endState++){
          // Multiplies the children's partial likelihoods for each end state; for two children
          // giving 0.5 and 0.2 for one state, the product is 0.1.
          double probOfEndState=childSiteStatePosteriors_[0][site][endState];
          for(int i=1;i<childSiteStatePosteriors_.length;i++){
            probOfEndState*=childSiteStatePosteriors_[i][site][endState];
          }
          endStateProbabilityStore_[endState]=probOfEndState;
        }
        // Sums over end states, weighting each product by the transition probability from the
        // start state across this branch.
        for(int startState=0;startState<tree.numberOfStates_;startState++){
          double probOfStartState=0.0;
          for(int endState=0;endState<tree.numberOfStates_;endState++){
            probOfStartState
              +=probs[startState][endState]*endStateProbabilityStore_[endState];
          }
          siteStatePosteriors_[site][startState]=probOfStartState;
        }
      }
      return siteStatePosteriors_;
    }

    private final void populateChildSiteStateProsteriors(){
      final int numberOfChildren=getNumberOfChildren();
      // The outer array is reused while the child count stays the same; its entries point to the
      // children's own arrays rather than copies.
      if(childSiteStatePosteriors_==null
         ||childSiteStatePosteriors_.length!=numberOfChildren){
        childSiteStatePosteriors_=new double[numberOfChildren][][];
      }
      for(int i=0;i<numberOfChildren;i++){
        HNode child=(HNode)getChild(i);
        childSiteStatePosteriors_[i]=child.calculateSiteStatePosteriors();
      }
    }

    public double calculateFinal(double[] equilibriumProbs, int[] siteWeights){
      // Run at the root: children's partials are combined without a branch of the root's own, then
      // weighted by equilibrium frequencies.
      populateChildSiteStateProsteriors();
      double logSum=0.0;
      for(int site=0;site<tree.numberOfSites_;site++){
        double total=0.0;
        for(int state=0;state<tree.numberOfStates_;state++){
          double stateProb=childSiteStatePosteriors_[0][site][state];
          for(int i=1;i<childSiteStatePosteriors_.length;i++){
            stateProb*=childSiteStatePosteriors_[i][site][state];
          }
          total+=equilibriumProbs[state]*stateProb;
        }
        // Each pattern's log is multiplied by its count; a site whose total is 0 makes the sum
        // negative infinity.
        logSum+=Math.log(total)*(double)siteWeights[site];
      }
      return logSum;
    }
  }// class HNode

  /**
   * Hands out interval indices: leaves get the ordinal stored for their name, and other non-root
   * internal nodes get consecutive numbers starting at the sample count.
   */
  static class IntervalAssigner{
    String[] leafNames_;
    int[] leafIntervals_;
    int internalCount_;

    public IntervalAssigner(TimeOrderCharacterData tocd){
      leafNames_=Identifier.getNames(tocd);
      leafIntervals_=pal.misc.Utils.getCopy(tocd.getOrdinals());
      internalCount_ = tocd.getSampleCount();
    }

    public int generalInternalInterval(){
      return internalCount_++;
    }

    public int getLeafInterval(String name){
      for(int i = 0; i < leafNames_.length; i++){
        if(name.equals(leafNames_[i])){
          return leafIntervals_[i];
        }
      }
      // A leaf name missing from the time-order data stops allocation with an exception.
      throw new RuntimeException("Assertion Error : Unknown name:"+name);
    }
  }// class IntervalAssigner

  public final static UndoableOperation getIntervalSwapUndoableOperation(
    ObjectAssessor oa
  ){
    return new IntervalSwapUO(oa);
  }

  public final static UnaryOperator getIntervalSwapUnaryOperator(){
    return new IntervalSwapUnaryOp();
  }

  /**
   * Wraps a random interval swap as an undoable step whose score comes from the given assessor.
   */
  static class IntervalSwapUO
  implements
    UndoableOperation
  {
    private final ObjectAssessor oa_;

    public IntervalSwapUO(ObjectAssessor oa){
      oa_=oa;
    }

    public double operateOn(Object o){
      ((HTree)o).doIntervalSwap();
      return oa_.evaluate(o);
    }

    public void undo(Object o){
      // Swaps are not restored.
    }

    public String getID(){
      return "Swap Internal";
    }
  }

  /**
   * Applies an interval swap to the given HTree in place and returns that same object.
   */
  static class IntervalSwapUnaryOp
  implements
    UnaryOperator
  {
    public Object unaryOp(Object input){
      HTree tree=(HTree)input;
      tree.doIntervalSwap();
      return tree;
    }

    public String getID(){
      return "Swap Internal";
    }
  }
}
