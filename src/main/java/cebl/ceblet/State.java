package cebl.ceblet;

import java.io.Serializable;

/**
 * A saved state of a ceblet instance, from which an equivalent
 * instance can be recreated.
 */
public interface State extends Serializable {
    /**
     * Returns a new instance equivalent to the one this state was
     * taken from.
     */
    public CebletInstance recreateInstance(RuntimeEnvironment re);
}
