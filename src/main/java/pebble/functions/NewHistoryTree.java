/*
 * Wraps the tree in a SimpleTree and builds a HistoryTree from it and the sampling times; the
 * second overload also passes a lock flag through.
 */
package pebble.functions;

import java.io.Serializable;

import pal.misc.TimeOrderCharacterData;
import pal.tree.ParameterizedTree;
import pal.tree.SimpleTree;
import pal.tree.Tree;

import pebble.tree.HistoryTree;

class NewHistoryTree implements Serializable {
    public ParameterizedTree perform(Tree tree, TimeOrderCharacterData tocd) {
        return new HistoryTree(new SimpleTree(tree), tocd);
    }

    public ParameterizedTree perform(Tree tree, TimeOrderCharacterData tocd, boolean lock) {
        return new HistoryTree(new SimpleTree(tree), tocd, lock);
    }
}
