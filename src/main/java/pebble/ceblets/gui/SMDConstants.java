/*
 * Shared constants for a substitution model settings form. The three *_INFORMATION_TEXT strings
 * are help texts with inline HTML tags. Each other *_PROPERTY string is a PropertyStore key, and
 * all of them except SUB_STORE_PROPERTY have a paired default of matching type. Implementing this
 * interface brings the names into scope without qualification.
 */
package pebble.ceblets.gui;

public interface SMDConstants {

  public static final String EQUILIBRIUM_FREQUENCIES_INFORMATION_TEXT
    = "The <i>Default</i> button will fill in the equilibrium frequencies "+
      "with the default values for a model.  In the case of Nucleotide (DNA) "+
      "models this will just be uniform frequencies (0.25, 0.25, 0.25, 0.25), "+
      "and the same result can be gained by clicking on the "+
      "<i>Uniform</i> button.  In the case of Amino Acid models the default "+
      "values will probably be the residue frequencies of the original "+
      "dataset that were used to derive the related model.";

  /**
   * Opens with an <h2> heading and ends with two <br> tags, so any text rendered after it starts
   * on a fresh line.
   */
  public static final String MODEL_INFORMATION_TEXT
    = "<h2>General Use</h2>"+
      "In the <b>Rate Matrix</b> panel select the type of substitution model "+
      "that is desired and then set any related parameters.  The values "+
      "of the parameters will be used as fixed values in general "+
      "analysises, or, possibly (it depends on the optimisation "+
      "technique), as initial values when maximum likelihood optimisation "+
      "is applied to the substitution model.<br><br>";

  public static final String GAMMA_OPTIONS_INFORMATION_TEXT
    = "No information available.";

  /**
   * Model choice is kept as an int index, and the default 0 is the first entry of the list that
   * uses it.
   */
  public static final String MODEL_CHOICE_PROPERTY_NAME
    = "model_choice";

  public static final int MODEL_CHOICE_DEFAULT_VALUE
    = 0;

  /**
   * The number of bins for discretised gamma calculations.
   */
  public static final String NUMBER_OF_BINS_PROPERTY
    = "number_of_bins";

  /**
   * The default value for <i>NUMBER_OF_BINS_PROPERTY</i>.
   */
  public static final int NUMBER_OF_BINS_DEFAULT_VALUE = 5;

  /**
   * The shape value for gamma calculations.
   */
  public static final String SHAPE_VALUE_PROPERTY
    = "shape_value";

  /**
   * The default value for <i>SHAPE_VALUE_PROPERTY</i>.
   */
  public static final double SHAPE_VALUE_DEFAULT_VALUE = 0.5;


  /**
   * The frequency style chosen.
   */
  public static final String FREQUENCY_STYLE_PROPERTY
    = "frequency_style";

  /**
   * The default for <i>FREQUENCY_STYLE_PROPERTY</i>.
   */
  public static final int FREQUENCY_STYLE_DEFAULT_VALUE = 0;

  /**
   * The order style chosen.
   */
  public static final String ORDER_STYLE_PROPERTY
    = "order_style";

  /**
   * The default for <i>ORDER_STYLE_PROPERTY</i>.
   */
  public static final int ORDER_STYLE_DEFAULT_VALUE = 0;

  /**
   * Stored as a String rather than an index like the other style settings; its default is the
   * one-character string "?".
   */
  public static final String USER_DEFINED_ORDER_PROPERTY
    = "user_defined_order";

  public static final String USER_DEFINED_ORDER_DEFAULT_VALUE
    = "?";

  /**
   * The use gamma property.
   */
  public static final String USE_GAMMA_PROPERTY
    = "use_gamma";

  /**
   * The default for <i>USE_GAMMA_PROPERTY</i>.
   */
  public static final boolean USE_GAMMA_DEFAULT_VALUE = false;

  /**
   * The optimise gamma property.
   */
  public static final String OPTIMISE_GAMMA_PROPERTY
    = "optimise_gamma";

  /**
   * The default for <i>OPTIMISE_GAMMA_PROPERTY</i>.
   */
  public static final boolean OPTIMISE_GAMMA_DEFAULT_VALUE = true;

  /**
   * The default names here follow two patterns (KAPPA_VALUE_DEFAULT_VALUE and R_DEFAULT_VALUE), so
   * search for both when renaming or adding parameters.
   */
  public static final String KAPPA_VALUE_PROPERTY
    = "kappa";

  public static final double KAPPA_VALUE_DEFAULT_VALUE
    = 0.5;

  public static final String R_VALUE_PROPERTY
    = "r";

  public static final double R_DEFAULT_VALUE
    = 2.0;

  /**
   * The only key in this interface with no paired default constant.
   */
  public static final String SUB_STORE_PROPERTY
    = "substitution_model_dialog";

}
