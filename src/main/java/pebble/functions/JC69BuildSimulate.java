package pebble.functions;

import java.io.Serializable;

import pal.substmodel.SubstitutionModel;

import pebble.substmodel.JC69;

class JC69BuildSimulate implements Serializable {
    /**
     * The factory passes whether the model is for simulation; every call builds the same model.
     */
    JC69BuildSimulate(boolean simulate) {
    }

    /**
     * Each call builds a new substitution model from a fresh JC69 instance.
     */
    public SubstitutionModel perform() {
        return SubstitutionModel.Utils.createSubstitutionModel(new JC69());
    }
}
