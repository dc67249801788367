package pebble.ceblets;

import cebl.awt.GuiComponentFactory;
import cebl.awt.types.CeblComponent;
import cebl.ceblet.AbstractCeblet;
import cebl.ceblet.AbstractComponentCebletInstance;
import cebl.ceblet.CebletInstance;
import cebl.ceblet.ClassGrouping;
import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.Signature;
import cebl.ceblet.SimpleInputDescriptor;
import cebl.propertystore.PropertyStore;

import pal.alignment.Alignment;
import pal.distance.DistanceMatrix;
import pal.distance.DistanceMatrixAccess;
import pal.distance.DistanceMatrixGenerator;
import pal.substmodel.SubstitutionModel;

import pebble.ceblets.gui.ClusterMeasurePanel;

/**
 * Ceblet whose output is a tree generator built from the settings of an embedded
 * ClusterMeasurePanel. It takes either an alignment with a substitution model, or a ready-made
 * distance matrix, and both signatures output the pebble.tree.PebbleTreeGenerator grouping.
 */
public class ClusterOptionsInput extends AbstractCeblet {
    /*******************************************************************************************************
    *   Constant(s)
    *******************************************************************************************************/

    /** The ceblet name */
    static final String NAME = "ClusterOptionsInput";

    /** Alignment/substitution model-based signature */
    private static final Signature ALIGNMENT_BASED_SIGNATURE =
            new Signature(new SimpleInputDescriptor(new Class[] {
                                                            ClusterOptionsInput.alignmentClass = (ClusterOptionsInput.alignmentClass != null ?
                                                                              ClusterOptionsInput.alignmentClass :
                                                                              classForName(
                                                                                      "pal.alignment.Alignment")),
                                                            ClusterOptionsInput.substitutionModelClass = (ClusterOptionsInput.substitutionModelClass != null ?
                                                                                      ClusterOptionsInput.substitutionModelClass :
                                                                                      classForName(
                                                                                              "pal.substmodel.SubstitutionModel"))
                                                    }),
                          new ClassGrouping((ClusterOptionsInput.pebbleTreeGeneratorClass != null ?
                                             ClusterOptionsInput.pebbleTreeGeneratorClass :
                                             (ClusterOptionsInput.pebbleTreeGeneratorClass = classForName(
                                                     "pebble.tree.PebbleTreeGenerator")))));

    /** Distance matrix-based signature */
    private static final Signature DISTANCE_MATRIX_BASED_SIGNATURE =
            new Signature(new SimpleInputDescriptor((ClusterOptionsInput.distanceMatrixClass != null ?
                                                     ClusterOptionsInput.distanceMatrixClass :
                                                     (ClusterOptionsInput.distanceMatrixClass = classForName(
                                                             "pal.distance.DistanceMatrix")))),
                          new ClassGrouping((ClusterOptionsInput.pebbleTreeGeneratorClass != null ?
                                             ClusterOptionsInput.pebbleTreeGeneratorClass :
                                             (ClusterOptionsInput.pebbleTreeGeneratorClass = classForName(
                                                     "pebble.tree.PebbleTreeGenerator")))));

    /** The signatures */
    private static final Signature[] SIGNATURES =
            new Signature[] { ALIGNMENT_BASED_SIGNATURE, DISTANCE_MATRIX_BASED_SIGNATURE };

    /** Cached classes used by the signatures */
    static Class distanceMatrixClass;
    /**
     * These cache fields have no initializer, so the values stored into them by the signature
     * initializers above survive class initialization. Giving them an explicit "= null" would
     * clear them again once the signatures are built.
     */
    static Class pebbleTreeGeneratorClass;
    static Class substitutionModelClass;
    static Class alignmentClass;



   /*******************************************************************************************************
    *   Public instance method(s)
    *******************************************************************************************************/


