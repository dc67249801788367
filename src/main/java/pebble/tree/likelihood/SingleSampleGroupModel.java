/*
 * Singleton group model that puts every sequence id in group 0, treats every group as contemporary
 * and exposes no parameters, returning null.
 */
package pebble.tree.likelihood;

import pal.misc.Parameterized;

public class SingleSampleGroupModel implements SequenceGroupModel {

    private static final SingleSampleGroupModel INSTANCE = new SingleSampleGroupModel();

    private SingleSampleGroupModel(){};

    public int getGroup(String id){ return 0; }

    public boolean isContemporaryGroup(int group){
        return true;
    }
    public Parameterized getParameters(){ return null; }


    public static final SequenceGroupModel getInstance(){ return INSTANCE; }
}
