/*
 * Defines the contract for model handler panels: they report validity through Callback, supply
 * default frequencies and a data type, and build a rate matrix from the chosen frequencies.
 */
package pebble.ceblets.gui;

import cebl.awt.types.CeblComponent;

import pal.datatype.DataType;
import pal.substmodel.RateMatrix;

interface ModelHandler extends SMDConstants, CeblComponent {

  public interface Callback {
    /**
     * Lets a handler tell its owner whenever its input becomes valid or invalid.
     */
    public void setValid(ModelHandler source, boolean isValid);
  }

  public RateMatrix getRateMatrix(double[] equilibriumFrequencies);
  public double[] getDefaultEquilibriumFrequencies();
  public DataType getDataType();
  public boolean isValidInput();
  public void start();

}
