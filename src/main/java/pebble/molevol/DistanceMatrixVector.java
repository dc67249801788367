/*
 * Keeps a distance matrix's identifiers and a copy of its distances, along with a list of "main"
 * sequence names resolved to matrix rows. The nearest-neighbour queries take a position in that
 * name list, map it to a row through nameIndexes_, and scan the row. The raw-array accessors take
 * matrix rows directly.
 */
package pebble.molevol;

import java.io.Serializable;

import pal.distance.DistanceMatrix;
import pal.misc.IdGroup;
import pal.misc.Identifier;
import pal.misc.SimpleIdGroup;

/**
 * Distances from a set of "Main" sequences to all sequences of a distance matrix.
 */

public class DistanceMatrixVector implements Serializable {

	private final IdGroup idGroup_;
	private final String[] names_;
	private final int[] nameIndexes_;
	private final double[][] distances_;

	///////////////////////
	// init //
	///////////////////////

	private static final int[] buildNameIndexes(IdGroup dm, String[] names) {
		// Names are resolved with whichIdNumber. A name that is not found keeps the negative
		// result and is only reported on standard output.
		int[] indexes = new int[names.length];
		for (int i = 0; i < names.length; i++) {
			indexes[i] = dm.whichIdNumber(names[i]);
			if (indexes[i] < 0) {
				System.out.println("Could not find sequence:" + names[i]);
			}
		}
		return indexes;
	}

	public DistanceMatrixVector(DistanceMatrix dm, String[] names) {
		dm.getIdCount();
		this.idGroup_ = new SimpleIdGroup(dm);
		this.names_ = names;
		this.nameIndexes_ = buildNameIndexes(dm, names);
		// distances_[i][j] is the distance between identifiers i and j of the matrix.
		this.distances_ = dm.getClonedDistances();
	}

	///////////////////////
	// select closest object //
	///////////////////////

	public IdGroup getIdGroup() {
		return this.idGroup_;
	}

	private final int getClosestIndex(int queryIndex) {

		// The scan skips the query's own entry. Strict < means ties go to the lowest index, e.g.
		// row [0, 0.3, 0.1, 0.1] for query row 0 gives 2. The result is -1 if no other entry is
		// below infinity.
		double closestDistance = Double.POSITIVE_INFINITY;
		int closestIndex = -1;
		double distance;

		int queryNameIndex = this.nameIndexes_[queryIndex];
		double[] distances = this.distances_[queryNameIndex];

		for (int i = 0; i < distances.length; i++) {

			if (i == queryNameIndex) {
				continue;
			}

			distance = distances[i];

			if (distance < closestDistance) {
				closestDistance = distance;
				closestIndex = i;
			}
		}
		return closestIndex;
	}

	public String getClosestName(int queryIndex) {
		// Here, and in getClosestDistance, the row is rescanned on every call.
		return this.idGroup_.getIdentifier(getClosestIndex(queryIndex))
				.getName();
	}

	public double getClosestDistance(int queryIndex) {
		return this.distances_[this.nameIndexes_[queryIndex]]
				[getClosestIndex(queryIndex)];
	}

	///////////////////////
	// reporting methods	///
	///////////////////////

	public String[] getNames() {
		return Identifier.getNames(this.idGroup_);
	}

	public String[] getNamesMinusMain() {
		return Identifier.getNames(this.idGroup_, this.nameIndexes_);
	}

	public double[] getDistanceArray(int index) {
		// index here is a matrix row, not a position in the main-name list.
		return this.distances_[index];
	}

	public double[] getDistanceArrayMinusIndex(int sourceIndex) {
		
		// The result has one entry fewer than the row and keeps the original order. For example,
		// source row 1 of [0.2, 0, 0.5] gives [0.2, 0.5].
		double[] minusDist = new double[this.distances_.length-1];
		int index = 0;
		
		for (int i = 0; i < this.distances_.length; i++) {
			if (i != sourceIndex) {
				minusDist[index++] = this.distances_[sourceIndex][i];
			}
		}
		return minusDist;
	}
	
	public int[] getMainIndexes() {
		// Returns the internal array itself, so a caller that changes it changes all later
		// lookups.
		return this.nameIndexes_;
	}

	public String toString() {
		String s = "DMV:\n";
		s += this.idGroup_.toString() + "\n";
		return s;
	}

	public String[] getMainSequenceNames() {
		return this.names_;
	}
}
