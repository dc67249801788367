package cebl.algorithmics.general;

public interface UnaryOperator {
  public Object unaryOp(Object input);
  
  /**
   * This is an ID used to keep track of the operator for the purposes of
   * multi-operators.
   * 
   * @return The ID of this operator.
   */

  public String getID();
  
  class Utils{
         
         /**
          * This provides an operator that will select uniformly from the list
          * of operators specified.
          */
         
         public static final UnaryOperator getUniformMulti(UnaryOperator[] operations){
            return new UniformMulti(operations);}
         
         private static class UniformMulti implements UnaryOperator{
            UnaryOperator operations_[];
            
            UnaryOperator lastOperation_ = null;

            public UniformMulti(UnaryOperator operations[]){
               // Keeps the caller's array itself, so later edits to that array change which
               // operators can be picked.
               operations_=operations;}
            
            public Object unaryOp(Object o){
               // An empty operations array makes this index out of bounds.
               UnaryOperator op = operations_[(int)(Math.random()*operations_.length)];
               return op.unaryOp(o);}
            
            public String getID(){
               return "Uniform Multi";}}}
}
