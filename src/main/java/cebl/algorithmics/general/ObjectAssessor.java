/*
 * Scores a candidate object as a double; every implementation is also Serializable.
 */
package cebl.algorithmics.general;

import java.io.Serializable;

public interface ObjectAssessor extends Serializable{
   public double evaluate(Object candidate);}
