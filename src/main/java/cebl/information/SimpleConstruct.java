/*
 * Implements Construct as a mutable holder. The ID and optional parent are fixed when it is built,
 * while the four info and type strings start as null and are set and read back unchanged through
 * the setters and getters.
 */
package cebl.information;

/**
 * A simple information construct class.
 */
public class SimpleConstruct implements Construct {

    private String generalInfo_, generalType_, specificInfo_, specificType_;
    private final String id_;
    private final SimpleConstruct parent_;

    /**
     * Both constructors are private, so only this class can create instances; this form makes a
     * construct with no parent.
     */
    private SimpleConstruct(String id) {
        this(null, id);
    }

    private SimpleConstruct(SimpleConstruct parent, String id) {
        parent_ = parent;
        id_ = id;
    }

    public String getID() {
        return id_;
    }

    public void setGeneralInfo(String info) {
        generalInfo_ = info;
    }

    public void setGeneralType(String type) {
        generalType_ = type;
    }

    public String getGeneralInfo() {
        return generalInfo_;
    }

    public String getGeneralType() {
        return generalType_;
    }

    public void setSpecificInfo(String info) {
        specificInfo_ = info;
    }

    public void setSpecificType(String type) {
        specificType_ = type;
    }

    public String getSpecificInfo() {
        return specificInfo_;
    }

    public String getSpecificType() {
        return specificType_;
    }
}
