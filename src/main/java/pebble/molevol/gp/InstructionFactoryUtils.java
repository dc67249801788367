/*
 * Supplies a factory of instructions that each insert one gap into one row of a
 * SimpleAlignmentConstruction. The row and site are drawn once, when the instruction is made, and
 * the same insertion is repeated each time perform is called on a construction.
 */
package pebble.molevol.gp;

import java.util.Random;

public class InstructionFactoryUtils {

	private static final Random RANDOM = new Random();

	/**
	 * Instructions that each insert one gap into a random sequence at a random site below the
	 * construction's maximum length.
	 */
	public static final AlignmentProgram.InstructionFactory createSingleGapInsertionInstructionFactory(final SimpleAlignmentConstruction sac) {
		return new AlignmentProgram.InstructionFactory() {
			public AlignmentProgram.Instruction createInstruction() {
				// Math.max keeps the bound positive, so a maximum length of zero gives site 0 from
				// nextInt(1) instead of throwing.
				return new GapInsertion(RANDOM.nextInt(sac.getNumberOfSequences()), RANDOM.nextInt(Math.max(1, sac.getMaximumLength())));
			}
		};
	}

	private static final class GapInsertion implements AlignmentProgram.Instruction {
		private final int sequence_, site_;

		GapInsertion(int sequence, int site) {
			sequence_ = sequence;
			site_ = site;
		}

		public void perform(AlignmentConstruction ac) {
			((SimpleAlignmentConstruction)ac).insertGap(sequence_, site_);
		}

		public String toString() {
			return "gap(" + sequence_ + "," + site_ + ")";
		}
	}
}
