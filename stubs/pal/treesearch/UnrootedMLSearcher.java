// Replaces pal.treesearch.UnrootedMLSearcher of the outside pal library for this project,
// written from this project's callers.
package pal.treesearch;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

import pal.algorithmics.GeneralObjectState;
import pal.algorithmics.StoppingCriteria;
import pal.algorithmics.UndoableAction;
import pal.alignment.Alignment;
import pal.alignment.SitePattern;
import pal.eval.LHCalculator;
import pal.eval.SiteDetails;
import pal.math.MinimiserMonitor;
import pal.math.MultivariateFunction;
import pal.math.MultivariateMinimum;
import pal.math.OrthogonalHints;
import pal.math.UnivariateFunction;
import pal.math.UnivariateMinimum;
import pal.misc.Identifier;
import pal.substmodel.SubstitutionModel;
import pal.tree.Node;
import pal.tree.NodeFactory;
import pal.tree.SimpleTree;
import pal.tree.Tree;
import pal.tree.UnrootedTreeInterface;
import pal.util.AlgorithmCallback;

/**
 * Maximum-likelihood search over unrooted trees: the tree is held as nodes joined by branches,
 * the log-likelihood is Felsenstein's pruning over the alignment's site patterns, summed over
 * the model's rate categories, and the search moves are NNI, SPR and sweeps of SPR, with
 * branch-length and model-parameter optimisation. Searches keep a change only when it raises the
 * log-likelihood. A searcher made from a tree alone (no alignment) serves to place a further
 * sequence on each of its branches and to describe the tree to a display.
 */
public class UnrootedMLSearcher implements UnrootedTreeInterface.Instructee, GeneralObjectState.Subject, Serializable {

	private static final double MAXIMUM_LENGTH = 10;
	private static final double START_LENGTH = 0.1;
	private static final double MINIMUM_GAIN = 1e-8;

	final Vector vertices_ = new Vector();
	final Vector edges_ = new Vector();
	private Alignment alignment_;
	private SitePattern patterns_;
	SubstitutionModel model_;

	/**
	 * A searcher that holds only the tree below root (a root with two children is a point on
	 * the branch that joins them).
	 */
	public UnrootedMLSearcher(Node root) {
		this(root, null, null);
	}

	public UnrootedMLSearcher(Node root, Alignment alignment, SubstitutionModel model) {
		this(root, alignment, model, false);
	}

	/**
	 * Starts from a caterpillar tree of the alignment's sequences in their order, with all
	 * branches START_LENGTH long. The calculator factory is not needed by this pruning.
	 */
	public UnrootedMLSearcher(Alignment alignment, SubstitutionModel model, LHCalculator.Factory calculatorFactory) {
		int n = alignment.getSequenceCount();
		Vertex inner = new Vertex(null);
		connect(inner, new Vertex(alignment.getIdentifier(0).getName()), START_LENGTH);
		for (int i = 1; i < n - 2; i++) {
			connect(inner, new Vertex(alignment.getIdentifier(i).getName()), START_LENGTH);
			Vertex next = new Vertex(null);
			connect(inner, next, START_LENGTH);
			inner = next;
		}
		connect(inner, new Vertex(alignment.getIdentifier(n - 2).getName()), START_LENGTH);
		connect(inner, new Vertex(alignment.getIdentifier(n - 1).getName()), START_LENGTH);
		setData(alignment, model);
	}

	/**
	 * With keepRoot a root with two children stays a node of its own (for the rooted searches).
	 */
	UnrootedMLSearcher(Node root, Alignment alignment, SubstitutionModel model, boolean keepRoot) {
		buildFrom(root, keepRoot);
		setData(alignment, model);
	}

	private void buildFrom(Node root, boolean keepRoot) {
		if (root.getChildCount() == 2 && !keepRoot) {
			Vertex a = read(root.getChild(0));
			connect(a, read(root.getChild(1)), root.getChild(0).getBranchLength() + root.getChild(1).getBranchLength());
		} else {
			read(root);
		}
	}

	private Vertex read(Node node) {
		Identifier id = node.getIdentifier();
		Vertex v = new Vertex(node.isLeaf() && id != null ? id.getName() : null);
		for (int i = 0; i < node.getChildCount(); i++) {
			Node c = node.getChild(i);
			connect(v, read(c), c.getBranchLength());
		}
		return v;
	}

