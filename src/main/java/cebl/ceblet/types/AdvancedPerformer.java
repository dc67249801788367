package cebl.ceblet.types;

import cebl.ceblet.exceptions.InputException;
import cebl.ceblet.exceptions.PerformanceException;
import cebl.util.types.AlgorithmCallback;

import java.io.Serializable;

/**
 * Same contract as Performer, except that the performer also receives the AlgorithmCallback of the
 * client that invoked it.
 */
public interface AdvancedPerformer extends Serializable {
    /**
     * Once this method is invoked, each performer is given complete access to
     * the client that invoked it.
     *
     * @param ac the AlgorithmCallback object (client controller).
     * @param args The arguments supplied by the user to this Performer.
     * @return the object returned by this Performer; may be null.
     * @throws cebl.ceblet.exceptions.InputException if the given arguments are incompatible with this Performer.
     * @throws cebl.ceblet.exceptions.PerformanceException  if an error of some kind occurred while performing.
     */
    public Object perform(AlgorithmCallback ac, Object[] args) throws InputException, PerformanceException;
}
