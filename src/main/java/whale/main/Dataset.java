/*
 * Holds one reference dataset (a base alignment, primary and alternative outgroup name lists,
 * sequence groupings, taxa annotation, warning rules and an optional backbone tree) and runs every
 * kind of query analysis against it. Each analysis starts in createBuiltAlignment, which aligns
 * the query sequences both forward and as reverse complement against the base alignment and keeps
 * the cheaper orientation. Distance analyses then build a distance matrix, gather
 * alignment-checker and closest-sequence warnings, vote on which outgroup set roots a
 * neighbour-joining tree, and optionally add bootstrap support. The maximum-likelihood analyses
 * instead attach the query to each branch of a midpoint-rooted base tree, optimise each placement,
 * score the placements with a Shimodaira-Hasegawa test over 1000 RELL replicates and colour the
 * branches by p-value. The alignment checker is looked up on each call, from this dataset's own
 * field or else from the parent database.
 */
package whale.main;

import cebl.server.InformationObject;
import cebl.util.HandyFunctions;
import cebl.util.SimpleVector;
import cebl.util.types.AlgorithmCallback;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;

import pal.alignment.Alignment;
import pal.alignment.AlignmentGenerator;
import pal.alignment.AlignmentUtils;
import pal.alignment.DataTranslator;
import pal.alignment.SimpleAlignment;
import pal.alignment.SitePattern;
import pal.datatype.DataType;
import pal.datatype.IUPACNucleotides;
import pal.datatype.Nucleotides;
import pal.datatype.TransitionPenaltyTable;
import pal.distance.AlignmentDistanceMatrix;
import pal.distance.DistanceMatrix;
import pal.distance.DistanceMatrixGenerator;
import pal.distance.DistanceTool;
import pal.eval.SiteDetails;
import pal.io.FormattedOutput;
import pal.misc.Identifier;
import pal.misc.Utils;
import pal.statistics.GeneralTopologyPool;
import pal.statistics.LikelihoodEvaluator;
import pal.statistics.RELLTopologyPool;
import pal.statistics.ReplicateLikelihoodEvaluator;
import pal.statistics.ShimodairaHasegawaStatistics;
import pal.statistics.TopologyTestEngine;
import pal.substmodel.SubstitutionModel;
import pal.tree.NeighborJoiningTree;
import pal.tree.NodeUtils;
import pal.tree.SimpleTree;
import pal.tree.Tree;
import pal.tree.TreeGenerator;
import pal.tree.TreeManipulator;
import pal.tree.TreeTool;
import pal.tree.TreeUtils;
import pal.treesearch.BranchAccess;
import pal.treesearch.NodeAccess;
import pal.treesearch.UnrootedMLSearcher;

import pebble.gui.treedisplay.FlexiGraphicsRootedTreeDisplay;
import pebble.gui.treedisplay.FlexiGraphicsUnrootedTreeDisplay;
import pebble.gui.treedisplay.GeneralBranchAnnotation;
import pebble.molevol.DistanceMatrixVector;
import pebble.molevol.PairwiseSequenceAligner;
import pebble.molevol.ProgressivePairwiseAligner;
import pebble.util.PalCallbackInterface;

import whale.analysis.AlignmentChecker;
import whale.analysis.AnalysisResultObject;
import whale.analysis.ClusterAnalysisResultObject;
import whale.analysis.MLAnalysisResultObject;
import whale.data.Colouriser;
import whale.data.SequenceGrouping;
import whale.data.TaxaAnnotation;
import whale.data.TaxaInfo;

/**
 * Represents a complete dataset. Includes code for performing each type of
 * analysis.
 */
public class Dataset implements Serializable {

    /**
     * Appears in the diagnostics printed by check() and in toString(), and doSelfVerification uses
     * it as the prefix of every file name it writes.
     */
    final private String name_;

    /**
     * Used to root trees by default. In getOutgroups, a query whose closest sequence is one of
     * these names casts a vote for the alternative set instead. May be null: check() reports that
     * case and isIn treats null as an empty set.
     */
    final private String primaryOutputGroupNames_[];
    
    /**
     * Used for rooting only when it is non-null and non-empty and the alternative votes in
     * getOutgroups are at least as many as the primary votes.
     */
    final private String alternativeOutputGroupNames_[];

    /**
     * Searched in array order by getGroupName, so when a sequence belongs to several groupings the
     * first match wins. The same array also feeds TaxaAnnotation and the hierarchy label mapping.
     */
    final private SequenceGrouping groupings_[];

    /**
     * The reference alignment that every query is aligned against. It also supplies the data type
     * used to wrap the query strings and the labels for the tree displays.
     */
    final private Alignment baseAlignment_;

    /**
     * Built once in the constructor. It answers mapping and colour checks, and supplies the label
     * mappings and node annotations used by the results and displays.
     */
    final private TaxaAnnotation taxaAnnotation_;

    /**
     * Each rule is asked for a message keyed first by the closest sequence's group and then by its
     * name. A null array turns closest-sequence warnings off.
     */
    private final Warning warnings_[];

    /**
     * Used only by doSimpleAnalysis when outputHeirarchy is true, to build group-based leaf
     * labels.
     */
    final private HeirarchyManager heirarchy_;

    /**
     * Null when the short constructor is used. In that case the maximum-likelihood entry points
     * rebuild a neighbour-joining tree from the base alignment's evolutionary distances on every
     * call.
     */
    private final Tree backboneTree_;//Used as the base tree instead of a neighbour-joining tree

    /**
     * Takes precedence over the parent database's checker in getAlignmentChecker.
     */
    private AlignmentChecker alignmentChecker_ = null; //A separate alignment checker for this dataset.

    /**
     * Not final, so setParentDatabase can replace it. When it and alignmentChecker_ are both null,
     * the alignment check is skipped and adds no warnings.
     */
    private DataBase parentDataBase_; //Parent DB for determining alignment Checker stuff.

    /**
     * Delegates with a null parent database and a null backbone tree. Until setParentDatabase is
     * called, no alignment checker is available and the ML analyses build their own
     * neighbour-joining base trees.
     */
    public Dataset(String name, String[] primaryOutputGroupNames, String[] alternativeOutputGroupNames, Colouriser[] colouring,
            SequenceGrouping[] groupings, HeirarchyManager heirarchy, Alignment baseAlignment, TaxaInfo[] infos,
            Warning[] warnings) {

        this(name, primaryOutputGroupNames, alternativeOutputGroupNames, colouring, groupings, heirarchy, baseAlignment, infos,
                warnings, null, null);

    }