    /** Returns the default Signature (alignment-based). */
    public Signature getDefaultSignature() {
        // Must stay the alignment signature, because the one-argument createCebletInstance always
        // builds an AlignmentInstance.
        return ALIGNMENT_BASED_SIGNATURE;
    }

    /** Returns the available Signatures. */
    public Signature[] getPossibleSignatures() {
        return SIGNATURES;
    }

    /** Returns the CebletInstance for the given Signature. */
    public CebletInstance createCebletInstance(Signature sig, RuntimeEnvironment re) {
        // Any signature that is not equal to the alignment one, including an unknown one, gets a
        // distance matrix instance.
        if (sig.equals(ALIGNMENT_BASED_SIGNATURE))
            return new AlignmentInstance(re);
        else                                         // Distance matrix-based instance
            return new DistanceMatrixInstance(re);
    }

    /** Returns the default CebletInstance. */
    public CebletInstance createCebletInstance(RuntimeEnvironment re) {
        // Keep this in step with getDefaultSignature.
        return new AlignmentInstance(re);
    }

    /** Returns the ceblet's name. */
    public String getName() {
        return NAME;
    }


   /*******************************************************************************************************
    *   Static method(s)
    *******************************************************************************************************/


    /** Forces loading of a class. */
    static Class classForName(String className) {
        // The checked exception becomes an Error so this can be called from static field
        // initializers. A missing class therefore makes initialization of this class fail.
        try { return Class.forName(className); }
        catch (ClassNotFoundException notFound) { throw new NoClassDefFoundError(notFound.getMessage()); }
    }


    /*******************************************************************************************************
    *   Private static inner class(es)
    *******************************************************************************************************/

    /** Cluster measure parameters ceblet instance */
    private static final class AlignmentInstance extends AbstractInstance {
        /** Attached PAL objects */
        Alignment alignment_;
        SubstitutionModel model_;

        /** Creates a new AlignmentInstance. */
        public AlignmentInstance(RuntimeEnvironment environment) {
            // true builds the panel in its alignment-based form.
            super(environment, true);
        }

        /** Called to set the instance inputs */
        public void setInputs(Object[] inputs) {
            // Input order follows the signature's descriptor: the Alignment is at index 0 and the
            // SubstitutionModel is at index 1. Any other type here throws ClassCastException.
            alignment_ = (Alignment)inputs[0];
            model_ = (SubstitutionModel)inputs[1];
        }

        /** Called to update the embedded ClusterMeasurePanel's associated Alignment (if any) */
        protected void updatePanel(ClusterMeasurePanel cmp) {
            cmp.setAssociatedAlignment(alignment_);
        }

        /** Returns a base adapter for this instance alignment. */
        protected DistanceMatrixAccess getBaseAccess() {
            // Built fresh on each call from the current alignment and model, so it reflects the
            // latest setInputs.
            return DistanceMatrixAccess.Utils.createEvolutionary(alignment_, model_);
        }

        /** Returns a replicate distance matrix generator for this instance alignment. */
        protected DistanceMatrixGenerator getReplicateGenerator() {
            // Uses the same alignment and model as the base access, so the replicates match the
            // base distances.
            return DistanceMatrixGenerator.Utils.createEvolutionary(alignment_, model_);
        }
    }



    /** Cluster measure parameters ceblet instance */
    private static final class DistanceMatrixInstance extends AbstractInstance {
        /** The distance matrix */
        DistanceMatrix matrix_;

        /** Creates a new DistanceMatrixInstance. */
        public DistanceMatrixInstance(RuntimeEnvironment environment) {
            // false builds the panel without the alignment-specific form.
            super(environment, false);
        }

        /** Called to set the instance inputs */
        public void setInputs(Object[] inputs) {
            matrix_ = (DistanceMatrix)inputs[0];
        }

        /** Returns a base adapter for this instance distance matrix. */
        protected DistanceMatrixAccess getBaseAccess() {
            return DistanceMatrixAccess.Utils.createSimple(matrix_);
        }

