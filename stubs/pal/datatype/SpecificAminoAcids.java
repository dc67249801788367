// Replaces pal.datatype.SpecificAminoAcids of the outside pal library for this project,
// written from this project's callers.
package pal.datatype;

/**
 * Amino acids read off nucleotides by a given genetic code rather than the universal one.
 * Stop codons give AminoAcids.TERMINATE_STATE (21), shown as '*'.
 */
public class SpecificAminoAcids extends AminoAcids {

	public SpecificAminoAcids(CodonTable table) {
		super(table);
	}

	/**
	 * @param organismType an index into CodonTable.ORGANISM_TYPE_NAMES
	 */
	public SpecificAminoAcids(int organismType) {
		this(CodonTableFactory.createTranslator(organismType));
	}

	public String getDescription() {
		return "Amino Acids (" + getCodonTable() + ")";
	}
}
