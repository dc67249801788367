/*
 * Sink that genetic operators fill with new individuals, reporting how many slots are left.
 */
package cebl.algorithmics.ga;

public interface IndividualStore {
	public abstract void addIndividual(Jenome individual);
	public abstract int getAvailableSpaceCount();
}
