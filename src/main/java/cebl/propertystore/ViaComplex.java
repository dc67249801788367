/*
 * Represents a parsed VIA entry: on update it passes its optional name and location string to the
 * parent store's setVia, and it prints itself before the chained next elements.
 */
package cebl.propertystore;

public class ViaComplex extends Element {

private final String viaLocation_;
private final String name_;

public ViaComplex(String name, String viaLocation) {
    name_ = name;
    viaLocation_ = viaLocation;
}

public ViaComplex(String viaLocation) {
    this(null, viaLocation);
}

public void updateParentImpl(GeneralPropertyStore gps) {
    gps.setVia(name_, viaLocation_);
}

public String toString() {
    String s;
    if (name_ != null)
	s = name_ + " = " + "VIA" + " " + viaLocation_;
    else 
	s = "VIA " + " " + viaLocation_;
    if (next_ != null)
	s += "\n" + next_.toString();
    return s;
}

}