	private Edge connect(Vertex a, Vertex b, double length) {
		Edge e = new Edge();
		e.a_ = a;
		e.b_ = b;
		e.length_ = length;
		edges_.addElement(e);
		a.edges_.addElement(e);
		b.edges_.addElement(e);
		return e;
	}

	private void setData(Alignment alignment, SubstitutionModel model) {
		alignment_ = alignment;
		model_ = model;
		if (alignment == null) {
			return;
		}
		patterns_ = SitePattern.getSitePattern(alignment);
		for (int i = 0; i < vertices_.size(); i++) {
			Vertex v = vertex(i);
			if (v.label_ != null) {
				v.sequence_ = patterns_.whichIdNumber(v.label_);
				if (v.sequence_ < 0) {
					throw new IllegalArgumentException("No sequence for " + v.label_ + " in the alignment");
				}
			}
		}
	}

	Vertex vertex(int i) {
		return (Vertex) vertices_.elementAt(i);
	}

	Edge edge(int i) {
		return (Edge) edges_.elementAt(i);
	}

	// ---------------------------------------------------------------- likelihood

	/** Transition probabilities [category][from][to] over a branch of the given length. */
	private double[][][] probabilities(double length) {
		int n = model_.getDataType().getNumStates();
		double[][][] p = new double[model_.getNumberOfTransitionCategories()][n][n];
		model_.getTransitionProbabilities(Math.max(length, 0), p);
		return p;
	}

	/** Conditional likelihoods [category][pattern][state] of the part of the tree at v, away from from. */
	private double[][][] partial(Vertex v, Edge from) {
		int categories = model_.getNumberOfTransitionCategories();
		int states = model_.getDataType().getNumStates();
		int count = patterns_.getNumberOfPatterns();
		double[][][] r = new double[categories][count][states];
		for (int c = 0; c < categories; c++) {
			for (int k = 0; k < count; k++) {
				int s = v.sequence_ < 0 ? -1 : patterns_.pattern[v.sequence_][k];
				for (int i = 0; i < states; i++) {
					r[c][k][i] = s < 0 || s >= states || s == i ? 1 : 0;
				}
			}
		}
		for (int x = 0; x < v.edges_.size(); x++) {
			Edge e = (Edge) v.edges_.elementAt(x);
			if (e != from) {
				double[][][] below = partial(e.other(v), e);
				double[][][] p = probabilities(e.length_);
				for (int c = 0; c < categories; c++) {
					for (int k = 0; k < count; k++) {
						for (int i = 0; i < states; i++) {
							double sum = 0;
							for (int j = 0; j < states; j++) {
								sum += p[c][i][j] * below[c][k][j];
							}
							r[c][k][i] *= sum;
						}
					}
				}
			}
		}
		return r;
	}

	/** The likelihood of each pattern, with partials a and b at the two ends of a branch of the given length. */
	private double[] patternLikelihoods(double[][][] a, double[][][] b, double length) {
		double[][][] p = probabilities(length);
		double[] frequencies = model_.getEquilibriumFrequencies();
		double[] categoryProbabilities = model_.getTransitionCategoryProbabilities();
		double[] result = new double[patterns_.getNumberOfPatterns()];
		for (int c = 0; c < p.length; c++) {
			for (int k = 0; k < result.length; k++) {
				double site = 0;
				for (int i = 0; i < frequencies.length; i++) {
					double sum = 0;
					for (int j = 0; j < frequencies.length; j++) {
						sum += p[c][i][j] * b[c][k][j];
					}
					site += frequencies[i] * a[c][k][i] * sum;
				}
				result[k] += categoryProbabilities[c] * site;
			}
		}
		return result;
	}

	private double logLikelihood(double[] patternLikelihoods) {
		double sum = 0;
		for (int k = 0; k < patternLikelihoods.length; k++) {
			sum += patterns_.weight[k] * Math.log(patternLikelihoods[k]);
		}
		return sum;
	}

	private double logLikelihoodAt(Edge e) {
		return logLikelihood(patternLikelihoods(partial(e.a_, e), partial(e.b_, e), e.length_));
	}

	/** The log-likelihood, worked out at the first branch. */
	public double calculateLogLikelihood() {
		return logLikelihoodAt(edge(0));
	}

	/** The log-likelihood worked out at the last branch: equal to calculateLogLikelihood, as a check. */
	public double calculateLogLikelihood2() {
		return logLikelihoodAt(edge(edges_.size() - 1));
	}

