/*
 * A unary operator whose result is the very input reference, unchanged.
 */
package cebl.algorithmics.general;

public class IdentityOperator implements UnaryOperator{
  public IdentityOperator() {}
  
  public Object unaryOp(Object input) {return input;}
  
  public String getID() {return "Identity";}
}
