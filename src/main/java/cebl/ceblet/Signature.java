package cebl.ceblet;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Vector;

/**
 * Pairs an input descriptor with an output descriptor. Equality depends on both, but the matching
 * methods mostly look at the inputs.
 */
public class Signature extends Annotated.AbstractAnnotated
    implements Annotated, Serializable{

  InputDescriptor inputs;
  OutputDescriptor outputs;
  /** The serial form from before hashCode was added, so stored and sent signatures still read. */
  private static final long serialVersionUID = 464380736932591585L;
  /**
   * Lazily filled caches of wrapper classes, loaded through loadClass the first time
   * processPrimitive or setOutputClass needs them.
   */
  static Class longClass;
  static Class floatClass;
  static Class shortClass;
  static Class byteClass;
  static Class booleanClass; 
  static Class voidClass;
  static Class doubleClass;
  static Class integerClass;

  /**
     @return number of inputs required for operation.
   */

  public int getNumberOfInputs(){
    // A null input descriptor counts as zero inputs.
    return inputs==null ? 0 : inputs.getNumberOfParameters();
  }

  public boolean isNoInputRequired(){
    return getNumberOfInputs() == 0;
  }

  public Signature(){
    // The casts select the (Class[], Class) constructor. Null inputs become an empty
    // SimpleInputDescriptor and a null output becomes a NullOutputDescriptor.
    this((Class[])null, (Class)null);
  }

  public Signature(Method m){
    // Primitive types are replaced by their wrappers, so int f(double) gives inputs [Double] and
    // output Integer. A void return maps to Void, which setOutputClass turns into a
    // NullOutputDescriptor.
    this(processPrimitives(m.getParameterTypes()),
         processPrimitive(m.getReturnType()));
  }

  /**
     @param inputClasses the class of each input.
     @param outputClasses the class of each output, in the order they will be returned.
   */

  public Signature(Class[] inputClasses, Class[] outputClasses){
    setInputClasses(inputClasses);
    setOutputClasses(outputClasses);
  }

  public Signature(String signatureNote, Class[] inputClasses, Class[] outputClasses){
    super(signatureNote);
    setInputClasses(inputClasses);
    setOutputClasses(outputClasses);
  }

  /**
    @param inputClasses the class of each input.
    @param outputClass the class of the returned output.
   */

  public Signature(Class[] inputClasses, Class outputClass){
    setInputClasses(inputClasses);
    setOutputClass(outputClass);
  }

  
  /**
    @param inputClasses the class of each input.
    @param outputClass the class of the returned output.
   */

  public Signature(Class[] inputClasses, String[] inputNotes, Class outputClass,
      String outputNote){
    setInputClasses(inputClasses, inputNotes);
    setOutputClass(outputClass, outputNote);
  }

  public Signature(InputDescriptor inputs_, OutputDescriptor outputs_){
    inputs = inputs_;
    outputs = outputs_;
  }

  public Signature(ParameterDescriptor[] inputParameters, OutputDescriptor outputs_){
    inputs = new SimpleInputDescriptor(inputParameters);
    outputs = outputs_;
  }

  public void setInputs(ParameterDescriptor[] inputParameters){
    inputs = new SimpleInputDescriptor(inputParameters);
  }

  public void setInputs(InputDescriptor inputs_){
    inputs = inputs_;
  }

  public void setOutputs(OutputDescriptor outputs_){
    outputs = outputs_;
  }

  /** Sets this signature's output class or classes.
   */

  public void setOutputClasses(Class[] outputClasses){
    outputs = new ClassGrouping(outputClasses);
  }

  /**
     Checks whether the given input descriptor matches this signature's
     inputs. The given output descriptor is not checked.

     @param givenInput InputDescriptor from another Signature
     @param givenOutput OutputDescriptor from another Signature

     @return true if the inputs match.
   */

  public boolean isMatchingSignature(InputDescriptor givenInput, OutputDescriptor 
      givenOutput){
    // Only the inputs are compared and givenOutput is ignored. inputs must be non-null here.
    if(!inputs.isMatchingInput(givenInput))
      return false;
    return true;
  }

  /**
     Checks to see whether or not the given parameters are expectable
     by this Signature's inputs and outputs.
     @param givenInput OutputDescriptors to be given to nodes linked to nodes with this
     signature.
     @param givenOutput ParameterDescriptor of the outputs.
   */

  public boolean isUsableSignature(OutputDescriptor[] givenInput, ParameterDescriptor 
      givenOutput){
    // Both conditions must hold: the inputs accept givenInput and the outputs can provide for
    // givenOutput.
    if(inputs.canAccept(givenInput)){
      if(outputs.canProvideFor(givenOutput))
        return true;
    }
    return false;

  }

  /**
     Sets the output class to <code>outputClass</code>.
     If outputClass is null or Void, this method simply sets
     the output OutputDescriptor to be a <code>NullOutputDescriptor</code>.
   */

  public void setOutputClass(Class outputClass){
    // Null, the Void wrapper and the void primitive all mean no output.
    if(outputClass == null || outputClass == (voidClass == null ? 
        (voidClass=loadClass("java.lang.Void")) : voidClass) 
        || outputClass == void.class)
      outputs = new NullOutputDescriptor();
    else
      outputs = new ClassGrouping(outputClass);
  }

  /**
   * This always builds a ClassGrouping, with no null or void check.
   */
  public void setOutputClass(Class outputClass, String note){
    outputs = new ClassGrouping(outputClass, note);
  }

  public void setInputClasses(Class[] inputClasses){
    // A null array means the signature takes no inputs.
    if(inputClasses == null)
      setInputs(new SimpleInputDescriptor());
    else
      setInputs(new SimpleInputDescriptor(inputClasses));
  }

  public void setInputClasses(Class[] inputClasses, String[] notes){
    if(inputClasses == null)
      setInputs(new SimpleInputDescriptor());
    else
      setInputs(new SimpleInputDescriptor(inputClasses, notes));
  }

  public OutputDescriptor getOutputs(){
    return outputs;
  }

  public InputDescriptor getInputs(){
    return inputs;
  }

  public String toString(){
    String s = "Signature." +
               "\nInputs:" + (inputs==null ? "<INVALID>" : inputs.toString());
    // A missing descriptor is printed as <INVALID> instead of throwing.
    s = s + "\nOutputs:" + (outputs==null ? "<INVALID> " : outputs.toString()) + "\n";
    return s;
  }

  public boolean matches(Class[] inputClasses, Class[] outputClasses){
    // Input classes use matches, where null entries are skipped. Output classes use canProvide.
    if(!inputs.matches(inputClasses)) return false;
    if(!outputs.canProvide(outputClasses)) return false;
    return true;
  }

  /** Checks whether each attempted input shares common inputs with the
      corresponding parameter of this signature.

      @param attemptedInputs The parameters to test for.

      @param acceptNull If true, null entries in <code>attemptedInputs</code>
             are accepted.
  */

  public boolean matchesInputs(ParameterDescriptor[] attemptedInputs,
      boolean isInputSubclassingAllowed, boolean acceptNull){
              ParameterDescriptor[] inputParameters = inputs.getParameters(); 
    // The lengths must be equal. A null attempted entry passes only when acceptNull is true.
    if(attemptedInputs.length != inputParameters.length) return false;
    for(int i=0;i<inputParameters.length;i++){
      if(attemptedInputs[i]==null){
        if(!acceptNull) return false;
        continue;
      }
      if(!inputParameters[i].hasCommonInputs(attemptedInputs[i])) return false;
    }
    return true;
  }
  
  /**
     Filters through the <code>signatures</code> array to return an array containing
     only the signatures whose inputs match <code>attemptedInputs</code>,
     accepting null entries.
   */

  public static Signature[] getMatchingSignaturesByInputs(Signature[] signatures,
      ParameterDescriptor[] attemptedInputs, boolean includeSubclasses){
    // Input order is kept. The result is never null and is empty when nothing matches.
    Vector matchesVector = new Vector();
    for(int i=0;i<signatures.length;i++)
      if(signatures[i].matchesInputs(attemptedInputs, includeSubclasses, true))
        matchesVector.addElement(signatures[i]);
    Signature[] matches = new Signature[matchesVector.size()];
    for(int i=0;i<matches.length;i++)
      matches[i] = (Signature)matchesVector.elementAt(i);
    return matches;
  }

  /**
     Returns true if and only if the other object is a Signature
     with equal input and output descriptors.
   */

  /**
     Consistent with equals: equal signatures take the same number of inputs.
   */

  public int hashCode(){
    return getNumberOfInputs();
  }

  public boolean equals(Object o){
    if(o == this) return true;
    if(o instanceof Signature){
      Signature s = (Signature)o;
      // Both signatures must have non-null inputs and outputs.
      if(!s.inputs.equals(inputs)) return false;
      if(!s.outputs.equals(outputs)) return false;
      return true;
    }
    return false;
  }

  /**
   * Maps a primitive class to its wrapper, for example int.class to Integer. Any other class,
   * including wrappers, is returned unchanged.
   */
  private final static Class processPrimitive(Class inputClass){
    if(inputClass == boolean.class)
      return (booleanClass==null ? (booleanClass = loadClass("java.lang.Boolean")) : booleanClass);
    if(inputClass == double.class)
      return (doubleClass==null ? (doubleClass = loadClass("java.lang.Double")) :
              doubleClass);
    if(inputClass == int.class)
      return (integerClass==null ? (integerClass = loadClass("java.lang.Integer")) : integerClass);
    if(inputClass == byte.class) 
      return (byteClass==null ? (byteClass = loadClass("java.lang.Byte")) :byteClass);
    if(inputClass == short.class)
      return (shortClass==null ? (shortClass = loadClass("java.lang.Short")):shortClass);
    if(inputClass == float.class)      
      return (floatClass==null ? (floatClass = loadClass("java.lang.Float")) : floatClass);
    if(inputClass == long.class)      
      return (longClass==null ? (longClass = loadClass("java.lang.Long")): longClass);
    if (inputClass == void.class)
      return (voidClass==null ? (voidClass = loadClass("java.lang.Void")) : voidClass);
    if(inputClass == char.class)
      return Character.class;
   return inputClass;
  }

  private final static Class[] processPrimitives(Class[] inputClasses){
    Class[] processed = new Class[inputClasses.length];
    for(int i=0;i<processed.length;i++){
      processed[i] = processPrimitive(inputClasses[i]);
    }
    return processed;
  }

  /**
   * A missing class is raised as NoClassDefFoundError, which is unchecked, so callers need no
   * throws clause.
   */
  static Class loadClass(java.lang.String className){
    try{
      return Class.forName(className);
    }
    catch(ClassNotFoundException e){
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
}