	/** The log-likelihood of each site of the alignment. */
	public SiteDetails calculateSiteDetails() {
		Edge e = edge(0);
		double[] patternLikelihoods = patternLikelihoods(partial(e.a_, e), partial(e.b_, e), e.length_);
		Hashtable patternOf = new Hashtable();
		for (int k = 0; k < patterns_.getNumberOfPatterns(); k++) {
			patternOf.put(column(patterns_, k), Integer.valueOf(k));
		}
		final double[] sites = new double[alignment_.getSiteCount()];
		for (int i = 0; i < sites.length; i++) {
			sites[i] = Math.log(patternLikelihoods[((Integer) patternOf.get(column(alignment_, i))).intValue()]);
		}
		return new SiteDetails() {
			public double[] getSiteLogLikelihoods() {
				return sites;
			}
			public double getSiteLogLikelihood(int site) {
				return sites[site];
			}
		};
	}

	private static String column(Alignment a, int site) {
		StringBuffer key = new StringBuffer();
		for (int i = 0; i < a.getSequenceCount(); i++) {
			key.append(a.getDataType().getState(a.getData(i, site))).append(',');
		}
		return key.toString();
	}

	/**
	 * Sets e to the length that maximises the log-likelihood, the rest of the tree held.
	 * @return the log-likelihood then
	 */
	double optimiseLength(final Edge e) {
		final double[][][] a = partial(e.a_, e);
		final double[][][] b = partial(e.b_, e);
		UnivariateMinimum minimiser = new UnivariateMinimum();
		double best = minimiser.findMinimum(new UnivariateFunction() {
			public double evaluate(double length) {
				return -logLikelihood(patternLikelihoods(a, b, length));
			}
			public double getLowerBound() {
				return 0;
			}
			public double getUpperBound() {
				return MAXIMUM_LENGTH;
			}
		});
		double before = logLikelihood(patternLikelihoods(a, b, e.length_));
		double after = logLikelihood(patternLikelihoods(a, b, best));
		if (after > before) {
			e.length_ = best;
			return after;
		}
		return before;
	}

	/** One round of optimising every branch length in turn. */
	private double optimiseLengths() {
		double score = Double.NEGATIVE_INFINITY;
		for (int i = 0; i < edges_.size(); i++) {
			score = optimiseLength(edge(i));
		}
		return score;
	}

	/**
	 * Optimises all branch lengths, round after round, until a round gains less than tolerance.
	 * @return the log-likelihood reached
	 */
	public double simpleOptimiseLikelihood(double tolerance, AlgorithmCallback callback) {
		double score = calculateLogLikelihood();
		int round = 0;
		while (!callback.isPleaseStop()) {
			double next = optimiseLengths();
			callback.updateProgress(1 - 1.0 / (++round + 1));
			boolean done = next - score < tolerance;
			score = Math.max(score, next);
			if (done) {
				break;
			}
		}
		callback.clearProgress();
		return score;
	}

	/**
	 * Fits the model's parameters by minimising minus the log-likelihood.
	 * @return the log-likelihood reached
	 */
	double optimiseModel(MultivariateMinimum minimiser, int fxFracDigits, int xFracDigits, MinimiserMonitor monitor) {
		final SubstitutionModel m = model_;
		if (m.getNumParameters() == 0) {
			return calculateLogLikelihood();
		}
		double[] x = getModelParameters();
		double[] start = getModelParameters();
		double before = calculateLogLikelihood();
		minimiser.findMinimum(new MultivariateFunction() {
			public double evaluate(double[] argument) {
				setModelParameters(argument);
				return -calculateLogLikelihood();
			}
			public int getNumArguments() {
				return m.getNumParameters();
			}
			public double getLowerBound(int n) {
				return m.getLowerLimit(n);
			}
			public double getUpperBound(int n) {
				return m.getUpperLimit(n);
			}
			public OrthogonalHints getOrthogonalHints() {
				return null;
			}
		}, x, fxFracDigits, xFracDigits, monitor);
		setModelParameters(x);
		double after = calculateLogLikelihood();
		if (after < before) {
			setModelParameters(start);
			return before;
		}
		return after;
	}

	double[] getModelParameters() {
		double[] x = new double[model_.getNumParameters()];
		for (int i = 0; i < x.length; i++) {
			x[i] = model_.getParameter(i);
		}
		return x;
	}

