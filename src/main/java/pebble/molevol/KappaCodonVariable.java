package pebble.molevol;

/**
 * The transition/transversion ratio of a codon model: codons one transition apart (A-G or C-T)
 * change at rate kappa, those one transversion apart at rate 1, and codons that differ at more
 * than one position do not change directly (rate 0).
 */
public class KappaCodonVariable extends SingleParameterCodonVariable {

	public KappaCodonVariable(double kappa) {
		super("Kappa", kappa, 0.0001, 100);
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
		return transition ? value_ : 1;
	}

	private static final boolean isPurine(char c) {
		return c == 'A' || c == 'G';
	}

	public double getKappa() { return value_; }
	public void setKappa(double kappa) { setParameter(kappa, 0); }
	public void setKappaSE(double se) { setParameterSE(se, 0); }
	public double getKappaLowerLimit() { return getLowerLimit(0); }
	public double getKappaUpperLimit() { return getUpperLimit(0); }

	public CodonVariable getCodonVariableCopy() {
		return new KappaCodonVariable(value_);
	}
}
