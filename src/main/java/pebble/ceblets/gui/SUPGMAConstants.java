package pebble.ceblets.gui;

/**
 * Shared property keys, defaults, status messages and choice names for the SUPGMA panels. Each key
 * string names an entry in a PropertyStore, so renaming one orphans stored values. Several keys do
 * not match their constant names, such as "use_nfpci", "slasfia" and
 * "parametric_replicate_count_type", so look them up through the constants. ALHPA_VALUE_PROPERTY
 * keeps its spelling and pairs with ALPHA_VALUE_DEFAULT_VALUE.
 */
public interface SUPGMAConstants {

  /**
   * The within sample divergence type property.
   */
  public static final String WITHIN_SAMPLE_DIVERGENCE_TYPE_PROPERTY
    = "within_sample_divergence_type";

  /**
   * The default value for <i>WITHIN_SAMPLE_DIVERGENCE_TYPE_PROPERTY</i>.
   */
  public static final int WITHIN_SAMPLE_DIVERGENCE_TYPE_DEFAULT_VALUE
    = 0;

  /**
   * The between sample divergence type property.
   */
  public static final String BETWEEN_SAMPLE_DIVERGENCE_TYPE_PROPERTY
    = "between_sample_divergence_type";

  /**
   * The default value for <i>BETWEEN_SAMPLE_DIVERGENCE_TYPE_PROPERTY</i>.
   */
  public static final int BETWEEN_SAMPLE_DIVERGENCE_TYPE_DEFAULT_VALUE
    = 0;

  /**
   * The use 95% CI property, whether to use a 95% confidence interval
   * rather than a user specified alpha value.
   */
  public static final String USE_95PERCENT_CI_PROPERTY
    = "use_nfpci";

  /**
   * The default value for <i>USE_95PERCENT_CI_PROPERTY</i>. Currently true meaning
   * the 95% confidence intervals should be used.
   */
  public static final boolean USE_95PERCENT_CI_DEFAULT_VALUE
    = true;

  /**
   * The calculate CI property, specifies whether confidence intervals
   * should be calculated (if possible).
   */
  public static final String CALCULATE_CI_PROPERTY
    = "calculate_ci";

  /**
   * The default value for the calculate CI property. Currently true, meaning
   * it should be done (if possible).
   */
  public static final boolean CALCULATE_CI_DEFAULT_VALUE
    = true;

  /**
   * The alpha value property.
   */
  public static final String ALHPA_VALUE_PROPERTY
    = "alpha_value";

  /**
   * The default value for <i>ALHPA_VALUE_PROPERTY</i>. Alpha=0.25
   */
  public static final double ALPHA_VALUE_DEFAULT_VALUE = 0.25;

  /**
   * Whether the we should use a fixed theta value, or calculated from the
   * sample. Default, no
   */
  public static final String FIXED_THETA_PROPERTY
    = "fixed_theta";

  /**
   * The default value for the <i>FIXED_THETA_PROPERTY</i>.
   */
  public static final boolean FIXED_THETA_DEFAULT_VALUE = false;

  /**
   * The fixed theta value.
   */
  public static final String FIXED_THETA_VALUE_PROPERTY
    = "fixed_theta_value";

  /**
   * The default value for the fixed theta value property.
   */
  public static final double FIXED_THETA_VALUE_DEFAULT_VALUE = 1.0;
  
  /**
   * Whether the we should use a fixed rate value, or calculated from the
   * sample. Default, no
   */
  public static final String FIXED_RATE_PROPERTY
    = "fixed_rate";

  /**
   * The default value for the <i>FIXED_RATE_PROPERTY</i>.
   */
  public static final boolean FIXED_RATE_DEFAULT_VALUE = false;

  /**
   * The fixed rate value.
   */
  public static final String FIXED_RATE_VALUE_PROPERTY
    = "fixed_rate_value";

  /**
   * The default value for the fixed rate value property.
   */
  public static final double FIXED_RATE_VALUE_DEFAULT_VALUE = 1.0;

  /**
   * The parametric bootstrap count type chosen.
   */
  public static final String BOOTSTRAP_COUNT_TYPE_PROPERTY
    = "parametric_replicate_count_type";

  /**
   * The default for <i>BOOTSTRAP_COUNT_TYPE_PROPERTY</i>, the first count type.
   */
  public static final int BOOTSTRAP_COUNT_TYPE_DEFAULT_VALUE = 0;

  /**
   * Whether to use the sequence length as for input alignment, or a user
   * specified value.
   */
  public static final String SEQUENCE_LENGTH_AS_FOR_INPUT_ALIGNMENT_PROPERTY
    = "slasfia";

  /**
   * The default for the <i>SEQUENCE_LENGTH_AS_FOR_INPUT_ALIGNMENT_PROPERTY</i>.
   */
  public static final boolean SEQUENCE_LENGTH_AS_FOR_INPUT_ALIGNMENT_DEFAULT_VALUE
    = true;

  /**
   * The sequence length property, a user specified number of base pairs used for
   * parametric bootstrap.
   */
  public static final String SEQUENCE_LENGTH_PROPERTY
    = "sequence_length";

  /**
   * The default value for the <i>SEQUENCE_LENGTH_PROPERTY</i>;
   */
  public static final int SEQUENCE_LENGTH_DEFAULT_VALUE = 200;

  /**
   * Status messages for the options panels; this INPUT_OKAY_TEXT is capitalised differently from
   * PopulationPanel's.
   */
  public static final String INPUT_OKAY_TEXT
    = "Input Okay";

  public static final String INVALID_SEQUENCE_LENGTH_TEXT
    = "Invalid sequence length";

  public static final String PROBLEMS_READING_SEQUENCE_LENGTH_TEXT
    = "Can't read sequence length";

  public static final String INVALID_ALPHA_TEXT
    = "Invalid alpha value";

  public static final String PROBLEMS_READING_ALPHA_TEXT
    = "Can't read alpha";

  /**
   * The first message covers inputs that do not allow a CI; the second covers CI calculation being
   * turned off.
   */
  public static final String NO_CI_POSSIBLE_TEXT
    = "CI calculation not possible";

  public static final String NO_CALCULATE_CI_TEXT
    = "No CI calculation";


  /**
   * The bootstrap replicate counts, in an ascending order.
   */
  public static final int[] BOOTSTRAP_COUNTS
    = {
        100,
        200,
        500,
        1000,
        5000,
        10000,
      };

  /**
   * Parametric replicate count type names.
   */
  public static final String[] BOOTSTRAP_COUNTS_TYPE_NAMES
    = {
        "100",
        "200",
        "500",
        "1000",
        "5000",
        "10000",
      };

  /**
   * Sequence length type names.
   */
  public static final String[] SEQUENCE_LENGTH_TYPE_NAMES
    = {
        "As for input alignment",
        "User Specified",
      };

  /**
   * Alpha value names.
   */
  public static final String[] ALPHA_TYPE_NAMES
    = {
        "For a 95% CI",
        "User Specified",
      };

  /**
   * Used for a single sample.
   */
  public static final int SINGLE = 0;

  /**
   * Used for multiple samples.
   */
  public static final int MULTI = 1;

  /**
   * Next code after SINGLE (0) and MULTI (1).
   */
  public static final int EXPONENTIAL = 2;
}
