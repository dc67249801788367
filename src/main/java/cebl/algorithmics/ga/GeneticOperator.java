/*
 * Interface for steps that put new Jenomes, built from a Population, into an IndividualStore.
 */
package cebl.algorithmics.ga;

import java.io.Serializable;

/** Object interface for GeneticOperators.
 **/
public interface GeneticOperator extends Serializable {
	public void createJenomes(Population thisPopulation, int nindividuals, IndividualStore store);
	
}
