/*
 * Offers a split-analysis step as a ceblet that takes a tree, an alignment and sample data
 * (TimeOrderCharacterData) and outputs an MLSolver. Its single instance lays out a TACS model
 * panel, a likelihood settings panel and a rate-model panel. The two callback-driven panels decide
 * whether the instance reports waiting or occupied. setInputs must run before getOutput, which
 * converts the alignment to the codon data type when needed and then has the rate-model panel
 * build the solver from the TACS panel's factory.
 */
package pebble.ceblets;

import cebl.awt.GuiComponentFactory;
import cebl.awt.types.CeblContainer;
import cebl.ceblet.AbstractCeblet;
import cebl.ceblet.AbstractComponentCebletInstance;
import cebl.ceblet.CebletInstance;
import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.Signature;
import cebl.ceblet.exceptions.InputException;
import cebl.propertystore.PropertyStore;
import cebl.util.Logger;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import pal.alignment.Alignment;
import pal.alignment.DataTranslator;
import pal.datatype.Codons;
import pal.datatype.DataType;
import pal.datatype.MolecularDataType;
import pal.misc.TimeOrderCharacterData;
import pal.tree.SimpleTree;
import pal.tree.Tree;

import pebble.ceblets.gui.LikelihoodFunctionPanel;
import pebble.ceblets.gui.MEPStylePanel;
import pebble.ceblets.gui.TACSModelPanel;
import pebble.eval.LCFactory;
import pebble.eval.MLSolverFactory;

public class SplitAnalysisGUI extends AbstractCeblet {

    static final String NAME = "SplitAnalysisGUI";

    static final String DISPLAY_NAME = "SplitAnalysisGUI";

    /**
     * The input order here (tree, then alignment, then sample data) is the order in which
     * setInputs reads the inputs array. Each Class is cached in a static field on first load.
     */
    static final Signature DEFAULT_SIGNATURE = new Signature(new Class[] { SplitAnalysisGUI.treeClass != null ? SplitAnalysisGUI.treeClass : (SplitAnalysisGUI.treeClass = loadClass("pal.tree.Tree")), SplitAnalysisGUI.alignmentClass != null ? SplitAnalysisGUI.alignmentClass : (SplitAnalysisGUI.alignmentClass = loadClass("pal.alignment.Alignment")), SplitAnalysisGUI.timeOrderCharacterDataClass != null ? SplitAnalysisGUI.timeOrderCharacterDataClass : (SplitAnalysisGUI.timeOrderCharacterDataClass = loadClass("pal.misc.TimeOrderCharacterData")) }, SplitAnalysisGUI.mlSolverClass != null ? SplitAnalysisGUI.mlSolverClass : (SplitAnalysisGUI.mlSolverClass = loadClass("pebble.eval.MLSolver")));

    static final Signature[] ALL_SIGNATURES = { DEFAULT_SIGNATURE };

    public Signature getDefaultSignature() {
        return DEFAULT_SIGNATURE;
    }

    public Signature[] getPossibleSignatures() {
        return ALL_SIGNATURES;
    }

    public CebletInstance createCebletInstance(RuntimeEnvironment re) {
        return new Instance(re);
    }

    /**
     * Every signature yields the same instance type; ALL_SIGNATURES holds only DEFAULT_SIGNATURE.
     */
    public CebletInstance createCebletInstance(Signature sig, RuntimeEnvironment re) {
        return new Instance(re);
    }

    public String getName() {
        return NAME;
    }

    public String getDisplayName() {
        return DISPLAY_NAME;
    }

    public String getIconFileName() {
        return null;
    }

    public String getDescription() {
        return "";
    }

    static class Instance extends AbstractComponentCebletInstance implements MEPStylePanel.Callback, TACSModelPanel.Callback {

        static final String SUB_STORE_NAME = "split_analysis";

        private final PropertyStore myProperties_;

        private final GuiComponentFactory guiFactory;

        private final Logger logger_;

        private final MEPStylePanel mepStylePanel_;

        private final TACSModelPanel tacsModelPanel_;

        private final LikelihoodFunctionPanel likelihoodFunctionPanel_;

        private Tree tree_;

        private Alignment alignment_;

        private LCFactory lcFactory_;

        private TimeOrderCharacterData tocd_;

