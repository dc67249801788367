/*
 * Turns a parsed RANDOM list into a property that picks one of the listed values at random on each
 * read. The constructor takes the vector's contents as an array, and on update that array is
 * wrapped in a RandomProperty added to the parent store under the given name. The nested
 * RandomProperty makes a fresh pick for every typed read, so two reads of the same property can
 * differ, and it reports a type as present if at least one stored value has it.
 */
package cebl.propertystore;

import cebl.util.SimpleVector;

import java.io.PrintWriter;
import java.io.StringWriter;

public class RandomComplex extends Element {
    String name_;
    Object[] values_;

    public RandomComplex(String name, SimpleVector values) {
        name_ = name;
        values_ = values.getAsArray();
    }

    public RandomComplex(SimpleVector values) {
        this(null, values);
    }

    public void updateParentImpl(GeneralPropertyStore gps) {
	gps.addProperty(new RandomProperty(name_, values_));
    }

    private String listToString(Element first) {
	if (first.getNext() != null)
	    return first.toString() + " : " + listToString(first.getNext());
	else
	    return first.toString();
    }

    public String toString() {
	String s;
	if (name_ != null)
	    s = name_ + " = RANDOM ";
	else 
	    s = "RANDOM ";
	if (next_ != null)
	    s += "\n" + next_.toString();
	return s;
    }

    /** Only implements to the level necessary to support reading and
     * printing. */
    static class RandomProperty extends GeneralPropertyStore.AbstractProperty {
	Object[] values_;

	public RandomProperty(String name, Object[] values) {
	    super(name);
	    values_ = values;
	}

	private Object getRandom() {
	    // Math.random is in [0,1), so the index runs from 0 to length-1; with three values, 0.7
	    // gives index 2. An empty array throws here.
	    return values_[(int)(Math.random()*values_.length)];
	}

	public int getInt(int defaultValue) {
	    Object o = getRandom();
	    // A non-numeric pick yields the default even when other listed values are numbers.
	    if (o instanceof Number)
		return ((Number)o).intValue();
	    else
		return defaultValue;
	}

	public double getDouble(double defaultValue) {
	    Object o = getRandom();
	    if (o instanceof Number)
		return ((Number)o).doubleValue();
	    else
		return defaultValue;
	}

	public String getString() {
	    Object o = getRandom();
	    if (o == null)
		return null;
	    return o.toString();
	}

	public boolean getBoolean() {
	    Object o = getRandom();
	    if (o == null)
		return false;
	    if (o instanceof Boolean)
		return (Boolean) o;
	    // A non-Boolean pick counts as true only when its text is "true" in any letter case.
	    return o.toString().equalsIgnoreCase("true");
	}

	public boolean isInt() {
	    for (int i=0; i<values_.length; i++)
		if (values_[i] instanceof Number)
		    return true;
	    return false;
	}

	public boolean isDouble() {
	    return isInt();
	}

	public boolean isBoolean() {
	    for (int i=0; i<values_.length; i++)
		if (values_[i] instanceof Boolean)
		    return true;
	    return false;
	}

	public boolean isString() {
	    for (int i=0; i<values_.length; i++)
		if (values_[i] instanceof String)
		    return true;
	    return false;
	}

	public String toString() {
	    StringWriter sw = new StringWriter();
	    PrintWriter pw = new PrintWriter(sw, true);
	    this.outputImpl(pw);
	    pw.close();
	    return sw.toString();
	}

	public void outputImpl(PrintWriter pw) {
	    pw.print("RANDOM");
	    pw.print(' ');
	    // Values print from last to first, separated by " : ", with strings quoted after passing
	    // through Utils.makePrintable.
	    for (int i = values_.length-1; i>=0; i--) {
		if (values_[i]instanceof String)
		    pw.print('"' +
			    Utils.makePrintable((String)values_[i])
			    + '"');
		else
		    pw.print(values_[i]);
		if (i>0)
		    pw.print(" : ");
	    }
	}
    }
}
