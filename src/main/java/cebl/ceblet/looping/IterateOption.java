/*
 * Holds one iteration option as a type code plus optional value, chained by nextOption into a list
 * read until null.
 */
package cebl.ceblet.looping;

public class IterateOption {
    public static final int LOCALISE = 0;
    public static final int RECYCLE = 1;
    public static final int STATS = 2;
    public static final int DISTRIBUTE = 3;

    public IterateOption nextOption;
    public int type;
    public Object value;

    public IterateOption(int type) {
	this(type, null);
    }

    public IterateOption(int type, Object value) {
	this.type = type;
	this.value = value;
    }
}