	void setModelParameters(double[] x) {
		for (int i = 0; i < x.length; i++) {
			model_.setParameter(x[i], i);
		}
	}

	// ---------------------------------------------------------------- tree moves

	/** A snapshot of the tree: the ends and length of every branch. */
	public Object getStateReference() {
		Object[] state = new Object[edges_.size() * 3];
		for (int i = 0; i < edges_.size(); i++) {
			state[i * 3] = edge(i).a_;
			state[i * 3 + 1] = edge(i).b_;
			state[i * 3 + 2] = Double.valueOf(edge(i).length_);
		}
		return state;
	}

	void restoreState(Object reference) {
		Object[] state = (Object[]) reference;
		for (int i = 0; i < vertices_.size(); i++) {
			vertex(i).edges_.removeAllElements();
		}
		for (int i = 0; i < edges_.size(); i++) {
			Edge e = edge(i);
			e.a_ = (Vertex) state[i * 3];
			e.b_ = (Vertex) state[i * 3 + 1];
			e.length_ = ((Double) state[i * 3 + 2]).doubleValue();
			e.a_.edges_.addElement(e);
			e.b_.edges_.addElement(e);
		}
	}

	/** Moves the end of e at from to to. */
	private static void reattach(Edge e, Vertex from, Vertex to) {
		from.edges_.removeElement(e);
		to.edges_.addElement(e);
		if (e.a_ == from) {
			e.a_ = to;
		} else {
			e.b_ = to;
		}
	}

	private static Edge otherEdge(Vertex v, Edge not1, Edge not2) {
		for (int i = 0; i < v.edges_.size(); i++) {
			Edge e = (Edge) v.edges_.elementAt(i);
			if (e != not1 && e != not2) {
				return e;
			}
		}
		return null;
	}

	/**
	 * Tries the two nearest-neighbour interchanges around every internal branch, keeping each
	 * that raises the log-likelihood; with optimise a round of all branch lengths comes first,
	 * and the central branch length of each interchange is fitted before it is judged.
	 */
	private double nniRound(double score, boolean optimise) {
		score = optimise ? Math.max(score, optimiseLengths()) : score;
		for (int i = 0; i < edges_.size(); i++) {
			Edge e = edge(i);
			if (e.a_.edges_.size() != 3 || e.b_.edges_.size() != 3) {
				continue;
			}
			for (int k = 0; k < 2; k++) {
				Object state = getStateReference();
				Edge fromA = otherEdge(e.a_, e, null);
				Edge fromB = otherEdge(e.b_, e, k == 0 ? null : otherEdge(e.b_, e, null));
				reattach(fromA, e.a_, e.b_);
				reattach(fromB, e.b_, e.a_);
				double next = optimise ? optimiseLength(e) : logLikelihoodAt(e);
				if (next > score + MINIMUM_GAIN) {
					score = next;
				} else {
					restoreState(state);
				}
			}
		}
		return score;
	}

	/** The branches on the side of e away from v. */
	private static void collect(Vertex v, Edge e, Vector into) {
		into.addElement(e);
		Vertex w = e.other(v);
		for (int i = 0; i < w.edges_.size(); i++) {
			Edge f = (Edge) w.edges_.elementAt(i);
			if (f != e) {
				collect(w, f, into);
			}
		}
	}

	/**
	 * Prunes the part of the tree across s from v (v must join three branches) and regrafts it
	 * on the branch that gives the highest log-likelihood, if that is higher than score.
	 */
	private double sprFrom(Edge s, Vertex v, double score) {
		if (v.edges_.size() != 3) {
			return score;
		}
		Vector excluded = new Vector();
		collect(v, s, excluded);
		Edge e1 = otherEdge(v, s, null);
		Edge e2 = otherEdge(v, s, e1);
		excluded.addElement(e1);
		excluded.addElement(e2);
		Object start = getStateReference();
		Edge bestTarget = null;
		double bestScore = score;
		for (int i = 0; i < edges_.size(); i++) {
			Edge t = edge(i);
			if (!excluded.contains(t)) {
				regraft(v, e1, e2, t);
				double next = logLikelihoodAt(s);
				if (next > bestScore) {
					bestScore = next;
					bestTarget = t;
				}
				restoreState(start);
			}
		}
		if (bestTarget == null) {
			return score;
		}
		regraft(v, e1, e2, bestTarget);
		double next = optimiseLength(s);
		next = Math.max(next, optimiseLength(e2));
		next = Math.max(next, optimiseLength(bestTarget));
		if (next > score + MINIMUM_GAIN) {
			return next;
		}
		restoreState(start);
		return score;
	}

