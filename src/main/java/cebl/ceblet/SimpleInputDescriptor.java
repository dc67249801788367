/*
 * Describes a fixed list of input parameters as an array of ParameterDescriptors, one per
 * position, and checks or converts caller-side values against it position by position.
 * Constructors fill the array directly or build one descriptor per class through CebletToolkit or
 * ClassGrouping. The matching methods first require the given array's length to equal the
 * parameter count, then hand each slot to the ParameterDescriptor at the same index.
 * createUsableInputs refines raw values the same way, and manageTyping pushes each parameter's
 * type onto meta ceblets that allow their outputs to change.
 */
package cebl.ceblet;

import cebl.ceblet.exceptions.InputException;
import cebl.ceblet.meta.OutputChangable;
import cebl.util.exceptions.ParseException;

import java.io.Serializable;

/**
   An InputDescriptor backed by an array of ParameterDescriptors.
   The <code>{@link #createUsableInputs(Object[])}</code> method
   uses the contained <code>ParameterDescriptor[]</code>
   to refine the given arguments. If you require another
   way of refining them, you can extend this class and
   override <code>{@link #createUsableInputs(Object[])}</code>.
 */

public class SimpleInputDescriptor implements InputDescriptor, Serializable{

  /**
   * Positional parameter list; getNumberOfParameters treats a null array as zero parameters.
   */
  ParameterDescriptor[] inputParameters_;
  String description_;

  public SimpleInputDescriptor(){
    // An empty array means the length checks pass only for empty arrays, so canAccept(new
    // Class[0]) returns true and any non-empty array fails.
    this(new ParameterDescriptor[0]);
  }

  public SimpleInputDescriptor(ParameterDescriptor[] parameters){
    inputParameters_ = parameters;
  }

  public SimpleInputDescriptor(ParameterDescriptor parameter){
    inputParameters_ = new ParameterDescriptor[1];
    inputParameters_[0] = parameter;
  }

  public SimpleInputDescriptor(Class parameterClass){
    this(new Class[]{parameterClass});
  }

  public SimpleInputDescriptor(Class[] parameterClasses){
    inputParameters_ = new ParameterDescriptor[parameterClasses.length];
    for(int i=0;i<parameterClasses.length;i++)
      inputParameters_[i] = CebletToolkit.createParameterDescriptor(parameterClasses[i]);
  }
  
  public SimpleInputDescriptor(Class[] parameterClasses, String[] notes){
    inputParameters_ = new ParameterDescriptor[parameterClasses.length];
    // notes is read at the same index as each class, so it needs at least as many entries as
    // parameterClasses.
    for(int i=0;i<parameterClasses.length;i++)
      inputParameters_[i] = CebletToolkit.createParameterDescriptor(parameterClasses[i], 
          notes[i]);
  }
  

  /**
     for creating parameter descriptors compatible with Objects
     in each array
   */

  public SimpleInputDescriptor(Class[][] parameterClassArrays){
    inputParameters_ = new ParameterDescriptor[parameterClassArrays.length];
    // Each position becomes a ClassGrouping over its own class array, so one slot can stand for
    // several classes.
    for(int i=0;i<parameterClassArrays.length;i++)
      inputParameters_[i] = new ClassGrouping(parameterClassArrays[i]);
  }

  public ParameterDescriptor[] getParameters(){
    return inputParameters_;
  }

  public int getNumberOfParameters(){
    return inputParameters_ == null ? 0 : inputParameters_.length;
  }

  public boolean equals(Object o){
    if(!(o instanceof SimpleInputDescriptor)) return false;
    SimpleInputDescriptor s = (SimpleInputDescriptor)o;
    ParameterDescriptor[] otherinputParameters_ = s.getParameters();
    // Only SimpleInputDescriptor instances compare, and parameters are compared pairwise in order,
    // so the same parameters in a different order are unequal.
    if(inputParameters_.length != otherinputParameters_.length) return false;
    for(int i=0;i<inputParameters_.length;i++)
      if(!inputParameters_[i].equals(otherinputParameters_[i])) return false;
    return true;
  }

  public Object[] createUsableInputs(Object[] unrefinedInputs) throws 
    InputException{
    if(unrefinedInputs == null)
      throw new InputException("Internal Error. unrefinedInputs is null in createUsableInputs()");
    // The result is sized from the given values, not the parameter count; value i is refined only
    // by parameter i.
    Object[] usableInputs = new Object[unrefinedInputs.length];
    for(int i=0;i<usableInputs.length;i++){
      Object refinedObject = inputParameters_[i].getCompatibleObject(
          unrefinedInputs[i]);
      // A null from getCompatibleObject counts as rejection; the message names the received
      // value's class, or null if the value itself was null.
      if(refinedObject==null)
        throw new InputException("Invalid Input. Received:" + 
            (unrefinedInputs[i] == null ? null : unrefinedInputs[i].getClass()) + " expecting "+
            inputParameters_[i]);
      usableInputs[i] = refinedObject;
    }
    return usableInputs;
  }

