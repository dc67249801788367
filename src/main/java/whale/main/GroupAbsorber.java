/*
 * Builds one SequenceGrouping from a group element. The required name attribute gives the group
 * name, and the element's free text, split into words, gives the member patterns in order.
 */
package whale.main;

import cebl.data.Absorber;
import cebl.data.AbsorbtionException;
import cebl.data.AttributeStore;
import cebl.util.SimpleVector;
import cebl.util.StringUtil;

import whale.data.SequenceGrouping;

public class GroupAbsorber extends Absorber.Adapter implements Absorber
{
    public static final String ABSORBER_NAME = "group";
    
    public static final String GROUP_NAME_ATTRIBUTE_NAME = "name";

    private final SimpleVector groupMembers_;
    private String groupName_;

    public GroupAbsorber()
    {
    	groupMembers_ = new SimpleVector();
    }

    public Object buildResult() throws AbsorbtionException
    {
    	// Empty text yields a grouping with no patterns, so no name is a member.
    	String[] members = new String[groupMembers_.size()];
    	groupMembers_.copyInto(members);
    	
        return new SequenceGrouping(groupName_, members); 
    }

    public void absorb(AttributeStore attributes) throws AbsorbtionException
    {
    	// GroupColouriser looks this name up through getGroupingByName, so it must equal a detail
    	// element's group attribute exactly.
    	groupName_ = attributes.getValue(GROUP_NAME_ATTRIBUTE_NAME, true);
    }

    public void absorb(String freeText)
    {
    	// Words from every call are appended rather than replacing earlier ones.
    	groupMembers_.addElements(StringUtil.toWords(freeText));
    }

    public static final Absorber.Factory getFactory()
    {
        return FactoryImpl.INSTANCE;
    }

    private final static class FactoryImpl implements Absorber.Factory
    {
        public static final Absorber.Factory INSTANCE = new FactoryImpl();

        public String getAbsorberName()
        {
            return ABSORBER_NAME;
        }

        public Absorber buildAbsorber()
        {
            return new GroupAbsorber();
        }

        public Absorber.Factory[] getSubFactories()
        {
            // There are no child elements; members come only from the text.
            return new Factory[]{};
        }
    }
}
