package pebble.gui.sequence_editor;

import java.awt.Color;

import pal.datatype.AminoAcids;
import pal.datatype.CodonTable;
import pal.datatype.CodonTableFactory;

/**
 * The nucleotide, amino acid and codon colourings a MainCanvas chooses from by index; the names
 * are in the same order.
 */
public final class StateColouriserFactory
{
	public static final String[] DNA_COLOURING_NAMES = {"Bases", "Purine/Pyrimidine", "Plain"};
	public static final String[] PROTEIN_COLOURING_NAMES = {"Chemical Properties", "Plain"};
	public static final String[] CODON_COLOURING_NAMES = {"Stop Codons", "Plain"};

	static final Color UNKNOWN = new Color(230, 230, 230);
	static final Color GAP = Color.lightGray;
	static final StateColouriser PLAIN = new Table(new Color[0]);

	/** A, C, G, T */
	static final Color[] BASES = {new Color(140, 230, 140), new Color(140, 170, 255), new Color(255, 200, 110), new Color(255, 140, 140)};
	static final Color PURINE = new Color(255, 190, 120), PYRIMIDINE = new Color(140, 200, 255);

	/** Amino acid groups in AminoAcids order A R N D C Q E G H I L K M F P S T W Y V, stop */
	static final Color HYDROPHOBIC = new Color(150, 200, 255), POSITIVE = new Color(255, 140, 140),
		NEGATIVE = new Color(220, 140, 255), POLAR = new Color(140, 230, 140), SPECIAL = new Color(255, 210, 120),
		STOP = Color.red;
	static final Color[] PROTEIN = {HYDROPHOBIC, POSITIVE, POLAR, NEGATIVE, SPECIAL, POLAR, NEGATIVE, SPECIAL, POSITIVE,
		HYDROPHOBIC, HYDROPHOBIC, POSITIVE, HYDROPHOBIC, HYDROPHOBIC, SPECIAL, POLAR, POLAR, HYDROPHOBIC, POLAR,
		HYDROPHOBIC, UNKNOWN, STOP};

	private StateColouriserFactory() { }

	public static final StateColouriser getDNAStateColouriser(int type)
	{
		switch(type) {
			case 0: return new Table(BASES);
			case 1: return new Table(new Color[]{PURINE, PYRIMIDINE, PURINE, PYRIMIDINE});
			default: return PLAIN;
		}
	}

	public static final StateColouriser getProteinStateColouriser(int type)
	{
		return type == 0 ? new Table(PROTEIN) : PLAIN;
	}

	/**
	 * Colour 0 marks the stop codons of the universal code.
	 */
	public static final StateColouriser getCodonStateColouriser(int type)
	{
		if(type != 0) {
			return PLAIN;
		}
		CodonTable universal = CodonTableFactory.createUniversalTranslator();
		Color[] colours = new Color[64];
		for(int i=0; i<64; i++) {
			colours[i] = universal.getAminoAcidStateFromCodonIndex(i) == AminoAcids.TERMINATE_STATE ? STOP : Color.white;
		}
		return new Table(colours);
	}

	/**
	 * Codons coloured as the amino acids the table translates them to.
	 */
	public static final StateColouriser getCodonAminoAcidColouriser(final CodonTable table, final StateColouriser aminoAcidColouriser)
	{
		return new StateColouriser() {
			public Color getStateColour(int state) {
				return aminoAcidColouriser.getStateColour(table.getAminoAcidStateFromCodonIndex(state));
			}
			public Color getGapColour() {
				return aminoAcidColouriser.getGapColour();
			}
		};
	}

	/** States past the table are unknown; with an empty table every state is white. */
	static final class Table implements StateColouriser
	{
		final Color[] colours_;

		Table(Color[] colours) { colours_ = colours; }

		public Color getStateColour(int state)
		{
			if(state >= 0 && state < colours_.length) {
				return colours_[state];
			}
			return colours_.length == 0 ? Color.white : UNKNOWN;
		}

		public Color getGapColour() { return GAP; }
	}
}