  /**
     Checks whether each parameter can accept the output of the
     corresponding meta ceblet. Meta ceblets without outputs pass
     only if <code>acceptNull</code> is true.
   */

  public boolean matchesVia(MetaCeblet[] metaCeblets, boolean acceptNull) {
    if(metaCeblets.length != inputParameters_.length) return false;
    for(int i=0;i<inputParameters_.length;i++) {
      // A meta ceblet with no output descriptor has nothing to check, so it passes only when
      // acceptNull is true.
      if (metaCeblets[i].getMetaSignature().getOutputs() != null) { 
        if(!inputParameters_[i].canAcceptVia(metaCeblets[i])) return false;
      }
      else {
        if (!acceptNull) return false;
      }
    }
    return true;
  }


  public boolean canAccept(Class[] inputClasses){
    if(inputClasses.length != inputParameters_.length) return false;
    for(int i=0;i<inputParameters_.length;i++)
      if(!inputParameters_[i].canAccept(inputClasses[i])) return false;
    return true;
  }

  public boolean isMatchingInput(InputDescriptor other){
    ParameterDescriptor[] otherParameters = other.getParameters();
    if(otherParameters.length != inputParameters_.length) return false;
    for(int i=0;i<otherParameters.length;i++)
      if(!inputParameters_[i].isSpecializedVersionOf(otherParameters[i])) return false;
    return true;
  }

  public boolean canAccept(OutputDescriptor[] outputs){
    if(outputs.length != inputParameters_.length) return false;
    for(int i=0;i<inputParameters_.length;i++){
      if(!inputParameters_[i].canAccept(outputs[i])) return false;
    }
    return true;
  }


  /**
     Null entries in <code>inputClasses</code> are skipped.
   */

  public boolean matches(Class[] inputClasses){
    if(inputClasses.length != inputParameters_.length) return false;
    for(int i=0;i<inputParameters_.length;i++){
      // A null class acts as a wildcard: {null, String.class} against two parameters checks only
      // the second.
      if(inputClasses[i] == null) continue;
      if(!inputParameters_[i].matches(inputClasses[i])) return false;
    }
    return true;
  }

  public String getDescription(){
    return description_;
  }

  public void setDescription(String description){
    description_ = description;
  }

  public String toString(){
    String s = "[ ";
    for(int i=0;i<inputParameters_.length;i++){
      if(inputParameters_[i] == null) s += "<UNKNOWN>";
      else s += inputParameters_[i];
      // The separator goes between entries only, so two parameters render as "[ a, b ]" and none
      // as "[  ]".
      if(i != inputParameters_.length-1) s+=", ";
    }
    s+=" ]";
    return s;
  }

  /**
     Adjusts or checks the output type of each given meta ceblet
     against the corresponding parameter.
   */
  public void manageTyping(MetaCeblet[] parameters) throws cebl.util.exceptions.ParseException {
    // The loop runs over the given array and indexes inputParameters_ with the same i, so the
    // given array must not be longer than the parameter list.
    for (int i = 0; i < parameters.length; i++) {
        manageSingleParameterTyping(inputParameters_[i], parameters[i]);
    }
  } 

  private final static void manageSingleParameterTyping(ParameterDescriptor toMatch, MetaCeblet currentMetaCeblet) throws cebl.util.exceptions.ParseException {
    OutputDescriptor nodeOutputType = currentMetaCeblet.getMetaSignature().getOutputs();
    OutputDescriptor toMatchOutput = toMatch.getAsOutputDescriptor();
    // A meta ceblet that is OutputChangable, given a non-null parameter output, is retyped to
    // match the parameter instead of being checked; otherwise its existing outputs must be
    // acceptable, or ParseException is thrown.
    if (currentMetaCeblet instanceof OutputChangable && toMatchOutput != null) {
      ((OutputChangable)currentMetaCeblet).setOutputs(toMatchOutput);
    }
    else if (!toMatch.canAccept(nodeOutputType)){
      throw new cebl.util.exceptions.ParseException("Assignment error", currentMetaCeblet + " cannot be provided requried outputs by local source.");
    }
  }


}
