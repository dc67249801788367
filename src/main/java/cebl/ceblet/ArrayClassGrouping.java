package cebl.ceblet;

import cebl.util.ClassID;
import cebl.util.ClassUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Array;

/**
 * This IODescriptor describes an acceptable range that is
 * described by a component class and a number of array dimensions.
 *<p>
 * ArrayClassGroupings ARE strict. If that isn't what you want, use an ArrayBasedClassGrouping
 */
public class ArrayClassGrouping extends Annotated.AbstractAnnotated implements IODescriptor, Serializable
{
	static final long serialVersionUID = -8233064595837061794L;

	private void writeObject(ObjectOutputStream out) throws IOException {
	    out.writeByte(2);
	    out.writeObject(new ClassID(componentClass_));
	    out.writeInt(numberOfDimensions_);
	}
	private void readObject(ObjectInputStream in) 
		throws ClassNotFoundException, IOException {

	    byte version = in.readByte();
	    switch (version) {
	    // Version 1 has one extra object after the class ID, which is discarded.
	    case 1:	    	
	    	componentClass_ = ((ClassID) in.readObject()).getAsClass(); // order is reversed.
	    	in.readObject(); // read, but ignore, no idea if valid.
	    	
	    	numberOfDimensions_ = in.readInt();
	    	init(componentClass_, numberOfDimensions_);
	    	return;
	    }
	    // Every version other than 1 is read with the version 2 layout.
	    componentClass_ = ((ClassID) in.readObject()).getAsClass(); 
    	numberOfDimensions_ = in.readInt();
    	// acceptableClasses_ is not serialized, so it is always rebuilt from the two stored
    	// values.
    	init(componentClass_, numberOfDimensions_);
	}

	public boolean isReturnSomething() { return true; }


	/**
	 * This is the object goodies that this object represents.
	 */
	Class componentClass_;
	/**
	 * Entry i is the component class arrayed i times, for i from 0 to numberOfDimensions_. Number
	 * with 2 dimensions gives Number, Number[], Number[][]. The last entry is the fully arrayed
	 * class.
	 */
	Class[] acceptableClasses_;
	int numberOfDimensions_;
	
	/** Hack, for use in getCompatibleObject. */
	private static final Class OBJECT_ARRAY_CLASS = (new Object[0]).getClass();
	private static final Class OBJECT_CLASS = (new Object()).getClass();
	
	/**
	 * Initialize this IODescriptor to the component class arrayed
	 * from zero up to the given number of dimensions.
	 */
	private void init(Class componentClass, int numberOfDimensions)
	{
		componentClass_ = componentClass;
		// One slot per level from 0 to numberOfDimensions, hence the +1.
		acceptableClasses_ = new Class[numberOfDimensions + 1];
		numberOfDimensions_ = numberOfDimensions;
		for (int i=0;i<acceptableClasses_.length;i++)
		{
			acceptableClasses_[i] = ClassUtil.getArrayedClass(componentClass, i);
		}
	}
	
	/**
	 * No brief description for constructed grouping.
	 */
	public ArrayClassGrouping(Class clazz)
	{
		this(clazz, null);
	}
	
	public ArrayClassGrouping(Class clazz, String note)
	{
		super(note);
		// Strips array layers: Integer[][] becomes component Integer with 2 dimensions. The note
		// becomes the brief description.
		int numberOfDimensions = 0;
		while (clazz.isArray())
		{
			clazz = clazz.getComponentType();
			numberOfDimensions++;
		}
		
		init(clazz, numberOfDimensions);
	}
	
	/** Use this version when the component class/number of dimensions are known. */
	public ArrayClassGrouping(Class componentClass, int numberOfDimensions)
	{
		init(componentClass, numberOfDimensions);
	}
	
	public Class getComponentClass() { return componentClass_; }
	
	/**
	 * Get the outputs that accept any of the classes in this incoming signature that
	 * I also accept.
	 */
	public boolean hasCommonInputs(ParameterDescriptor pd)
	{
		for (int i=0;i<acceptableClasses_.length;i++)
		{
			if (pd.canAccept(acceptableClasses_[i]))
				return true;
		}
		return false;
	}
	
	public String getNiceName(ClassDescriptionManager cdm) {
		return cdm.getNiceName(componentClass_);
	}
	
	public String getIconName(ClassDescriptionManager cdm) {
		return cdm.getIconName(componentClass_);
	}
	
	/**
	 * Get the outputs that output the correct class signatures.
	 * However, we compare ONLY class type. That's it.
	 */
	public boolean hasCommonOutputs(OutputDescriptor od)
	{
		for (int i=0;i<acceptableClasses_.length;i++)
		{
			if (od.canProvide(acceptableClasses_[i]))
				return true;
		}
		return false;
	}
	

