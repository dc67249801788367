/*
 * Returns the tree that TreeUtils.getScaled produces from base and the factor branchScaling.
 */
package pebble.functions;

import java.io.Serializable;

import pal.tree.Tree;
import pal.tree.TreeUtils;

class AndrewScaleTree implements Serializable {
    
    public Tree perform(Tree base, double branchScaling) {
        return TreeUtils.getScaled(base,branchScaling);
    }
}
