/*
 * Wraps one SubstitutionModel so its data type and parameters are reached through EvolutionModel;
 * the same model object serves as both substitution model and parameter access.
 */
package pebble.tree.likelihood;

import pal.datatype.DataType;
import pal.misc.Parameterized;
import pal.substmodel.SubstitutionModel;

public class BasicEvolutionModel implements EvolutionModel {
   
   private final SubstitutionModel model_;

  public BasicEvolutionModel(SubstitutionModel model) {
     this.model_ = model;
   }

  public DataType getDataType() {
     return model_.getDataType();
   }
  
  public SubstitutionModel getSubstitutionModel() {
     return model_;
   }
  
  public Parameterized getParameterAccess() {
     return model_;
   }


}
