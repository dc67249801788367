package pebble.molevol.geneorder;

import java.io.PrintWriter;

/**
 * A circular order of signed genes (a negative id is a gene on the other strand).
 */
public interface Genome {

	public Genome getCopy();

	public int getNumberOfGenes();

	/** The gene the order starts from, 0 for an empty genome. */
	public int getFirst();

	/** The gene that follows gene. */
	public int getNext(int gene);

	/** True if the gene is present, on either strand. */
	public boolean isMember(int gene);

	public void writeGenome(PrintWriter out, NameMapping geneNames);
}
