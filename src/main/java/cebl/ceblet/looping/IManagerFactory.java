/*
 * Builds an IManager from an input array and a ResultStore, possibly throwing InputException.
 */
package cebl.ceblet.looping;

import cebl.ceblet.ResultStore;
import cebl.ceblet.exceptions.InputException;

public interface IManagerFactory {

  IManager createIManager(Object[] inputs, ResultStore store) throws InputException;

}
