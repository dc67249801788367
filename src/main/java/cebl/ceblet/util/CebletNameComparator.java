package cebl.ceblet.util;

import cebl.ceblet.Ceblet;
import cebl.util.Comparator;

/**
 * Comparator object that can be used to sort arrays of Ceblets by their names.
 *
 */
public class CebletNameComparator implements Comparator {
    public int compare(Object o1, Object o2) {
        Ceblet c1 = (Ceblet)o1, c2 = (Ceblet)o2;
        // Names compare with String.compareTo, so order is case sensitive. A non-Ceblet argument
        // throws ClassCastException.
        return c1.getName().compareTo(c2.getName());
    }

    public boolean equals(Object o1, Object o2) {
        // Uses object equality, not names, so two ceblets with the same name can compare as 0 yet
        // not be equal.
        return o1.equals(o2);
    }
}