	/** Takes v out from between e1 and e2 (e1 then spans both) and puts it in the middle of t. */
	private static void regraft(Vertex v, Edge e1, Edge e2, Edge t) {
		Vertex y = e2.other(v);
		reattach(e1, v, y);
		e1.length_ += e2.length_;
		Vertex q = t.b_;
		reattach(t, q, v);
		reattach(e2, y, q);
		t.length_ /= 2;
		e2.length_ = t.length_;
	}

	private double sprRound(double score, boolean sweep) {
		for (int i = 0; i < (sweep ? edges_.size() : 1); i++) {
			Edge s = edge(sweep ? i : (int) (Math.random() * edges_.size()));
			score = sprFrom(s, s.b_, sprFrom(s, s.a_, score));
		}
		return score;
	}

	private static final int NNI = 0, NNI_LENGTHS = 1, SPR = 2, SWEEP_SPR = 3, LENGTHS = 4, MODEL = 5;

	/** An action of the search: rounds of one kind of move, until its stopping criteria say so. */
	private final class SearchAction implements UndoableAction, Serializable {
		private final int kind_;
		private final StoppingCriteria.Factory stopper_;
		private final MultivariateMinimum minimiser_;
		private final int fxFracDigits_, xFracDigits_;
		private Object state_;
		private double[] modelState_;
		private double finalScore_;

		SearchAction(int kind, StoppingCriteria.Factory stopper, MultivariateMinimum minimiser, int fxFracDigits,
				int xFracDigits) {
			kind_ = kind;
			stopper_ = stopper;
			minimiser_ = minimiser;
			fxFracDigits_ = fxFracDigits;
			xFracDigits_ = xFracDigits;
		}

		public boolean doAction(double currentScore) {
			state_ = getStateReference();
			modelState_ = getModelParameters();
			double score = calculateLogLikelihood();
			if (kind_ == MODEL) {
				score = optimiseModel(minimiser_, fxFracDigits_, xFracDigits_, null);
			} else {
				StoppingCriteria stopper = stopper_.newInstance();
				do {
					score = kind_ == LENGTHS ? Math.max(score, optimiseLengths())
							: kind_ == SPR || kind_ == SWEEP_SPR ? sprRound(score, kind_ == SWEEP_SPR)
							: nniRound(score, kind_ == NNI_LENGTHS);
					stopper.newIteration(score, score, true);
				} while (!stopper.isTimeToStop());
			}
			finalScore_ = score;
			return true;
		}

		public double getFinalScore() {
			return finalScore_;
		}

		public boolean undoAction() {
			if (state_ == null) {
				return false;
			}
			restoreState(state_);
			setModelParameters(modelState_);
			state_ = null;
			return true;
		}
	}

	public UndoableAction getNNIAction(StoppingCriteria.Factory stopper) {
		return new SearchAction(NNI, stopper, null, 0, 0);
	}

	public UndoableAction getNNIBranchLengthOptimiseAction(StoppingCriteria.Factory stopper) {
		return new SearchAction(NNI_LENGTHS, stopper, null, 0, 0);
	}

	public UndoableAction getSPRAction(StoppingCriteria.Factory stopper) {
		return new SearchAction(SPR, stopper, null, 0, 0);
	}

	public UndoableAction getSweepSPRAction(StoppingCriteria.Factory stopper) {
		return new SearchAction(SWEEP_SPR, stopper, null, 0, 0);
	}

	public UndoableAction getBranchLengthOptimiseAction(StoppingCriteria.Factory stopper) {
		return new SearchAction(LENGTHS, stopper, null, 0, 0);
	}

	public UndoableAction getModelOptimiseAction(MultivariateMinimum minimiser, int fxFracDigits, int xFracDigits) {
		return new SearchAction(MODEL, null, minimiser, fxFracDigits, xFracDigits);
	}

	// ---------------------------------------------------------------- trees out

	private Vertex getBase() {
		for (int i = 0; i < vertices_.size(); i++) {
			if (vertex(i).edges_.size() > 1) {
				return vertex(i);
			}
		}
		return vertex(0);
	}

