package cebl.information;

/**
 * This represents some type of output from an application etc. that contains
 * some information.
 */
public interface Construct {

    /**
     * Returns some generic but inlightening ID for this construct.
     * 
     * @return The ID.
     */
    public String getID();

    /**
     * The general information about this construct. This should be as short as possible, and same type
     * restraints apply to the string returns from {@link #getGeneralType()}.
     * 
     * @return Some information.
     */
    public String getGeneralInfo();

    /**
     * The general type of this construct that is returned by {@link #getGeneralInfo()}. This should be "simple",
     * e.g. simpler than saying "This information belongs to blah blah blah". For example it could be "object name"
     * or "object type" or "object-relation pair" or "frequency information pair" or "group information" etc.
     * 
     * @return The type of information.
     */
    public String getGeneralType();

    /**
     * Same as {@link #getGeneralInfo()} for more specific information about this construct. The rules
     * stay the same that is it should be condensed because this is to be used in the client and will only
     * shown if the user wants to see more information.
     * 
     * @return Information about this construct.
     */
    public String getSpecificInfo();

    /**
     * Same as {@link #getGeneralType()} for more specific information.
     * 
     * @return The type of information.
     */
    public String getSpecificType();
}