	/**
	 * Quick note: "canAccept" means We can accept.
	 * So we are asking if this object can accept toMatch
	 */
	public boolean canAccept(Object o)
	{
		// null is never accepted.
		if (o == null)
				return false;
		
		return canAccept(o.getClass());
	}
	
	public boolean canAccept(Class[] toMatch)
	{
		for (int i=0;i<acceptableClasses_.length;i++)
		{
			Class givenClass = acceptableClasses_[i];
			for (int j=0;j<toMatch.length;j++)
			{
				if (givenClass.isAssignableFrom(toMatch[j]))
					return true;
			}
		}
		return false;
	}
	/**
	 * @return the classes tha I accept
	 */
	public Class[] getClasses()
	{
		return acceptableClasses_;
	}
	
	
	/**
	 * This is strict, Since we are ArrayClassGrouping, so if the array has the same number of dimensions
	 * then we match {@see cebl.ceblet.ArrayBasedClassGrouping} for the version that uses array types to match
	 * against.
	 */
	public boolean canAccept(Class queryClass)
	{
		// Array covariance makes each level accept subtypes. Number with 1 dimension accepts
		// Integer and Integer[].
		for (int i=0;i<acceptableClasses_.length;i++)
			if (acceptableClasses_[i].isAssignableFrom(queryClass))
				return true;
		return false;
		
	}
	
	/**
	 * We are NOT multitype matchable, because we are explicitly merged
	 */
	public boolean matches(Class c)
	{
		return false;
	}
	
	/**
	 * True if our fully arrayed class can be assigned to the target class.
	 */
	public boolean canProvide(Class toMatch) {
		if (toMatch == null) return false;
		// Only the fully arrayed class is offered. Number with 1 dimension can provide for Object
		// or Number[], but not for Number.
		return toMatch.isAssignableFrom(acceptableClasses_[acceptableClasses_.length-1]);
	}
	
	public boolean canProvide(Class[] toMatch) {
		if (toMatch == null) return false;
		for (int i=0;i<toMatch.length;i++) {
			if (canProvide(toMatch[i])) return true;
		}
		return false;
	}
	
	public boolean canAccept(OutputDescriptor otherOD)
	{
		for (int i=0;i<acceptableClasses_.length;i++)
		{
			if (otherOD.canProvide(acceptableClasses_[i]))
					return true;
		}
		return false;
	}
	
	public boolean canProvideFor(ParameterDescriptor pD) {
		return canProvide(pD.getPrimaryClass());
	}
	
	/**
	 * An ArrayClassGrouping is never a specialized version of anything.
	 */
	public boolean isSpecializedVersionOf(ParameterDescriptor pd)
	{
		return false;
	}
	
	public String toString()
	{
		String s = "[Array:"+componentClass_+":"+numberOfDimensions_;
		s+="]";
		return s;
	}
	
	
	public ArrayClassGrouping getUnion(ArrayClassGrouping other, boolean makeArrays)
	{
		 // Or should I just take the less specialized one?
		return this;
	}
	
	public OutputDescriptor getCommonOutputs(OutputDescriptor other) {
		 // Or should I just take the less specialized one?
		return this;
	}
	
	public OutputDescriptor getMostSpecialized(OutputDescriptor other)
	{
		return other;
	}
	
	/**
	 * Returns this grouping unchanged.
	 */
	public OutputDescriptor getMergedOutputs(OutputDescriptor other, boolean generateArrays)
	{
		return this;
	}
	
	public Class getPrimaryClass() {
		return componentClass_;
	}
	
	public Object[] getAllCompatibleObjects(Object[] output) { return null; }

	/**
	 * Attempt to extract anything that matches any of our acceptable classes
	 * from the thing or array of things.
	 * @return an array of compatible objects. This may be empty:
	 * this is a PERFECTLY FINE ANSWER.
	 */
	public Object[] getAllCompatibleObjects(Object output)
	{
		// First tries the whole output. Then it tries each element of an Object[] and returns only
		// the first match, wrapped in a one-element array.
		Object[] finalOutput = getAllCompatibleObjectsImpl(output);
		if (finalOutput != null) return finalOutput;
		
		if (output instanceof Object[]) {
			Object[] os = (Object[]) output;
			for (int i=0;i<os.length;i++) {
				if (os[i] == null) continue;
				finalOutput = getAllCompatibleObjectsImpl(os[i]);
				if (finalOutput != null) return finalOutput;
			}
		}
		
		System.out.println("No can do");
		return new Object[0];
	}
	