    /**
     * Stores the given arrays by reference without copying them, builds the taxa annotation and
     * then runs check(). The fields must all be assigned before check(), because it reads the
     * alignment, the annotation, the groupings and both outgroup lists.
     */
    public Dataset(String name, String[] primaryOutputGroupNames, String[] alternativeOutputGroupNames, Colouriser[] colouring,
            SequenceGrouping[] groupings, HeirarchyManager heirarchy, Alignment baseAlignment, TaxaInfo[] infos,
            Warning[] warnings, DataBase parentDataBase, Tree backboneTree) {
        backboneTree_ = backboneTree;
        parentDataBase_ = parentDataBase;
        name_ = name;
        heirarchy_ = heirarchy;
        
        primaryOutputGroupNames_ = primaryOutputGroupNames;
        alternativeOutputGroupNames_ = alternativeOutputGroupNames;
        groupings_ = groupings;
        warnings_ = warnings;
        baseAlignment_ = baseAlignment;

        // Must be built before check(), which asks it about mappings and colours for every
        // sequence.
        taxaAnnotation_ = new TaxaAnnotation(infos, colouring, groupings);

        // check() only prints diagnostics, so an inconsistent dataset is still constructed.
        check();
    }

    /**
     * Lets a dataset made with the short constructor get an alignment checker later. The new value
     * is used from the next analysis call onward.
     */
    public void setParentDatabase(DataBase db) {
        parentDataBase_ = db;
    }

    /**
     * For each identifier in the base alignment, reports a missing taxa mapping, a missing group,
     * or a group with no colour. It then reports any outgroup name that is not an identifier of
     * the base alignment.
     */
    private final void check() {
        System.err.println("***********************");
        System.err.println("Checking dataset:" + name_);
        for (int i = 0; i < baseAlignment_.getIdCount(); i++) {
            String member = baseAlignment_.getIdentifier(i).getName();
            if (!taxaAnnotation_.isMapped(member)) {
                System.err.println("Not mapped:" + member);
            }

            SequenceGrouping group = SequenceGrouping.getRelatedGrouping(groupings_, member);
            if (group == null) {
                System.err.println("No group defined for:" + member);
            } else {
                // The colour is checked only when a group was found, so an ungrouped sequence
                // produces only the "No group" message.
                if (taxaAnnotation_.getColour(member) == null ) {
                    System.err.println("No colour info available for:" + member + "(" + group.getGroupName() + ")");
                }
            }
        }

        // Null and empty lists are reported separately. Either value is still used as-is for
        // rooting later.
        if (primaryOutputGroupNames_==null) {
            System.err.println("Null primary outgroups!");            
        } else if (primaryOutputGroupNames_.length==0) {
            System.err.println("No primary outgroups!");
        } else {
            for (int i = 0; i < primaryOutputGroupNames_.length; i++) {
                // A negative id number means the name is absent from the base alignment, so
                // rooting by this outgroup member cannot find it.
                if (baseAlignment_.whichIdNumber(primaryOutputGroupNames_[i])<0) {
                    System.out.println("Primary outgroup member '"+primaryOutputGroupNames_[i]+"' not defined");
                }
            }            
        }
        
        // The alternative list is optional, so a null value passes without any message.
        if (alternativeOutputGroupNames_!=null) {
            for (int i = 0; i < alternativeOutputGroupNames_.length; i++) {
                if (baseAlignment_.whichIdNumber(alternativeOutputGroupNames_[i])<0) {
                    System.out.println("Alternative outgroup member '"+alternativeOutputGroupNames_[i]+"' not defined");
                }
            }            
        }

        System.err.println("Finished checking dataset:" + name_);
    }

    public final String getName() {
        return (name_);
    }

    /**
     * Returns the group name of the first grouping that claims the sequence, or null when none
     * does. addWarnings treats a null result as an error and adds no warnings for that query.
     */
    public final String getGroupName(String sequenceName) {
        for (int i = 0; i < groupings_.length; i++) {
            if (groupings_[i].isMember(sequenceName)) {
                return (groupings_[i].getGroupName());
            }
        }

        return null;
    }

    private void append(StringBuffer sb, String label, Object[] values) {
        sb.append(label);
        sb.append(':');
        if (values == null) {
            sb.append("null");
        } else {
            for (int i = 0; i < values.length; i++) {
                sb.append(values[i]);
                if (i != values.length - 1) {
                    sb.append(", ");
                }
            }
        }
        sb.append("\n");
    }

    /**
     * A message keyed by the group takes precedence. The sequence name is consulted only when the
     * group gives null, so each rule contributes at most one message.
     */
    private final static String getWarning(Warning w, String closestName, String closestGroup) {
        String warning = w.getWarning(closestGroup);
        if (warning != null) {
            return warning;
        }
        return w.getWarning(closestName);
    }

    /**
     * Exact, case-sensitive comparison with equals. A null set contains nothing, so with no
     * primary outgroups every query votes primary.
     */
    private final static boolean isIn(String test ,String[] set) {
        if (set==null) return false;
        
        for (int i = 0; i < set.length; i++) {
            if (set[i].equals(test)) return true;
        }
        return false;
        
    }
    
    /**
     * When either the name or the group is null, prints the pair and adds nothing. Otherwise each
     * configured rule may add one message. The same message can arrive from several queries, and
     * callers remove repeats later with removeRepeats.
     */
    private final void addWarnings(SimpleVector store, String closestName, String closestGroup) {
        if (closestName == null || closestGroup == null) {
            System.out.println("Closest error Name:" + closestName + "   Group:" + closestGroup);
        } else {
            if (warnings_ != null) {
                for (int i = 0; i < warnings_.length; i++) {
                    String warning = getWarning(warnings_[i], closestName, closestGroup);
                    if (warning != null) {
                        store.addElement(warning);
                    }
                }
            }
        }
    }

    /**
     * Gives only the name and whether an alignment is present, e.g. "Name:D\nAlignment:true", with
     * no trailing newline.
     */
    public final String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("Name:" + name_ + "\n");
        sb.append("Alignment:"+(baseAlignment_!=null));

