package pebble.ceblets.gui;

import cebl.awt.CeblPanel;
import cebl.awt.GuiComponentFactory;
import cebl.awt.types.CeblChoice;
import cebl.awt.types.CeblComponent;
import cebl.awt.types.CeblContainer;
import cebl.propertystore.PropertyStore;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import pal.datatype.DataType;
import pal.substmodel.SubstitutionModel;

/**
 * A dialog for setting up a PAL SubstitutionModel. Changes in the validity of the input are reported through
 * dialogValidtyChanged on the supplied callback.
 * 
 */
public class SubstitutionModelDialog extends CeblPanel implements SMDConstants, GammaInfoPanel.Callback,
    ModelHandler.Callback, BaseFrequenciesInfoPanel.Callback {

  /**
   * Interface that must be implemented and passed as a parameter in Constructor in order for call-backs to be received
   * from this dialog.
   */
  public interface DialogCallback {

    /**
     * Called with the current validity of the dialog input whenever it is rechecked.
     */
    void dialogValidtyChanged(boolean isValid);

    /**
     * Callback to request some external equilibrium frequencies as a double array
     */
    double[] obtainExternalEquilibriumFrequencies(DataType forDataType);

  }

  private CeblContainer modelPanel_;

  private CeblChoice modelChoice_;

  private GuiComponentFactory guiFactory;

  /**
   * Whether Substitution Model Gammas are always optimised.
   */
  public final static boolean ALWAYS_OPTIMISE_GAMMA = true;

  /**
   * The order of these factories fixes the index that is stored as "model_choice" and the slot
   * used in modelHandlers_. Reordering them changes which model a saved index restores. Each
   * handler name is also the card name in modelPanel_, so the names must be distinct.
   */
  static final ModelHandlerFactory[] MODEL_FACTORIES = new ModelHandlerFactory[] { new F81Handler.Factory(),
      new F84Handler.Factory(), new HKYHandler.Factory(), new TNHandler.Factory(), new GTRHandler.Factory(),
      new BLOSUM62Handler.Factory(), new CPREVHandler.Factory(), new DayhoffHandler.Factory(),
      new JTTHandler.Factory(), new MTREV24Handler.Factory(), new VTHandler.Factory(), new WAGHandler.Factory()

  };

  private ModelHandler[] modelHandlers_;

  private ModelHandler currentModel_;

  private DialogCallback callback_;

  private BaseFrequenciesInfoPanel frequenciesInfoPanel_;

  private GammaInfoPanel gammaInfo_;

  private PropertyStore staticProperties_, dynamicProperties_;

  public SubstitutionModelDialog(GuiComponentFactory guiFactory, PropertyStore staticProperties,
      PropertyStore dynamicProperties, DialogCallback callback) {
    super(4);

    this.guiFactory = guiFactory;

    // Handlers are built lazily in setType, one slot per factory. A null slot means that model has
    // not been shown yet.
    modelHandlers_ = new ModelHandler[MODEL_FACTORIES.length];

    callback_ = callback;

    staticProperties_ = staticProperties;
    dynamicProperties_ = dynamicProperties;

    // The initial selection comes from the stored "model_choice" index (default 0), so it must
    // stay within the range of MODEL_FACTORIES.
    modelChoice_ = guiFactory.createChoice(getHandlerNames(MODEL_FACTORIES), dynamicProperties.getInt(
        "model_choice", MODEL_CHOICE_DEFAULT_VALUE), new ItemListener() {
      public void itemStateChanged(ItemEvent ie) {
        changeType();
      }
    });

    modelPanel_ = guiFactory.createContainer(5);

    frequenciesInfoPanel_ = new BaseFrequenciesInfoPanel(guiFactory, dynamicProperties, this);

    gammaInfo_ = new GammaInfoPanel(guiFactory, dynamicProperties, this);

    // This must run after both info panels exist, because setType calls frequenciesInfoPanel_. The
    // handler's start() then reports validity to the callback during construction.
    changeType();

    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = new Insets(2, 2, 2, 2);

    gbc.gridy = 0;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 1.0;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weighty = 1.0;
    add(guiFactory.createBordered(modelPanel_,
        "Rate Matrix",
        "<h2>General Use</h2>In the <b>Rate Matrix</b> panel select the type of substitution model that is desired and then set any related parameters.  "
            + "The values of the parameters will be used as fixed values in general analysises, or, possibly (it depends on the optimisation technique), as "
            + "initial values when maximum likelihood optimisation is applied to the substitution model.<br><br>",
        new CeblComponent[] { modelChoice_ }), gbc);

    gbc.gridy++;
    gbc.gridwidth = 1;
    gbc.weighty = 0.0;
    add(guiFactory.createBordered(frequenciesInfoPanel_,
        "Equlibrium Frequencies",
        "The <i>Default</i> button will fill in the equilibrium frequencies with the default values for a model.  "
            + "In the case of Nucleotide (DNA) models this will just be uniform frequencies (0.25, 0.25, 0.25, 0.25), and the same result can be gained by clicking on the <i>Uniform</i> button."
            + "  In the case of Amino Acid models the default values will probably be the residue frequencies of the original dataset that were used to derive the related model."), gbc);

    gbc.weightx = 0.0;
    add(guiFactory.createBordered(gammaInfo_, "Gamma Options", "No information available."), gbc);

  }

  /**
   * Checks the validity of the current input and reports it to the callback.
   */
  public void start() {
    checkValidity();
  }

  /** Rechecks the validity of all the dialog input before calling back */
  public void setBaseFrequenciesIsValid(boolean isValid) {
    checkValidity();
  }

  /**
   * Which handler reported is ignored. Validity is always re-read from the current model together
   * with the other panels.
   */
  public void setValid(ModelHandler handler, boolean isValid) {
    checkValidity();
  }

  /** Rechecks the validity of all the dialog input before calling back */
  public void setGammaInfoValid(boolean isValid) {
    checkValidity();
  }

  /**
   * The defaults come from whichever model is currently selected.
   */
  public double[] getCurrentDefaultEquilibriumFrequencies() {
    return currentModel_.getDefaultEquilibriumFrequencies();
  }

  public double[] obtainExternalEquilibriumFrequencies() {
    return callback_.obtainExternalEquilibriumFrequencies(currentModel_.getDataType());
  }

  private void checkValidity() {
    // Callbacks may arrive before all the parts of the dialog have been created
    if (currentModel_ != null && frequenciesInfoPanel_ != null && gammaInfo_ != null)
      callback_.dialogValidtyChanged(currentModel_.isValidInput() && frequenciesInfoPanel_.isValidInput()
          && gammaInfo_.isValidInput());
  }

  /**
   * The choice is saved before the handler is looked up. A handler is created once and then
   * reused, so its field values survive switching to another model and back.
   */
  void setType(int type) {
    dynamicProperties_.set("model_choice", type);
    if (modelHandlers_[type] == null) {
      modelHandlers_[type] = MODEL_FACTORIES[type].generateHandler(guiFactory, dynamicProperties_, this);
      modelPanel_.add(modelHandlers_[type], MODEL_FACTORIES[type].getHandlerName());
    }

    currentModel_ = modelHandlers_[type];

    // The data type is updated before start() below, so the validity reported there already
    // reflects the new model's data type.
    frequenciesInfoPanel_.setCurrentDataType(currentModel_.getDataType());

    modelPanel_.show(MODEL_FACTORIES[type].getHandlerName());

    currentModel_.start();
  }

  void changeType() {
    setType(modelChoice_.getSelectedIndex());
  }

  /**
   * Returns a SubstitutionModel built from the current settings. Only call it once dialogValidtyChanged has reported
   * valid input.
   * 
   * @return Substitution model.
   */
  public SubstitutionModel getSubstitutionModel() {

    // With gamma rates, the model carries rate heterogeneity and may have its gamma optimised.
    // Otherwise it is built from the rate matrix alone.
    if (gammaInfo_.hasRates())
      return SubstitutionModel.Utils.createSubstitutionModel(currentModel_.getRateMatrix(frequenciesInfoPanel_.getCurrentFrequencies()),
          gammaInfo_.getRates(), gammaInfo_.isOptimiseGamma());

    return SubstitutionModel.Utils.createSubstitutionModel(currentModel_.getRateMatrix(frequenciesInfoPanel_.getCurrentFrequencies()));

  }

  void okay() {
    closeMe();
  }

  void cancel() {
    closeMe();
  }

  void closeMe() {
    setVisible(false);
  }

  /**
   * Names are returned in factory order, so a choice index is also an index into MODEL_FACTORIES.
   */
  static String[] getHandlerNames(ModelHandlerFactory[] factories) {

    String[] names = new String[factories.length];
    for (int i = 0; i < names.length; i++)
      names[i] = factories[i].getHandlerName();
    return names;
  }
}
