/*
 * Forwards a tree, alignment and time-order character data unchanged to
 * LikelihoodTask.createClassicNeutralSelection and returns the task it creates; the class holds no
 * fields.
 */
package pebble.functions;

import java.io.Serializable;

import pal.alignment.Alignment;
import pal.misc.TimeOrderCharacterData;
import pal.tree.Tree;

import pebble.tree.likelihood.LikelihoodTask;

class AndrewMakeClassicNeutralSelection implements Serializable {
    public LikelihoodTask perform( Tree tree, 
                                   Alignment align,
                                   TimeOrderCharacterData tocd ) {
        return LikelihoodTask.createClassicNeutralSelection( tree, align, tocd );
    }
}