        public Instance(RuntimeEnvironment re) {
            super(0);
            myProperties_ = re.getDynamicPropertyStore().getSubStore(SUB_STORE_NAME, true);
            guiFactory = re.getGuiComponentFactory();
            logger_ = re.getLogger();
            // All three panels share the one property sub-store, so their settings persist
            // together under the split_analysis name.
            mepStylePanel_ = new MEPStylePanel(this, guiFactory, myProperties_, false);
            tacsModelPanel_ = new TACSModelPanel(this, guiFactory, myProperties_);
            likelihoodFunctionPanel_ = new LikelihoodFunctionPanel(guiFactory, myProperties_);
            likelihoodFunctionPanel_.setCanOptimiseModelOnly(true);
            // The header goes in the North region; the three panels go in a grid container in the
            // Center.
            add(guiFactory.createHTMLLabel("<center><h2>Split Analysis - Optimisation settings</h2></center>", 250), "North");
            CeblContainer cc = guiFactory.createContainer(4);
            GridBagConstraints gbc = new GridBagConstraints();
            // With gridx fixed at 0 and gridy left at its default, the TACS and likelihood panels
            // stack in column 0. The rate panel then goes in column 1, spanning both rows.
            gbc.gridx = 0;
            gbc.gridheight = 1;
            gbc.weightx = 1.0;
            gbc.weighty = 1.0;
            gbc.insets = new Insets(3, 3, 3, 3);
            gbc.fill = GridBagConstraints.BOTH;
            cc.add(guiFactory.createBordered(tacsModelPanel_, "TACS Model", tacsModelPanel_.getInformationText()), gbc);
            gbc.weighty = 1.0;
            cc.add(guiFactory.createBordered(likelihoodFunctionPanel_, "Subject", likelihoodFunctionPanel_.getInformationText()), gbc);
            gbc.gridx++;
            gbc.gridheight = 2;
            cc.add(guiFactory.createBordered(mepStylePanel_, "Rate Model", mepStylePanel_.getInformationText()), gbc);
            add(cc, "Center");
        }

        //Callback methods

        public void styleValidityChanged(boolean isValid) {
            // The isValid flag is not used. Validity depends on both panels, so the full check
            // reruns.
            checkValidity();
        }

        public void tacsModelValidityChanged(boolean isValid) {
            checkValidity();
        }

        //overridden

        public void setInputs(Object[] inputs) throws InputException {
            setTree((Tree)inputs[0]);
            setAlignment((Alignment)inputs[1]);
            // The sample data is handed straight to the rate-model panel.
            mepStylePanel_.setTOCD((TimeOrderCharacterData)inputs[2]);
        }

        private final void setAlignment(Alignment alignment) {
            alignment_ = alignment;
        }

        private final void setTree(Tree tree) {
            // Builds a new SimpleTree from the input and keeps that instead of the caller's tree
            // object.
            tree_ = new SimpleTree(tree);
        }

        public void init() {}

        public Object getOutput() {
            boolean optimiseTree = likelihoodFunctionPanel_.isOptimiseTree();
            boolean optimiseModel = likelihoodFunctionPanel_.isOptimiseModel();
            // The model works on codons. An alignment whose data type already has the codon type
            // ID is used as is; otherwise it is translated to the codon molecular data type before
            // the TACS factory and the solver are built on it.
            DataType modelDT = Codons.DEFAULT_INSTANCE;
            DataType alignmentDT = alignment_.getDataType();
            Alignment alignmentToUse;
            if (alignmentDT.getTypeID() == modelDT.getTypeID()) {
                alignmentToUse = alignment_;
            } else {
                DataTranslator translator = new DataTranslator(alignment_);
                alignmentToUse = translator.toAlignment(MolecularDataType.Utils.getMolecularDataType(modelDT), 0);
            }
            MLSolverFactory factory = tacsModelPanel_.generateMLSolverFactory(alignmentToUse);
            // The optimise flags come from the likelihood panel, and the tree is the SimpleTree
            // built in setTree.
            return mepStylePanel_.generateMLSolver(optimiseTree, optimiseModel, tree_, alignmentToUse, factory);
        }

        public void start() {
            // Sets the initial waiting or occupied state before any panel callback fires.
            checkValidity();
        }

        private final void checkValidity() {
            // The rate-model and TACS panels must both be valid to fire waiting; otherwise
            // occupied is fired.
            if (mepStylePanel_.isValidInput() && tacsModelPanel_.isValidInput()) {
                fireWaitingEvent();
            } else {
                fireOccupiedEvent();
            }
        }

    }

    /**
     * Converts a missing class into an unchecked NoClassDefFoundError so DEFAULT_SIGNATURE's
     * initializer needs no try block.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Filled by DEFAULT_SIGNATURE's initializer on first use; null until then.
     */
    static Class mlSolverClass;

    static Class timeOrderCharacterDataClass;

    static Class alignmentClass;

    static Class treeClass;
}
