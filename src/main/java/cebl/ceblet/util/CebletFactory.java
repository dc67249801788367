package cebl.ceblet.util;

import cebl.ceblet.Ceblet;

import java.io.Serializable;

/**
 * Encapsulates ceblet - array creation functions.
 *
 */
public interface CebletFactory extends Serializable {

    /**
     *
     * @return an array of CEBLETS defined by this ceblet factory.
     */
    public Ceblet[] createCeblets();
}