	// Simple: just test, for the whole thing, if it matches
	/**
	 * @return null if not compatible.
	 */
	private Object[] getAllCompatibleObjectsImpl(Object output)
	{
		// output must be non-null. A null here throws NullPointerException.
		Class oc = output.getClass();
		  System.out.println("Output class:"+oc);
		  System.out.println("Output:"+output);
		for (int i=0;i<acceptableClasses_.length;i++)
		{
			System.out.println("Acceptable class:"+acceptableClasses_[i]);
			if (acceptableClasses_[i].isAssignableFrom(oc))
			{
				System.out.println("Return output:"+acceptableClasses_[i]);
				Object[] os = { output };
				return os;
			}
		}

		return null;
	}
	
	/**
	 * @return always an empty array
	 */
	public Object[] getMostCompatibleObjects(Object output)
	{
		return new Object[0];
	}
	
	public Object getCompatibleObject(Object output) {
		// An empty Object[] gives an empty array of the component class. For Number that is new
		// Number[0].
		if (output instanceof Object[] && ((Object[]) output).length == 0) {
			return Array.newInstance(componentClass_, 0);
		}
		
		Object[] os;
		// Only an exact Object[] is unpacked into candidates, and only when the component is not
		// Object. A String[] or any other value is treated as one candidate.
		if (output.getClass().equals(OBJECT_ARRAY_CLASS) &&  !componentClass_.equals(OBJECT_CLASS)) {
			os = (Object[]) output;
		}
		else {
			os = new Object[1];
			os[0] = output;
		}
		
		// Go up a level: I want the topmost object class,
		// but I know it is an object - so if it isn't, make it one.
		// E.g. if I want an Number[5], and I get an Integer,
		// convert it to an Integer[1]
		Class targetClass = acceptableClasses_[acceptableClasses_.length -1];
		for (int i=0;i<os.length;i++) {
			Object newOutput = os[i];
			if (canAccept(newOutput)) {
				// Wraps in one-element arrays until the target fits. With target Number[][], an
				// Integer 5 becomes Integer[]{5} and then Integer[][]{{5}}. The loop ends because
				// canAccept matched some level no deeper than the target.
				while (!targetClass.isAssignableFrom(newOutput.getClass())) {
					Object a = Array.newInstance(newOutput.getClass(), 1);
					Array.set(a, 0, newOutput);
					newOutput = a;
				}
				return newOutput;
			}
		}
		// Reached when no candidate passes canAccept.
		throw new RuntimeException("Assertion error! : Couldn't find acceptable class in output");
	}
	
	private int countNumberOfThatType(Class type, Object source) {
		return 0;
	}
	
	private int getThatType(Class type, Object source, Object[] output, int index) {
		return index;
	}
	
	public Object[] getAllCompatibleObjects(Object firstOutput, Object secondOutput)
	{
		return null;
	}
	
	public boolean isMultiType() {
		return false;
	}
	
	/**
	 * Can accept many objects of the specified type?
	 * Always yes.
	 */
	public boolean isMultiInput() {
		return true;
	}
	
	/**
	 * Wimpy version
	 */
	public boolean canAcceptVia(MetaCeblet mc) {
		return canAccept(mc.getMetaSignature().getOutputs());
	}

	/* (non-Javadoc)
	 * @see cebl.ceblet.OutputDescriptor#getArrayedVersion()
	 */
	public OutputDescriptor getArrayedVersion() {
		// The length is dimensions plus 1, so the result has one more dimension: Number with 1
		// dimension becomes Number with 2.
		return new ArrayClassGrouping(componentClass_, acceptableClasses_.length);
	}

	public OutputDescriptor getComponentVersion() {
		// A length of 2 means one dimension, so dropping it leaves a plain ClassGrouping.
		// Otherwise the dimension count drops by one: a length of 4 (3 dimensions) gives 2.
		if (acceptableClasses_.length == 2)
			return new ClassGrouping(componentClass_);
		else
			return new ArrayClassGrouping(componentClass_, acceptableClasses_.length-2);
	}

	/**
	 * Only the component class and dimension count are compared. Name and descriptions are
	 * ignored.
	 */
	public boolean equals(Object o) {
		if (o instanceof ArrayClassGrouping) {
			ArrayClassGrouping other = (ArrayClassGrouping) o;
			return componentClass_.equals(other.componentClass_) && (numberOfDimensions_ == other.numberOfDimensions_);
		}
		return false;
	}

	public OutputDescriptor getAsOutputDescriptor() {
		return this;
	}
	public ParameterDescriptor getAsParameterDescriptor() { return this; }
	public String getBasicInputDescription(ClassDescriptionManager cdm) {
		return cdm.getNiceName(componentClass_) + " (one or more)";
	}
	// Actually, we aren't exact
	public String getExactInputDescription(ClassDescriptionManager cdm) {
		return getBasicInputDescription(cdm);
	}
	public Object[] getClassCorrectParallelOutputs(Object[][] unrefinedParallelOutputs) {
		throw new RuntimeException("Not implemented yet!");
	}
}
