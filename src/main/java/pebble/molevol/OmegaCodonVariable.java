package pebble.molevol;

import java.util.Vector;

import pal.misc.ExternalParameterListener;

/**
 * The nonsynonymous/synonymous rate ratio of a codon model: a change between codons for different
 * amino acids has rate omega, one between codons for the same amino acid rate 1.
 */
public class OmegaCodonVariable implements CodonVariable {

	private static final double LOWER_LIMIT = 0;
	private static final double UPPER_LIMIT = 100;

	private double omega_;
	private double omegaSE_;
	private final double defaultOmega_;
	private transient Vector listeners_ = new Vector();

	public OmegaCodonVariable(double omega) {
		omega_ = omega;
		defaultOmega_ = omega;
	}

	public double getCodonVariableValue(char[] iCodon, int iCodonIndex, int iAminoAcidState,
			char[] jCodon, int jCodonIndex, int jAminoAcidState) {
		return iAminoAcidState == jAminoAcidState ? 1 : omega_;
	}

	public double getOmega() { return omega_; }

	public void setOmega(double omega) {
		omega_ = omega;
		fireChanged();
	}

	public void setOmegaSE(double se) { omegaSE_ = se; }
	public double getOmegaLowerLimit() { return LOWER_LIMIT; }
	public double getOmegaUpperLimit() { return UPPER_LIMIT; }

	public CodonVariable getCodonVariableCopy() {
		return new OmegaCodonVariable(omega_);
	}

	public void addExternalParameterListener(ExternalParameterListener listener) {
		if (listeners_ == null) listeners_ = new Vector();
		listeners_.addElement(listener);
	}

	public void removeExternalParameterListener(ExternalParameterListener listener) {
		if (listeners_ != null) listeners_.removeElement(listener);
	}

	private void fireChanged() {
		if (listeners_ == null) return;
		for (int i = 0; i < listeners_.size(); i++) {
			((ExternalParameterListener) listeners_.elementAt(i)).externalParameterChanged(this);
		}
	}

	public int getNumParameters() { return 1; }
	public void setParameter(double param, int n) { setOmega(param); }
	public double getParameter(int n) { return omega_; }
	public void setParameterSE(double paramSE, int n) { setOmegaSE(paramSE); }
	public double getLowerLimit(int n) { return LOWER_LIMIT; }
	public double getUpperLimit(int n) { return UPPER_LIMIT; }
	public double getDefaultValue(int n) { return defaultOmega_; }
	public String getParameterName(int n) { return "Omega"; }

	public String[] getSummaryTypes() { return new String[] { "Omega" }; }
	public double getSummaryValue(int summaryType) { return omega_; }

	public String toString() {
		return "Omega = " + omega_ + (omegaSE_ > 0 ? " (SE " + omegaSE_ + ")" : "");
	}
}
