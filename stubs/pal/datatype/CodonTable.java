// Replaces pal.datatype.CodonTable of the outside pal library for this project,
// written from this project's callers.
package pal.datatype;

import java.io.Serializable;

/**
 * A genetic code: the amino acid each of the 64 codons (Codons states) stands for. Made by
 * CodonTableFactory; ORGANISM_TYPE_NAMES names the codes in the order of
 * CodonTableFactory.createTranslator(int).
 */
public interface CodonTable extends Serializable {

	String[] ORGANISM_TYPE_NAMES = {
		"Universal",
		"Vertebrate Mitochondrial",
		"Yeast Mitochondrial",
		"Mold, Protozoan and Coelenterate Mitochondrial",
		"Invertebrate Mitochondrial",
		"Ciliate, Dasycladacean and Hexamita Nuclear",
		"Echinoderm and Flatworm Mitochondrial",
		"Euplotid Nuclear",
		"Bacterial and Plant Plastid",
		"Alternative Yeast Nuclear",
		"Ascidian Mitochondrial",
		"Alternative Flatworm Mitochondrial",
		"Blepharisma Nuclear",
		"Chlorophycean Mitochondrial",
		"Trematode Mitochondrial",
		"Scenedesmus obliquus Mitochondrial",
		"Thraustochytrium Mitochondrial"
	};

	/**
	 * The AminoAcids state of a codon: 0 to 19 for an amino acid, AminoAcids.TERMINATE_STATE for
	 * a stop codon, AminoAcids.UNKNOWN_STATE for anything but a codon index 0 to 63.
	 */
	int getAminoAcidStateFromCodonIndex(int codonIndex);

	/** The codon indexes of the stop codons, in increasing order. */
	int[] getTerminatorIndexes();

	int getNumberOfTerminatorIndexes();
}
