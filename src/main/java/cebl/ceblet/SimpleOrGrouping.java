/*
 * Describes an output as one of a fixed list of classes and answers matching questions about it.
 * With allowCastable_ off, a requested class matches only when every listed class equals it; with
 * it on, listed subclasses also match. Unions, arrayed forms and component forms are built as new
 * ClassGrouping objects from the class list. Custom serialization writes a version byte and then
 * each class as a ClassID, and readObject reads them back in the same order.
 */
package cebl.ceblet;

import cebl.util.ClassID;
import cebl.util.ClassUtil;
import cebl.util.SimpleVector;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Array;

public class SimpleOrGrouping extends Annotated.AbstractAnnotated
    implements OutputDescriptor, Serializable       
{
    Class [] classes_;
    boolean allowCastable_ ;
    private static final long serialVersionUID = 143413847823527983L;
    
    /**
     * Layout is a version byte of 2, then the class count (-1 for a null array), then one ClassID
     * per class, then the castable flag; readObject must read the fields in exactly this order.
     */
    private void writeObject(ObjectOutputStream out)
	throws IOException{
	out.writeByte(2);
	writeClasses(out, classes_);
	out.writeBoolean(allowCastable_);
    }
    
    private void readObject(ObjectInputStream in)
	throws ClassNotFoundException, IOException{
	byte version = in.readByte();
	switch(version){
	case 1:
	    // version 1 stored the class array directly
	    classes_ = (Class [])in.readObject();
	    allowCastable_ = in.readBoolean();
	    break;
	// Any version byte other than 1, including the 2 that writeObject writes, is read as a count
	// followed by ClassIDs.
	default:
	    classes_ = readClasses(in);
	    allowCastable_ = in.readBoolean();
	    break;
	}
    }

    private static final void writeClasses(ObjectOutputStream out, Class [] classes)
	throws IOException{
	if (classes == null){
	    out.writeInt(-1);
	    return;
	}
	out.writeInt(classes.length);
	for (int i=0;i<classes.length;i++){
	    out.writeObject(new ClassID(classes[i]));
	}
    }

    /**
     * A negative count restores a null array, mirroring the -1 that writeClasses writes for null.
     */
    private static final Class [] readClasses(ObjectInputStream in)
	throws ClassNotFoundException, IOException{
	int num = in.readInt();
	if (num < 0)
	    return null;
	Class [] classes = new Class[num];
	for (int i=0;i<classes.length;i++){
	    classes[i] = ((ClassID)in.readObject()).getAsClass();
	}
	return classes;
    }

    public SimpleOrGrouping(Class [] clazzes){
	this(clazzes, Config.ALLOW_CASTABLE, null);
    }
    public SimpleOrGrouping(Class [] clazzes, String description){
	this(clazzes, Config.ALLOW_CASTABLE, description);
    }
    public SimpleOrGrouping(Class [] clazzes, boolean allowCastable, String description){
	allowCastable_ = allowCastable;
	classes_ = clazzes;
	setBriefDescription(description);
    }
    
    public Class [] getClasses(){
	return classes_;
    }
    /**
     * Joins each Class's own toString, such as "class java.lang.String", with ", or "; the manager
     * is not consulted, unlike in getExactInputDescription.
     */
    public String getNiceName(ClassDescriptionManager cdm){
	StringBuffer sb = new StringBuffer();
	for (int i=0;i< classes_.length;i++){
	    sb.append(classes_[i]);
	    if (i != (classes_.length-1))
		sb.append(", or "); 
	}
	return sb.toString();
    }
    /**
     * Only the first class picks the icon, so the list must hold at least one class.
     */
    public String getIconName(ClassDescriptionManager cdm){
	return cdm.getIconName(classes_[0]);
    }
    public int size(){
	return classes_.length;
    }
    public boolean isReturnSomething(){
	return (classes_ != null) && (classes_.length > 0);
    }
    /**
     * True as soon as the other descriptor can provide any one of these classes; an empty list
     * gives false.
     */
    public boolean hasCommonOutputs(OutputDescriptor od){
	for (int i=0;i<classes_.length;i++){
	    if (od.canProvide(classes_[i]))
		return true;
	}
	return false;
    }
    public boolean canProvide(Class toMatch){
	return canProvide(classes_, toMatch, allowCastable_);
    }
    /**
     * Every base class must match toMatch, either by being equal to it or, when casting is
     * allowed, by being assignable to it. For example, bases {Integer, Double} match Number only
     * with allowCastable set, and never match Integer, because Double fails. An empty base array
     * gives true, and a null toMatch matches only a null base array.
     */
    protected static final boolean canProvide(Class [] baseClasses, 
					      Class toMatch,
					      boolean allowCastable){
	if (toMatch == null)
	    return baseClasses == null;
	if (baseClasses == null)
	    return false;
	for (int i=0;i<baseClasses.length;i++){
	    Class clazz = baseClasses[i];
	    if (!clazz.equals(toMatch)){
		if (!allowCastable)
		    return false;
		if (!toMatch.isAssignableFrom(clazz))
		    return false;
	    }
	}
	return true;
    }
	
    /**
     * Each requested class must pass the single-class check, so an empty request gives true.
     */
    protected static final boolean canProvide(Class [] baseClasses, 
					      Class [] toMatch,
					      boolean allowCastable){
	if (toMatch == null)
	    return baseClasses == null;
	for (int j=0;j<toMatch.length;j++){
	    if (!canProvide(baseClasses, toMatch[j], allowCastable))
		return false;
	}
	return true;
    }
    public boolean canProvide(Class [] toMatch){
	return canProvide(classes_, toMatch, allowCastable_);
    }
    public boolean canProvideFor(ParameterDescriptor pD) {
	if ((classes_ == null) && (pD == null))
	    return false;
	for (int i=0;i<classes_.length;i++)
	    if (!pD.canAccept(classes_[i]))
		return false;
	return true;
    }
    public String toString(){
	String s = "[";
	if (classes_ == null)
	    s += "NOTHING";
	else{
	    for (int i=0;i<classes_.length;i++){
		s += " " + classes_[i];
		if (i != (classes_.length-1)){
		    s+=  ",";
		}
	    }
	}
	s += "]";
	return s;
    }
    /**
     * The first phase keeps this grouping's classes that the other cannot provide. It replaces
     * those the other can provide with their array class when makeArrays is set and this grouping
     * cannot already provide that array class. The second phase appends each of the other's
     * classes unless the first-phase list as a whole can provide it. For example, this {String}
     * with other {Integer} keeps String, and {String} cannot provide Integer, so the union is
     * {String, Integer}.
     */
    public ClassGrouping getUnion(ClassGrouping other, boolean makeArrays){
	SimpleVector unionVector = new SimpleVector();
	for (int i=0;i<classes_.length;i++){
	    if (!other.canProvide(classes_[i]))
		unionVector.addElement(classes_[i]);
	    else if (makeArrays){
		Class arrayedClass = ClassUtil.getArrayedClass(classes_[i]);
		if (!canProvide(arrayedClass))
		    unionVector.addElement(arrayedClass);
	    }
	}
	// Snapshot of the first phase, so the second loop checks only against this grouping's
	// contribution and not against the classes it is appending.
	Class [] subUnion = new Class[unionVector.size()];
	unionVector.copyInto(subUnion);
	for (int i=0;i<other.classes_.length;i++){
	    if (!canProvide(subUnion, other.classes_[i], allowCastable_))
		unionVector.addElement(other.classes_[i]);
	}
	Class [] union = new Class[unionVector.size()];
	unionVector.copyInto(union);
	
	return new ClassGrouping(union);
    }
    public OutputDescriptor getCommonOutputs(OutputDescriptor other){
	return this;
    }

    public OutputDescriptor getMostSpecialized(OutputDescriptor other){
	return this;
    }
    public OutputDescriptor getMergedOutputs(OutputDescriptor other, boolean generateArrays){
	return this;
    }

    private boolean isCompatibleObject(Object o){
	for (int i=0;i<classes_.length;i++)
	    if (classes_[i].isInstance(o))
		return true;
	return false;
    }

    /**
     * Filters each output through the single-object overload and concatenates the kept objects, in
     * input order, into one flat array.
     */
    public Object [] getAllCompatibleObjects(Object [] output){
	SimpleVector outputs = new SimpleVector(classes_.length);
	for (int i=0;i<output.length;i++){
	    Object [] refinedOutputs = getAllCompatibleObjects(output[i]);
	    for (int j=0;j<refinedOutputs.length;j++){
		if (!isCompatibleObject(refinedOutputs[j])){
		    System.err.println("Num Outputs:" + output.length);
		    System.err.println("ME:" + this);
		    throw new RuntimeException("Assertion error! Incompatible classes. Expecting one of:" + this + " received:" + refinedOutputs[j].getClass() + "   (" + refinedOutputs[j] + ")");
		}
		outputs.addElement(refinedOutputs[j]);
	    }
	}
	return outputs.getAsArray();
    }

    /**
     * An Object[] is examined element by element and any other value as a single element. Each
     * element is kept once if it is an instance of any listed class; the rest, including nulls,
     * are dropped.
     */
    public Object [] getAllCompatibleObjects(Object output){
	Object [] os = null;
	if (output instanceof Object[]){
	    os = (Object[]) output;
	}
	else{
	    os = new Object[1];
	    os[0] = output;
	}
	SimpleVector sv = new SimpleVector();
	for (int j=0;j<os.length;j++){
	    for (int i=0;i<classes_.length;i++){
		if (classes_[i].isInstance(os[j])){
		    sv.add(os[j]);
		    break;
		}
	    }
	}
	return sv.getAsArray();
    }

    public Object [] getMostCompatibleObjects(Object output){
	return getAllCompatibleObjects(output);
    }
    public Object [] getAllCompatibleObjects(Object firstOutput, Object secondOutput){
	return new Object[0];
    }			
    /**
     * True for an empty list as well as for two or more classes.
     */
    public boolean isMultiType(){
	return classes_.length != 1;
    }
    public OutputDescriptor getArrayedVersion(){
	Class [] arrayedClasses = new Class[classes_.length];
	for (int i=0;i<classes_.length;i++)
	    arrayedClasses[i] = ClassUtil.getArrayedClass(classes_[i]);
	return new ClassGrouping(arrayedClasses);
    }
    /**
     * Unwraps only one array level, so int[][] becomes int[], and non-array classes stay as they
     * are.
     */
    public OutputDescriptor getComponentVersion(){
	Class [] componentClasses = new Class[classes_.length];
	for (int i=0;i<classes_.length;i++){
	    if (classes_[i].isArray())
		componentClasses[i] = classes_[i].getComponentType();
	    else 
		componentClasses[i] = classes_[i];
	}
	return new ClassGrouping(componentClasses);
    }

    static Class classGroupingClass;
    /**
     * Equal only to an object whose runtime class is exactly ClassGrouping and whose classes are
     * the same, in the same order; reordered classes are not equal.
     */
    public boolean equals(Object o){
	if (!o.getClass().equals((classGroupingClass != null) ? classGroupingClass : (classGroupingClass = classForName("cebl.ceblet.ClassGrouping")))){
	    return false;
	}
	Class [] otherClasses = ((ClassGrouping)o).classes_;
	if (otherClasses.length != classes_.length)
	    return false;
	for (int i=0;i<classes_.length;i++){
	    if (!classes_[i].equals(otherClasses[i]))
		return false;
	}
	return true;
    }
    /**
     * Returns "Multi" for more than one class; otherwise it returns the manager's name for the
     * first class, which must exist.
     */
    public String getBasicInputDescription(ClassDescriptionManager cdm){
	return classes_.length>1 ?  "Multi" :  cdm.getNiceName(classes_[0]);
    }
    public String getExactInputDescription(ClassDescriptionManager cdm){
	StringBuffer sb = new StringBuffer();
	for (int i=0;i< classes_.length;i++){
	    sb.append(cdm.getNiceName(classes_[i]));
	    if (i != (classes_.length-1))
		sb.append(", "); 
	}
	return sb.toString();
    }
    public ParameterDescriptor getAsParameterDescriptor(){
	return new ClassGrouping(classes_);
    }
    /**
     * Row i becomes a new array whose component type is classes_[i], so there must be at least as
     * many classes as rows. System.arraycopy throws ArrayStoreException if a row holds a
     * non-instance. For example, classes {String, Integer} with rows {"a"} and {1, 2} give a
     * String[1] and an Integer[2].
     */
    public Object[] getClassCorrectParallelOutputs(Object [][] unrefinedParallelOutputs){
	Object [] outputs = new Object[unrefinedParallelOutputs.length];
	for (int i=0;i<outputs.length;i++){
	    outputs[i] = Array.newInstance(classes_[i], unrefinedParallelOutputs[i].length);
	    System.arraycopy(unrefinedParallelOutputs[i], 
			     0, 
			     outputs[i], 
			     0, 
			     unrefinedParallelOutputs[i].length);
	}
	return outputs;
    }
    static final Class classForName(String className) {
	try {
	    return Class.forName(className);
	} catch ( ClassNotFoundException e) { 
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
}
