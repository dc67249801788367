package pebble.functions;

import java.io.Serializable;

import pal.substmodel.SubstitutionModel;

import pebble.substmodel.JC69;

class PebbleTreeFunctionsFactory$8 implements Serializable {
    /**
     * Each call builds a new substitution model from a fresh JC69 instance.
     */
    public SubstitutionModel perform() {
        return SubstitutionModel.Utils.createSubstitutionModel(new JC69());
    }
}
