package pebble.eval;

import java.util.Vector;

import pal.alignment.SitePattern;
import pal.datatype.DataType;
import pal.eval.LikelihoodCalculator;
import pal.misc.Identifier;
import pal.misc.PalObjectEvent;
import pal.misc.PalObjectListener;
import pal.substmodel.RateMatrix;
import pal.tree.Node;
import pal.tree.Tree;

/**
 * Computes the log likelihood of a four-state (ACGT) site pattern on a tree by combining per-site
 * state probabilities from the leaves up to the root. Nodes cache their results and recompute only
 * when their branch length or the rate matrix has changed.
 */
public class NucleotideLikelihoodCalculator implements PalObjectListener, LikelihoodCalculator {

	
    InternalNode root_;
    /**
     * Set by listener events and by setup. It is cleared only at the end of a full root pass, so
     * every node sees the change during that pass.
     */
    boolean modelChanged_  = false;

    int numberOfSites_;
    RateMatrix model_;
    SitePattern sitePattern_;
    /**
     * Branch lengths within 1e-12 of the last used value count as unchanged.
     */
    private static double THRESHOLD = 1.0e-12;

    //1,1,1,1 - ACGT
    double[] gapPriors_ = {1.0, 1.0, 1.0, 1.0};

    /**
     * Sets up the likelihood calculations.
     */
    public NucleotideLikelihoodCalculator(SitePattern pattern, Tree tree, RateMatrix model) {
        setup(tree, model, pattern);
    }

    //handles rate matrix changes
    public void parametersChanged(PalObjectEvent pe) {
        modelChanged_ = true;
    }

    //handles tree changes
    public void structureChanged(PalObjectEvent pe) {
        modelChanged_ = true;
    }

    /**
     * sitePattern_ and numberOfSites_ must be set before any node is built, because node
     * constructors size their arrays from numberOfSites_.
     */
    public final void setup(Tree t, RateMatrix rateMatrix, SitePattern sp) {

        sitePattern_ = sp;
        numberOfSites_ = sp.getNumberOfPatterns();

        // The listener is added only when a different matrix object arrives, so repeated setup
        // with the same matrix registers it once.
        if (model_ == null || model_ != rateMatrix) {
            if (model_ != null) {
                model_.removePalObjectListener(this);
            }
            model_ = rateMatrix;
            model_.addPalObjectListener(this);
        }
        modelChanged_ = true;

        // The node tree is built on the first call, and again when the number of patterns
        // changes. Otherwise later calls keep it and just reload the leaf sequences.
        if (root_ == null || root_.getSiteStateProbabilities().length != numberOfSites_) {
            root_ = new InternalNode(t.getRoot(), model_);
        }

        root_.setupSequences(sitePattern_);
    }

    public void release() {
        try {
            model_.removePalObjectListener(this);
            model_ = null;
        }
        catch (NullPointerException npe) {}
    }

    /**
     * Returns the sum over patterns of weight times the log of the site likelihood.
     */
    public double calculateLogLikelihood() {
        double lkl = root_.computeLikelihood();
        return lkl;
    }

    /**
     * Nodes with no children become leaves; all others recurse through InternalNode.
     */
    final NNode create(Node peer, RateMatrix model) {
        if (peer.getChildCount() == 0)
            return new LeafNode(peer, model);
        else
            return new InternalNode(peer, model);
    }

    /**
     * This class is to allow the likelihood calculation to work without a very expensive
     * recalculation of all nodes of the tree multiple times. Note: The internal nodes
     * only update if their child nodes have updated. The update check consists of two
     * checks : [ i ] - if the branch length has changed, ie the likelihood between the
     * nodes will be different. [ ii ] - if the rate matrix has changed.
     */
    abstract class NNode {

        /**
         * Negative infinity makes the first length check always report a change, forcing an
         * initial computation.
         */
        double lastLength_        = Double.NEGATIVE_INFINITY;
        Node peer_;

        //this is used to store transition probabilities when each node calculates
        //new site-state likelihood values for unknown states.
        protected double[][] transitionProbs_;

        //these are the most important bit.
        //represents the probabilities that the each site in the sequences would
        //be in each state. Eg, for nucleotides ACGT represents the probabilities
        //of A,C,G,T respectively.
        private double[][] siteStateProbabilities_;

