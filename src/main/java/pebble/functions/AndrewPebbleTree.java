/*
 * Builds a PebbleTree from a tree, a name and a substitution model, passing the fixed values "",
 * -1 and false for the remaining generate arguments.
 */
package pebble.functions;

import java.io.Serializable;

import pal.substmodel.SubstitutionModel;
import pal.tree.Tree;

import pebble.tree.PebbleTree;

class AndrewPebbleTree implements Serializable {
    
    public PebbleTree perform(Tree pt, String name, SubstitutionModel model) {
        return PebbleTree.generate(pt,name,"",-1,model,false);
    }
}
