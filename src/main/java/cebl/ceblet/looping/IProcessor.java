package cebl.ceblet.looping;

import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.exceptions.CebletException;
import cebl.util.Logger;

/**
 * An IProcessor is responsible for running processing IInstance-s and returning
 * results.
 *
 */
public interface IProcessor {

  /**
   * Processes and returns the IResult of processing a SimpleIInstance
   *
   * @param instance
   * @param environment The runtime environment in which the processing should
   *                    take place.
   * @param resultUser
   * @param logger
   * @return The result of processing the instance.
   * @exception CebletException If there were problems.
   */
  IResult processSimple(SimpleIInstance instance,
                        RuntimeEnvironment environment,
                        IResultUser resultUser,
                        Logger logger) throws CebletException;

  /**
   * Gets the final output of the Iterator ceblet.  This may be a single Object
   * in the case of a single return variable or an array of objects in the case
   * of multiple return values.  Or it may be an array of arrays, depending on
   * the MatlabType.
   *
   * @param results The IResult-s describing the result of each IInstance.  Some
   *                may be null if the coresponding IInstance was ignored.
   * @return The final output.
   */
  Object getFinalOutput(IResult[] results);


}
