package cebl.net.stable;

/**
 * Given a set of inputs to a task, will determine whether it can perform the task, and if
 * so, instance that task with the passed inputs.  Specialisation should be organised by
 * specialising on the input type.
 */
public interface Executor{

	/**
	 * Generates an executable task capable of performing whatever this executor does, with 
	 * the given input.
	 * @param parameters Input parameters for the task, may affect what the task does.
	 * @return The instance of the task itself.
	 */
	public Task getExecutionInstance(Object parameters) throws Exception;
	
	/**
	 * Determine whether it is possible for this executor to carry out a task with the 
	 * given input parameters.
	 * @param parameters The input parameters.
	 * @return True iff this task can perform the given input.
	 */
	public boolean canExecute(Object parameters);
}