        /**
         * The constructor.
         */
        public NNode(Node peer, RateMatrix model, boolean leaf) {
            peer_ = peer;

            // This matrix is refilled in place. Leaf rows point into it, so refreshing it updates
            // leaf probabilities without copying.
            transitionProbs_ = new double[4][4]; //ACGT

            if (leaf) {
                //only the unknown states will have values here
                //the others will point to transition probs.
                siteStateProbabilities_ = new double[numberOfSites_][];
            }
            else {
                //needs our own holder for probabilities for this.
                siteStateProbabilities_ = new double[numberOfSites_][4];
            }
        }

        protected abstract boolean isLeaf();
        
        protected void setPeer(Node newPeer) {
            peer_ = newPeer;
        }

        /**
         * checks if the peer branch length has changed since the last time we checked
         * value.
         */
        public final boolean isBranchLengthChanged() {
            return Math.abs(peer_.getBranchLength()-lastLength_) > THRESHOLD;
        }

        protected final double[][] getSiteStateProbabilities() {
            return siteStateProbabilities_;
        }

        /**
         * Refills only when the model or branch length changed. setDistance must come before the
         * fetch, because the shared model_ holds the distance.
         */
        protected double[][] getTransitionProbabilities() {           
            if (modelChanged_ || isBranchLengthChanged()) {
                double distance = peer_.getBranchLength();
                model_.setDistance(distance);
                model_.getTransitionProbabilities(transitionProbs_);
                lastLength_ = distance;                
            }
            return transitionProbs_;
        }

        /**
         * The transposed form lets the row picked by an observed state list, for each parent
         * state, the probability of ending in that state.
         */
        protected double[][] getTransitionProbabilitiesTranspose() {
            if (modelChanged_ || isBranchLengthChanged()) {
                double distance = peer_.getBranchLength();
                model_.setDistanceTranspose(distance);
                model_.getTransitionProbabilities(transitionProbs_);
                lastLength_ = distance;
            }
            return transitionProbs_;
        }

        ////////////////////////////////////////////////////////////////
        //  Utility methods
        ////////////////////////////////////////////////////////////////

        private String toString(byte[] bs) {
            // Maps each byte to a letter offset from 'A', e.g. {0,2} gives "AC".
            char[] cs = new char[bs.length];
            for (int i=0; i<cs.length; i++)
                cs[i] = (char)('A'+bs[i]);
            return new String(cs);
        }

        ////////////////////////////////////////////////////////////////
        //  methods concerned with matrix setup
        ////////////////////////////////////////////////////////////////

        public abstract double[][] calculateSiteStateProbabilities();

        public abstract void setupSequences(SitePattern sp);

        public abstract LeafNode[] getLeafNodes();
    }

    /**
     * The class that represents a leaf of the tree.
     */
    class LeafNode extends NNode {

        /**
         * The constructor.
         */
        public LeafNode(Node peer, RateMatrix model) {
            //super-class will setup stuff for us.
            super(peer, model, true);
        }

        public double computeLikelihood() {
            return 0.0;
        }

        public boolean isLeaf() {
            return true;
        }

        /**
         * Finds the relevant sequence for the peer node.
         */
        public void setupSequences(SitePattern sp) {

            // A leaf with no identifier, or whose name is not in the pattern, keeps null rows.
            Identifier id = peer_.getIdentifier();

            if (id != null) { //TODO nested leaves?
                
                int number = sp.whichIdNumber(id.getName());
                if (number >= 0) {
                    setSequence(sp.pattern[number], sp.getDataType());
                }
            }
        }

        /**
         * Will set the internal state probabilities.
         */
        private final void setSequence(byte[] sequence, DataType dt) {
            // Rows are aliases, not copies: either gapPriors_ or a row of transitionProbs_. The
            // sequence length must not exceed numberOfSites_.
            double[][] siteStateProbs = getSiteStateProbabilities();
            for (int i=0; i<sequence.length; i++)
                if (dt.isUnknownState(sequence[i])) {
                    siteStateProbs[i] = gapPriors_;
                }
                else {
                    siteStateProbs[i] = transitionProbs_[sequence[i]];
                }
        }

        /**
         * Both old and new peers need identifiers. A name change resets lastLength_ so the next
         * check reports a changed branch.
         */
        protected final void setPeer(Node newPeer) {
            //force a recalculation if the name of the node has changed.
            if (!peer_.getIdentifier().getName().equals(newPeer.getIdentifier().getName())) {
                lastLength_ = Double.NEGATIVE_INFINITY;            
            }
            peer_ = newPeer;
        }
        
