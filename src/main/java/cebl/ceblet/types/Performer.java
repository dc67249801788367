package cebl.ceblet.types;

import cebl.ceblet.exceptions.InputException;
import cebl.ceblet.exceptions.PerformanceException;

import java.io.Serializable;

/**
 * Object that it's parent Ceblet uses to act upon the arguments required by the Ceblet to perform
 * some action.
 *
 */
public interface Performer extends Serializable {
    /**
     * Once this method is invoked, each Performer should perform some action according to the values in args.
     *
     * @param args The arguments supplied by the user to this Performer.
     * @return the object returned by this Performer; may be null.
     * @throws cebl.ceblet.exceptions.InputException if the given arguments are incompatible with this Performer.
     * @throws cebl.ceblet.exceptions.PerformanceException  if an error of some kind occurred while performing.
     */
    public Object perform(Object[] args) throws InputException, PerformanceException;
}
