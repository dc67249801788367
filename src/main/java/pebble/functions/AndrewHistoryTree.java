/*
 * Builds an HTree from the given tree's root node and the time-order data; the tree object itself
 * is not kept.
 */
package pebble.functions;

import java.io.Serializable;

import pal.misc.TimeOrderCharacterData;
import pal.tree.Tree;

import pebble.tree.HTree;

class AndrewHistoryTree implements Serializable {
    
    public HTree perform(Tree tree, TimeOrderCharacterData base) {
        return new HTree(tree.getRoot(),base);
    }
}
