/*
 * Holds a single result object together with an output descriptor for its type, and answers every
 * count and index query as a one-element result that is itself. The descriptor comes from the
 * object's runtime class unless the caller passes one, and a null object maps to Object. Names set
 * on the result are passed on to a result object that is a NameUser.
 */
package cebl.ceblet;

import cebl.util.types.NameUser;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SimpleResult extends AbstractElement
    implements Result{
    OutputDescriptor outputType = null;
    Object resultObject; 
    private static final long serialVersionUID = -5073450757349388544L;
    
    /**
     * Writes a version byte, then the descriptor, then the object; readObject skips the byte and
     * reads the two objects back in this order.
     */
    private void writeObject(ObjectOutputStream out)
	throws IOException{
	out.writeByte(1);
	out.writeObject(outputType);
	out.writeObject(resultObject);
    }

    private void readObject(ObjectInputStream in)
	throws ClassNotFoundException, IOException{
	in.readByte();
	outputType = (OutputDescriptor)in.readObject();
	resultObject = in.readObject();
    }

    /**
     * Leaves the object and descriptor null, so getNiceName and getIconName need setResultObject
     * to be called first.
     */
    public SimpleResult(String name){
	setName(name);
    }
    public SimpleResult(Object resultObject){
	this(resultObject, null);
    }
    public SimpleResult(Object resultObject, String name){
	this(resultObject, name, new ClassGrouping(outputClassOf(resultObject)));
    }
    /**
     * A null object is only reported on standard error and is still stored. The object is assigned
     * before setName, so a NameUser object receives the initial name.
     */
    public SimpleResult(Object resultObject, String name, OutputDescriptor outputType_){
	if (resultObject == null)
	    System.err.println("Result Object is NULL!");
	this.resultObject = resultObject;
	setName(name);
	outputType = outputType_;
    }
    static Class objectClass;
    static final Class outputClassOf(Object resultObject){
	if (resultObject == null){
	    return (objectClass != null) ? objectClass : (objectClass = classForName("java.lang.Object"));
	}
	return resultObject.getClass();
    }
    /**
     * Derives the descriptor from the object's runtime class, so the object must be non-null here,
     * unlike the constructors, which map null to Object.
     */
    public void setResultObject(Object resultObject){
	this.resultObject = resultObject;
	this.outputType = new ClassGrouping(resultObject.getClass());
    }
    public void setResultObject(Object resultObject, OutputDescriptor od){
	this.resultObject = resultObject;
	this.outputType = od;
    }
    public int getNumberOfResultsObjects(){
	return 1;
    }
    public int getNumberOfFundamentalResults(){
	return 1;
    }
    public int getNumberOfResults(){
	return 1;
    }
    public String getNiceName(ClassDescriptionManager cdm){
	return outputType.getNiceName(cdm);
    }
    public String getIconName(ClassDescriptionManager cdm){
	return outputType.getIconName(cdm);
    }
    /**
     * Only index 0 is accepted here, while getResult and getFundamentalResult return this for any
     * index.
     */
    public Object getResultObject(int index){
	if (index!=0)
	    throw new RuntimeException("Assertion error : invalid result index.");
	return resultObject;
    }
    public Object getResultObject(){
	return resultObject;
    }
    /**
     * Compares only the wrapped objects and ignores name and descriptor; this result's object must
     * be non-null.
     */
    public boolean equals(Object o){
	if ((o instanceof SimpleResult) &&
	    (resultObject.equals( ((SimpleResult)o).resultObject)))
	    return true;
	return false;
    }
    public void setName(String name){
	// Forwards a changed non-null name to a NameUser result. This runs before
	// super.setName so that getName still returns the old name for the comparison.
	if ((resultObject instanceof NameUser)){
	    // A descendant check could be done here (if the
	    // same thing already has a name); it is not done.
	    if (name != null && !name.equals(getName()))
		((NameUser)resultObject).setName(name);
	}
	super.setName(name);
    }
    public String toString(){
	return "SimpleResult.\n" +
	    "Name: " + getName() + "\n" +
	    "Description: " + getDescription() + "\n" +
	    "Value: " + getResultObject(0) + "\n" +
	    "Output type:" + getOutputType();
    }
    public OutputDescriptor getOutputType(){
	return outputType;
    }
    public Object[] getAllResultObjects(){
	Object [] o = new Object[1];
	o[0] = resultObject;
	return o;
    }
    public Result[] getFundamentalResults(){
	Result[] res = new Result[1];
	res[0] = this;
	return res;
    }
    public Result[] getResults(){
	Result[] res = new Result[1];
	res[0] = this;
	return res;
    }
    public Result getFundamentalResult(int index){
	return this;
    }
    public Result getResult(int index){
	return this;
    }
    static final Class classForName(String className) {
	try {
	    return Class.forName(className);
	} catch ( ClassNotFoundException e) { 
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
}
