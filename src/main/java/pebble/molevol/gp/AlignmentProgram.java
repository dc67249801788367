package pebble.molevol.gp;

import cebl.algorithmics.ga.Jenome;

import java.io.Serializable;
import java.util.Random;
import java.util.Vector;

/**
 * A list of instructions that builds an alignment when performed on an AlignmentConstruction.
 * A program is its own jenome.
 */
public class AlignmentProgram implements Jenome {

	/** One step of a program. */
	public interface Instruction extends Serializable {
		public void perform(AlignmentConstruction ac);
	}

	/** Makes new random instructions. */
	public interface InstructionFactory extends Serializable {
		public Instruction createInstruction();
	}

	static final Random RANDOM = new Random();

	final Vector instructions_;
	private double score_;
	private boolean hasScore_ = false;
	private double parentMaxScore_ = -1;
	private double parentAverageScore_ = -1;

	AlignmentProgram(Vector instructions) {
		instructions_ = instructions;
	}

	/**
	 * A child of two programs, instruction by instruction: each position is dropped with
	 * probability probSkip, otherwise taken from one with probability probTakeFromOne (from the
	 * other parent when one is too short). With normalise the child is as long as one, otherwise
	 * as long as the longer parent.
	 */
	public AlignmentProgram(AlignmentProgram one, AlignmentProgram two, double probTakeFromOne, double probSkip, boolean normalise) {
		this(new Vector());
		int sizeOne = one.getNumberOfInstructions(), sizeTwo = two.getNumberOfInstructions();
		int length = normalise ? sizeOne : Math.max(sizeOne, sizeTwo);
		for (int i = 0; i < length; i++) {
			if (RANDOM.nextDouble() < probSkip) {
				continue;
			}
			boolean fromOne = i >= sizeTwo || (i < sizeOne && RANDOM.nextDouble() < probTakeFromOne);
			instructions_.addElement((fromOne ? one : two).instructions_.elementAt(i));
		}
	}

	/** Programs with no instructions yet. */
	public static final AlignmentProgram[] createIntialPrograms(int number) {
		AlignmentProgram[] programs = new AlignmentProgram[number];
		for (int i = 0; i < number; i++) {
			programs[i] = new AlignmentProgram(new Vector());
		}
		return programs;
	}

	public int getNumberOfInstructions() {
		return instructions_.size();
	}

	public void perform(AlignmentConstruction ac) {
		for (int i = 0; i < instructions_.size(); i++) {
			((Instruction)instructions_.elementAt(i)).perform(ac);
		}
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

	/** The program itself, which operators always make new, with the parents' scores noted. */
	public Jenome createChildJenome(Object jenomeObject, double parentMaxScore, double parentAverageScore) {
		AlignmentProgram child = (AlignmentProgram)jenomeObject;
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