        return sb.toString();
    }

    /**
     * Keeps an element only if it does not occur again later, so the last occurrence of each
     * string survives in its original position. Example: {"a","b","a"} gives {"b","a"}. The nested
     * scan is quadratic in the number of warnings.
     */
    private final String[] removeRepeats(String[] sequences) {
        SimpleVector sv = new SimpleVector();
        for (int i = 0; i < sequences.length; i++) {
            String s = sequences[i];
            boolean found = false;
            for (int j = i + 1; j < sequences.length; j++) {
                if (s.equals(sequences[j])) {
                    found = true;
                    break;
                }
            }
            if (!found)
                sv.addElement(s);
        }
        return sv.toStringArray();
    }

    /**
     * Rebuilds the raw sequence by dropping every character the alignment's data type reports as
     * unknown, so it can be re-submitted as an unaligned query.
     */
    private final String getUngappedSequence(int sequenceNumber) {
        char[] characters = AlignmentUtils.getSequenceCharArray(baseAlignment_, sequenceNumber);
        StringBuffer sb = new StringBuffer();
        DataType dt = baseAlignment_.getDataType();
        for (int i = 0; i < characters.length; i++) {
            char c = characters[i];
            if (!dt.isUnknownChar(c)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Overwrites any existing file. The stream is closed in finally even when the write fails.
     */
    private static final void outputBytes(byte[] data, File directory, String fileName) throws IOException {
        FileOutputStream fos = new FileOutputStream(new File(directory, fileName));
        try {
            fos.write(data);
            fos.flush();
        } finally {
            fos.close();
        }
    }

    /**
     * Wraps io.toHTML(1) in a minimal page. The writer is closed in finally, so a failure inside
     * toHTML still releases the file.
     */
    private static final void outputInformationHTML(InformationObject io, File directory, String fileName) throws IOException {
        FileWriter fw = new FileWriter(new File(directory, fileName));
        try {
            PrintWriter pw = new PrintWriter(fw, true);
            pw.println("<HTML><HEAD><TITLE>Information stuff</TITLE></HEAD><BODY>");
            pw.println(io.toHTML(1));
            pw.println("</BODY></HTML>");
            pw.flush();
        } finally {
            fw.close();
        }

    }

    /**
     * Puts a single space between characters, e.g. "ABC" becomes "A B C"; an empty string stays
     * empty. The result is embedded in the query name "Validity test (A B C)".
     */
    private static final String getSpaced(String s) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            sb.append(s.charAt(i));
            if (i != s.length() - 1) {
                sb.append(" ");
            }
        }
        return sb.toString();
    }

    /**
     * Analyses each sequence of the base alignment as a query and writes an
     * HTML report (index page, tree images and distance pages) to the given
     * directory. Stops without finishing the index page if the callback asks
     * to stop.
     */
    public void doSelfVerification(int displayWidth, int fontSize, int verticalGap, double gapCreate, double gapExtend,
            TransitionPenaltyTable penaltyTable, int numberOfReplicates, boolean local, boolean fullAlignment, SubstitutionModel model,
            File directory, AlgorithmCallback callback) throws IOException {

        // Overwrites index.html. The writer is closed by the finally block on every exit,
        // including the early return on a stop request.
        File indexFile = new File(directory, "index.html");
        FileWriter fw = new FileWriter(indexFile);
        String name = getName();
        try {
            PrintWriter pw = new PrintWriter(fw, true);
            pw.println("<html>");
            pw.println("<head>");
            pw.println("<title>Validation for " + name + "</title>");
            pw.println("</head>");
            pw.println("<body>");
            // The base alignment still contains each original sequence, so every query below is
            // compared with its own source as well as with the rest of the dataset.
            int numberOfSequences = baseAlignment_.getSequenceCount();
            callback.clearProgress();
            for (int seq = 0; seq < numberOfSequences; seq++) {
                // Returning here skips the final updateProgress(1.0), so progress stays at the
                // last reported fraction.
                if (callback.isPleaseStop()) return;
                // Reports the fraction done before the sequence is processed, e.g. sequence 3 of
                // 10 reports 0.3. The value 1.0 is reached only after the loop ends.
                callback.updateProgress(((double)seq)/(double)numberOfSequences);
                String baseSequenceName = baseAlignment_.getIdentifier(seq).getName();
                String sequenceName = "Validity test (" + getSpaced(baseSequenceName) + ")";
                String sequence = getUngappedSequence(seq);
                pw.println("<h2>Check for sequence:" + baseSequenceName + "</h2>");
                // Uses the overload without a callback, so the per-sequence analysis and its
                // bootstrap replicates cannot be stopped midway.
                AnalysisResultObject ro = doAnalysis(gapCreate, gapExtend, penaltyTable, new String[]{sequenceName}, new String[]{sequence}, numberOfReplicates, local, fullAlignment, model);

                byte[] pngData = ro.getTreePNGData(displayWidth, fontSize, verticalGap);

                // For dataset "D" and sequence 2 this gives "D_2.png", linked relatively from
                // index.html in the same directory.
                String imageFile = name + "_" + seq + ".png";
                outputBytes(pngData, directory, imageFile);
                pw.println("<img src=\"" + imageFile + "\"/>");
                InformationObject ios[] = ro.getInformationObjects();

                String informationFile = name+ "-info_" + seq+".html";

                // Only the first information object of the result is written, as the distance page
                // for this query.
                outputInformationHTML(ios[0], directory, informationFile);

                pw.println("<br/>");
                pw.println("<a href=\"" + informationFile + "\">Distances to other sequences</a>");
                pw.println("<br/>");
                pw.println("End summary for:" + baseSequenceName);
                pw.println("<hr/>");
            }
            callback.updateProgress(1.0);            
            pw.println("</body>");
            pw.println("</html>");
            pw.flush();
        } finally {
            fw.close();
        }
    }

    /**
     * Delegates with a null callback, so no progress is reported and stop requests are ignored.
     */
    public AnalysisResultObject doAnalysis(double gapCreate, double gapExtend, TransitionPenaltyTable penaltyTable,
            String[] sequenceNames, String[] sequences, int numberOfReplicates, boolean local, boolean doFullAlignment, SubstitutionModel model) {
        return doAnalysis(gapCreate, gapExtend, penaltyTable, sequenceNames, sequences, numberOfReplicates, local, doFullAlignment,
                model, AlgorithmCallback.Utils.getNullCallback());
    }
    
    /**
     * Builds the query alignment without reverting to plain nucleotides, computes the distance
     * matrix, collects checker warnings, chooses outgroups by vote (which also adds
     * closest-sequence warnings), roots a neighbour-joining tree and optionally adds bootstrap
     * support.
     */
    public AnalysisResultObject doAnalysis(double gapCreate, double gapExtend, TransitionPenaltyTable penaltyTable,
            String[] sequenceNames, String[] sequences, int numberOfReplicates, boolean local, boolean doFullAlignment, SubstitutionModel model, AlgorithmCallback callback) {
        System.out.println("Doing analysis");

        SimpleVector foundWarnings = new SimpleVector();

        Alignment builtAlignment = createBuiltAlignment(gapCreate, gapExtend, penaltyTable, sequenceNames, sequences, local,
                doFullAlignment, foundWarnings, false);

        DistanceMatrix dm = createDistanceMatrix(builtAlignment, model);
        
        AlignmentChecker ac = getAlignmentChecker();
        checkAlignment(ac, builtAlignment, sequenceNames, penaltyTable, foundWarnings);
        String[] outgroups = getOutgroups(sequenceNames, dm, foundWarnings);
                
        Tree baseTree = createBaseTree(dm, outgroups);

        InformationObject[] infoObjects = new InformationObject[sequenceNames.length];
        
        Tree resultTree = null;
        
        // With zero replicates the rooted neighbour-joining tree is returned with no clade support
        // values.
        if (numberOfReplicates==0) {
            resultTree = baseTree;
        } else {            
                
            // Each replicate tree comes from a neighbour-joining generator over the same built
            // alignment, rooted by the same outgroups as the base tree. The sub-callback maps
            // replicate progress into the 0.1 to 1.0 part of the caller's range.
            resultTree = TreeUtils.getReplicateCladeSupport("bootstrap",
            		baseTree,
            		createTreeGenerator(builtAlignment, outgroups,
                            model), numberOfReplicates, new PalCallbackInterface(AlgorithmCallback.Utils.getSubCallback(callback, "Bootstrap replicates", 0.1, 1.0)));
        }

        // Warnings are de-duplicated here so that repeats from several queries, or from several
        // rules, appear once.
        return new ClusterAnalysisResultObject(builtAlignment, resultTree, removeRepeats(foundWarnings.toStringArray()), dm,
                sequenceNames, taxaAnnotation_);
    }

    /**
     * Uses the backbone tree when one is set, otherwise a neighbour-joining tree computed from the
     * base alignment on every call, then delegates.
     */
    public AnalysisResultObject doNormalRootedMLAnalysis(double gapCreate, double gapExtend, TransitionPenaltyTable penaltyTable,
            String querySequenceName, String querySequence, int numberOfReplicates, boolean local, boolean doFullAlignment, final SubstitutionModel model, double alpha) {
        Tree baseTree;
        if (backboneTree_!=null) {
            baseTree = backboneTree_;
        } else {
            DistanceMatrix dm = DistanceTool.constructEvolutionaryDistances(baseAlignment_, model);
            baseTree = TreeTool.createNeighbourJoiningTree(dm);
        }
        
        return doNormalRootedMLAnalysis(gapCreate, gapExtend, penaltyTable, querySequenceName, querySequence, numberOfReplicates, local, doFullAlignment, model, baseTree, alpha);
     }
    
    /**
     * Places the query sequence on each branch of the base tree by maximum
     * likelihood and marks the placements by their significance.
     * 
     * Note that the baseTree will get rooted, so it can be any tree as far as
     * this code is concerned.
     */
    public AnalysisResultObject doNormalRootedMLAnalysis(double gapCreate, double gapExtend, TransitionPenaltyTable penaltyTable,
            String querySequenceName, String querySequence, int numberOfReplicates, boolean local, boolean doFullAlignment, final SubstitutionModel model, Tree baseTree, double alpha) {
        // Rooting here makes any input tree acceptable; the searcher below starts from this tree's
        // root.
        baseTree = TreeManipulator.getMidpointRooted(baseTree);

        //Doing analysis
        SimpleVector foundWarnings = new SimpleVector();

        // revertToBaseNucleotides is true, so the built alignment is translated to the plain
        // nucleotide data type before any likelihood is computed.
        Alignment builtAlignment = createBuiltAlignment(gapCreate, gapExtend, penaltyTable, new String[] { querySequenceName },
                new String[] { querySequence }, local, doFullAlignment, foundWarnings, true);

        AlgorithmCallback callback = AlgorithmCallback.Utils.getNullCallback();

        DistanceMatrix dm = new AlignmentDistanceMatrix(SitePattern.getSitePattern(builtAlignment), model);

        // The branches are enumerated once. After the loop they receive the p-value annotations,
        // which are then transferred onto the best placement's tree.
        UnrootedMLSearcher treeSearcher = new UnrootedMLSearcher(baseTree.getRoot());

        BranchAccess[] branches = treeSearcher.getAccessToBranches();

        int numberToDo = branches.length;

        SiteDetails[] details = new SiteDetails[numberToDo];
        double[] likelihoods = new double[numberToDo];
        UnrootedMLSearcher best = null;
        
        // Starts at negative infinity so that the first placement with a finite likelihood becomes
        // best. Because the comparison is strict, ties keep the earliest branch.
        double maxLikelihood = Double.NEGATIVE_INFINITY;
        for (int i = 0; i < numberToDo; i++) {
            
            // Splits the parent range evenly: with 8 branches, branch i covers i/8 to (i+1)/8. The
            // parent is a null callback, so no progress is visible to the user.
            AlgorithmCallback subCallback = AlgorithmCallback.Utils.getSubCallback(callback, "Branch:" + i, ((double) i)
                    / ((double) branches.length), ((double) (i + 1)) / ((double) branches.length));
            
            // Index i of likelihoods, details and branches all refer to the placement of the query
            // on branch i. The test result below is indexed the same way.
            UnrootedMLSearcher sub = branches[i].attach(querySequenceName, builtAlignment, model);
            
            // Optimises this placement's likelihood to the given tolerance and returns the value
            // used for ranking.
            double likelihood = sub.simpleOptimiseLikelihood(0.00001, new PalCallbackInterface(subCallback));

            likelihoods[i] = likelihood;
            if (likelihood>maxLikelihood) {
                maxLikelihood=likelihood;
                best = sub;
            }
            details[i] = sub.calculateSiteDetails();

        }

        LikelihoodEvaluator simpleCalculator = LikelihoodEvaluator.Utils.createSimpleEvaluator(model);
        ReplicateLikelihoodEvaluator rellCalculator = ReplicateLikelihoodEvaluator.Utils
                .createRELLEvaluator(model);

        // The RELL pool resamples the stored per-site details over the built alignment's site
        // count. This avoids re-optimising any tree for the 1000 replicates of the
        // Shimodaira-Hasegawa test.
        RELLTopologyPool rell = new RELLTopologyPool(details, builtAlignment.getSiteCount());

        ShimodairaHasegawaStatistics statistics = new ShimodairaHasegawaStatistics();

        TopologyTestEngine testEngine = new TopologyTestEngine(statistics);

        TopologyTestEngine.TestResult result = testEngine.performTest(rell, 1000, new PalCallbackInterface(
                AlgorithmCallback.Utils.getNullCallback()));

        
        int bestIndex = pal.misc.Utils.getArgmax(likelihoods);


        // Placements whose p-value exceeds alpha are drawn red and the others black. With alpha
        // 0.05, p=0.3 gives red and p=0.01 gives black.
        Color notSignificantColour = new Color(255,0,0); //Red
        Color significantColour = new Color(0,0,0); //Black
        for (int i = 0; i < numberToDo; i++) {
            double pValue = result.getPValue(i);
            
            branches[i].setAnnotation(new GeneralBranchAnnotation(pValue>alpha ? notSignificantColour : significantColour,false, false));
        }

        // On the best placement's tree, the leaf branch leading to the query is marked red with
        // the last annotation flag set.
        BranchAccess[] bestBranches = best.getAccessToBranches();
        for (int i = 0; i < bestBranches.length; i++) {
            if (bestBranches[i].isLeafBranch(querySequenceName)) {
                bestBranches[i].setAnnotation(new GeneralBranchAnnotation(Color.red, false ,true));
            }
            
        }
        
        NodeAccess[] bestNodes = best.getAccessToNodes();
        // Annotates the nodes of the best tree from the taxa information, passing the query name
        // separately.
        taxaAnnotation_.annotate(bestNodes, new String[] {querySequenceName});
        
        // Copies the per-branch annotations from the base tree's branches onto the best
        // placement's branches, so the result shows every placement's colour on a single tree.
        BranchAccess.Utils.transferAnnotation(branches, best.getAccessToBranches());
        
        TreeManipulator tm = new TreeManipulator(best, 0, TreeManipulator.COLLAPSE_CONSTRUCTION);

        // Always the primary list here; unlike doAnalysis, no outgroup vote takes place.
        String[] outgroupMembers = primaryOutputGroupNames_;

        
        // The checker runs last. The result carries only checker and reverse-complement warnings,
        // because getOutgroups, which adds the closest-sequence warnings, is not called here.
        AlignmentChecker ac = getAlignmentChecker();
        checkAlignment(ac, builtAlignment, new String[] { querySequenceName }, penaltyTable,foundWarnings);
        
        return new MLAnalysisResultObject(tm, removeRepeats(foundWarnings.toStringArray()), dm, querySequenceName, taxaAnnotation_,
                outgroupMembers, baseAlignment_);
    }

    /**
     * Element 0 is the rooted base neighbour-joining tree and elements 1 to n are replicate trees
     * from the generator, so 3 replicates give an array of 4. The outgroups are chosen by the same
     * vote as doAnalysis, but without collecting warnings.
     */
    public Tree[] createReplicateTrees(double gapCreate, double gapExtend, TransitionPenaltyTable penaltyTable,
            String[] sequenceNames, String[] sequences, int numberOfReplicates, boolean local, boolean doFullAlignment, SubstitutionModel model) {

        SimpleVector foundWarnings = new SimpleVector();
        Alignment builtAlignment = createBuiltAlignment(gapCreate, gapExtend, penaltyTable, sequenceNames, sequences, local,
                doFullAlignment, foundWarnings, false);

        DistanceMatrix dm = createDistanceMatrix(builtAlignment, model);

        String[] outgroups = getOutgroups(sequenceNames, dm);

        Tree baseTree = createBaseTree(dm, outgroups);

        TreeGenerator tg = createTreeGenerator(builtAlignment, outgroups, model);

        pal.util.AlgorithmCallback callback = new PalCallbackInterface(AlgorithmCallback.Utils.getNullCallback());
        
        Tree[] resultTrees = new Tree[numberOfReplicates + 1];

        resultTrees[0] = baseTree;
        for (int i = 0; i < numberOfReplicates; i++) {
            resultTrees[i + 1] = tg.getNextTree(callback);
        }
        
        return resultTrees;
    }
    
    /**
     * Roots a neighbour-joining tree by the chosen outgroups. It then clamps negative branch
     * lengths, which neighbour joining can produce, to zero.
     */
    private final Tree createBaseTree(DistanceMatrix dm, String[] outgroups) {
    	Tree baseTree = TreeManipulator.getRootedBy(new NeighborJoiningTree(dm), outgroups, 0.01);
    	NodeUtils.convertNegativeBranchLengthsToZeroLength(baseTree.getRoot());
    	return baseTree;    	
    }
    
    /**
     * Each generated tree is a neighbour-joining tree over an evolutionary distance matrix from
     * the distance generator, rooted by the given outgroups.
     */
    private final static TreeGenerator createTreeGenerator(Alignment builtAlignment, String[] outgroups,
            SubstitutionModel model) {
        return TreeGenerator.Utils.createNeighbourJoiningGenerator(DistanceMatrixGenerator.Utils.createEvolutionary(builtAlignment,
                model), outgroups);
    }

    /**
     * Aligns the query sequences (forward and reverse complement) against the
     * base alignment and keeps the orientation with the lower penalty.
     * 
     * @param penaltyTable
     *            transition penalty table used for the alignments
     */
    public final Alignment createBuiltAlignment(double gapCreate, double gapExtend, TransitionPenaltyTable penaltyTable,
            String[] sequenceNames, String[] sequences, boolean local, boolean doFullAlignment, SimpleVector warnings, boolean revertToBaseNucleotides) {

        // The query strings are wrapped using the base alignment's data type before being
        // translated.
        Alignment baseUnaligned = new SimpleAlignment(Identifier.getIdentifiers(sequenceNames), sequences, baseAlignment_.getDataType());

        DataTranslator dt = new DataTranslator(baseUnaligned);

        // The forward copy is translated to IUPAC nucleotides. The second copy is the reverse
        // complement of the queries, so both orientations can be tried.
        Alignment unaligned = dt.toAlignment(IUPACNucleotides.DEFAULT_INSTANCE, 0);
        Alignment unalignedComplement = dt.toLeftAlignedReverseComplementNucleotides(0);

        //Now we have the complement, we must align forward and reverse...
        AlgorithmCallback callback = AlgorithmCallback.Utils.getNullCallback();
        
        // Both aligners share the same penalties. The progressive aligner first aligns the query
        // set on its own, and the pairwise aligner then aligns that block against the base
        // alignment.
        ProgressivePairwiseAligner aligner = new ProgressivePairwiseAligner(penaltyTable, gapCreate, gapExtend);
        
        PairwiseSequenceAligner psa = new PairwiseSequenceAligner(penaltyTable, gapCreate, gapExtend);
        Alignment baseAligned = aligner.align(callback, unaligned, local);
        Alignment baseAlignedComplement = aligner.align(callback, unalignedComplement, local);
        
        
        Alignment builtAlignmentNormal = psa.align(baseAligned, baseAlignment_, local);
        Alignment buildAlignmentComplement = psa.align(baseAlignedComplement, baseAlignment_, local);
        
        // Both candidates are scored with the same IUPAC penalties, and the lower cost wins, with
        // ties going to the forward orientation. Example: normal 120 against complement 95 selects
        // the complement and adds the warning.
        double normalCost = AlignmentUtils.getAlignmentPenalty(builtAlignmentNormal, IUPACNucleotides.DEFAULT_INSTANCE, penaltyTable, gapCreate, gapExtend, local);
        double complementCost = AlignmentUtils.getAlignmentPenalty(buildAlignmentComplement, IUPACNucleotides.DEFAULT_INSTANCE, penaltyTable, gapCreate, gapExtend, local);
        
        boolean useNormal = normalCost<=complementCost;

        if (!useNormal) {
            warnings.addElement("Using reverse complement of input data (will result in loss of IUPAC information).\n");
        }


            
        Alignment builtAlignment;          
        // In full mode the chosen orientation's unaligned queries are combined with the base
        // alignment and realigned from scratch. The penalty comparison still runs first, because
        // it decides which orientation goes in.
        if (doFullAlignment) {         
        	Alignment a = pebble.alignment.Utils.getCombinedSequences(new Alignment[] {useNormal ? unaligned : unalignedComplement, baseAlignment_});
        	builtAlignment = aligner.align(callback, a, local);
        } else {
        	builtAlignment = useNormal ? builtAlignmentNormal : buildAlignmentComplement;
        }            


        // Translation to plain nucleotides happens only for the ML paths, after the orientation
        // and the alignment mode are settled.
        if (revertToBaseNucleotides) {
            return new DataTranslator(builtAlignment).toAlignment(Nucleotides.DEFAULT_INSTANCE, 0);
        } else {
            return builtAlignment;
        }

    }

    /**
     * Adds nothing when there is no checker or when the checker returns null.
     */
    private final void checkAlignment(AlignmentChecker ac, Alignment builtAlignment, String[] sequenceNames, TransitionPenaltyTable penaltyTable, SimpleVector foundWarnings) {
        if (ac != null) {
            String mess = ac.getWarning(builtAlignment, sequenceNames, penaltyTable);
            if (mess != null) {
                foundWarnings.addElement(mess);
            }
        }
    }

    /**
     * Prints the built alignment before re-throwing an index error from the distance calculation,
     * so the offending input shows up in the log.
     */
    private final DistanceMatrix createDistanceMatrix(Alignment builtAlignment, SubstitutionModel model) {
        try {
            return (new AlignmentDistanceMatrix(SitePattern.getSitePattern(builtAlignment), model));
        } catch (ArrayIndexOutOfBoundsException e) {
            System.out.println("Built:"+builtAlignment);
            throw e;
        }
    }

    /**
     * The dataset's own checker wins, then the parent database's checker; null means the check is
     * skipped.
     */
    private final AlignmentChecker getAlignmentChecker() {
        if (alignmentChecker_ != null) {
            return alignmentChecker_;
        } else if (parentDataBase_ != null) {
            return parentDataBase_.getAlignmentChecker();
        } else {
            return null;
        }

    }

    /**
     * Same vote, but no closest-sequence warnings are collected.
     */
    private final String[] getOutgroups(String[] sequenceNames, DistanceMatrix dm) {
    	return getOutgroups(sequenceNames, dm, null);
    }
    
    /**
     * Each query votes according to its closest sequence in the distance matrix. Example: of 3
     * queries, 2 closest to primary outgroup members give 2 alternative votes and 1 primary vote,
     * so the alternative set is used if non-empty. A tie, including zero queries, also picks the
     * alternative set when one exists.
     */
    private final String[] getOutgroups(String[] sequenceNames, DistanceMatrix dm, SimpleVector foundWarnings) {    	
        int primaryVotes=0;
        int alternativeVotes=0;
        for (int i = 0; i < sequenceNames.length; i++) {
            // The closest sequence's name and group also select the warning messages for this
            // query.
            int closestIndex = dm.getClosestIndex(sequenceNames[i], sequenceNames);
            String name = dm.getIdentifier(closestIndex).getName();
            String groupName = getGroupName(name);
            if (foundWarnings!=null) {
                addWarnings(foundWarnings, name, groupName);
            }
            //A query closest to a primary outgroup member votes for the alternative outgroups
            if (isIn(name,primaryOutputGroupNames_)) {
                alternativeVotes++;
            } else {
                primaryVotes++;
            }
        }

        if (primaryVotes > alternativeVotes || alternativeOutputGroupNames_==null || alternativeOutputGroupNames_.length==0) {
        	System.out.println("Choosing primary outgroups");
        	return primaryOutputGroupNames_;
        } else {
        	System.out.println("Choosing alternative outgroups");
        	return alternativeOutputGroupNames_;        	
        }
    }
    
   
    /**
     * Do a simple analysis, returning the rooted neighbour-joining tree in
     * New Hampshire format.
     */
    public String doSimpleAnalysis(double gapCreate, double gapExtend, TransitionPenaltyTable penaltyTable,
            String[] sequenceNames, String[] sequences, boolean local, boolean doFullAlignment, SubstitutionModel model, boolean outputHeirarchy) {

        System.out.println("Doing Simple analysis");

        SimpleVector foundWarnings = new SimpleVector();
        Alignment builtAlignment = createBuiltAlignment(gapCreate, gapExtend, penaltyTable, sequenceNames, sequences, local,
                doFullAlignment, foundWarnings, false);

        DistanceMatrix dm = createDistanceMatrix(builtAlignment, model);

        AlignmentChecker ac = getAlignmentChecker();
        checkAlignment(ac, builtAlignment, sequenceNames, penaltyTable, foundWarnings);

        // Called with foundWarnings so the closest-sequence warnings are gathered the same way as
        // in doAnalysis.
        String[] outgroups = getOutgroups(sequenceNames, dm, foundWarnings);
        
        Tree baseTree = createBaseTree(dm, outgroups);

        InformationObject[] infoObjects = new InformationObject[sequenceNames.length];

        StringWriter sw = new StringWriter();
        
		// Labels come either from the hierarchy mapping over the tree's leaf names and the
		// groupings, or from the taxa annotation. The output is trimmed to drop the writer's
		// trailing line break.
		TreeUtils.printNH(new SimpleTree(baseTree,
				outputHeirarchy ? heirarchy_.createLabelMapping(Identifier.getNames(baseTree), groupings_)
						: taxaAnnotation_.constructLabelMapping(baseTree)),
				new PrintWriter(sw, true), true, true);
        
        return sw.toString().trim();
    }

    /**
     * Reports only the first query's nearest sequence, as "name:distance", e.g. "seqA:0.0123".
     */
    public String doDistanceAnalysis(double gapCreate, double gapExtend, TransitionPenaltyTable penaltyTable,
            String[] sequenceNames, String[] sequences, boolean local, boolean doFullAlignment, SubstitutionModel model) {

        SimpleVector foundWarnings = new SimpleVector();
        Alignment builtAlignment = createBuiltAlignment(gapCreate, gapExtend, penaltyTable, sequenceNames, sequences, local,
                doFullAlignment, foundWarnings, false);

        DistanceMatrix dm = createDistanceMatrix(builtAlignment, model);

        AlignmentChecker ac = getAlignmentChecker();
        checkAlignment(ac, builtAlignment, sequenceNames, penaltyTable, foundWarnings);

        
        DistanceMatrixVector dmv = new DistanceMatrixVector(dm, sequenceNames);
        
        double closestDistance = dmv.getClosestDistance(0);
        String closestName = dmv.getClosestName(0);
        
        return closestName + ":" + closestDistance;
    }
    
    private final InformationObject[] constructIOS(DistanceMatrix dm, String[] sequenceNames) {
        DistanceMatrixVector dmv = new DistanceMatrixVector(dm, sequenceNames);

        int[] mis = dmv.getMainIndexes();
        String[] names = dmv.getNamesMinusMain();
        String[] commonNames = taxaAnnotation_.getMappedNames(names);

        InformationObject[] ios = new InformationObject[mis.length];

        for (int i = 0; i < mis.length; i++) {
            double[] distances = dmv.getDistanceArrayMinusIndex(mis[i]);

            InformationObject io = new InformationObject("Evolutionary Distances from " + dmv.getMainSequenceNames()[i],
                    new String[] { "ID", "Common Name", "Distance" }, new Object[][] { names, commonNames,
                            HandyFunctions.convert(distances) });
            io.ascendingSortColumn(2);

            ios[i] = io;
        }

        return ios;
    }

    /**
     * Chooses the backbone tree or a freshly computed neighbour-joining tree, then delegates to
     * the rooted display version.
     */
    public FlexiGraphicsRootedTreeDisplay doRootedMLAnalysis(int fontSize, double gapCreate, double gapExtend,
            TransitionPenaltyTable penaltyTable, String querySequenceName, String querySequence, int numberOfRellReplicates, boolean local,
            boolean fullAlignment, final SubstitutionModel model, double alpha) {
        
        if (backboneTree_!=null) {
            return doRootedMLAnalysis(fontSize, gapCreate, gapExtend, penaltyTable, querySequenceName, 
                    querySequence, numberOfRellReplicates, local, fullAlignment, model, backboneTree_, alpha);
        } else {        
            DistanceMatrix dm = DistanceTool.constructEvolutionaryDistances(baseAlignment_, model);
            Tree njTree = TreeTool.createNeighbourJoiningTree(dm);
                    
            return doRootedMLAnalysis(fontSize, gapCreate, gapExtend, penaltyTable, querySequenceName, querySequence, numberOfRellReplicates, local,
                    fullAlignment, model, njTree, alpha);
        }
    }
    /**
     * Same base-tree choice as doRootedMLAnalysis, delegating to the unrooted display version.
     */
    public FlexiGraphicsUnrootedTreeDisplay doMLAnalysis(int fontSize, double gapCreate, double gapExtend,
            TransitionPenaltyTable penaltyTable, String querySequenceName, String querySequence, int numberOfRellReplicates, boolean local,
            boolean fullAlignment, SubstitutionModel model) {
        if (backboneTree_!=null) {
            return doMLAnalysis(fontSize, gapCreate, gapExtend, penaltyTable, querySequenceName, 
                    querySequence, numberOfRellReplicates, local, fullAlignment, model, backboneTree_);
        } else {        
            DistanceMatrix dm = DistanceTool.constructEvolutionaryDistances(baseAlignment_, model);
            Tree njTree = TreeTool.createNeighbourJoiningTree(dm);
                    
            return doMLAnalysis(fontSize, gapCreate, gapExtend, penaltyTable, querySequenceName, querySequence, numberOfRellReplicates, local,
                    fullAlignment, model, njTree);
        }
    }
    /**
     * Scores every placement of the query like the rooted versions, but returns an unrooted
     * display of the base tree whose branches are shaded by p-value, with the best placement
     * flagged.
     */
    public FlexiGraphicsUnrootedTreeDisplay doMLAnalysis(int fontSize, double gapCreate, double gapExtend,
            TransitionPenaltyTable penaltyTable, String querySequenceName, String querySequence, int numberOfRellReplicates, boolean local,
            boolean fullAlignment, final SubstitutionModel model, Tree baseTree) {

        baseTree = TreeManipulator.getMidpointRooted(baseTree);
        
        SimpleVector foundWarnings = new SimpleVector();

        Alignment builtAlignment = createBuiltAlignment(gapCreate, gapExtend, penaltyTable, new String[] { querySequenceName },
                new String[] { querySequence }, local, fullAlignment, foundWarnings, true);

        AlgorithmCallback callback = AlgorithmCallback.Utils.getNullCallback();
        DistanceMatrix dm = new AlignmentDistanceMatrix(SitePattern.getSitePattern(builtAlignment), model);


        UnrootedMLSearcher treeSearcher = new UnrootedMLSearcher(baseTree.getRoot());

        BranchAccess[] branches = treeSearcher.getAccessToBranches();

        int numberToDo = branches.length;

        Tree resultTrees[] = new Tree[numberToDo];
        SiteDetails[] details = new SiteDetails[numberToDo];
        double[] likelihoods = new double[numberToDo];
        for (int i = 0; i < numberToDo; i++) {
            AlgorithmCallback subCallback = AlgorithmCallback.Utils.getSubCallback(callback, "Branch:" + i, ((double) i)
                    / ((double) branches.length), ((double) (i + 1)) / ((double) branches.length));
            UnrootedMLSearcher sub = branches[i].attach(querySequenceName, builtAlignment, model);
                    double likelihood = sub.simpleOptimiseLikelihood(0.00001, new PalCallbackInterface(subCallback));
                    likelihoods[i] = likelihood;
                    System.out.println("Branch " + i + ":" + likelihoods[i]);
                    resultTrees[i] = sub.buildPALTree();
                    details[i] = sub.calculateSiteDetails();
        }

        LikelihoodEvaluator simpleCalculator = LikelihoodEvaluator.Utils.createSimpleEvaluator(model);
        ReplicateLikelihoodEvaluator rellCalculator = ReplicateLikelihoodEvaluator.Utils
                .createRELLEvaluator(model);

        RELLTopologyPool rell = new RELLTopologyPool(details, builtAlignment.getSiteCount());
        
        ShimodairaHasegawaStatistics statistics = new ShimodairaHasegawaStatistics();
        
        TopologyTestEngine testEngine = new TopologyTestEngine(statistics);
        
        TopologyTestEngine.TestResult result = testEngine.performTest(
                rell,
                1000,
                new PalCallbackInterface(AlgorithmCallback.Utils.getNullCallback()));
        
        int bestIndex = pal.misc.Utils.getArgmax(likelihoods);
        System.out.println("Best P Value(" + bestIndex + "):"+result.getPValue(bestIndex));
        
        for (int i = 0; i < numberToDo; i++) {
            double pValue = result.getPValue(i);
            
            System.out.println("P Value(" + i + "):"+pValue);
            // Below 0.9 the branch colour's red component is 255 times the p-value, e.g. p=0.5
            // gives (127,0,0). At 0.9 or above the p-value is also shown as text with two
            // decimals, e.g. "0.95". The second flag marks the best placement.
            if (pValue<0.9) {
                branches[i].setAnnotation(new GeneralBranchAnnotation(new Color((int) (255 * pValue), 0, 0), i==bestIndex, false));
            } else {
            	branches[i].setAnnotation(new GeneralBranchAnnotation(""+FormattedOutput.getInstance().getDecimalString(pValue, 2),
            			new Color((int) (255 * pValue),0,0), i==bestIndex, false));
            }
        }

        // Labels map base alignment identifiers through the taxa annotation.
        FlexiGraphicsUnrootedTreeDisplay display = new FlexiGraphicsUnrootedTreeDisplay(taxaAnnotation_
                .constructLabelMapping(baseAlignment_));

        // treeSearcher holds the base tree without the query, so the display shows the base
        // topology with each branch coloured by the p-value of placing the query there.
        treeSearcher.instruct(display);
        
        return display;
    }

    
    /**
     * Same placement scoring as doNormalRootedMLAnalysis, but returns a rooted display instead of
     * a result object.
     */
    public FlexiGraphicsRootedTreeDisplay doRootedMLAnalysis(int fontSize, double gapCreate, double gapExtend,
            TransitionPenaltyTable penaltyTable, String querySequenceName, String querySequence, int numberOfRellReplicates, boolean local,
            boolean fullAlignment, final SubstitutionModel model, Tree baseTree, double alpha) {
        baseTree = TreeManipulator.getMidpointRooted(baseTree);

        //Doing analysis
        SimpleVector foundWarnings = new SimpleVector();

        Alignment escapedAlignment = new SimpleAlignment(new Identifier[] { new Identifier(querySequenceName) },
                new String[] { querySequence }, baseAlignment_.getDataType());

        Alignment builtAlignment = createBuiltAlignment(gapCreate, gapExtend, penaltyTable, new String[] { querySequenceName },
                new String[] { querySequence }, local, fullAlignment, foundWarnings, true);

        AlgorithmCallback callback = AlgorithmCallback.Utils.getNullCallback();

        DistanceMatrix dm = new AlignmentDistanceMatrix(SitePattern.getSitePattern(builtAlignment), model);

        
        UnrootedMLSearcher treeSearcher = new UnrootedMLSearcher(baseTree.getRoot());

        BranchAccess[] branches = treeSearcher.getAccessToBranches();

        int numberToDo = branches.length;

        SiteDetails[] details = new SiteDetails[numberToDo];
        double[] likelihoods = new double[numberToDo];

        UnrootedMLSearcher best = null;
        double maxLikelihood = Double.NEGATIVE_INFINITY;
        
        for (int i = 0; i < numberToDo; i++) {
            AlgorithmCallback subCallback = AlgorithmCallback.Utils.getSubCallback(callback, "Branch:" + i, ((double) i)
                    / ((double) branches.length), ((double) (i + 1)) / ((double) branches.length));
            UnrootedMLSearcher sub = branches[i].attach(querySequenceName, builtAlignment, model);
                    double likelihood = sub.simpleOptimiseLikelihood(0.00001, new PalCallbackInterface(subCallback));
                    
                    likelihoods[i] = likelihood;
                    if (likelihood>maxLikelihood) {
                        maxLikelihood = likelihood;
                        best = sub;
                    }
                    
                    details[i] = sub.calculateSiteDetails();

                    
        }

        LikelihoodEvaluator simpleCalculator = LikelihoodEvaluator.Utils.createSimpleEvaluator(model);
        ReplicateLikelihoodEvaluator rellCalculator = ReplicateLikelihoodEvaluator.Utils
        .createRELLEvaluator(model);

        RELLTopologyPool rell = new RELLTopologyPool(details, builtAlignment.getSiteCount());
        
        ShimodairaHasegawaStatistics statistics = new ShimodairaHasegawaStatistics();
        
        TopologyTestEngine testEngine = new TopologyTestEngine(statistics);
        
        TopologyTestEngine.TestResult result = testEngine.performTest(
                rell,
                1000,                
                new PalCallbackInterface(AlgorithmCallback.Utils.getNullCallback()));
        
        int bestIndex = pal.misc.Utils.getArgmax(likelihoods);
        
        System.out.println("Best P Value(" + bestIndex + "):"+result.getPValue(bestIndex));
        
        Color notSignificantColour = new Color(255,0,0); //Red
        Color significantColour = new Color(0,0,0); //Black
        for (int i = 0; i < numberToDo; i++) {
            double pValue = result.getPValue(i);
            branches[i].setAnnotation(new GeneralBranchAnnotation(pValue>alpha ? notSignificantColour : significantColour,false, false));
        }


        // The display is created here but only instructed at the end, after every annotation below
        // has been set.
        FlexiGraphicsRootedTreeDisplay display = new FlexiGraphicsRootedTreeDisplay(taxaAnnotation_.constructLabelMapping(baseAlignment_));

        
        BranchAccess[] bestBranches = best.getAccessToBranches();
        for (int i = 0; i < bestBranches.length; i++) {
            if (bestBranches[i].isLeafBranch(querySequenceName)) {
                bestBranches[i].setAnnotation(new GeneralBranchAnnotation(Color.red, false ,true));
            }
            
        }
        
        NodeAccess[] bestNodes = best.getAccessToNodes();
        taxaAnnotation_.annotate(bestNodes, new String[] {querySequenceName});
        
        BranchAccess.Utils.transferAnnotation(branches, best.getAccessToBranches());
        
        TreeManipulator tm = new TreeManipulator(best, 0, TreeManipulator.COLLAPSE_CONSTRUCTION);

        String[] outgroups = primaryOutputGroupNames_;
        // The display is rooted by the primary outgroups; no outgroup vote takes place.
        tm.instructRootedBy(display, outgroups);

        
        return display;
    }

    /**
     * Places sequenceName on each branch of lesserTree using an alignment that must already
     * contain that sequence. It returns the highest-likelihood placement tree; the p-values are
     * only printed.
     */
    static public final Tree simpleWhaleTest(Tree lesserTree, Alignment fullAlignment, SubstitutionModel model, String sequenceName, AlgorithmCallback callback) {
        UnrootedMLSearcher treeSearcher = new UnrootedMLSearcher(lesserTree.getRoot());

        BranchAccess[] branches = treeSearcher.getAccessToBranches();

        int numberToDo = branches.length;

        Tree trees[] = new Tree[numberToDo];
        SiteDetails[] details = new SiteDetails[numberToDo];
        double[] likelihoods = new double[numberToDo];

        for (int i = 0; i < numberToDo; i++) {
            AlgorithmCallback subCallback = AlgorithmCallback.Utils.getSubCallback(callback, "Branch:" + i, ((double) i)
                    / ((double) branches.length), ((double) (i + 1)) / ((double) branches.length));
            UnrootedMLSearcher sub = branches[i].attach(sequenceName, fullAlignment, model);
            
            double likelihood = sub.simpleOptimiseLikelihood(0.00001, new PalCallbackInterface(subCallback));
            likelihoods[i] = likelihood;
            System.out.println("Branch " + i + ":" + likelihoods[i]);
            trees[i] = sub.buildPALTree();
            details[i] = sub.calculateSiteDetails();
        }

        System.out.println("1");
        
        LikelihoodEvaluator baseCalculator = LikelihoodEvaluator.Utils.createSimpleEvaluator(model);

        System.out.println("2");
        
        ReplicateLikelihoodEvaluator replicateCalculator = ReplicateLikelihoodEvaluator.Utils.createRELLEvaluator(model);

        System.out.println("3");
        
        AlignmentGenerator replicateGenerator = AlignmentGenerator.Utils.createBootstrapGenerator(fullAlignment);

        System.out.println("4");

        GeneralTopologyPool pool = new GeneralTopologyPool(trees, baseCalculator, replicateCalculator, fullAlignment, replicateGenerator);
        
        RELLTopologyPool rell = new RELLTopologyPool(details, fullAlignment.getSiteCount());
 
        System.out.println("5");
        
        ShimodairaHasegawaStatistics statistics = new ShimodairaHasegawaStatistics();

        System.out.println("6");
        
        TopologyTestEngine testEngine = new TopologyTestEngine(statistics);

        System.out.println("7");
      
        TopologyTestEngine.TestResult result = testEngine.performTest(
                rell,
                1000,
                new PalCallbackInterface(AlgorithmCallback.Utils.getNullCallback()));
        
        System.out.println("8");

        // The same test as the other ML methods, run with a null callback and 1000 replicates.
        int bestIndex = pal.misc.Utils.getArgmax(likelihoods);
        System.out.println("Best P Value(" + bestIndex + "):"+result.getPValue(bestIndex));
        
        for (int i = 0; i < numberToDo; i++) {
            System.out.println("P Value(" + i + "):"+result.getPValue(i));
            
        }
        
        // Returns the tree of the highest-likelihood placement, whatever its p-value.
        return trees[bestIndex];
    }
}
