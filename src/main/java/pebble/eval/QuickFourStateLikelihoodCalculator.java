/*
 * Computes the log-likelihood of an alignment of four-state sequences on a tree under a
 * substitution rate matrix, using a tree of node objects that mirrors the given tree. setup builds
 * the node tree and compresses sites: each leaf groups sites by observed state, putting unknowns
 * in a gap slot, and each internal node groups sites by the tuple of its children's pattern
 * indices, so later work scales with distinct patterns rather than sites. On each likelihood call
 * the root asks its children to refresh per-pattern state probabilities, and a node recomputes
 * only when the model signalled a change or its branch length moved. The shared modelChanged_ flag
 * is set by the listener callbacks and cleared at the end of a full pass.
 */
package pebble.eval;

import pal.alignment.Alignment;
import pal.datatype.DataType;
import pal.eval.LikelihoodCalculator;
import pal.misc.Identifier;
import pal.misc.PalObjectEvent;
import pal.misc.PalObjectListener;
import pal.substmodel.RateMatrix;
import pal.tree.Node;
import pal.tree.Tree;

import pebble.alignment.Utils;

/**
 * Registers itself as a listener on the rate matrix so parameter or structure changes force
 * recomputation of every node's transition probabilities.
 */
public class QuickFourStateLikelihoodCalculator
    implements PalObjectListener, LikelihoodCalculator
{
    /**
     * Always built as the general InternalNode, whatever the root's child count, so the root uses
     * the loop-based code; created once and reused by later setup calls.
     */
    InternalNode root_;
    /**
     * Read by every node during a pass and cleared only by computeLikelihood, so all nodes in one
     * pass see the same value.
     */
    boolean modelChanged_ = false;
    int numberOfSites_;
    /**
     * Scratch pattern counts shared by every node's setupSequences; one slot per site is enough
     * because a node cannot have more distinct patterns than sites, and each node copies its
     * counts out before the next node reuses it.
     */
    int[] patternWeightWorkingStore_;
    RateMatrix model_;
    Alignment baseAlignment_;
    /**
     * Branch length moves at or below this size count as unchanged, so cached transition
     * probabilities are kept.
     */
    private static double THRESHOLD = 1.0e-12;
    /**
     * Probability vector given to gap or unknown leaf sites: all ones, so such a site multiplies
     * the parent's per-state product by one for every state.
     */
    double[] gapPriors_ = {1.0, 1.0, 1.0, 1.0};

    public QuickFourStateLikelihoodCalculator(
        Alignment baseAlignment, Tree tree, RateMatrix model
    )
    {
        baseAlignment_ = baseAlignment;
        numberOfSites_ = baseAlignment.getSiteCount();
        // Must exist before setup runs, because setup fills it through setupSequences.
        patternWeightWorkingStore_ = new int[numberOfSites_];
        setup(tree, model);
    }

    public void parametersChanged(PalObjectEvent event)
    {
        modelChanged_ = true;
    }

    public void structureChanged(PalObjectEvent event)
    {
        modelChanged_ = true;
    }

    public final void setup(Tree t, RateMatrix rateMatrix)
    {
        // The listener moves only when a different matrix instance is passed; setting
        // modelChanged_ makes every node recompute its transition matrix on the next likelihood
        // call.
        if (model_ == null || model_ != rateMatrix) {
            if (model_ != null) {
                model_.removePalObjectListener(this);
            }
            model_ = rateMatrix;
            model_.addPalObjectListener(this);
            modelChanged_ = true;
        }

        // Only the first call builds the node tree; later calls keep the existing nodes and only
        // redo the pattern compression against the alignment.
        if (root_ == null) {
            root_ = new InternalNode(t.getRoot(), model_);
        }

        // Each leaf indexes these states by the row number the alignment gives its identifier.
        root_.setupSequences(
            patternWeightWorkingStore_,
            Utils.getAlignedStates(baseAlignment_, -1),
            baseAlignment_
        );
        // Writes the nested pattern counts to standard output with no trailing newline, for
        // example 5:(3:(2, 2), 3) for three leaves.
        root_.printPatternInfo();
    }

    public void release()
    {
        // Swallowing the NullPointerException makes a second release, when model_ is already null,
        // do nothing.
        try {
            model_.removePalObjectListener(this);
            model_ = null;
        } catch (NullPointerException e) {
        }
    }

    public final void setTree(Tree t)
    {
    }

    /**
     * Calculates the log of the likelihood for this tree and model with the
     * current model parameters. The parameters can be adjusted using the
     * associated RateMatrix object.
     */
    public double calculateLogLikelihood()
    {
        // The root's pass refreshes stale nodes, combines them with equilibrium frequencies and
        // clears modelChanged_.
        double lkl = root_.computeLikelihood();
        return lkl;
    }

    final NNode create(Node peer, RateMatrix model)
    {
        // Zero children gives a leaf, exactly two gives the unrolled two-child node, and any other
        // count, including one, gives the general loop-based node.
        switch (peer.getChildCount()) {
        case 0:
            return new LeafNode(peer, model);
        case 2:
            return new BificatingInternalNode(peer, model);
        default:
            return new InternalNode(peer, model);
        }
    }

    /**
     * Per-node cache: the branch's transition matrix, one probability vector per site pattern,
     * each pattern's site count, and the site-to-pattern map that parents read while compressing.
     */
    abstract class NNode
    {
        /**
         * Starting at negative infinity makes the first isBranchLengthChanged true, since any
         * finite length minus negative infinity is infinite.
         */
        private double lastLength_ = Double.NEGATIVE_INFINITY;
        private Node peer_;
        protected double[][] transitionProbs_;
        /**
         * For internal nodes the rows are allocated once in setupSequences and refilled in place,
         * so a parent holding a reference always reads current values.
         */
        protected double[][] patternStateProbabilities_;
        protected int[] patternWeights_;
        /**
         * sitePatternMatchup_[site] is this node's pattern index for that site; it has
         * numberOfSites_ entries.
         */
        protected int[] sitePatternMatchup_;

        public NNode(Node peer, RateMatrix model, boolean leaf)
        {
            peer_ = peer;
            transitionProbs_ = new double[4][4];
        }

        protected void setPeer(Node newPeer)
        {
            peer_ = newPeer;
        }

        public final boolean isBranchLengthChanged()
        {
            // For example, a last length of 0.1 and a current 0.1 gives false, while 0.1000001
            // differs by 1e-7 and gives true.
            return (Math.abs(peer_.getBranchLength() - lastLength_) >
                    THRESHOLD);
        }

        protected void updateTransitionProbabilities()
        {
            if (modelChanged_ || isBranchLengthChanged()) {
                double distance = peer_.getBranchLength();
                // The distance must be set before the matrix is read; storing lastLength_ keeps
                // later checks false until the length moves past THRESHOLD.
                model_.setDistance(distance);
                model_.getTransitionProbabilities(transitionProbs_);
                lastLength_ = distance;
            }
        }

        protected void updateTransitionProbabilitiesReverse()
        {
            if (modelChanged_ || isBranchLengthChanged()) {
                double distance = peer_.getBranchLength();
                // Same caching as updateTransitionProbabilities but through setDistanceTranspose;
                // leaves use this one.
                model_.setDistanceTranspose(distance);
                model_.getTransitionProbabilities(transitionProbs_);
                lastLength_ = distance;
            }
        }

        public final Identifier getIdentifier()
        {
            return peer_.getIdentifier();
        }

        private String toString(byte[] bytes)
        {
            char[] chars = new char[bytes.length];
            for (int i = 0; i < chars.length; i++)
                chars[i] = (char) (((int) 'A') + bytes[i]);
            return new String(chars);
        }

        public abstract void printPatternInfo();
        public abstract boolean calculatePatternProbabilities();
        public abstract void setupSequences(
            int[] patternWeightStore, int[][] states, Alignment base
        );
    }

    /**
     * A leaf has at most five patterns, one per observed state 0 to 3 plus one shared by all gap
     * or unknown sites.
     */
    class LeafNode extends NNode
    {
        public LeafNode(Node peer, RateMatrix model)
        {
            super(peer, model, true);
        }

        public void setupSequences(
            int[] patternWeightStore, int[][] states, Alignment base
        )
        {
            Identifier id = getIdentifier();
            // The identifier's name is looked up in the alignment; a missing identifier or
            // unmatched name aborts setup with a RuntimeException.
            if (id != null) {
                int number = base.whichIdNumber(id.getName());
                if (number >= 0) {
                    setSequence(states[number], base.getDataType());
                } else {
                    throw new RuntimeException(
                        "Assertion error - leaf node has no matching sequence " +
                        "in base alignment");
                }
            } else {
                throw new RuntimeException(
                    "Assertion error - leaf node has no matching sequence " +
                    "in base alignment");
            }
        }

        private final void setSequence(int[] sequence, DataType dataType)
        {
            // Example: states 2,0,2,unknown normalise to 2,0,2,4, giving stateCount {1,0,2,0,1}
            // and uniqueCount 3.
            sequence = normalise(sequence, dataType);
            // Five counters: states 0 to 3 plus 4 for gap or unknown after normalise.
            int[] stateCount = new int[5];
            int uniqueCount = 0;

            sitePatternMatchup_ = new int[numberOfSites_];
            for (int i = 0; i < sequence.length; i++) {
                int state = sequence[i];
                if (stateCount[state] == 0)
                    uniqueCount++;
                stateCount[state]++;
            }
            // uniqueCount includes the gap state when present, so there is a spare last slot for
            // it.
            patternStateProbabilities_ = new double[uniqueCount][];
            patternWeights_ = new int[uniqueCount];

            int index = 0;
            int[] statePatternMatchup = new int[5];
            // Slots follow state order: with the example above, state 0 takes slot 0 with weight 1
            // and state 2 takes slot 1 with weight 2.
            for (int i = 0; i < 4; i++) {
                if (stateCount[i] > 0) {
                    // The pattern's vector is the transition matrix row itself, not a copy, so it
                    // always reflects what transitionProbs_ currently holds.
                    patternStateProbabilities_[index] = transitionProbs_[i];
                    patternWeights_[index] = stateCount[i];
                    statePatternMatchup[i] = index;
                    index++;
                }
            }
            // Gap sites use the pattern slot after the real states
            statePatternMatchup[4] = index;
            // Continuing the example, sites map to patterns 1,0,1,2, with the gap site in slot 2.
            for (int i = 0; i < numberOfSites_; i++)
                sitePatternMatchup_[i] = statePatternMatchup[sequence[i]];
            // Gap state
            int gapCount = stateCount[4];
            // With no gaps, index equals uniqueCount and the slot after the real states is never
            // used.
            if (gapCount > 0) {
                patternStateProbabilities_[index] = gapPriors_;
                patternWeights_[index] = gapCount;
            }
        }

        private final int[] normalise(int[] sequence, DataType dataType)
        {
            int[] normal = new int[sequence.length];
            for (int i = 0; i < normal.length; i++) {
                // Unknown states become 4; any other value must be 0 to 3, or the stateCount
                // indexing in setSequence throws.
                if (dataType.isUnknownState(sequence[i])) {
                    normal[i] = 4;
                } else {
                    normal[i] = sequence[i];
                }
            }
            return normal;
        }

        protected final void setPeer(Node newPeer)
        {
            throw new RuntimeException("Note implemented yet!");
        }

        public LeafNode[] getLeafNodes()
        {
            return new LeafNode[] {this};
        }

        public void printPatternInfo()
        {
            // Prints only this leaf's pattern count.
            System.out.print(patternWeights_.length);
        }

        public boolean calculatePatternProbabilities()
        {
            // Returns true when the transition matrix was refreshed, telling the parent it must
            // recompute its own vectors.
            if (modelChanged_ || isBranchLengthChanged()) {
                updateTransitionProbabilitiesReverse();
                return true;
            }
            return false;
        }
    }

    /**
     * Compares patternSize stored values starting at patternIndex with the candidate; patternIndex
     * is a local copy, so the caller's offset is unchanged.
     */
    private static final boolean matches(
        int[] patternStore, int[] pattern, int patternIndex, int patternSize
    )
    {
        for (int i = 0; i < patternSize; i++)
            if (patternStore[patternIndex++] != pattern[i])
                return false;
        return true;
    }

    /**
     * Two-child variant of InternalNode with the per-child loops unrolled; the arithmetic is the
     * same.
     */
    class BificatingInternalNode extends NNode
    {
        private NNode left_, right_;
        private double[][] leftChildPatternProbs_;
        private double[][] rightChildPatternProbs_;
        /**
         * Scratch buffer reused for every pattern, holding the product of the two children's
         * probabilities per state.
         */
        double[] endStateProbs_ = new double[4];
        /**
         * Flat list, two entries per pattern: left child's pattern index, then right child's.
         */
        int[] patterns_;
        int numberOfPatterns_;

        public BificatingInternalNode(Node peer, RateMatrix model)
        {
            super(peer, model, false);
            left_ = create(peer.getChild(0), model);
            right_ = create(peer.getChild(1), model);
        }

        public void setupSequences(
            int[] patternWeightStore, int[][] states, Alignment base
        )
        {
            // Children go first: they allocate the pattern arrays and site maps read below, and
            // they overwrite the shared weight store, which this node must fill afterwards.
            left_.setupSequences(patternWeightStore, states, base);
            right_.setupSequences(patternWeightStore, states, base);
            // Aliases the children's outer arrays; taken after the children's setup because that
            // setup replaces them.
            leftChildPatternProbs_ = left_.patternStateProbabilities_;
            rightChildPatternProbs_ = right_.patternStateProbabilities_;
            // Worst case every site is its own pattern, needing two entries per site.
            int[] patternStore = new int[numberOfSites_ * 2];
            int numberOfPatterns = 0;
            int insertionPoint = 0;
            int[] currentPattern = new int[2];
            sitePatternMatchup_ = new int[numberOfSites_];
            // Example: left map 0,1,0 and right map 0,0,0 give pairs (0,0),(1,0),(0,0), so two
            // patterns with weights 2 and 1, site map 0,1,0 and patterns_ 0,0,1,0.
            for (int site = 0; site < numberOfSites_; site++) {
                currentPattern[0] = left_.sitePatternMatchup_[site];
                currentPattern[1] = right_.sitePatternMatchup_[site];
                int patternIndex = 0;
                int patternInsertionIndex = -1;
                // Linear search over patterns found so far, with patternIndex stepping two entries
                // per pattern.
                for (int pattern = 0; pattern < numberOfPatterns; pattern++) {
                    if (matches(
                                patternStore, currentPattern,
                                patternIndex, 2))
                    {
                        patternInsertionIndex = pattern;
                        // Counts live in the shared store under the pattern number, as only the
                        // first numberOfPatterns slots are copied out.
                        patternWeightStore[pattern]++;
                        break;
                    }
                    patternIndex += 2;
                }
                if (patternInsertionIndex < 0) {
                    // Pattern not already extant; add it
                    patternStore[insertionPoint++] = currentPattern[0];
                    patternStore[insertionPoint++] = currentPattern[1];
                    patternInsertionIndex = numberOfPatterns;
                    patternWeightStore[numberOfPatterns] = 1;
                    numberOfPatterns++;
                }
                // patternInsertionIndex is now the pattern number
                sitePatternMatchup_[site] = patternInsertionIndex;
            }

            numberOfPatterns_ = numberOfPatterns;
            // Trims the stores to the used length so patterns_ and patternWeights_ hold exactly
            // numberOfPatterns entries' worth.
            patterns_ = new int[insertionPoint];
            System.arraycopy(patternStore, 0, patterns_, 0, insertionPoint);
            patternWeights_ = new int[numberOfPatterns];
            System.arraycopy(patternWeightStore, 0, patternWeights_, 0, numberOfPatterns);
            // Allocated once here; calculatePatternProbabilities refills these rows in place.
            patternStateProbabilities_ = new double[numberOfPatterns][4];
        }

        public boolean isLeaf()
        {
            return false;
        }

        private final boolean populateChildPatternProbs()
        {
            // The right child is refreshed even when the left already reports a change; combining
            // the calls with || would skip it.
            if (left_.calculatePatternProbabilities()) {
                right_.calculatePatternProbabilities();
                return true;
            }
            return right_.calculatePatternProbabilities();
        }

        public double computeLikelihood()
        {
            // Clearing the flag only after the pass lets every node in this pass see the model
            // change.
            double lh = calculateFinal(model_.getEquilibriumFrequencies());
            modelChanged_ = false;
            return lh;
        }

        protected final int getNumberOfChildren()
        {
            return 2;
        }

        public void printPatternInfo()
        {
            // Prints this node's pattern count followed by its children's output in parentheses.
            System.out.print(String.valueOf(String.valueOf(numberOfPatterns_)).concat(":("));
            left_.printPatternInfo();
            System.out.print(", ");
            right_.printPatternInfo();
            System.out.print(")");
        }

        public boolean calculatePatternProbabilities()
        {
            // The child refresh is listed first so it always runs; if the flag or branch test came
            // first, || could skip refreshing the children.
            if (populateChildPatternProbs() ||
                    modelChanged_ ||
                    isBranchLengthChanged())
            {
                updateTransitionProbabilities();
                int patternReadPoint = 0;
                for (int pattern = 0; pattern < numberOfPatterns_; pattern++) {
                    // For each end state j, endStateProbs_[j] is the left child's probability
                    // times the right child's for this pattern.
                    endStateProbs_[0] =
                        leftChildPatternProbs_[patterns_[patternReadPoint]][0] *
                        rightChildPatternProbs_[patterns_[patternReadPoint+1]][0];
                    endStateProbs_[1] =
                        leftChildPatternProbs_[patterns_[patternReadPoint]][1] *
                        rightChildPatternProbs_[patterns_[patternReadPoint+1]][1];
                    endStateProbs_[2] =
                        leftChildPatternProbs_[patterns_[patternReadPoint]][2] *
                        rightChildPatternProbs_[patterns_[patternReadPoint+1]][2];
                    endStateProbs_[3] =
                        leftChildPatternProbs_[patterns_[patternReadPoint]][3] *
                        rightChildPatternProbs_[patterns_[patternReadPoint+1]][3];
                    patternReadPoint += 2;
                    double[] probabilityStore = patternStateProbabilities_[pattern];
                    // Each probabilityStore[i] is the sum over j of transitionProbs_[i][j] times
                    // endStateProbs_[j], a matrix-vector product.
                    probabilityStore[0] =
                        transitionProbs_[0][0] * endStateProbs_[0] +
                        transitionProbs_[0][1] * endStateProbs_[1] +
                        transitionProbs_[0][2] * endStateProbs_[2] +
                        transitionProbs_[0][3] * endStateProbs_[3];
                    probabilityStore[1] =
                        transitionProbs_[1][0] * endStateProbs_[0] +
                        transitionProbs_[1][1] * endStateProbs_[1] +
                        transitionProbs_[1][2] * endStateProbs_[2] +
                        transitionProbs_[1][3] * endStateProbs_[3];
                    probabilityStore[2] =
                        transitionProbs_[2][0] * endStateProbs_[0] +
                        transitionProbs_[2][1] * endStateProbs_[1] +
                        transitionProbs_[2][2] * endStateProbs_[2] +
                        transitionProbs_[2][3] * endStateProbs_[3];
                    probabilityStore[3] =
                        transitionProbs_[3][0] * endStateProbs_[0] +
                        transitionProbs_[3][1] * endStateProbs_[1] +
                        transitionProbs_[3][2] * endStateProbs_[2] +
                        transitionProbs_[3][3] * endStateProbs_[3];
                }
                return true;
            }
            return false;
        }

        /**
         * Sums over the four states the equilibrium frequency times both children's probabilities,
         * then adds log(total) times the pattern weight; for example weight 3 and total 0.01 add
         * about -13.8.
         */
        public double calculateFinal(double[] equilibriumProbs)
        {
            // The changed flag is ignored here because the final sum is always recomputed.
            populateChildPatternProbs();
            double logSum = 0.0;
            int patternReadPoint = 0;
            for (int pattern = 0; pattern < numberOfPatterns_; pattern++) {
                double total =
                    equilibriumProbs[0] *
                    leftChildPatternProbs_[patterns_[patternReadPoint]][0] *
                    rightChildPatternProbs_[patterns_[patternReadPoint + 1]][0] +
                    equilibriumProbs[1] *
                    leftChildPatternProbs_[patterns_[patternReadPoint]][1] *
                    rightChildPatternProbs_[patterns_[patternReadPoint + 1]][1] +
                    equilibriumProbs[2] *
                    leftChildPatternProbs_[patterns_[patternReadPoint]][2] *
                    rightChildPatternProbs_[patterns_[patternReadPoint + 1]][2] +
                    equilibriumProbs[3] *
                    leftChildPatternProbs_[patterns_[patternReadPoint]][3] *
                    rightChildPatternProbs_[patterns_[patternReadPoint + 1]][3];
                patternReadPoint += 2;
                logSum += Math.log(total) * patternWeights_[pattern];
            }
            return logSum;
        }
    }

    /**
     * General node for any child count, with patterns stored as one entry per child.
     */
    class InternalNode extends NNode
    {
        private NNode[] children_;
        private double[][][] childPatternProbs_;
        double[] endStateProbs_ = new double[4];
        int[] patterns_;
        int numberOfPatterns_;

        public InternalNode(Node peer, RateMatrix model)
        {
            super(peer, model, false);
            children_ = new NNode[peer.getChildCount()];
            for (int i = 0; i < children_.length; i++)
                children_[i] = create(peer.getChild(i), model);
            // The per-child slots are filled in setupSequences once the children have allocated
            // their arrays.
            childPatternProbs_ = new double[children_.length][][];
        }

        public void setupSequences(
            int[] patternWeightStore, int[][] states, Alignment base
        )
        {
            for (int i = 0; i < children_.length; i++) {
                // Children are set up first for the same reasons as in the two-child node: their
                // arrays must exist and they reuse the shared weight store.
                children_[i].setupSequences(patternWeightStore, states, base);
            }
            for (int i = 0; i < childPatternProbs_.length; i++) {
                childPatternProbs_[i] = children_[i].patternStateProbabilities_;
            }
            int numberOfChildren = children_.length;
            // Worst case every site is a distinct pattern of numberOfChildren entries.
            int[] patternStore = new int[numberOfSites_ * numberOfChildren];
            int numberOfPatterns = 0;
            int insertionPoint = 0;
            int[] currentPattern = new int[numberOfChildren];
            sitePatternMatchup_ = new int[numberOfSites_];
            // Builds each site's tuple of child pattern indices and either finds it among earlier
            // patterns or appends it, as in the two-child example.
            for (int site = 0; site < numberOfSites_; site++) {
                for (int child = 0; child < numberOfChildren; child++)
                    currentPattern[child] = children_[child].sitePatternMatchup_[site];
                int patternIndex = 0;
                int patternInsertionIndex = -1;
                for (int pattern = 0; pattern < numberOfPatterns; pattern++) {
                    if (matches(
                                patternStore, currentPattern,
                                patternIndex, numberOfChildren))
                    {
                        patternInsertionIndex = pattern;
                        patternWeightStore[pattern]++;
                        break;
                    }
                    patternIndex += numberOfChildren;
                }
                if (patternInsertionIndex < 0) {
                    // Pattern not already extant; add it
                    for (int i = 0; i < numberOfChildren; i++)
                        patternStore[insertionPoint++] = currentPattern[i];
                    patternInsertionIndex = numberOfPatterns;
                    patternWeightStore[numberOfPatterns] = 1;
                    numberOfPatterns++;
                }
                // patternInsertionIndex is now the pattern number
                sitePatternMatchup_[site] = patternInsertionIndex;
            }

            numberOfPatterns_ = numberOfPatterns;
            patterns_ = new int[insertionPoint];
            System.arraycopy(patternStore, 0, patterns_, 0, insertionPoint);
            patternWeights_ = new int[numberOfPatterns];
            System.arraycopy(patternWeightStore, 0, patternWeights_, 0, numberOfPatterns);
            patternStateProbabilities_ = new double[numberOfPatterns][4];
        }

        public boolean isLeaf()
        {
            return false;
        }

        private final boolean populateChildPatternProbs()
        {
            boolean changed = false;
            // Every child is refreshed; the flag is only recorded, never used to stop the loop
            // early.
            for (int i = 0; i < children_.length; i++) {
                if (children_[i].calculatePatternProbabilities())
                    changed = true;
            }
            return changed;
        }

        public double computeLikelihood()
        {
            double lh = calculateFinal(model_.getEquilibriumFrequencies());
            modelChanged_ = false;
            return lh;
        }

        protected final int getNumberOfChildren()
        {
            return children_.length;
        }

        public void printPatternInfo()
        {
            System.out.print(String.valueOf(String.valueOf(numberOfPatterns_)).concat(":("));
            for (int i = 0; i < children_.length; i++) {
                children_[i].printPatternInfo();
                if (i != children_.length - 1)
                    System.out.print(", ");
            }
            System.out.print(")");
        }

        public boolean calculatePatternProbabilities()
        {
            // The child refresh runs first so it is never skipped by the || short-circuit.
            if (populateChildPatternProbs() ||
                    modelChanged_ ||
                    isBranchLengthChanged())
            {
                updateTransitionProbabilities();
                int patternReadPoint = 0;
                for (int pattern = 0; pattern < numberOfPatterns_; pattern++) {
                    // Each end state's probability is the product over all children of their
                    // vector entry for that state at this pattern.
                    double probOfEndState =
                        childPatternProbs_[0][patterns_[patternReadPoint]][0];
                    for (int i = 1; i < childPatternProbs_.length; i++)
                        probOfEndState *= childPatternProbs_[i][patterns_[patternReadPoint + i]][0];
                    endStateProbs_[0] = probOfEndState;
                    probOfEndState =
                        childPatternProbs_[0][patterns_[patternReadPoint]][1];
                    for (int i = 1; i < childPatternProbs_.length; i++)
                        probOfEndState *= childPatternProbs_[i][patterns_[patternReadPoint + i]][1];
                    endStateProbs_[1] = probOfEndState;
                    probOfEndState =
                        childPatternProbs_[0][patterns_[patternReadPoint]][2];
                    for (int i = 1; i < childPatternProbs_.length; i++)
                        probOfEndState *= childPatternProbs_[i][patterns_[patternReadPoint + i]][2];
                    endStateProbs_[2] = probOfEndState;
                    probOfEndState =
                        childPatternProbs_[0][patterns_[patternReadPoint]][3];
                    for (int i = 1; i < childPatternProbs_.length; i++)
                        probOfEndState *= childPatternProbs_[i][patterns_[patternReadPoint + i]][3];
                    endStateProbs_[3] = probOfEndState;

                    // Moves to the next pattern's tuple, numberOfChildren entries further on.
                    patternReadPoint += childPatternProbs_.length;
                    double[] probabilityStore = patternStateProbabilities_[pattern];
                    // Same matrix-vector product as in the two-child node, giving this node's
                    // per-state probabilities for the pattern.
                    probabilityStore[0] =
                        transitionProbs_[0][0] * endStateProbs_[0] +
                        transitionProbs_[0][1] * endStateProbs_[1] +
                        transitionProbs_[0][2] * endStateProbs_[2] +
                        transitionProbs_[0][3] * endStateProbs_[3];
                    probabilityStore[1] =
                        transitionProbs_[1][0] * endStateProbs_[0] +
                        transitionProbs_[1][1] * endStateProbs_[1] +
                        transitionProbs_[1][2] * endStateProbs_[2] +
                        transitionProbs_[1][3] * endStateProbs_[3];
                    probabilityStore[2] =
                        transitionProbs_[2][0] * endStateProbs_[0] +
                        transitionProbs_[2][1] * endStateProbs_[1] +
                        transitionProbs_[2][2] * endStateProbs_[2] +
                        transitionProbs_[2][3] * endStateProbs_[3];
                    probabilityStore[3] =
                        transitionProbs_[3][0] * endStateProbs_[0] +
                        transitionProbs_[3][1] * endStateProbs_[1] +
                        transitionProbs_[3][2] * endStateProbs_[2] +
                        transitionProbs_[3][3] * endStateProbs_[3];
                }
                return true;
            }
            return false;
        }

        public double calculateFinal(double[] equilibriumProbs)
        {
            // Children are refreshed before summing; the result is ignored because the final sum
            // is always recomputed.
            populateChildPatternProbs();
            double logSum = 0.0;
            int patternReadPoint = 0;
            int numberOfChildren = childPatternProbs_.length;

            for (int pattern = 0; pattern < numberOfPatterns_; pattern++) {
                // total accumulates, over the four states, the equilibrium frequency times the
                // product of every child's probability for that state.
                double total = 0.0;
                double stateProb =
                    childPatternProbs_[0][patterns_[patternReadPoint]][0];
                for (int i = 1; i < numberOfChildren; i++)
                    stateProb *= childPatternProbs_[i][patterns_[patternReadPoint + i]][0];
                total += equilibriumProbs[0] * stateProb;
                stateProb =
                    childPatternProbs_[0][patterns_[patternReadPoint]][1];
                for (int i = 1; i < numberOfChildren; i++)
                    stateProb *= childPatternProbs_[i][patterns_[patternReadPoint + i]][1];
                total += equilibriumProbs[1] * stateProb;
                stateProb =
                    childPatternProbs_[0][patterns_[patternReadPoint]][2];
                for (int i = 1; i < numberOfChildren; i++)
                    stateProb *= childPatternProbs_[i][patterns_[patternReadPoint + i]][2];
                total += equilibriumProbs[2] * stateProb;
                stateProb =
                    childPatternProbs_[0][patterns_[patternReadPoint]][3];
                for (int i = 1; i < numberOfChildren; i++)
                    stateProb *= childPatternProbs_[i][patterns_[patternReadPoint + i]][3];
                total += equilibriumProbs[3] * stateProb;

                patternReadPoint += numberOfChildren;
                // Each distinct pattern adds its log probability times the number of sites that
                // share it.
                logSum += Math.log(total) * patternWeights_[pattern];
            }
            return logSum;
        }
    }
}
