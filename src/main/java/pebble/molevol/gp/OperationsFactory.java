package pebble.molevol.gp;

import cebl.algorithmics.general.BinaryOperator;
import cebl.algorithmics.general.UnaryOperator;

import java.util.Vector;

/**
 * Genetic operators on AlignmentPrograms. Each returns a new program; the parents are not
 * changed.
 */
public class OperationsFactory {

	/** Inserts one new instruction at a random position. */
	public static final UnaryOperator createSingleInstructionCreator(final AlignmentProgram.InstructionFactory factory) {
		return new UnaryOperator() {
			public Object unaryOp(Object input) {
				Vector v = (Vector)((AlignmentProgram)input).instructions_.clone();
				v.insertElementAt(factory.createInstruction(), AlignmentProgram.RANDOM.nextInt(v.size() + 1));
				return new AlignmentProgram(v);
			}

			public String getID() {
				return "Single Instruction Creator";
			}
		};
	}

	/** Removes one instruction at random (none from an empty program). */
	public static final UnaryOperator createSingleInstructionRemover() {
		return new UnaryOperator() {
			public Object unaryOp(Object input) {
				Vector v = (Vector)((AlignmentProgram)input).instructions_.clone();
				if (v.size() > 0) {
					v.removeElementAt(AlignmentProgram.RANDOM.nextInt(v.size()));
				}
				return new AlignmentProgram(v);
			}

			public String getID() {
				return "Single Instruction Remover";
			}
		};
	}

	/** The start of the left program up to a random cut, then the right one from its own cut. */
	public static final BinaryOperator createSinglePointCrossover() {
		return new BinaryOperator() {
			public Object binaryOp(Object left, Object right) {
				Vector one = ((AlignmentProgram)left).instructions_;
				Vector two = ((AlignmentProgram)right).instructions_;
				int cutOne = AlignmentProgram.RANDOM.nextInt(one.size() + 1);
				int cutTwo = AlignmentProgram.RANDOM.nextInt(two.size() + 1);
				Vector v = new Vector(one.subList(0, cutOne));
				v.addAll(two.subList(cutTwo, two.size()));
				return new AlignmentProgram(v);
			}
		};
	}
}
