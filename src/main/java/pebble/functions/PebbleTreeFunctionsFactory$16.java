/*
 * Returns a substitution model that the PAL utility builds from a new JC69 instance on each
 * perform call.
 */
package pebble.functions;

import java.io.Serializable;

import pal.substmodel.SubstitutionModel;

import pebble.substmodel.JC69;

class PebbleTreeFunctionsFactory$16 implements Serializable {
    public SubstitutionModel perform() {
        return SubstitutionModel.Utils.createSubstitutionModel( new JC69() );
    }
}
