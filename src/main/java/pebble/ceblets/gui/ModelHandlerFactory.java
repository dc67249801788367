package pebble.ceblets.gui;

import cebl.awt.GuiComponentFactory;
import cebl.propertystore.PropertyStore;

/**
 * Each model has one factory. getHandlerName labels the model, and generateHandler builds a new
 * handler on every call.
 */
interface ModelHandlerFactory {

  /**
   *
   * @return the name of the handler
   */
  public String getHandlerName();

  /**
   *
   * @return String information about the handler in HTML format
   */
  public String getModelInfoHTML();

  /**
   *
   * @return ModelHandler new ModelHandler
   */
  public ModelHandler generateHandler(GuiComponentFactory guiFactory,
                                      PropertyStore baseDynamicProperties,
                                      ModelHandler.Callback callback);

}
