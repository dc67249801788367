/*
 * Builds a tree parameterization factory over an array of sampling-time sets. The three overloads
 * differ only in the controller they pass. One takes a single mutation rate factory, one takes an
 * array of factories, and one takes an array of ready-made mutation rate models. Each controller
 * comes from the matching generator on pebble.tree.GeneralMultiTree, and that type is written in
 * full because it shares this class's simple name.
 */
package pebble.functions;

import java.io.Serializable;

import pal.mep.MutationRateModel;
import pal.misc.TimeOrderCharacterData;

import pebble.tree.TreeParameterizationPAL;

class GeneralMultiTree implements Serializable {
    public TreeParameterizationPAL.TPFactory perform(MutationRateModel.Factory mepFactory,
                                                     TimeOrderCharacterData[] tocds) {
        return new pebble.tree.GeneralMultiTree.Factory(tocds,
                pebble.tree.GeneralMultiTree.generateSimpleController(mepFactory));
    }

    public TreeParameterizationPAL.TPFactory perform(MutationRateModel.Factory[] mepFactories, TimeOrderCharacterData[] tocds) {
        return new pebble.tree.GeneralMultiTree.Factory(tocds,
                pebble.tree.GeneralMultiTree.generateIndividualFactoryController(mepFactories));
    }

    public TreeParameterizationPAL.TPFactory perform(MutationRateModel[] mepModels, TimeOrderCharacterData[] tocds) {
        return new pebble.tree.GeneralMultiTree.Factory(tocds,
                pebble.tree.GeneralMultiTree.generateIndividualController(mepModels));
    }
}
