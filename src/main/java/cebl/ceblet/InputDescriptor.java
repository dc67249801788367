package cebl.ceblet;

import cebl.ceblet.exceptions.InputException;
import cebl.util.exceptions.ParseException;

/**
 * Describes the inputs of a signature, one ParameterDescriptor per input position.
 */
public interface InputDescriptor {

	public ParameterDescriptor[] getParameters();

	public int getNumberOfParameters();

	/**
	 * Refines each given input to the part its parameter accepts.
	 * @throws InputException if an input is not accepted
	 */
	public Object[] createUsableInputs(Object[] unrefinedInputs) throws InputException;

	/** True if each input class is accepted at its position. */
	public boolean canAccept(Class[] inputClasses);

	/** True if each output is accepted at its position. */
	public boolean canAccept(OutputDescriptor[] outputs);

	/** True if each parameter is a specialized version of the other's parameter at its position. */
	public boolean isMatchingInput(InputDescriptor other);

	/** True if each parameter matches the class at its position; null classes are skipped. */
	public boolean matches(Class[] inputClasses);

	/** True if each parameter can accept the output of the meta ceblet at its position. */
	public boolean matchesVia(MetaCeblet[] metaCeblets, boolean acceptNull);

	/** Fits the outputs of the given meta ceblets to the parameters, or fails. */
	public void manageTyping(MetaCeblet[] parameters) throws ParseException;
}
