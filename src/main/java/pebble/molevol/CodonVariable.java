package pebble.molevol;

import java.io.Serializable;

import pal.misc.ExternalParameterListener;
import pal.misc.NamedParameterized;
import pal.misc.Summarizable;

/**
 * This represents a variability one can use in codon based modelling.
 * An example of this is OmegaCodonVariable.
 * What characterizes this is that the CodonMatrix class which will use
 * different instances of these to produce a coherent rate matrix will
 * then ask each variable what their relative rate is for any to codons.
 * At present these can be parameterized or non parameterized.
 */
public interface CodonVariable extends NamedParameterized, Summarizable, Serializable{
	
	
	/**
	 * Using whichever parameters your model contains, return your estimate of
	 * relative rate of substition between these two codon stated (but not affected by
	 * infinitely short time evolutionary time) in terms of this classes parameters.
	 */
	public double getCodonVariableValue(char[] iCodon, int iCodonIndex, int iAminoAcidState,
			char[] jCodon, int jCodonIndex,int jAminoAcidState);
	
	
	
	/**
	 * Returns a variable that can stand in for this one.
	 */
	public CodonVariable getCodonVariableCopy();
	
	/**
	 * A CodonMatrix registers itself here for every variable it holds, so a shared variable gets
	 * several listeners.
	 */
	public void addExternalParameterListener(ExternalParameterListener listener);
	
	public void removeExternalParameterListener(ExternalParameterListener listener);

}
