/*
 * Offers a coalescent-simulation step as a ceblet whose output is a SerialCoalescentGenerator
 * built from GUI panels. Two instance kinds share an abstract base: one receives sample data (a
 * TimeOrderCharacterData) as input, and the other builds that data from a sample panel. Each
 * instance reacts to panel validity callbacks by rechecking all its panels. It fires a waiting
 * event when every panel is valid and an occupied event otherwise, and start runs the same check
 * once. getOutput asks the concrete instance to assemble a fresh generator from the current panel
 * settings each time it is called.
 */
package pebble.ceblets;

import cebl.awt.GuiComponentFactory;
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

import pal.coalescent.DemographicModel;
import pal.coalescent.SerialCoalescentGenerator;
import pal.misc.TimeOrderCharacterData;
import pal.tree.TreeOperation;

import pebble.ceblets.gui.GeneratedTOCDPanel;
import pebble.ceblets.gui.PopulationPanel;
import pebble.ceblets.gui.TreeSimulationOutputPanel;

public class SerialCoalescentSimulatorGUI extends AbstractCeblet {

    static final String NAME = "SerialCoalescentSimulatorGUI";

    static final String DISPLAY_NAME = "Serial Coalescent Simulator GUI";

    static final String ICON_FILE_NAME = "./images/supgma.gif";

    /**
     * The conditional caches the loaded Class in a static field. Here
     * serialCoalescentGeneratorClass is still null, so loadClass runs and stores it, and the next
     * signature finds it set and reuses it. Those cache fields have no initializers, so the static
     * setup declared after them does not reset them.
     */
    static final Signature NO_TOCD_BASED_SIGNATURE = new Signature(new Class[] {  }, SerialCoalescentSimulatorGUI.serialCoalescentGeneratorClass != null ? SerialCoalescentSimulatorGUI.serialCoalescentGeneratorClass : (SerialCoalescentSimulatorGUI.serialCoalescentGeneratorClass = loadClass("pal.coalescent.SerialCoalescentGenerator")));

    static final Signature TOCD_BASED_SIGNATURE = new Signature(new Class[] { SerialCoalescentSimulatorGUI.timeOrderCharacterDataClass != null ? SerialCoalescentSimulatorGUI.timeOrderCharacterDataClass : (SerialCoalescentSimulatorGUI.timeOrderCharacterDataClass = loadClass("pal.misc.TimeOrderCharacterData")) }, SerialCoalescentSimulatorGUI.serialCoalescentGeneratorClass != null ? SerialCoalescentSimulatorGUI.serialCoalescentGeneratorClass : (SerialCoalescentSimulatorGUI.serialCoalescentGeneratorClass = loadClass("pal.coalescent.SerialCoalescentGenerator")));

    /**
     * Returned by getPossibleSignatures; it holds only the signature with no inputs.
     */
    static final Signature[] ALL_SIGNATURES = { NO_TOCD_BASED_SIGNATURE };

    public Signature getDefaultSignature() {
        return NO_TOCD_BASED_SIGNATURE;
    }

    public Signature[] getPossibleSignatures() {
        return ALL_SIGNATURES;
    }

    public CebletInstance createCebletInstance(RuntimeEnvironment re) {
        return new NotGivenTOCDInstance(re);
    }

