package cebl.ceblet;

import cebl.ceblet.exceptions.InputException;
import cebl.ceblet.exceptions.PerformanceException;

/**
 * A ceblet instance that does its work within one perform call and returns the result directly.
 */
public interface SimpleCebletInstance extends CebletInstance{

  /** Performs whatever action is necessary, and then returns control.
      @param validatedInputs An Object array containing
              all the inputs required to perform the command.
      @return the output of the operation.
  */

  public Object perform(Object[] validatedInputs)
    throws PerformanceException, InputException;

}
