/*
 * Makes an alignment serve as a genetic algorithm jenome. The jenome object handed to operators is
 * the alignment itself, and a child is a new copy of whatever alignment an operator returns. The
 * score counts as set only after setScore, and the parent scores stay -1 unless createChildJenome
 * made the jenome.
 */
package pebble.molevol.ga;

import cebl.algorithmics.ga.Jenome;

import pal.alignment.Alignment;
import pal.alignment.SimpleAlignment;
import pal.datatype.DataType;

import pebble.molevol.Sequence;

/**
 * An alignment that is its own jenome: the genetic algorithm scores and changes it as an
 * Alignment.
 */
public class AlignmentJenome extends SimpleAlignment implements Jenome {

	private double score_;
	private boolean hasScore_ = false;
	/**
	 * -1 marks a jenome without recorded parents, as for those built directly from sequences or an
	 * alignment.
	 */
	private double parentMaxScore_ = -1;
	private double parentAverageScore_ = -1;

	/** The sequences unaligned, shorter ones padded at the end with gaps. */
	public AlignmentJenome(Sequence[] sequences, DataType dt) {
		super(Sequence.Utils.getIdentifiers(sequences), getStrings(sequences), dt);
	}

	public AlignmentJenome(Alignment a) {
		super(a);
	}

	private static final String[] getStrings(Sequence[] sequences) {
		String[] strings = new String[sequences.length];
		for (int i = 0; i < strings.length; i++) {
			strings[i] = sequences[i].getSequenceString();
		}
		return strings;
	}

	public double getScore() {
		return score_;
	}

	public void setScore(double score) {
		score_ = score;
		hasScore_ = true;
	}

	public boolean hasScore() {
		return hasScore_;
	}

	public Object getJenomeObject() {
		return this;
	}

	public Jenome createChildJenome(Object jenomeObject, double parentMaxScore, double parentAverageScore) {
		// The copy starts with hasScore false, so the child must be scored anew.
		AlignmentJenome child = new AlignmentJenome((Alignment)jenomeObject);
		child.parentMaxScore_ = parentMaxScore;
		child.parentAverageScore_ = parentAverageScore;
		return child;
	}

	public double getParentMaxScore() {
		return parentMaxScore_;
	}

	public double getParentAverageScore() {
		return parentAverageScore_;
	}
}
