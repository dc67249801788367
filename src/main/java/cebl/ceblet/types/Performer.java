package cebl.ceblet.types;

import cebl.ceblet.exceptions.InputException;
import cebl.ceblet.exceptions.PerformanceException;
import cebl.ceblet.util.CeblonLogger;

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
    public default Object perform(Object[] args) throws InputException, PerformanceException {
        Object[] output = new Object[1];
        perform(args, output, null);
        return output[0];
    }

    /**
     * The form for performers with several outputs: fills output[] in the order of the outputs,
     * reporting problems to the logger (which may be null).
     */
    public default void perform(Object[] input, Object[] output, CeblonLogger logger) throws InputException, PerformanceException {
        output[0] = perform(input);
    }
}
