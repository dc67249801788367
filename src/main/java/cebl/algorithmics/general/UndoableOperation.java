package cebl.algorithmics.general;

public interface UndoableOperation {
	public double operateOn(Object o);
	public void undo(Object o);
	
	/**
	 * This is an ID used to keep track of the operator for the purposes of 
	 * multi-operators.
	 * 
	 * @return The ID of this operator.
	 */
	public String getID();
	
	public static class Utils{
	   
	   /**
	    * This provides an operator that will select uniformly from the list
	    * of operators specified.
	    */
	   
	   public static final UndoableOperation
	         getUniformMulti(UndoableOperation[] operations){
	      return new UniformMulti(operations);}
	   
	   private static class UniformMulti  implements UndoableOperation{
	      UndoableOperation operations_[];
	      
	      UndoableOperation lastOperation_ = null;
	      
	      public UniformMulti(UndoableOperation operations[]){
	         operations_=operations;}
	      public double operateOn(Object o){
	         // Remembers which operator ran, so undo reverts that same one. An empty array throws
	         // here.
	         lastOperation_ = operations_[
	                      (int)(Math.random()*operations_.length)];
	         return lastOperation_.operateOn(o);}
	      public void undo(Object o){
	         if(lastOperation_!=null){
	            lastOperation_.undo(o);}
	         // Cleared after use, so only the most recent operateOn can be undone, and a second
	         // undo does nothing.
	         lastOperation_ = null;}
	      public String getID(){
	         return "Uniform Multi";}}}
}
