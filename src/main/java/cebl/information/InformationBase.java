/*
 * Holds a general info string and a general type string that are set and read back directly;
 * instances come only from generateRoot, since the constructor is private.
 */
package cebl.information;

public class InformationBase {

    private InformationBase() {}

    /**
     * These fields are package-private, so other classes in cebl.information can read them
     * directly.
     */
    String generalInfo_, generalType_, specificInfo_, specificType_;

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

    public static final InformationBase generateRoot() {
        return new InformationBase();
    }

}
