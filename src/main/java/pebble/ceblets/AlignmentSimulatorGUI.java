/*
 * Provides a ceblet that takes one tree or an array of trees plus a substitution model, and
 * outputs an alignment simulator configured through two panels. createCebletInstance without a
 * signature, or with the single listed signature, gives a WithModelInstance; any other signature
 * gives a WithoutModelInstance. Both share AbstractMLInstance, which stacks a root-sequence panel
 * and a general panel that share one dynamic property sub-store. Each panel reports validity
 * changes back, and the instance combines them into one waiting or occupied state. setInputs
 * stores the trees and the model. getOutput reads alignments-per-tree from the general panel, plus
 * a mutation rate when any tree has non-zero units, and asks the root-sequence panel to build the
 * simulator.
 */
package pebble.ceblets;

import cebl.awt.GuiComponentFactory;
import cebl.ceblet.AbstractCeblet;
import cebl.ceblet.AbstractComponentCebletInstance;
import cebl.ceblet.ArrayClassGrouping;
import cebl.ceblet.CebletInstance;
import cebl.ceblet.ClassGrouping;
import cebl.ceblet.ParameterDescriptor;
import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.Signature;
import cebl.ceblet.exceptions.InputException;
import cebl.propertystore.PropertyStore;
import cebl.util.Logger;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import pal.substmodel.SubstitutionModel;
import pal.tree.Tree;

import pebble.ceblets.gui.AlignmentSimulationPanel;
import pebble.ceblets.gui.GeneralAlignmentSimulationPanel;

public class AlignmentSimulatorGUI extends AbstractCeblet {

    static final String NAME = "AlignmentSimulatorGUI";
    static final String DISPLAY_NAME = "Alignment Simulator"; 
    static final String ICON_FILE_NAME = "./images/supgma.gif";

    static Class substitutionModelClass;
    static Class alignmentSimulatorClass;
    static Class treeClass;

    /**
     * The first parameter groups Tree values, which is why setInputs accepts either a single Tree
     * or a Tree array. The second parameter is a SubstitutionModel, and the output is an
     * AlignmentSimulator.
     */
    static final Signature WITH_MODEL_SIGNATURE =
        new Signature(new ParameterDescriptor[]{new ArrayClassGrouping(treeClass == null ? (treeClass = classForName("pal.tree.Tree")) : treeClass, 1), new ClassGrouping(substitutionModelClass == null ? (substitutionModelClass = classForName("pal.substmodel.SubstitutionModel")) : substitutionModelClass)}, new ClassGrouping(alignmentSimulatorClass == null ? (alignmentSimulatorClass = classForName("pebble.alignment.AlignmentSimulator")) : alignmentSimulatorClass));

    static final Signature[] ALL_SIGNATURES = { 
        WITH_MODEL_SIGNATURE
    };

    public Signature getDefaultSignature() { 
        return WITH_MODEL_SIGNATURE; 
    }

    public Signature[] getPossibleSignatures() {
        return ALL_SIGNATURES;
    }

    public CebletInstance createCebletInstance(RuntimeEnvironment re) {
        return new WithModelInstance(re);
    }

    public CebletInstance createCebletInstance(Signature sig, RuntimeEnvironment re) {
        // Signatures are compared with equals, so an equal signature built elsewhere still selects
        // WithModelInstance.
        if (sig.equals(WITH_MODEL_SIGNATURE)) {
            return new WithModelInstance(re);
        } else {
            return new WithoutModelInstance(re);
        }
    }

    public String getName() {
        return NAME;
    }

    public String getDisplayName() { 
        return DISPLAY_NAME; 
    }

    public String getIconFileName() {
        return ICON_FILE_NAME;
    }

    public String getDescription() {
        return "";
    }

    // Loads a class by name, turning a missing class into a linkage error
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * This uses the "alignment_based" sub-store. Its setInputs leaves trees and model untouched,
     * and start only re-evaluates the panels' validity.
     */
    static class WithoutModelInstance extends AbstractMLInstance {
        static final String SUB_STORE_NAME = "alignment_based";

        public WithoutModelInstance(RuntimeEnvironment re) {
            super(re, SUB_STORE_NAME);
        }
        public void setInputs(Object[] inputs) throws InputException {
        }

        public void start() {
            checkValidity();
        }
    }

    static class WithModelInstance extends AbstractMLInstance {
        static final String SUB_STORE_NAME = "distance_based";

        public WithModelInstance(RuntimeEnvironment re) {
            super(re, SUB_STORE_NAME);
        }

        public void init() {
        }

        /**
         * A single Tree is wrapped in a one-element array; any other first input is cast to
         * Tree[], and a value of another type throws ClassCastException. The trees are set before
         * the model.
         */
        public void setInputs(Object[] inputs) throws InputException {
            Tree[] trees = null;
            if (inputs[0] instanceof Tree) {
                trees = new Tree[]{(Tree)inputs[0]};
            } else {
                trees = (Tree[])inputs[0];
            }

            setBaseTrees(trees);

            SubstitutionModel model = (SubstitutionModel)inputs[1];
            setModel(model);
        }
    }