        /** Returns a replicate distance matrix generator. */
        protected DistanceMatrixGenerator getReplicateGenerator() {
            // No replicate generator exists for a fixed matrix. getOutput passes this null
            // straight to generateTreeGenerator.
            return null;
        }

        /** No panel update is needed since there is no sequence neither substitution model attached. */
        protected void updatePanel(ClusterMeasurePanel cmp) {
        }
    }



    /** The generic implementation for the ClusterOptionsInput CebletInstances */
    private static abstract class AbstractInstance extends AbstractComponentCebletInstance
            implements ClusterMeasurePanel.Callback {
        /** Used to create the LookAndFeel aware GUI components */
        GuiComponentFactory guiFactory;

        /** The embedded ClusterMeasurePanel */
        ClusterMeasurePanel clusterPanel_;

        /** Creates a new AbstractInstance instance. */
        public AbstractInstance(RuntimeEnvironment environment, boolean alignmentBased) {
            super(7);
            guiFactory = environment.getGuiComponentFactory();
            // The panel is built while the subclass fields are still unset, and setInputs has not
            // run yet. The panel receives the alignment only later, through updatePanel in start.
            clusterPanel_ = buildClusterPanel(guiFactory,
                                              environment.getStaticPropertyStore().getSubStore(
                                                      "cluster_measure",
                                                      true),
                                              environment.getDynamicPropertyStore().getSubStore(
                                                      "cluster_measure",
                                                      true),
                                              alignmentBased);

            // The panel is added as a CeblComponent. If it stops implementing that type, this cast
            // throws at construction.
            add((CeblComponent)clusterPanel_);    // The embedded ClusterMeasurePanel
        }

        /** Returns the PebbleTreeGenerator. */
        public Object getOutput() {
            // Each call builds a new generator from the current inputs and panel settings. Nothing
            // is cached between runs.
            return clusterPanel_.generateTreeGenerator(getBaseAccess(), getReplicateGenerator());
        }

        /** This does nothing since the GUI can be completely initialized at construction time. */
        public void init() {
        }

        /** Creates the embedded ClusterMeasurePanel. */
        private final ClusterMeasurePanel buildClusterPanel(GuiComponentFactory guiFactory,
                                                            PropertyStore staticProperties,
                                                            PropertyStore dynamicProperties,
                                                            boolean alignmentBased) {
            // Passing this registers the instance as the panel's callback, so validity changes
            // come back through validityChanged.
            return new ClusterMeasurePanel(this,
                                           guiFactory,
                                           staticProperties,
                                           dynamicProperties,
                                           alignmentBased,
                                           true,
                                           false);
        }

        /** This method is called when the instance is about to run; it updates the panel and rechecks its validity. */
        public void start() {
            // The panel is updated first so that the following validity check sees the inputs set
            // for this run.
            updatePanel(clusterPanel_);
            checkValidity();
        }

        /** This method is called when the ceblet instance has finished running. */
        public void stop() {
        }

        /** Returns a base adapter for this instance. */
        protected abstract DistanceMatrixAccess getBaseAccess();

        /** Returns a replicate distance matrix generator. */
        protected abstract DistanceMatrixGenerator getReplicateGenerator();

        /** Called to update the embedded ClusterMeasurePanel */
        protected abstract void updatePanel(ClusterMeasurePanel panel);

        /** This method is called to check the ClusterMeasurePanel validity */
        private final void checkValidity() {
            if (clusterPanel_.isValidInput())
                fireWaitingEvent();       // Ready...
            else fireOccupiedEvent();     // Busy...
        }

        /** This method is called when the ClusterMeasurePanel validity changed. */
        public void validityChanged(ClusterMeasurePanel source) {
            // Only the panel created by this instance may report here. Any other source is treated
            // as a programming error and aborts with an exception.
            if (source != clusterPanel_)
                throw new RuntimeException(
                        "Assertion error : inconsistent source (" + source + " compared to " +
                        clusterPanel_ + ")");
            checkValidity();
        }
    }
}
