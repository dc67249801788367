/*
 * Strategy that picks one Jenome from a given Population on each call.
 */
package cebl.algorithmics.ga;

public interface JenomeSelector {

	public Jenome getJenome(Population pop);
	
}
