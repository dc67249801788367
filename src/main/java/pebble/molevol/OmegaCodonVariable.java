package pebble.molevol;

/**
 * The nonsynonymous/synonymous rate ratio of a codon model: a change between codons for different
 * amino acids has rate omega, one between codons for the same amino acid rate 1.
 */
public class OmegaCodonVariable extends SingleParameterCodonVariable {

	public OmegaCodonVariable(double omega) {
		super("Omega", omega, 0, 100);
	}

	public double getCodonVariableValue(char[] iCodon, int iCodonIndex, int iAminoAcidState,
			char[] jCodon, int jCodonIndex, int jAminoAcidState) {
		return iAminoAcidState == jAminoAcidState ? 1 : value_;
	}

	public double getOmega() { return value_; }
	public void setOmega(double omega) { setParameter(omega, 0); }
	public void setOmegaSE(double se) { setParameterSE(se, 0); }
	public double getOmegaLowerLimit() { return getLowerLimit(0); }
	public double getOmegaUpperLimit() { return getUpperLimit(0); }

	public CodonVariable getCodonVariableCopy() {
		return new OmegaCodonVariable(value_);
	}
}
