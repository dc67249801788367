/*
 * Simulates a genealogy for serially sampled taxa, taking time-ordered sampling data and a
 * demographic model and returning a Tree. perform casts the two untyped inputs in the order listed
 * in INPUTS and passes them to execute. execute runs one SerialCoalescentSimulator, shared by
 * every call on the instance, and then reads the tree back from it.
 */
package pebble.functions;

import cebl.ceblet.AbstractCeblette;
import cebl.util.types.LoggerUser;

import pal.coalescent.DemographicModel;
import pal.coalescent.SerialCoalescentSimulator;
import pal.misc.TimeOrderCharacterData;
import pal.tree.Tree;

public class SerialCoalesce extends AbstractCeblette implements LoggerUser {

    public static final String NAME = "SerialCoalesce";

    public static final String DESCRIPTION = "generates genealogies of serially sampled taxa";

    public static final String ICON_FILE_NAME = "images/scoal.gif";

    public String getName() {
        return NAME;
    }

    public String getDescription() {
        return DESCRIPTION;
    }

    public String getIconFileName() {
        return ICON_FILE_NAME;
    }

    public Class[] getInputClasses() {
        return INPUTS;
    }

    public Class[] getOutputClasses() {
        return OUTPUTS;
    }

    /**
     * The simulator is created once here and reused by every call to execute.
     */
    public SerialCoalesce() {
        scs = new SerialCoalescentSimulator();
    }

    public Tree execute(TimeOrderCharacterData tocd, DemographicModel dem) {
        // The simulation must run before getTree, since the tree is read back from the simulator's
        // state.
        scs.simulateIntervals(tocd, dem, true);
        Tree tree = scs.getTree();
        return tree;
    }

    public Object perform(Object[] inputs) {
        // Expects the sampling data at index 0 and the demographic model at index 1, matching the
        // order of INPUTS; other types fail the cast.
        return execute((TimeOrderCharacterData) inputs[0], (DemographicModel) inputs[1]);
    }

    static Class timeOrderCharacterDataClass;
    static Class treeClass;
    static Class demographicModelClass;

    /**
     * The input classes are listed in the same order perform reads them, and the static fields
     * cache each Class after its first lookup.
     */
    static final Class[] INPUTS = {timeOrderCharacterDataClass == null ? timeOrderCharacterDataClass = class$("pal.misc.TimeOrderCharacterData") : timeOrderCharacterDataClass,
            demographicModelClass == null
                    ? demographicModelClass = class$("pal.coalescent.DemographicModel")
                    : demographicModelClass}, OUTPUTS = {treeClass == null ? treeClass = class$("pal.tree.Tree") : treeClass};

    private SerialCoalescentSimulator scs = null;


    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