    public CebletInstance createCebletInstance(Signature sig, RuntimeEnvironment re) {
        // Any signature other than the no-input one, including TOCD_BASED_SIGNATURE, gets an
        // instance that expects a TimeOrderCharacterData as its first input.
        if (sig.equals(NO_TOCD_BASED_SIGNATURE)) {
            return new NotGivenTOCDInstance(re);
        } else {
            return new GivenTOCDInstance(re);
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

    /**
     * Shared base that holds the instance's property sub-store and GUI factory. It wires start to
     * the validity check and getOutput to generateGenerator, and leaves both steps to subclasses.
     */
    static abstract class AbstractMLInstance extends AbstractComponentCebletInstance {

        private PropertyStore myProperties_;

        protected GuiComponentFactory guiFactory;

        private Logger logger_;

        public AbstractMLInstance(RuntimeEnvironment re, String subStoreName) {
            super(4);
            // Each subclass passes its own sub-store name, so the given-data and generated-data
            // instances keep their panel settings in separate stores.
            myProperties_ = re.getDynamicPropertyStore().getSubStore(subStoreName, true);
            guiFactory = re.getGuiComponentFactory();
        }

        protected final PropertyStore getMyProperties() {
            return myProperties_;
        }

        public void init() {}

        public void start() {
            checkValidity();
        }

        /**
         * Overriden to return the SerialCoalescentGenerator created
         */
        public final Object getOutput() {
            // Builds a new generator on every call from whatever the panels hold at that moment.
            return generateGenerator();
        }

        protected abstract SerialCoalescentGenerator generateGenerator();

        protected abstract void checkValidity();
    }

    static class GivenTOCDInstance extends AbstractMLInstance implements TreeSimulationOutputPanel.Callback, PopulationPanel.Callback {

        static final String SUB_STORE_NAME = "given_tocd";

        TimeOrderCharacterData tocd_;

        /**
         * Field initializers run after the superclass constructor returns, so guiFactory and
         * getMyProperties() are already set when these panels are created.
         */
        PopulationPanel populationPanel_ = new PopulationPanel(this, 0, guiFactory, getMyProperties());

        TreeSimulationOutputPanel outputPanel_ = new TreeSimulationOutputPanel(this, guiFactory, getMyProperties());

        public GivenTOCDInstance(RuntimeEnvironment re) {
            super(re, SUB_STORE_NAME);
            setLayout(4);
            // Both panels sit side by side in row 0, each taking half the spare width and growing
            // in both directions.
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridy = 0;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.weighty = 1.0;
            gbc.insets = new Insets(2, 2, 2, 2);
            gbc.gridwidth = 1;
            gbc.weightx = 0.5;
            add(guiFactory.createBordered(populationPanel_, "Population", populationPanel_.getInformationText()), gbc);
            add(guiFactory.createBordered(outputPanel_, "Output", outputPanel_.getInformationText()), gbc);
        }

        /**
         * Called from start and from every panel callback. The result depends on both panels
         * together, so it is recomputed in full rather than from the panel that changed.
         */
        protected void checkValidity() {
            boolean valid = populationPanel_.isValidInput() && outputPanel_.isValidInput();
            if (valid) {
                fireWaitingEvent();
            } else {
                fireOccupiedEvent();
            }
        }

        /**
         * Requires setInputs to have supplied tocd_ first. The demographic model is sized to the
         * data's units, and the generator uses the three-argument form without a tree finisher.
         */
        protected final SerialCoalescentGenerator generateGenerator() {
            DemographicModel demoModel = populationPanel_.generateDemographicModel(tocd_.getUnits());
            int numberOfTreesToGenerate = outputPanel_.getNumberOfTreesToGenerate();
            return new SerialCoalescentGenerator(tocd_, demoModel, numberOfTreesToGenerate);
        }

        /**
         * Panels are compared by identity. A callback from any object other than the matching
         * owned panel throws instead of triggering a check.
         */
        private void handleValidityChanged(Object source, Object expected) {
            if (source == expected) {
                checkValidity();
            } else {
                throw new RuntimeException("Assertion error : unknown source:" + source);
            }
        }

        public void validityChanged(PopulationPanel source) {
            handleValidityChanged(source, populationPanel_);
        }

        public void validityChanged(TreeSimulationOutputPanel source) {
            handleValidityChanged(source, outputPanel_);
        }

        /**
         * Overriden to return the number of units.
         * The unit is either the given TOCD or the user's choice of TOCD
         */
        public int getUnits() {
            // Before setInputs runs there is no data, so 0 units are reported.
            if (tocd_ == null) {
                return 0;
            } else {
                return tocd_.getUnits();
            }
        }

        public void setInputs(Object[] inputs) throws InputException {
            // tocd_ is assigned before the population panel is notified, so getUnits already
            // returns the new value at that point.
            tocd_ = (TimeOrderCharacterData)inputs[0];
            populationPanel_.unitsChanged();
        }
    }

    static class NotGivenTOCDInstance extends AbstractMLInstance implements TreeSimulationOutputPanel.Callback, GeneratedTOCDPanel.Callback, PopulationPanel.Callback {

        static final String SUB_STORE_NAME = "not_given_tocd";

        /**
         * Declared before populationPanel_ because field initializers run in textual order, and
         * the population panel's initializer reads tocdPanel_.getUnits().
         */
        GeneratedTOCDPanel tocdPanel_ = new GeneratedTOCDPanel(this, guiFactory, getMyProperties());

        PopulationPanel populationPanel_ = new PopulationPanel(this, tocdPanel_.getUnits(), guiFactory, getMyProperties());

        TreeSimulationOutputPanel outputPanel_ = new TreeSimulationOutputPanel(this, guiFactory, getMyProperties());

        public NotGivenTOCDInstance(RuntimeEnvironment re) {
            super(re, SUB_STORE_NAME);
            setLayout(4);
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridy = 0;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.weightx = 1.0;
            gbc.weighty = 1.0;
            gbc.insets = new Insets(2, 2, 2, 2);
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            // Pushes the sample panel's current units to the population panel before the panels
            // are laid out.
            unitsChanged();
            // Row 0 holds the sample panel across the full width. gridy is then advanced so that
            // the population and output panels share row 1 at half width each.
            add(guiFactory.createBordered(tocdPanel_, "Sample Information", tocdPanel_.getInformationText()), gbc);
            gbc.gridy++;
            gbc.gridwidth = 1;
            gbc.weightx = 0.5;
            add(guiFactory.createBordered(populationPanel_, "Population", populationPanel_.getInformationText()), gbc);
            add(guiFactory.createBordered(outputPanel_, "Output", outputPanel_.getInformationText()), gbc);
        }

        protected void checkValidity() {
            boolean valid = tocdPanel_.isValidInput() && populationPanel_.isValidInput() && outputPanel_.isValidInput();
            if (valid) {
                fireWaitingEvent();
            } else {
                fireOccupiedEvent();
            }
        }

        public double getMutationRate() {
            return populationPanel_.getMutationRate();
        }

        protected final SerialCoalescentGenerator generateGenerator() {
            // The sample data and the tree finisher both come fresh from the sample panel on each
            // call. The demographic model is sized to the units of that newly generated data.
            TimeOrderCharacterData tocd = tocdPanel_.generateTOCD();
            TreeOperation to = tocdPanel_.generateTreeFinisher();
            System.out.println("Tree Finisher:" + to);

            System.out.println("TOCD UNITS:" + tocd.getUnits());
            DemographicModel demoModel = populationPanel_.generateDemographicModel(tocd.getUnits());
            int numberOfTreesToGenerate = outputPanel_.getNumberOfTreesToGenerate();
            return new SerialCoalescentGenerator(tocd, demoModel, numberOfTreesToGenerate, to);
        }

        private void handleValidityChanged(Object source, Object expected) {
            if (source == expected) {
                checkValidity();
            } else {
                throw new RuntimeException("Assertion error : unknown source:" + source);
            }
        }

        public void validityChanged(GeneratedTOCDPanel source) {
            handleValidityChanged(source, tocdPanel_);
        }

        public void validityChanged(PopulationPanel source) {
            handleValidityChanged(source, populationPanel_);
        }

        public void validityChanged(TreeSimulationOutputPanel source) {
            handleValidityChanged(source, outputPanel_);
        }

        /**
         * Callback from the sample panel; it forwards to the population panel so that panel
         * follows the sample's units.
         */
        public void unitsChanged() {
            populationPanel_.unitsChanged();
        }

        /**
         * Overriden to return the number of units.
         * The unit is either the given TOCD or the user's choice of TOCD
         */
        public int getUnits() {
            return tocdPanel_.getUnits();
        }

        /**
         * Empty because the no-input signature supplies nothing; the sample data comes from
         * tocdPanel_ instead.
         */
        public void setInputs(Object[] inputs) throws InputException {}
    }

    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked error, so the signature
     * initializers can call it without a try block.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Caches filled on first use by the signature initializers above; each stays null until its
     * class is loaded.
     */
    static Class serialCoalescentGeneratorClass;

    static Class timeOrderCharacterDataClass;

}
