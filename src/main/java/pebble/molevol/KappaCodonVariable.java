package pebble.molevol;

import java.util.Vector;

import pal.misc.ExternalParameterListener;

/**
 * The transition/transversion ratio of a codon model: codons one transition apart (A-G or C-T)
 * change at rate kappa, those one transversion apart at rate 1, and codons that differ at more
 * than one position do not change directly (rate 0).
 */
public class KappaCodonVariable implements CodonVariable {

	private static final double LOWER_LIMIT = 0.0001;
	private static final double UPPER_LIMIT = 100;

	private double kappa_;
	private double kappaSE_;
	private final double defaultKappa_;
	private transient Vector listeners_ = new Vector();

	public KappaCodonVariable(double kappa) {
		kappa_ = kappa;
		defaultKappa_ = kappa;
	}

	public double getCodonVariableValue(char[] iCodon, int iCodonIndex, int iAminoAcidState,
			char[] jCodon, int jCodonIndex, int jAminoAcidState) {
		int differences = 0;
		boolean transition = false;
		for (int p = 0; p < 3; p++) {
			char a = Character.toUpperCase(iCodon[p]), b = Character.toUpperCase(jCodon[p]);
			if (a != b) {
				differences++;
				transition = isPurine(a) == isPurine(b);
			}
		}
		if (differences != 1) {
			return 0;
		}
		return transition ? kappa_ : 1;
	}

	private static final boolean isPurine(char c) {
		return c == 'A' || c == 'G';
	}

	public double getKappa() { return kappa_; }

	public void setKappa(double kappa) {
		kappa_ = kappa;
		fireChanged();
	}

	public void setKappaSE(double se) { kappaSE_ = se; }
	public double getKappaLowerLimit() { return LOWER_LIMIT; }
	public double getKappaUpperLimit() { return UPPER_LIMIT; }

	public CodonVariable getCodonVariableCopy() {
		return new KappaCodonVariable(kappa_);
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
	public void setParameter(double param, int n) { setKappa(param); }
	public double getParameter(int n) { return kappa_; }
	public void setParameterSE(double paramSE, int n) { setKappaSE(paramSE); }
	public double getLowerLimit(int n) { return LOWER_LIMIT; }
	public double getUpperLimit(int n) { return UPPER_LIMIT; }
	public double getDefaultValue(int n) { return defaultKappa_; }
	public String getParameterName(int n) { return "Kappa"; }

	public String[] getSummaryTypes() { return new String[] { "Kappa" }; }
	public double getSummaryValue(int summaryType) { return kappa_; }

	public String toString() {
		return "Kappa = " + kappa_ + (kappaSE_ > 0 ? " (SE " + kappaSE_ + ")" : "");
	}
}
