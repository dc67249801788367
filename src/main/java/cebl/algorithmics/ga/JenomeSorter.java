/*
 * Strategy for ordering a Jenome array. JenomeUtils ignores the returned array, so the sort must
 * reorder the given array itself.
 */
package cebl.algorithmics.ga;

public interface JenomeSorter {
	
	public Jenome[] sortJenomeArray(Jenome[] jenomes);
}
