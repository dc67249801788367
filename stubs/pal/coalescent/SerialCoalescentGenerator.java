// Replaces pal.coalescent.SerialCoalescentGenerator of the outside pal library for this project,
// written from this project's callers.
package pal.coalescent;

import java.io.Serializable;

import pal.misc.TimeOrderCharacterData;
import pal.tree.Tree;
import pal.tree.TreeGenerator;
import pal.tree.TreeOperation;
import pal.util.AlgorithmCallback;

/**
 * A source of coalescent genealogies of dated samples under a demographic model (see
 * SerialCoalescentSimulator), each passed through a finishing operation such as scaling to
 * expected substitutions.
 */
public class SerialCoalescentGenerator implements TreeGenerator, Serializable {

	private final TimeOrderCharacterData tocd_;
	private final DemographicModel model_;
	private final int numberOfTrees_;
	private final TreeOperation finisher_;
	private final SerialCoalescentSimulator simulator_ = new SerialCoalescentSimulator();

	public SerialCoalescentGenerator(TimeOrderCharacterData tocd, DemographicModel model, int numberOfTrees) {
		this(tocd, model, numberOfTrees, TreeOperation.Utils.getNoOperation());
	}

	public SerialCoalescentGenerator(TimeOrderCharacterData tocd, DemographicModel model, int numberOfTrees,
			TreeOperation finisher) {
		tocd_ = tocd;
		model_ = model;
		numberOfTrees_ = numberOfTrees;
		finisher_ = finisher;
	}

	public Tree getNextTree(AlgorithmCallback callback) {
		simulator_.simulateIntervals(tocd_, model_, true);
		return finisher_.operateOn(simulator_.getTree());
	}

	/**
	 * The set number of trees, fewer if the callback asks to stop.
	 */
	public Tree[] generateTrees(AlgorithmCallback callback) {
		Tree[] trees = new Tree[numberOfTrees_];
		int count = 0;
		while (count < numberOfTrees_ && !callback.isPleaseStop()) {
			trees[count++] = getNextTree(callback);
			callback.updateProgress(count / (double) numberOfTrees_);
		}
		Tree[] result = new Tree[count];
		System.arraycopy(trees, 0, result, 0, count);
		return result;
	}

	public int getNumberOfTrees() {
		return numberOfTrees_;
	}

	public String toString() {
		return "Serial coalescent generator: " + numberOfTrees_ + " trees of " + tocd_.getIdCount() + " samples, "
				+ model_ + ", finisher: " + finisher_;
	}
}