    abstract static class AbstractMLInstance extends AbstractComponentCebletInstance
        implements GeneralAlignmentSimulationPanel.Callback, AlignmentSimulationPanel.Callback  {

        private final PropertyStore staticProperties_;
        private final PropertyStore dynamicProperties_;

        protected GuiComponentFactory guiFactory;
        private Logger logger_;
        private AlignmentSimulationPanel simulationPanel_;
        private GeneralAlignmentSimulationPanel generalPanel_;
        private Tree[] baseTrees_;
        private boolean needMutationRate_;
        private SubstitutionModel model_;

        /**
         * The static and dynamic sub-stores are both fetched under subStoreName, but only the
         * dynamic one is handed to the panels. The static one is reachable only through
         * getStaticProperties.
         */
        public AbstractMLInstance(RuntimeEnvironment re, String subStoreName) {
            super(4);
            guiFactory = re.getGuiComponentFactory();
            staticProperties_ = re.getStaticPropertyStore().getSubStore(subStoreName, true);
            dynamicProperties_ = re.getDynamicPropertyStore().getSubStore(subStoreName, true);

            simulationPanel_ = new AlignmentSimulationPanel(this, guiFactory, dynamicProperties_);
            generalPanel_ = new GeneralAlignmentSimulationPanel(this, guiFactory, dynamicProperties_);

            GridBagConstraints gbc = new GridBagConstraints();
            // gridx 0 places both panels in one column. The root-sequence panel gets weighty 1.0
            // and takes the spare vertical space; the general panel then gets 0.0 and keeps its
            // preferred height.
            gbc.gridx = 0;
            gbc.weightx = 1.0;
            gbc.weighty = 1.0;
            gbc.insets = new Insets(2, 2, 2, 2);
            gbc.fill = GridBagConstraints.BOTH;

            add(guiFactory.createBordered(simulationPanel_, "Root Sequence", simulationPanel_.getInformationText()), gbc);

            gbc.weighty = 0.0;

            add(guiFactory.createBordered(generalPanel_, "General", "No information available yet..."), gbc);

        }

        protected void setModel(SubstitutionModel model) {
            model_ = model;
            simulationPanel_.setModel(model);
        }

        protected SubstitutionModel getModel() { return model_; }

        /**
         * needMutationRate_ becomes true if any tree has units other than 0. For example, trees
         * with units 0, 0 and 2 set it to true at the third tree and stop the loop. An empty array
         * leaves it false. The general panel is told the result so it can ask for a rate.
         */
        protected void setBaseTrees(Tree[] baseTrees) {
            baseTrees_ = baseTrees;
            needMutationRate_ = false;
            for (int i = 0; i < baseTrees.length; i++) {
                if (baseTrees[i].getUnits() != 0) {
                    needMutationRate_ = true;
                    break;
                }
            }
            generalPanel_.setNeedMutationRate(needMutationRate_);
        }

        protected void initImpl() {}

        protected boolean isSubClassValid() {
            return true;
        }

        protected final PropertyStore getDynamicProperties() { return dynamicProperties_; }
        protected final PropertyStore getStaticProperties() { return staticProperties_; }

        public void init() {
        }

        /**
         * The flag set by setBaseTrees picks the overload: with it, the mutation rate from the
         * general panel is passed as well. Without setInputs, baseTrees_ is still null when it is
         * passed on.
         */
        public Object getOutput() {
            SubstitutionModel model = getModel();
            int alignmentsPerTree = generalPanel_.getAlignmentsPerTree();

            if (needMutationRate_) {
                double mutationRate = generalPanel_.getMutationRate();
                return simulationPanel_.generateSimulator(baseTrees_, alignmentsPerTree, mutationRate);
            } else {
                return simulationPanel_.generateSimulator(baseTrees_, alignmentsPerTree);
            }
        }

        public void start() {
            checkValidity();
        }

        /**
         * Identity comparison ensures each callback comes from the panel its overload expects; a
         * callback from any other object throws RuntimeException naming the source.
         */
        private void handleValidityChanged(Object source, Object expected) {
            if (source == expected) {
                checkValidity();
            } else {
                throw new RuntimeException("Assertion error : unknown source:" + String.valueOf(source));
            }
        }

        public void validityChanged(AlignmentSimulationPanel source) {
            handleValidityChanged(source, simulationPanel_);
        }

        public void validityChanged(GeneralAlignmentSimulationPanel source) {
            handleValidityChanged(source, generalPanel_);
        }

        /**
         * Only when both panels report valid input does the instance fire a waiting event;
         * otherwise it fires an occupied event.
         */
        void checkValidity() {
            if (simulationPanel_.isValidInput() && generalPanel_.isValidInput()) {
                fireWaitingEvent();
            } else {
                fireOccupiedEvent();
            }
        }
    }

}
