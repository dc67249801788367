// Replaces pal.distance.DistanceMatrix of the outside pal library for this project,
// written from this project's callers.
package pal.distance;

import pal.misc.IdGroup;
import pal.misc.Identifier;
import pal.misc.SimpleIdGroup;

/**
 * A square matrix of pairwise distances between the members of an id group. Row and column i
 * belong to member i of the group.
 */
public class DistanceMatrix implements IdGroup {

	private double[][] distances_;
	private IdGroup idGroup_;

	/**
	 * An empty matrix, of no members.
	 */
	public DistanceMatrix() {
		this(new double[0][0], new SimpleIdGroup(0));
	}

	/**
	 * A matrix over the given distances (kept, not copied) and the members of ids.
	 */
	public DistanceMatrix(double[][] distances, IdGroup ids) {
		distances_ = distances;
		idGroup_ = new SimpleIdGroup(ids);
	}

	public final double getDistance(int i, int j) {
		return distances_[i][j];
	}

	public final int getSize() {
		return distances_.length;
	}

	/**
	 * A copy of the distances, which the caller may change.
	 */
	public final double[][] getClonedDistances() {
		return pal.misc.Utils.getCopy(distances_);
	}

	/**
	 * The mean of the distances between distinct members (0 with fewer than two members).
	 */
	public final double meanDistance() {
		double sum = 0.0;
		int count = 0;
		for (int i = 0; i < distances_.length; i++) {
			for (int j = 0; j < distances_.length; j++) {
				if (i != j) {
					sum += distances_[i][j];
					count++;
				}
			}
		}
		return count == 0 ? 0.0 : sum / count;
	}

	/**
	 * The index of the member closest to the member named fromName, leaving out that member and
	 * every member named in exclusion; -1 when no member is left.
	 */
	public final int getClosestIndex(String fromName, String[] exclusion) {
		int from = whichIdNumber(fromName);
		int closest = -1;
		double closestDistance = Double.POSITIVE_INFINITY;
		for (int i = 0; i < distances_.length; i++) {
			if (i == from || pal.misc.Utils.isContains(exclusion, getIdentifier(i).getName())) {
				continue;
			}
			if (closest < 0 || distances_[from][i] < closestDistance) {
				closest = i;
				closestDistance = distances_[from][i];
			}
		}
		return closest;
	}

	public int getIdCount() {
		return idGroup_.getIdCount();
	}

	public Identifier getIdentifier(int i) {
		return idGroup_.getIdentifier(i);
	}

	public void setIdentifier(int i, Identifier id) {
		idGroup_.setIdentifier(i, id);
	}

	public int whichIdNumber(String name) {
		return idGroup_.whichIdNumber(name);
	}

	/**
	 * The matrix in PHYLIP layout: the member count, then each name with its row.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(distances_.length).append('\n');
		for (int i = 0; i < distances_.length; i++) {
			sb.append(getIdentifier(i));
			for (int j = 0; j < distances_.length; j++) {
				sb.append(' ').append(distances_[i][j]);
			}
			sb.append('\n');
		}
		return sb.toString();
	}
}
