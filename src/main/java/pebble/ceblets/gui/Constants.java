/*
 * Holds the shared keys and default values for the GUI's property settings, plus HTML help texts
 * for its information panels. Each setting is a pair: a string key and a matching default whose
 * type (double, int, boolean or double array) fixes how that setting is read. As interface fields,
 * every entry is implicitly public, static and final, so any class that implements or names this
 * interface sees one shared value. The help texts are built from concatenated string literals and
 * carry HTML markup, so they suit a label that renders HTML.
 */
package pebble.ceblets.gui;

public interface Constants
	{
	/**
	 * A lookup uses the key string, not the field name. Keep each key unique, since two settings
	 * sharing a key would address the same stored entry.
	 */
	public String OMEGA_PROPERTY = "omega";
	public double OMEGA_DEFAULT_VALUE = 1.0;
	public String KAPPA_PROPERTY = "kappa";
	public double KAPPA_DEFAULT_VALUE = 2.0;
	/**
	 * The before, single and after variants repeat the plain defaults, 1.0 for each omega entry
	 * and 2.0 for each kappa entry, so every variant starts identical until it is set on its own.
	 */
	public String BEFORE_OMEGA_PROPERTY = "before_omega";
	public double BEFORE_OMEGA_DEFAULT_VALUE = 1.0;
	public String BEFORE_KAPPA_PROPERTY = "before_kappa";
	public double BEFORE_KAPPA_DEFAULT_VALUE = 2.0;
	public String SINGLE_KAPPA_PROPERTY = "single_kappa";
	public double SINGLE_KAPPA_DEFAULT_VALUE = 2.0;
	public String SINGLE_OMEGA_PROPERTY = "single_omega";
	public double SINGLE_OMEGA_DEFAULT_VALUE = 1.0;
	public String OMEGA_DISTRIBUTION_TYPE_PROPERTY = "omega_distribution_type";
	public int OMEGA_DISTRIBUTION_TYPE_DEFAULT_VALUE = 0;
	public String KAPPA_DISTRIBUTION_TYPE_PROPERTY = "kappa_distribution_type";
	public int KAPPA_DISTRIBUTION_TYPE_DEFAULT_VALUE = 0;
	public String AFTER_OMEGA_PROPERTY = "after_omega";
	public double AFTER_OMEGA_DEFAULT_VALUE = 1.0;
	public String AFTER_KAPPA_PROPERTY = "after_kappa";
	public double AFTER_KAPPA_DEFAULT_VALUE = 2.0;
	public String SPLIT_TIME_PROPERTY = "split_time";
	public double SPLIT_TIME_DEFAULT_VALUE = 2.0;
	/**
	 * Position in this array matches the three type constants below: 0 selects "Saturated", 1
	 * "Variable Independent" and 2 "Constant Independent". Reordering the names without
	 * renumbering the constants would pair a stored type with the wrong label.
	 */
	public String[] SPLIT_DISTRIBUTION_STYLES = {"Saturated", "Variable Independent", "Constant Independent"};
	public int SPLIT_DISTRIBUTION_SATURATED_TYPE = 0;
	public int SPLIT_DISTRIBUTION_VARIABLE_INDEPENDENT_TYPE = 1;
	public int SPLIT_DISTRIBUTION_CONSTANT_INDEPENDENT_TYPE = 2;
	public String CLASSIC_MODEL_TYPE_PROPERTY = "classic_model_type";
	public int CLASSIC_MODEL_TYPE_DEFAULT_VALUE = 0;
	public String SPLIT_DISTRIBUTION_TYPE_PROPERTY = "split_distribution_type";
	/**
	 * The default of SPLIT_DISTRIBUTION_SATURATED_TYPE selects "Saturated" in
	 * SPLIT_DISTRIBUTION_STYLES.
	 */
	public int SPLIT_DISTRIBUTION_TYPE_DEFAULT_VALUE = SPLIT_DISTRIBUTION_SATURATED_TYPE;
	public String INTENSIVE_OPTIMISATION_PROPERTY = "intensive_optimisation";
	public boolean INTENSIVE_OPTIMISATION_DEFAULT_VALUE = false;
	public String M2_CLASS_PROPORTIONS_PROPERTY = "m2_class_proportions";
	/**
	 * Only the array reference is final; its elements can still be written. Since every user
	 * shares this one array, changing an element alters the default for all later readers. Each
	 * entry starts at 1.0, so all entries begin equal.
	 */
	public double[] M2_CLASS_PROPORTIONS_DEFAULT_VALUE = new double[]{1.0, 1.0, 1.0};
	public String M2_SPLIT_CLASS_PROPORTIONS_PROPERTY = "m2_split_class_proportions";
	/**
	 * The split default has nine entries to the plain default's three, all 1.0, so the two arrays
	 * are not interchangeable.
	 */
	public double[] M2_SPLIT_CLASS_PROPORTIONS_DEFAULT_VALUE = new double[]{1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0};
	public String MOLECULAR_CLOCK_PROPERTY = "molecular_clock";
	/**
	 * The only boolean setting here that defaults to true; every other flag in this interface
	 * starts false.
	 */
	public boolean MOLECULAR_CLOCK_DEFAULT_VALUE = true;
	public String RATE_PROPERTY = "rate";
	/**
	 * The three rate defaults are all 0.001, so the primary and subgroup rates start equal to the
	 * single rate.
	 */
	public double RATE_DEFAULT_VALUE = 0.001;
	public String PRIMARY_RATE_PROPERTY = "primary_rate";
	public double PRIMARY_RATE_DEFAULT_VALUE = 0.001;
	/**
	 * The field name says subgroup, but the key is "subclade_rate"; anything looking this setting
	 * up by string must use that exact text.
	 */
	public String SUBGROUP_RATE_PROPERTY = "subclade_rate";
	public double SUBGROUP_RATE_DEFAULT_VALUE = 0.001;
	public String FIXED_PRIMARY_PROPERTY = "fixed_primary";
	public boolean FIXED_PRIMARY_DEFAULT_VALUE = false;
	public String FIXED_SUBGROUP_PROPERTY = "fixed_subgroup";
	public boolean FIXED_SUBGROUP_DEFAULT_VALUE = false;
	public String FIXED_PROPERTY = "fixed";
	public boolean FIXED_DEFAULT_VALUE = false;

	/**
	 * Both confidence interval flags default to false, so neither option is on until a stored
	 * value says otherwise.
	 */
	public String DUAL_CONFIDENCE_INTERVAL_PROPERTY = "dual_conf_int";
	public boolean DUAL_CONFIDENCE_INTERVAL_DEFAULT_VALUE = false;

	public String CONFIDENCE_INTERVAL_PROPERTY = "conf_int";
	public boolean CONFIDENCE_INTERVAL_DEFAULT_VALUE = false;

	// Panel Information Strings
	public static String NO_INFORMATION_YET_TEXT = "No information yet.";
	/**
	 * Unlike the placeholder above, this text reads "No information available." It is its own
	 * literal, not an alias of NO_INFORMATION_YET_TEXT.
	 */
	public static String MODEL_PANEL_INFORMATION_TEXT = "No information available.";
	
	/**
	 * The first part is plain prose and the appended part adds heading and break tags, so the
	 * whole string only renders as intended in a component that interprets HTML.
	 */
	public static String DUAL_RATE_DISCLAIMER_TEXT =
	"The Dual Rate option allows two separate rates within in one dated tips style tree, with one rate assigned to a subgroup of sequences and the other rate assigned to the remaining sequences. The subgroup is defined in the Sample Information Input dialog, when create a Sample Informatin object. The dual rate option is only available when there is time information, and a subgroup has been defined."
	+ "<br><br><h2>INPORTANT</h2>No assessment has yet been carried out on this technique, so it's actual ability to be of use is unknown.";

	public static String BASIC_STYLE_PANEL_INFORMATION_TEXT =
	"<h2>Tree Parameterisation</h2>"
	+ "<ul><li><b>Unconstrained</b> - Branch Lengths can be any length without regard to other branches.</li>"
	+ "<li><b>Clock Constrained</b> - All sequences are taken as being contemporaneous, so the tips all end at the same time.</li></ul>"
	+ "<hr>If using unconstrained parameterisation and the input tree is rooted, then it will be automatically unrooted (even if the tree is not part of the optimisation!).";


	/**
	 * The explicit final changes nothing, because interface fields are final whether or not the
	 * keyword is written.
	 */
	public static final String LIKELIHOOD_FUNCTION_PANEL_INFORMATION_TEXT =
	"<h2>Optimising Function</h2>"
	+ "To find the maximum likelihood Pebble uses numerical optimisation techiniques over a set of parameters. The parameters can come from only the tree, from only the model, or from both tree and model.  The equilibrium frequencies of a substitution model are never taken as parameters."
	+ "<ul><li><b>Tree Only</b> - Optimise the tree only. The parameters of in the input model are kept constant. That is, the branch lengths of the input tree are optimised with reference to a set substitution model.</li>"
	+ "<li><b>Tree and Model</b> - Optimise both the tree and model. The branch lengths of the input tree are ignored.</li>"
	+ "<li><b>Model Only</b> - Optimise the model only. The branch lengths of the input tree are kept constant. That is, the model is optimised with reference to the input tree.</li></ul>"
	+ "<hr>Note: The <i>Tree and Model,</i> and the <i>Model Only</i> options will only be available if the selected model actually has parameters that can be changed.";


	/**
	 * The option names in this text are written out by hand rather than built from any label
	 * array, so renaming an option elsewhere needs a matching edit here.
	 */
	public static String MEP_STYLE_PANEL_INFORMATION_TEXT =
	"<h2>MEP Tree Parameterisation</h2>"
	+ "<ul><li><b>Single Rate</b> - The <i>Tip Date</i> parameterisation of (Rambaut, 2000). A single substitution rate paramater is used between the most recent time point and the most distant time point. Referred to as SRDT in (Drummond et al, 2001).</li>"
	+ "<li><b>Dual Rate</b> - The <i>Tip Date</i> parameterisation of (Rambaut, 2000), modified to have two separate rates for two sets of sequences. Provided with no guarantees on effectiveness.</li>"
	+ "<li><b>One Rate per Sample Interval</b> - The <i>MRDT</i> parameterisation of (Drummond et al, 2001), where each sample interval can have an independent substitution rate. </li>"
	+ "<li><b>One Rate per Arbitary Interval</b> - An alternative form of <i>MRDT</i> where the rate change intervals need not match the sample intervals. <i>Note: The maximum number of defined intervals cannot exceed the number of sample intervals (it is not meaningful).</i> </li>"
	+ "<li><b>No Time Information</b> - The <i>MRDT</i> parameterisation when no time information is available.</li></ul>"
	+ "<br><h2>References</h2>"
	+ "Rambaut, A. (2000) <i>Estimating the rate of molecular evolution: Incorporating non-contemporaneous sequences into maximum likelihood phylogenies.</i> Bioinformatics. 16: 395-399.<br>"
	+ "Drummond, A., Forsberg, R., Rodrigo, A. G. (2001) <i>The Inference of Stepwise Changes in Substitution Rate Using Serial Sequence Samples.</i> Molecular Biology and Evolution. 18(7): 1365-1371<br>";
	
	
	/**
	 * Each concatenated piece is a literal, so the whole string is a compile-time constant fixed
	 * when the class is compiled.
	 */
	public static String CLUSTER_MEASURE_PANEL_INFORMATION_TEXT =
	"<h2>Cluster methods</h2>"
	+ "The hierachical clustering methods provided in Pebble work in very similar manners: by progressively merging separate clusters to form a tree. The diffence between methods (excluding Neighbour-Joining) is in means of choosing which clusters to combine at each stage. Each method calculates a distance measure between current clusters and links the two clusters with the smallest difference.  The method of calculating the distance between two clusters for each methods is summarised as follows:"
	+ "<ul><li><b>UPGMA</b> The distance between two clusters is the average distance between all members of the first cluster and all the members of the second cluster.</li>"
	+ "<li><b>WUPGMA</b> The distance is a \"weighted\" average distance between the first and second clusters. The weighting is a result of not taking into account the size of each cluster when calculating the average distance.<li><b>Single Linkage</b> The distance is the minimum distance between any member of cluster one and any member of cluster two.</li>"
	+ "<li><b>Complete Linkage</b> The distance is the maximum distance between any member of cluster one and any member of cluster two.</li></ul><br>"
	+ "Neighbour-joining works differently from the other methods, and is the only cluster method in Pebble that can produce non ultra-metric trees. For more information on Neighbour-joining see Saitou and Nei (1987).<br><br>"
	+ "<br>"
	+ "Saitou, N., Nei, M. (1987) <i>The neighbor-joining method: a new method for reconstructing phylogentic trees.</i> MOlecular Biology and Evolution 4:406-425<br>";



	/**
	 * These seven texts all alias NO_INFORMATION_YET_TEXT. Because each is a compile-time constant
	 * string, the compiler copies its value into the classes that use it, so after the placeholder
	 * changes, those classes must be recompiled to show the new text.
	 */
	public static String ALIGNMENT_BOOTSTRAP_PANEL_INFORMATION_TEXT = NO_INFORMATION_YET_TEXT;
	public static String PARAMETRIC_BOOTSTRAP_PANEL_INFORMATION_TEXT = NO_INFORMATION_YET_TEXT;
	public static String SUPGMA_ESTIMATION_OPTION_PANEL_INFORMATION_TEXT = NO_INFORMATION_YET_TEXT;
	public static String GENERATED_TOCD_PANEL_INFORMATION_TEXT = NO_INFORMATION_YET_TEXT;
	public static String POPULATION_PANEL_INFORMATION_TEXT = NO_INFORMATION_YET_TEXT;
	public static String TREE_SIMULATION_OUTPUT_PANEL_INFORMATION_TEXT = NO_INFORMATION_YET_TEXT;
	public static String ALIGNMENT_SIMULATION_PANEL_INFORMATION_TEXT = NO_INFORMATION_YET_TEXT;

	}