        public LeafNode[] getLeafNodes() {
            return new LeafNode[] {this};
        }

        /**
         * Leaf nodes will have their 'probabilities of site-states' precalculated, so
         * all they need to do is return this value. Get the transition probabilities
         * in cases of a change in branch length.
         */
        public double[][] calculateSiteStateProbabilities() {
            // Null tells the parent to keep the rows it already holds.
            if (!modelChanged_ && !isBranchLengthChanged()) {
                return null; //no change
            }
            //TODO can be made more efficient by only updating when needed.
            getTransitionProbabilitiesTranspose();
            return getSiteStateProbabilities();
        }
    }

    /**
     * The class that represents each node, apart from the leaf. Will consist of a list of
     * nodes, leaf or not.
     */
    class InternalNode extends NNode {
        //each of the children
        private NNode[] children_;
        // [child] [site] [state]
        private double[][][] childSiteStateProbs_;

        //internal temporary storage for final calculation.
        double[]      endStateProbs_ = new double[4];

        /**
         * The contructor.
         */
        public InternalNode(Node peer, RateMatrix model) {
            super(peer, model, false);
            // setup the children.
            children_ = new NNode[peer.getChildCount()];
            for (int i = 0; i < children_.length; i++) {
                children_[i] = create(peer.getChild(i), model);
            }
            // Filled lazily from the children on each pass; slots keep the last non-null result.
            childSiteStateProbs_ = new double[children_.length][][];
        }

        public void setupSequences(SitePattern sp) {
            for (int i = 0; i < children_.length; i++) {
                children_[i].setupSequences(sp);
            }
        }

        public boolean isLeaf() {
            return false;
        }

        /**
         * Recursively sets up the children internal variables.
         */
        private final boolean populateChildSiteStateProbs() {

            //this stays true only if all children return null, ie no change.
            boolean allNull = true;

            // Every child is asked on every pass, with no early exit, so each one refreshes its
            // cache. The result is true only if none changed.
            for (int i = 0; i < children_.length; i++) {
                //get each of the children to populate their site-state matrices for us.
                
                double[][] ss = children_[i].calculateSiteStateProbabilities();

                // On the first pass each child reports a change, because its lastLength_ starts at
                // negative infinity. That fills every slot before any null reply can arrive.
                if (ss != null) {
                    childSiteStateProbs_[i] = ss;
                    allNull = false;
                }
                else if (childSiteStateProbs_[i] == null){
                    //this should never happen!
                    throw new RuntimeException("Assertion error : Not as should be!");
                }                
            }
            return allNull;
        }

        public double computeLikelihood() {
            double lh = calculateFinal(model_.getEquilibriumFrequencies(), sitePattern_.weight);
            // Cleared only after the whole tree has been visited. Clearing earlier would let lower
            // nodes skip recomputing after a model change.
            modelChanged_ = false;
            return lh;
        }

        protected final int getNumberOfChildren() {
            return children_.length;
        }

