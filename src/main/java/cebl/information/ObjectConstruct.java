package cebl.information;

/**
 * A construct that represents a part of an object.
 */
public interface ObjectConstruct extends Construct {

    /**
     * Returns the object that this construct helps represent.
     */
    public Object getObject();

    /**
     * Returns the type of this object, such as "Method" or "Field". See {@link #getGeneralType()}.
     */
    public String getObjectType();

    /**
     * Returns the name of this object.
     */
    public String getObjectName();
}
