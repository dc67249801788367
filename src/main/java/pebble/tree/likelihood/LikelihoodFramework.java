package pebble.tree.likelihood;

import pal.datatype.DataType;
import pal.misc.IdGroup;
import pal.misc.Identifier;
import pal.misc.Parameterized;
import pal.tree.Node;

/**
 * What a LikelihoodTree asks of its model: node measures (branch lengths or heights) from the
 * parameters, transition probabilities over a branch between two measures, whether a node's
 * previous result may be reused, and the PAL nodes that represent the tree.
 */
public interface LikelihoodFramework extends Parameterized {

	public DataType getDataType();

	public double[] getEquilibriumFrequencies();

	public double[] getTransitionCategoryProbabilities();

	public void getTransitionProbabilities(double nodeMeasure, double parentMeasure,
			double[][][] transitionProbabilityStore);

	public void getTransitionProbabilitiesTranspose(double nodeMeasure, double parentMeasure,
			double[][][] transitionProbabilityStore);

	public boolean isLeafCachable(int leafID, double nodeMeasure, double parentMeasure,
			double lastNodeMeasure, double lastParentMeasure);

	public boolean isInternalCachable(int internalID, double nodeMeasure, double parentMeasure,
			double lastNodeMeasure, double lastParentMeasure);

	public void accessStageComplete();

	public void randomise();

	public Node createPALCommonAncestor(Node[] children);

	public Node createPALInternal(Node[] children, double internalMeasure, double parentMeasure);

	public Node createPALLeaf(Identifier leafID, double leafMeasure, double parentMeasure);

	public void resetToDefaults();

	public void defineDefaultsInternal(int internalID, Node node, int rootID);

	public void defineDefaultsLeaf(int leafID, Node node);

	public double getMeasure(int internalId, int rootID, double childOneMeasure, double childTwoMeasure,
			double childThirdMeasure);

	public double getMeasure(int internalId, int rootID, double childOneMeasure, double childTwoMeasure);

	public double getMeasure(int internalId, int rootID, double[] childrenMeasures);

	public double getMeasure(int leafID);

	/**
	 * Builds frameworks for trees over given leaves.
	 */
	public static interface Factory extends java.io.Serializable {

		public boolean isCachable();

		public boolean isTrificatedRoot();

		public int getNumberOfTransitionCategories();

		public LikelihoodFramework generateFramework(IdGroup leafInfo, int numberOfInternalNodes);
	}
}
