package pebble.tree.likelihood;

import pal.datatype.DataType;
import pal.misc.Parameterized;

/**
 *   An evolution model simply associates a PAL data type with the
 *   substitution model, hopefully reducing user error associated
 *   with matching data and substitution models.
 */
public interface EvolutionModel {

  /**
   * This must be the data type of the model's substitution model, so that data and model agree.
   */
  public DataType getDataType();
  
  public Parameterized getParameterAccess();
}