	Node toNode(Vertex v, Edge from) {
		Vector children = new Vector();
		for (int i = 0; i < v.edges_.size(); i++) {
			Edge e = (Edge) v.edges_.elementAt(i);
			if (e != from) {
				children.addElement(toNode(e.other(v), e));
			}
		}
		double length = from == null ? 0 : from.length_;
		if (children.isEmpty()) {
			return NodeFactory.createNodeBranchLength(length, new Identifier(v.label_));
		}
		Node[] nodes = new Node[children.size()];
		children.copyInto(nodes);
		return NodeFactory.createNodeBranchLength(length, nodes);
	}

	/** The tree, rooted at an internal node, with branch lengths in expected substitutions. */
	public Tree buildPALTree() {
		return new SimpleTree(toNode(getBase(), null));
	}

	public BranchAccess[] getAccessToBranches() {
		BranchAccess[] result = new BranchAccess[edges_.size()];
		edges_.copyInto(result);
		return result;
	}

	public NodeAccess[] getAccessToNodes() {
		NodeAccess[] result = new NodeAccess[vertices_.size()];
		vertices_.copyInto(result);
		return result;
	}

	/** Describes the tree, with its annotations, to a display. */
	public void instruct(UnrootedTreeInterface treeInterface) {
		describe(getBase(), null, treeInterface.createBase());
	}

	private void describe(Vertex v, Edge from, UnrootedTreeInterface.UNode display) {
		if (v.label_ != null) {
			display.setLabel(v.label_);
		}
		if (v.annotation_ != null) {
			display.setAnnotation(v.annotation_);
		}
		for (int i = 0; i < v.edges_.size(); i++) {
			Edge e = (Edge) v.edges_.elementAt(i);
			if (e != from) {
				UnrootedTreeInterface.UNode child = display.createUChild();
				child.getParentUBranch().setLength(e.length_);
				if (e.annotation_ != null) {
					child.getParentUBranch().setAnnotation(e.annotation_);
				}
				describe(e.other(v), e, child);
			}
		}
	}

	// ---------------------------------------------------------------- nodes and branches

	final class Vertex implements NodeAccess, Serializable {
		final String label_;
		int sequence_ = -1;
		final Vector edges_ = new Vector();
		Object annotation_;

		Vertex(String label) {
			label_ = label;
			vertices_.addElement(this);
		}

		public String getLabel() {
			return label_;
		}

		public boolean isLeaf() {
			return edges_.size() <= 1;
		}

		public void setAnnotation(Object annotation) {
			annotation_ = annotation;
		}
	}

	final class Edge implements BranchAccess, Serializable {
		Vertex a_, b_;
		double length_;
		Object annotation_;

		Vertex other(Vertex v) {
			return v == a_ ? b_ : a_;
		}

		public void setAnnotation(Object annotation) {
			annotation_ = annotation;
		}

		public boolean isLeafBranch(String name) {
			return name.equals(a_.label_) && a_.isLeaf() || name.equals(b_.label_) && b_.isLeaf();
		}

		/** The leaf names on the b side of this branch. */
		Vector getSplit() {
			Vector names = new Vector();
			Vector side = new Vector();
			collect(a_, this, side);
			for (int i = 0; i < side.size(); i++) {
				Edge e = (Edge) side.elementAt(i);
				for (int k = 0; k < 2; k++) {
					Vertex v = k == 0 ? e.a_ : e.b_;
					if (v.isLeaf() && v != a_ && !names.contains(v.label_)) {
						names.addElement(v.label_);
					}
				}
			}
			return names;
		}

		public UnrootedMLSearcher attach(Node subtree, Alignment alignment) {
			return attach(subtree, alignment, model_);
		}

		public UnrootedMLSearcher attach(String name, Alignment alignment, SubstitutionModel model) {
			return attach(NodeFactory.createNodeBranchLength(START_LENGTH, new Identifier(name)), alignment, model);
		}

		/**
		 * A new searcher on this tree with subtree joined to the middle of this branch.
		 */
		private UnrootedMLSearcher attach(Node subtree, Alignment alignment, SubstitutionModel model) {
			Node a = toNode(a_, this);
			Node b = toNode(b_, this);
			a.setBranchLength(length_ / 2);
			b.setBranchLength(length_ / 2);
			Node base = NodeFactory.createNodeBranchLength(0, new Node[] { a, b });
			UnrootedMLSearcher result = new UnrootedMLSearcher(base, null, null, true);
			result.connect(result.vertex(0), result.read(subtree), subtree.getBranchLength());
			result.setData(alignment, model);
			return result;
		}
	}
}
