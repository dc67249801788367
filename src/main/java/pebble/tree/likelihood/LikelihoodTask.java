package pebble.tree.likelihood;

import java.io.Serializable;

import pal.alignment.Alignment;
import pal.alignment.AlignmentUtils;
import pal.alignment.DataTranslator;
import pal.datatype.CodonTable;
import pal.datatype.CodonTableFactory;
import pal.datatype.Codons;
import pal.math.MultivariateMinimum;
import pal.math.OrthogonalSearch;
import pal.mep.ConstantMutationRate;
import pal.mep.DeltaModel;
import pal.misc.TimeOrderCharacterData;
import pal.substmodel.SubstitutionModel;
import pal.substmodel.YangCodonModel;
import pal.tree.Tree;

import pebble.eval.LikelihoodFunction;

/**
 * A codon-model fit waiting to be run: a tree, a codon alignment, the sampling times and a
 * clock-constrained likelihood framework (a molecular clock through the sample times) over one
 * codon model, or over two with a change at a split. optimise fits the node heights, the
 * mutation rate and, unless the model is fixed, the model parameters (kappa, omega and the site
 * class proportions).
 */
public class LikelihoodTask implements Serializable {

	private static final int FX_FRAC_DIGITS = 4;
	private static final int X_FRAC_DIGITS = 4;

	private final String name_;
	private final Tree tree_;
	private final Alignment alignment_;
	private final TimeOrderCharacterData tocd_;
	private final LikelihoodFramework.Factory framework_;
	private final SubstitutionModel[] models_;
	private final String[] modelNames_;
	private LikelihoodResult result_;

	private LikelihoodTask(String name, Tree tree, Alignment alignment, TimeOrderCharacterData tocd,
			LikelihoodFramework.Factory framework, SubstitutionModel[] models, String[] modelNames) {
		name_ = name;
		tree_ = tree;
		alignment_ = alignment;
		tocd_ = tocd;
		framework_ = framework;
		models_ = models;
		modelNames_ = modelNames;
	}

	// Construction helpers

	private static Alignment toCodons(Alignment a) {
		if (a.getDataType() instanceof Codons) {
			return a;
		}
		return new DataTranslator(a).toAlignment(Codons.DEFAULT_INSTANCE, 0);
	}

	private static CodonTable getTable() {
		return CodonTableFactory.createUniversalTranslator();
	}

	/** A free constant mutation rate when the samples have times, otherwise no time scale. */
	private static DeltaModel createDeltaModel(TimeOrderCharacterData tocd) {
		if (tocd.hasTimes()) {
			return DeltaModel.Utils.getMutationRateModelBased(
					ConstantMutationRate.getFreeFactory(0.001, tocd.getUnits(), 1.0));
		}
		return DeltaModel.Utils.getUntimedBased();
	}

	private static LikelihoodTask createSingle(String name, Tree tree, Alignment codons, TimeOrderCharacterData tocd,
			SubstitutionModel model, boolean optimiseModel) {
		Alignment a = AlignmentUtils.getChangedDataType(codons, model.getDataType());
		return new LikelihoodTask(name, tree, a, tocd,
				new BasicMEP(tocd, model, createDeltaModel(tocd), optimiseModel, true),
				new SubstitutionModel[] { model }, new String[] { "Model" });
	}

	private static LikelihoodTask createSplit(String name, Tree tree, Alignment codons, TimeOrderCharacterData tocd,
			SubstitutionModel before, SubstitutionModel after, Object split, boolean optimiseModel) {
		Alignment a = AlignmentUtils.getChangedDataType(codons, after.getDataType());
		SingleTimedModelChangeMEP.Splitter splitter = split instanceof String
				? (SingleTimedModelChangeMEP.Splitter) new SingleTimedModelChangeMEP.UntimedSplitter(tocd, (String) split)
				: new SingleTimedModelChangeMEP.TimedSplitter(((Double) split).doubleValue());
		return new LikelihoodTask(name + " (split at " + split + ")", tree, a, tocd,
				new SingleTimedModelChangeMEP(tocd, after, before, createDeltaModel(tocd),
						after.getEquilibriumFrequencies(), splitter, optimiseModel, true),
				new SubstitutionModel[] { after, before }, new String[] { "After split", "Before split" });
	}

	private static SubstitutionModel createFixedCodonModel(double omega, double kappa, double[] frequencies) {
		return SubstitutionModel.Utils.createSubstitutionModel(new YangCodonModel(kappa, omega, frequencies));
	}

	private static void checkSaturated(boolean saturated) {
		// The split frameworks let a site's class before the split and after it vary independently.
		if (!saturated) {
			throw new RuntimeException("Not implemented yet!");
		}
	}

	// The tasks

	/** Nielsen and Yang's M2: site classes with omega 0, 1 and a free omega. */
	public static LikelihoodTask createClassicPositiveSelection(Tree tree, Alignment align, TimeOrderCharacterData tocd) {
		Alignment a = toCodons(align);
		double[] freqs = AlignmentUtils.estimateFrequencies(a);
		return createSingle("Classic positive selection", tree, a, tocd,
				new YangCodonModel.SimplePositiveSelection(getTable(), freqs, 2.0, 2.0), true);
	}