        /**
         * Combines the children's site-state probabilities with the transition
         * probabilities of this node's branch. Returns null if nothing has changed.
         */
        public double[][] calculateSiteStateProbabilities() {
            
            // populateChildSiteStateProbs must stay first: with && short-circuiting, moving it
            // later would skip refreshing the children.
            if (populateChildSiteStateProbs() && !modelChanged_ && !isBranchLengthChanged()) {              
                return null;
            }

            // Untransposed, so probs[start][end] is the chance of going from this node's parent
            // state to its state.
            double[][] probs = getTransitionProbabilities();
            double[][] siteStateProbs = getSiteStateProbabilities();

            double probOfEndState;
            double probOfStartState;

            // Per site, multiply the children's values for each end state, then sum over end
            // states weighted by probs[start][end]. For example, children with 0.5 and 0.2 for
            // state A give endStateProbs_[0]=0.1. Child 0 is read unconditionally, so at least one
            // child is needed.
            for (int site=0; site<siteStateProbs.length; site++) {

                //this will store the probability of matching up with the [ mapState ]
                //including the product of all the probabilities.
                //[ child ] [ site ] [ state ]

                probOfEndState = childSiteStateProbs_[0][site][0];
                for (int i=1; i<childSiteStateProbs_.length; i++) {
                    probOfEndState *= childSiteStateProbs_[i][site][0];
                }
                endStateProbs_[0] = probOfEndState;

                probOfEndState = childSiteStateProbs_[0][site][1];
                for (int i=1; i<childSiteStateProbs_.length; i++) {
                    probOfEndState *= childSiteStateProbs_[i][site][1];
                }
                endStateProbs_[1] = probOfEndState;

                probOfEndState = childSiteStateProbs_[0][site][2];
                for (int i=1; i<childSiteStateProbs_.length; i++) {
                    probOfEndState *= childSiteStateProbs_[i][site][2];
                }
                endStateProbs_[2] = probOfEndState;

                probOfEndState = childSiteStateProbs_[0][site][3];
                for (int i=1; i<childSiteStateProbs_.length; i++) {
                    probOfEndState *= childSiteStateProbs_[i][site][3];
                }
                endStateProbs_[3] = probOfEndState;

                //can now find the probability of ending up in this state given
                //the starting state.

                probOfStartState = 0.0;
                probOfStartState += probs[0][0] * endStateProbs_[0];
                probOfStartState += probs[0][1] * endStateProbs_[1];
                probOfStartState += probs[0][2] * endStateProbs_[2];
                probOfStartState += probs[0][3] * endStateProbs_[3];
                siteStateProbs[site][0] = probOfStartState;

                probOfStartState = 0.0;
                probOfStartState += probs[1][0] * endStateProbs_[0];
                probOfStartState += probs[1][1] * endStateProbs_[1];
                probOfStartState += probs[1][2] * endStateProbs_[2];
                probOfStartState += probs[1][3] * endStateProbs_[3];
                siteStateProbs[site][1] = probOfStartState;

                probOfStartState = 0.0;
                probOfStartState += probs[2][0] * endStateProbs_[0];
                probOfStartState += probs[2][1] * endStateProbs_[1];
                probOfStartState += probs[2][2] * endStateProbs_[2];
                probOfStartState += probs[2][3] * endStateProbs_[3];
                siteStateProbs[site][2] = probOfStartState;

                probOfStartState = 0.0;
                probOfStartState += probs[3][0] * endStateProbs_[0];
                probOfStartState += probs[3][1] * endStateProbs_[1];
                probOfStartState += probs[3][2] * endStateProbs_[2];
                probOfStartState += probs[3][3] * endStateProbs_[3];
                siteStateProbs[site][3] = probOfStartState;
            }

            return siteStateProbs;
        }

        // [child] [site] [char]
        public double calculateFinal(double[] equilibriumProbs, int[] siteWeights) {

            // The return value is ignored because the root always recomputes its sum. The root's
            // own branch length is not used.
            populateChildSiteStateProbs();

            double logSum = 0.0;
            double stateProb;

            for (int site=0; site<numberOfSites_; site++) {

                double total = 0.0;

                // state A
                stateProb = childSiteStateProbs_[0][site][0];
                for (int i=1; i<childSiteStateProbs_.length; i++) {
                    stateProb *= childSiteStateProbs_[i][site][0];
                }
                total += equilibriumProbs[0]*stateProb;

                // state C
                stateProb = childSiteStateProbs_[0][site][1];
                for (int i=1; i<childSiteStateProbs_.length; i++) {
                    stateProb *= childSiteStateProbs_[i][site][1];
                }
                total += equilibriumProbs[1]*stateProb;

                // state G
                stateProb = childSiteStateProbs_[0][site][2];
                for (int i=1; i<childSiteStateProbs_.length; i++) {
                    stateProb *= childSiteStateProbs_[i][site][2];
                }
                total += equilibriumProbs[2]*stateProb;

                // state T
                stateProb = childSiteStateProbs_[0][site][3];
                for (int i=1; i<childSiteStateProbs_.length; i++) {
                    stateProb *= childSiteStateProbs_[i][site][3];
                }
                total += equilibriumProbs[3]*stateProb;
                               
                // A pattern with weight 3 and total 0.01 adds 3*ln(0.01), about -13.8. A total of
                // 0 gives negative infinity.
                logSum += Math.log(total) * siteWeights[site];
            }

            return logSum;
        }

        /**
         * Collects leaves depth-first, in child order.
         */
        public LeafNode[] getLeafNodes() {

            Vector v = new Vector();
            for (int i=0; i<children_.length; i++) {

                LeafNode[] clns = children_[i].getLeafNodes();
                for (int j=0; j<clns.length; j++) {

                    v.addElement(clns[j]);
                }
            }
            LeafNode[] lns = new LeafNode[v.size()];
            v.copyInto(lns);
            return lns;
        }
    }
}
