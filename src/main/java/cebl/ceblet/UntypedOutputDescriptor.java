/*
 * Describes an output with no type restriction: every canProvide and compatibility check succeeds,
 * and merging with another descriptor returns either the other or this. Its only class is Object,
 * which is resolved once by name and cached.
 */
package cebl.ceblet;

public class UntypedOutputDescriptor extends Annotated.AbstractAnnotated
    implements OutputDescriptor{
    public UntypedOutputDescriptor(){}
    public String getNiceName(ClassDescriptionManager cdm){
	return "Anything";
    }
    public String getIconName(ClassDescriptionManager cdm){
	return null;
    }
    /**
     * Defers to the other descriptor, since any type fits inside this one.
     */
    public OutputDescriptor getCommonOutputs(OutputDescriptor other){
	return other;
    }
    public OutputDescriptor getMostSpecialized(OutputDescriptor other){
	return other;
    }
    public OutputDescriptor getMergedOutputs(OutputDescriptor other, boolean generateArrays){
	return this;
    }
    public boolean hasCommonOutputs(OutputDescriptor other){
	return true;
    }
    /**
     * An Object[] comes back as the same array, and any other value, null included, is wrapped in
     * a one-element array.
     */
    public Object [] getAllCompatibleObjects(Object output){
	if (output instanceof Object[])
	    return (Object[])output;
	return new Object[]{output};
    }
    /**
     * Each element of the result is itself the array for one output, so the result is nested
     * rather than flat.
     */
    public Object [] getAllCompatibleObjects(Object [] output){
	Object [] result = new Object[output.length];
	for (int i=0;i<result.length;i++)
	    result[i] = getAllCompatibleObjects(output[i]);
	return result;
    }
    public boolean isReturnSomething(){
	return true;
    }

    public Object [] getAllCompatibleObjects(Object firstOutput, Object secondOutput){
	return new Object[]{getAllCompatibleObjects(firstOutput), 
			    getAllCompatibleObjects(secondOutput)};
    }
	
    public boolean canProvide(Class clazz){
	return true;
    }
    public boolean canProvide(Class [] clazzes){
	return true;
    }
    public boolean canProvideFor(ParameterDescriptor pd){
	return true;
    }

    static Class objectClass;
    public Class[] getClasses(){
	return new Class[]{ (objectClass != null) ? objectClass : (objectClass = classForName("java.lang.Object"))};
    }
    public OutputDescriptor getArrayedVersion(){
	return this;
    }
    public OutputDescriptor getComponentVersion() {
	return this;
    }
    public boolean isMultiType(){
	return false;
    }
    public ParameterDescriptor getAsParameterDescriptor(){
	return new ClassGrouping(objectClass != null ? objectClass : (objectClass = classForName("java.lang.Object")));
    }
    /**
     * Returns the rows unchanged, since an Object[][] is already an Object[].
     */
    public Object[] getClassCorrectParallelOutputs(Object [][] unrefinedParallelOutputs){
	return unrefinedParallelOutputs;
    }
    static final Class classForName(String className) {
	try {
	    return Class.forName(className);
	} catch ( ClassNotFoundException e) { 
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
}