	public static LikelihoodTask createClassicPositiveSelectionFixedModel(Tree tree, Alignment align,
			TimeOrderCharacterData tocd, double kappa, double freeOmega, double proportion0, double proportion1,
			double proportion2) {
		Alignment a = toCodons(align);
		double[] freqs = AlignmentUtils.estimateFrequencies(a);
		return createSingle("Classic positive selection (fixed model)", tree, a, tocd,
				new YangCodonModel.SimplePositiveSelection(getTable(), freqs, kappa, freeOmega, proportion0,
						proportion1, proportion2), false);
	}

	/** Nielsen and Yang's M1: site classes with omega 0 and 1. */
	public static LikelihoodTask createClassicNeutralSelection(Tree tree, Alignment align, TimeOrderCharacterData tocd) {
		Alignment a = toCodons(align);
		double[] freqs = AlignmentUtils.estimateFrequencies(a);
		return createSingle("Classic neutral selection", tree, a, tocd,
				new YangCodonModel.SimpleNeutralSelection(getTable(), freqs, 2.0, 0.5), true);
	}

	private static LikelihoodTask createSplitSelection(String name, Tree tree, Alignment align,
			TimeOrderCharacterData tocd, Object split, boolean saturated, boolean positive) {
		checkSaturated(saturated);
		Alignment a = toCodons(align);
		double[] freqs = AlignmentUtils.estimateFrequencies(a);
		CodonTable table = getTable();
		SubstitutionModel before = positive ? (SubstitutionModel) new YangCodonModel.SimplePositiveSelection(table,
				freqs, 2.0, 2.0) : new YangCodonModel.SimpleNeutralSelection(table, freqs, 2.0, 0.5);
		SubstitutionModel after = positive ? (SubstitutionModel) new YangCodonModel.SimplePositiveSelection(table,
				freqs, 2.0, 2.0) : new YangCodonModel.SimpleNeutralSelection(table, freqs, 2.0, 0.5);
		return createSplit(name, tree, a, tocd, before, after, split, true);
	}

	public static LikelihoodTask createSplitPositiveSelection(Tree tree, Alignment align, TimeOrderCharacterData tocd,
			String splitSampleTaxon, boolean saturated) {
		return createSplitSelection("Split positive selection", tree, align, tocd, splitSampleTaxon, saturated, true);
	}

	public static LikelihoodTask createSplitPositiveSelection(Tree tree, Alignment align, TimeOrderCharacterData tocd,
			double splitTime, boolean saturated) {
		return createSplitSelection("Split positive selection", tree, align, tocd, Double.valueOf(splitTime),
				saturated, true);
	}

	public static LikelihoodTask createSplitNeutralSelection(Tree tree, Alignment align, TimeOrderCharacterData tocd,
			String splitTaxonName, boolean saturated) {
		return createSplitSelection("Split neutral selection", tree, align, tocd, splitTaxonName, saturated, false);
	}

	public static LikelihoodTask createSplitNeutralSelection(Tree tree, Alignment align, TimeOrderCharacterData tocd,
			double splitTime, boolean saturated) {
		return createSplitSelection("Split neutral selection", tree, align, tocd, Double.valueOf(splitTime),
				saturated, false);
	}

	private static LikelihoodTask createSplitFixed(String name, Tree tree, Alignment align,
			TimeOrderCharacterData tocd, Object split, double beforeOmega, double beforeKappa, double afterOmega,
			double afterKappa, double[] compositions) {
		return createSplit(name, tree, toCodons(align), tocd,
				createFixedCodonModel(beforeOmega, beforeKappa, compositions),
				createFixedCodonModel(afterOmega, afterKappa, compositions), split, false);
	}

	/**
	 * One codon matrix on each side of the split, with the given omega and kappa values and codon
	 * frequencies (compositions).
	 */
	public static LikelihoodTask createSplitPositiveSelectionFixedModel(Tree tree, Alignment align,
			TimeOrderCharacterData tocd, double splitTime, double beforeOmega, double beforeKappa, double afterOmega,
			double afterKappa, double[] compositions) {
		return createSplitFixed("Split positive selection (fixed model)", tree, align, tocd, Double.valueOf(splitTime),
				beforeOmega, beforeKappa, afterOmega, afterKappa, compositions);
	}

	public static LikelihoodTask createSplitPositiveSelectionFixedModel(Tree tree, Alignment align,
			TimeOrderCharacterData tocd, String splitSampleTaxon, double beforeOmega, double beforeKappa,
			double afterOmega, double afterKappa, double[] compositions) {
		return createSplitFixed("Split positive selection (fixed model)", tree, align, tocd, splitSampleTaxon,
				beforeOmega, beforeKappa, afterOmega, afterKappa, compositions);
	}

