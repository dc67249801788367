/*
 * Wraps an existing tree together with a description of how it was produced. Every Tree method is
 * forwarded to the wrapped base tree. A private Information object supplies a short label, an HTML
 * summary and, optionally, a second "alternative" tree derived from the base one. The constructors
 * are private, so instances come only from the static generate overloads. Each overload picks an
 * Information implementation from the arguments it receives and fixes the units reported for the
 * alternative tree.
 */
package pebble.tree;

import cebl.util.StringUtil;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;

import pal.mep.MutationRateModel;
import pal.misc.Identifier;
import pal.misc.TimeOrderCharacterData;
import pal.substmodel.SubstitutionModel;
import pal.tree.Node;
import pal.tree.NodeUtils;
import pal.tree.Tree;
import pal.tree.TreeUtils;

/** A tree containing information about how it
  * was generated. All tree operations are delegated
  * to the underlying base tree.
  *
  * Generally, this class should be constructed using
  * one of the generate... methods.
  */
public class PebbleTree implements Tree
    {
    /**
     * The wrapped tree that receives every Tree call, and the tree handed to the Information
     * object when an alternative tree is requested.
     */
    Tree baseTree_;
    /**
     * Chosen by the generate overload that built this tree; it decides the text returned by
     * getInformation and getVerboseInformation and how generateAlternativeTree behaves.
     */
    Information info_;
    /**
     * Stays 0 when built through the two-argument constructor, is copied from tocd.getUnits() in
     * one overload, and is passed in directly in the others.
     */
    int alternativeUnits_;

    private static final long serialVersionUID = -6391605562845019843L;

    /**
     * Used by the plain-text and likelihood-only overloads, so those trees report alternative
     * units of 0.
     */
    private PebbleTree(Tree baseTree,Information info)
        {
        this(baseTree,0,info);
        }
    private PebbleTree(Tree baseTree,int units, Information info)
        {
        alternativeUnits_ = units;
        baseTree_ = baseTree;
        info_ = info;
        }
    /** Gets a short information line about this tree.
      */
    public String getInformation() { return info_.getShortInfo(); }
    /** Gets a more verbose formatted html  information
      * about the tree.
      */
    public String getVerboseInformation() { return info_.generateHTML(); }
    /**
     * The answer depends on the Information type: false for the two text-only kinds, whether a
     * mutation model was given for likelihood info, the delta model details for delta info, and
     * whether an alternative tree was supplied for the general kind.
     */
    public boolean hasAlternativeRepresentation() { return info_.hasAlternativeRepresentation(); }
    //only useful if above returns true.
    public int getAlternativeUnits() { return alternativeUnits_; }
    /**
     * The base tree is passed in, but what comes back varies: the text-only kinds return it
     * unchanged, likelihood info rescales it with the mutation model, delta info lets its details
     * build the tree, and the general kind ignores it and returns the tree stored at construction.
     */
    public Tree generateAlternativeTree() { return info_.generateAlternativeTree(baseTree_); }


    /**
     * From here every Tree operation goes straight to the base tree, so calls such as setRoot,
     * setIdentifier or setAttribute change the wrapped tree itself and are visible to any other
     * holder of it.
     */
    public Node getRoot() { return baseTree_.getRoot(); }
    public void setRoot(Node root)  { baseTree_.setRoot(root); }
    public int getExternalNodeCount() { return baseTree_.getExternalNodeCount(); }
    public int getInternalNodeCount() { return baseTree_.getInternalNodeCount(); }
    public Node getExternalNode(int i) { return baseTree_.getExternalNode(i); }
    public Node getInternalNode(int i) { return baseTree_.getInternalNode(i); }
    public void createNodeList() { baseTree_.createNodeList(); }
    public int getUnits() { return baseTree_.getUnits(); }
    public void setAttribute(Node n, String name, Object o) { baseTree_.setAttribute(n,name,o); }
    public final Identifier getIdentifier(int number){ return baseTree_.getIdentifier(number); }
    public final void setIdentifier(int number, Identifier id) { baseTree_.setIdentifier(number,id); }
    public final int getIdCount() { return baseTree_.getIdCount(); }
    public final int whichIdNumber(java.lang.String id) { return baseTree_.whichIdNumber(id); }
    public Object getAttribute(Node n,String name) { return baseTree_.getAttribute(n,name); }
    public String toString()
        {
            // Writes the tree from its root through NodeUtils.printNH into an in-memory writer and
            // then appends ";" to terminate the tree string.
            StringWriter swt = new StringWriter();
            NodeUtils.printNH(new PrintWriter(swt), getRoot(), true, false, 0,false); 
            swt.write(";");
            return swt.toString();
        }
    /**
     * The copy comes from the base tree alone, so it carries none of this wrapper's generation
     * information or alternative units.
     */
    public Tree getCopy() { return baseTree_.getCopy(); }




    //build in settings.
    private interface Information extends Serializable
        {
        String getShortInfo();
        String generateHTML();
        boolean hasAlternativeRepresentation();
        /**
         * Receives the base tree; implementations may transform it, return it as is, or ignore it
         * in favour of a tree they hold.
         */
        Tree generateAlternativeTree(Tree expectedSubstitutionsTree);
        }
    /**
     * Only a brief label is kept; the verbose text is a fixed placeholder and there is no
     * alternative representation.
     */
    public static final PebbleTree generate(Tree base,String brief) { return new PebbleTree(base, new SimpleInformation(brief)); }
    public static final PebbleTree generate(Tree base,String brief,String verbose)
        {
        // The verbose string is returned verbatim as the HTML description, so it should already be
        // formatted.
        return new PebbleTree(base, new NotSoSimpleInformation(brief,verbose));
        }
    public static final PebbleTree generate(Tree base,String method, String additionalInfo, double finalLogLikelihood, SubstitutionModel smodel, boolean isModelOptimised)
        {
        // No mutation model is supplied, so hasAlternativeRepresentation is false and the
        // alternative units stay 0.
        return new PebbleTree(base, new LikelihoodInformation(method,additionalInfo,finalLogLikelihood,smodel,isModelOptimised));
        }
    public static final PebbleTree generate(Tree base,String method, String additionalInfo, double finalLogLikelihood, SubstitutionModel smodel, boolean isModelOptimised,MutationRateModel mutationModel,TimeOrderCharacterData tocd)
        {
        // The alternative units are read from tocd, so tocd must be non-null here, and the
        // mutation model determines whether an alternative tree exists.
        return new PebbleTree(base,tocd.getUnits(),new LikelihoodInformation(method,additionalInfo,finalLogLikelihood,smodel,isModelOptimised,mutationModel,tocd));
        }
        
    public static final PebbleTree generate(Tree base,int units,String method, String additionalInfo, double finalLogLikelihood, SubstitutionModel smodel, boolean isModelOptimised,MutationRateModel mutationModel,TimeOrderCharacterData tocd)
        {
        // Same as the previous overload, except the caller supplies the units instead of having
        // them read from tocd.
        return new PebbleTree(base,units,new LikelihoodInformation(method,additionalInfo,finalLogLikelihood,smodel,isModelOptimised,mutationModel,tocd));
        }
    public static final PebbleTree generate(Tree base,int units, String method, String additionalInfo, double finalLogLikelihood, SubstitutionModel smodel, boolean isModelOptimised, DeltaModelTree deltaModelTree, String ciInfo, TimeOrderCharacterData tocd)
        {
        // The delta model details are extracted from deltaModelTree during construction, so it
        // must be non-null; a null ciInfo simply drops the confidence interval item from the HTML.
        return new PebbleTree(base,units,new DeltaModelLikelihoodInformation(method,additionalInfo,finalLogLikelihood,smodel,isModelOptimised,deltaModelTree,tocd,ciInfo));
        }
    public static final PebbleTree generate(Tree base,int units, String method, String additionalInfo, double finalLogLikelihood, String smodel, boolean isModelOptimised,Tree alternativeTree,String ciInfo,TimeOrderCharacterData tocd)
        {
        // The substitution model arrives only as text, and the alternative tree is supplied
        // ready-made; passing null for it means the tree has no alternative representation.
        return new PebbleTree(base,units,new GeneralLikelihoodInformation(method,additionalInfo,finalLogLikelihood,smodel,isModelOptimised,alternativeTree,ciInfo,tocd));            
        }

    //implementation of information
    private static class SimpleInformation implements Information
        {
        String shortInfo_;
        public SimpleInformation(String shortInfo) { shortInfo_=shortInfo; }
        public String getShortInfo() { return shortInfo_; }
        /**
         * The two-argument generate overload gives no verbose text, so this constant stands in for
         * the HTML description.
         */
        public String generateHTML() { return "No Additional Information"; }
        public Tree generateAlternativeTree(Tree tree)
            { 
            // Returns the same tree object unchanged.
            return tree;
            }
        public boolean hasAlternativeRepresentation() { return false; }
        public MutationRateModel getMutationRateModel() { return null; }
        }
    private static class NotSoSimpleInformation implements Information
        {
        String shortInfo_;
        String verboseHTML_;
        public NotSoSimpleInformation(String shortInfo,String verboseHTML) {shortInfo_=shortInfo;verboseHTML_=verboseHTML;}
        public String getShortInfo() { return shortInfo_; }
        public String generateHTML() { return verboseHTML_; }
        public boolean hasAlternativeRepresentation() { return false; }
        public Tree generateAlternativeTree(Tree tree)
            { 
            return tree;
            }
        }
    /**
     * Describes a likelihood optimisation; a mutation rate model, when present, allows the tree to
     * be rescaled into the units of that model.
     */
    private static class LikelihoodInformation implements Information
        {
        private String method_;
        private String additionalInfo_;
        private double finalLogLikelihood_;
        private SubstitutionModel model_;
        private boolean isModelOptimised_;
        private MutationRateModel mutationModel_;
        private TimeOrderCharacterData tocd_;

        public LikelihoodInformation(String method, String additionalInfo, double finalLogLikelihood, SubstitutionModel model, boolean isModelOptimised)
            {
            this(method,additionalInfo,finalLogLikelihood,model, isModelOptimised, null,null);
            }
        public LikelihoodInformation(String method, String additionalInfo, double finalLogLikelihood, SubstitutionModel model, boolean isModelOptimised, MutationRateModel mutationModel,TimeOrderCharacterData tocd)
            {
            method_ = method;
            additionalInfo_ = additionalInfo;
            finalLogLikelihood_ = finalLogLikelihood;
            model_ = model;
            isModelOptimised_ = isModelOptimised;
            mutationModel_ = mutationModel;
            tocd_ = tocd;
            }
        /**
         * Builds the HTML in sections: method, extra info, log likelihood, the mutation model only
         * when one is set, a separator, then the substitution model text. model_ must be non-null
         * because its toString is always called. Newlines anywhere in the text, including the
         * model's own output, become <br>, and tabs become three spaces.
         */
        public String generateHTML()
            {
            return StringUtil.replace(StringUtil.replace(
                "Optimised via "+method_+"<br>"
                +additionalInfo_+"<br>"
                +"Maximum Log Likelihood:<b>"+finalLogLikelihood_+"</b><br>"
                +(mutationModel_ == null ? "" : "Mutation Rate Model:<br>"+mutationModel_+"<br>")
                +"<br><br><br><hr><br><br>"
                +"Related Substitution model ("+(isModelOptimised_ ? "optimised" : "not optimised")+"):<br>"
                +model_.toString(),
                '\n',"<br>"),'\t',"   ");
            }
        public String getShortInfo()
            {
            return method_;
            }
        public Tree generateAlternativeTree(Tree tree)
            {
            // Scales the tree with the mutation model into that model's units; mutationModel_ must
            // be set, which is exactly what hasAlternativeRepresentation reports.
            return TreeUtils.scale(tree,mutationModel_,mutationModel_.getUnits());
            }
        public boolean hasAlternativeRepresentation()
            {
            return mutationModel_ != null;
            }
        public MutationRateModel getMutationRateModel() { return mutationModel_; }
        }

        private static class DeltaModelLikelihoodInformation implements Information
        {
        private String method_;
        private String additionalInfo_;
        private double finalLogLikelihood_;
        private SubstitutionModel model_;
        private boolean isModelOptimised_;
        private DeltaModelTree.Details deltaModelDetails_;
        private final String ciInfo_;
        private TimeOrderCharacterData tocd_;

        public DeltaModelLikelihoodInformation(String method, String additionalInfo, double finalLogLikelihood, SubstitutionModel model, boolean isModelOptimised)
            {
            this(method,additionalInfo,finalLogLikelihood,model, isModelOptimised,null,null,null);
            }
        public DeltaModelLikelihoodInformation(String method, String additionalInfo, double finalLogLikelihood, SubstitutionModel model, boolean isModelOptimised, DeltaModelTree deltaModelTree, TimeOrderCharacterData tocd, String ciInfo)
            {
            method_ = method;
            additionalInfo_ = additionalInfo;
            finalLogLikelihood_ = finalLogLikelihood;
            model_ = model;
            isModelOptimised_ = isModelOptimised;
            // The details are fetched once here and kept; the DeltaModelTree itself is not stored.
            deltaModelDetails_ = deltaModelTree.getDetlaModelDetails();
            tocd_ = tocd;
            ciInfo_ = ciInfo;
            }
        public Tree generateAlternativeTree(Tree tree)
            {
            // Building the alternative tree is left entirely to the stored delta model details.
            return deltaModelDetails_.generateDeltaModelAlternativeTree(tree);
            }
        public String generateHTML()
            {
            // Uses the same newline and tab conversion as the likelihood kind, but lays the
            // information out as an HTML list, leaving out the delta model item when there are no
            // details and the confidence interval item when ciInfo is null.
            return StringUtil.replace(StringUtil.replace(
                "<h2>General Information</h2>"
                +"<ul><li>Optimised via:"+method_+"</li>"
                +"<li>"+additionalInfo_+"</li>"
                +"<li>Maximum Log Likelihood:<b>"+finalLogLikelihood_+"</b></li>"
                +(deltaModelDetails_ == null ? "" : "<li>Delta Model:<br>"+deltaModelDetails_.getDeltaModelInformation()+"</li>")
                +(ciInfo_ == null ? "" : "<li>Confidence Interval:"+ciInfo_+"</li>")
                +"<br><br><br><hr><br><br>"
                +"Related Substitution model ("+(isModelOptimised_ ? "optimised" : "not optimised")+"):<br>"
                +model_.toString(),
                '\n',"<br>"),'\t',"   ");
            }
        public String getShortInfo()
            {
            return method_;
            }
        public boolean hasAlternativeRepresentation()
            {
            // Whether an alternative tree exists is decided by the delta model details rather than
            // by this class.
            return deltaModelDetails_.isDeltaModelHasAlternativeRepresentation();
            }
        }




        /**
         * Holds a ready-made alternative tree and the substitution model as text; it keeps neither
         * the time data nor a separate confidence interval field.
         */
        private static class GeneralLikelihoodInformation implements Information
        {
        private final String method_;
        private final String additionalInfo_;
        private final double finalLogLikelihood_;
        private final String substitutionModelInformation_;
        private final boolean isModelOptimised_;
        private final Tree alternativeTree_;

        public GeneralLikelihoodInformation(String method, String additionalInfo, double finalLogLikelihood, String substitutionModelInfo, boolean isModelOptimised,Tree alternativeTree,String ciInfo,TimeOrderCharacterData tocd)
            {
            method_ = method;
            alternativeTree_ = alternativeTree;
            substitutionModelInformation_ = substitutionModelInfo;
            // The confidence interval is merged into the extra info so that it renders as its own
            // list item. For example, additionalInfo "A" and ciInfo "B" give "A</li><li>Confidence
            // Interval:B", which generateHTML wraps as "<li>A</li><li>Confidence Interval:B</li>".
            additionalInfo_ = (ciInfo == null ? additionalInfo : additionalInfo+"</li><li>Confidence Interval:"+ciInfo);
            finalLogLikelihood_ = finalLogLikelihood;
            isModelOptimised_ = isModelOptimised;
            }
        public Tree generateAlternativeTree(Tree notUsed)
            {
            // The argument is ignored; the result is the tree given at construction, which may be
            // null.
            return alternativeTree_;
            }
        public String generateHTML()
            {
            // Here the model text appears in the "Model:" list item, so the trailing "Related
            // Substitution model" line ends at the optimised flag with no model text after it.
            return StringUtil.replace(StringUtil.replace(
                "<h2>General Information</h2>"
                +"<ul><li>Optimised via:"+method_+"</li>"
                +"<li>"+additionalInfo_+"</li>"
                +"<li>Model:"+substitutionModelInformation_+"</li>"
                +"<li>Maximum Log Likelihood:<b>"+finalLogLikelihood_+"</b></li>"
                +"<br><br><br><hr><br><br>"
                +"Related Substitution model ("+(isModelOptimised_ ? "optimised" : "not optimised")+")",
                '\n',"<br>"),'\t',"   ");
            }
        public String getShortInfo()
            {
            return method_;
            }
        public boolean hasAlternativeRepresentation()
            {
            return alternativeTree_ != null;
            }
        }
    }
