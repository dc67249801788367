/*
 * Builds one Colouriser from a detail element, where the colour attribute is read as required and
 * the group attribute is read with the other flag value. A non-empty group name yields a
 * GroupColouriser tied to that named grouping, and any collected member patterns are then ignored.
 * Otherwise the result is a SimpleColouriser over the patterns gathered by absorb(String, Object).
 */
package whale.main;

import cebl.awt.Util;
import cebl.data.Absorber;
import cebl.data.AbsorbtionException;
import cebl.data.AttributeStore;
import cebl.util.SimpleVector;

import java.awt.Color;

import whale.data.Colouriser;

public class ColourDetailAbsorber extends Absorber.Adapter implements Absorber
{
    public static final String ABSORBER_NAME       = "detail";
    public static final String GROUP_ATTRIBUTE_NAME  = "group";
    public static final String COLOUR_ATTRIBUTE_NAME = "colour";

    private String groupName_;
    private Color  groupColour_;
    private final SimpleVector members_;

    public ColourDetailAbsorber()
    {
        members_ = new SimpleVector();
    }

    public Object buildResult() throws AbsorbtionException
    {
        // Null and "" both select the pattern-based colouriser.
        if (groupName_ == null || groupName_.length() == 0)
           return new Colouriser.SimpleColouriser(members_.toStringArray(), groupColour_);
        else
           return new Colouriser.GroupColouriser(groupName_, groupColour_);
    }

    public void absorb(AttributeStore attributes, Absorber.Callback callback) throws AbsorbtionException
    {
        // The flag passed here differs from the one used for the colour lookup below; buildResult
        // treats a null group name and an empty one alike.
        groupName_       = attributes.getValue(GROUP_ATTRIBUTE_NAME, false);

        String colourName = attributes.getValue(COLOUR_ATTRIBUTE_NAME, true);
        groupColour_      = Util.decodeColor(colourName);
    }

    public void absorb(String absorberName, Object data)
    {
        // Every value is taken as a member pattern whatever its tag.
        members_.addElement(data);
    }

    public static final Absorber.Factory getFactory()
    {
        return FactoryImpl.INSTANCE;
    }

    private final static class FactoryImpl implements Absorber.Factory
    {
        public static final Factory INSTANCE = new FactoryImpl();
    
        public String getAbsorberName()
        {
            return ABSORBER_NAME;
        }
   
        public Absorber buildAbsorber()
        {
            return new ColourDetailAbsorber();
        }

        public Factory[] getSubFactories()
        {
            return new Factory[]{};
        }
    }
}