	private static LikelihoodTask createSplitFixedAlt(Tree tree, Alignment align, TimeOrderCharacterData tocd,
			Object split, double beforeOmega, double beforeKappa, double afterOmega, double afterKappa,
			double[] pValues) {
		Alignment a = toCodons(align);
		double[] freqs = AlignmentUtils.estimateFrequencies(a);
		CodonTable table = getTable();
		return createSplit("Split positive selection (fixed site classes)", tree, a, tocd,
				new YangCodonModel.SimplePositiveSelection(table, freqs, beforeKappa, beforeOmega, pValues[0],
						pValues[1], pValues[2]),
				new YangCodonModel.SimplePositiveSelection(table, freqs, afterKappa, afterOmega, pValues[0],
						pValues[1], pValues[2]), split, false);
	}

	/**
	 * The M2 site classes on each side of the split, with the given omega and kappa values and the
	 * proportions pValues (three values).
	 */
	public static LikelihoodTask createSplitPositiveSelectionFixedModelAlt(Tree tree, Alignment align,
			TimeOrderCharacterData tocd, double splitTime, double beforeOmega, double beforeKappa, double afterOmega,
			double afterKappa, double[] pValues) {
		return createSplitFixedAlt(tree, align, tocd, Double.valueOf(splitTime), beforeOmega, beforeKappa,
				afterOmega, afterKappa, pValues);
	}

	public static LikelihoodTask createSplitPositiveSelectionFixedModelAlt(Tree tree, Alignment align,
			TimeOrderCharacterData tocd, String splitSampleTaxon, double beforeOmega, double beforeKappa,
			double afterOmega, double afterKappa, double[] pValues) {
		return createSplitFixedAlt(tree, align, tocd, splitSampleTaxon, beforeOmega, beforeKappa, afterOmega,
				afterKappa, pValues);
	}

	// Running

	/**
	 * Fits the task by maximum likelihood and returns (and keeps) the result.
	 */
	public LikelihoodResult optimise() {
		LikelihoodTree lt = new LikelihoodTree(framework_, tocd_, tree_, alignment_, true);
		LikelihoodFunction lf = lt.generateLikelihoodFunction();
		double[] arguments = lt.getCurrentFrameworkArguments();
		MultivariateMinimum minimiser = new OrthogonalSearch();
		minimiser.findMinimum(lf, arguments, FX_FRAC_DIGITS, X_FRAC_DIGITS);
		// The framework is left at the minimum found
		double logLikelihood = lf.getLogLikelihood(arguments);
		result_ = new LikelihoodResult(this, lt.generateRepresentation(), logLikelihood, arguments.length,
				describeModels());
		return result_;
	}

	private LikelihoodResult getResult() {
		return result_ == null ? optimise() : result_;
	}

	/** The kappa and omega values and site class proportions of each model. */
	private String describeModels() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < models_.length; i++) {
			SubstitutionModel m = models_[i];
			double[] omegas = getOmegas(m);
			double[] proportions = m.getTransitionCategoryProbabilities();
			sb.append(modelNames_[i]).append(": kappa = ").append(format(m.getParameter(0)));
			for (int c = 0; c < omegas.length; c++) {
				sb.append(", omega").append(c).append(" = ").append(format(omegas[c]));
				if (omegas.length > 1) {
					sb.append(" (p = ").append(format(proportions[c])).append(')');
				}
			}
			sb.append('\n');
		}
		return sb.toString();
	}

	private static double[] getOmegas(SubstitutionModel m) {
		if (m instanceof YangCodonModel.SimpleNeutralSelection) {
			return new double[] { 0, 1 };
		}
		if (m instanceof YangCodonModel.SimplePositiveSelection) {
			return new double[] { 0, 1, m.getParameter(1) };
		}
		return new double[] { m.getParameter(1) };
	}

	static final String format(double value) {
		return String.format("%.5g", value);
	}

	/**
	 * The name of the task, its fitted log likelihood, the number of free parameters, kappa and
	 * omega estimates and the fitted tree (fitting first if that has not been done).
	 */
	public String summarise() {
		LikelihoodResult r = getResult();
		return name_ + "\nLog likelihood: " + r.getLogLikelihood() + "\nFree parameters: "
				+ r.getNumberOfParameters() + "\n" + r.getModelSummary() + "Tree: " + r.extractTree() + "\n";
	}

	/**
	 * The same on one tab-separated line: name, log likelihood, free parameters, then the model
	 * values.
	 */
	public String summarise2() {
		LikelihoodResult r = getResult();
		return name_ + "\t" + r.getLogLikelihood() + "\t" + r.getNumberOfParameters() + "\t"
				+ r.getModelSummary().trim().replace('\n', '\t');
	}

	/** The name and the log likelihood. */
	public String simpleSummarize() {
		return name_ + ": " + getResult().getLogLikelihood();
	}

	/** The fitted tree once the task has been optimised, the starting tree before. */
	public Tree extractTree() {
		return result_ == null ? tree_ : result_.extractTree();
	}

	Tree getStartTree() {
		return tree_;
	}

	/** The codon alignment the task fits. */
	public Alignment extractAlignment() {
		return alignment_;
	}

	public String toString() {
		return "Likelihood task: " + name_;
	}
}
