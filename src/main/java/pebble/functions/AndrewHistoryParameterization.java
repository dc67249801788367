/*
 * Wraps a tree and its time-order character data in a HistoryParameterization and returns it as a
 * ParameterizedTree, holding no state of its own.
 */
package pebble.functions;

import java.io.Serializable;

import pal.misc.TimeOrderCharacterData;
import pal.tree.ParameterizedTree;
import pal.tree.Tree;

import pebble.tree.HistoryParameterization;

class AndrewHistoryParameterization implements Serializable {
    
    public ParameterizedTree perform(Tree tree, TimeOrderCharacterData base) {
        return new HistoryParameterization(tree,base);
    }
}
