package pebble.ceblets;

import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import cebl.awt.GuiComponentFactory;
import cebl.awt.types.CeblLabel;
import cebl.awt.types.CeblTextObject;
import cebl.awt.types.GuiComponentFactoryUser;
import cebl.ceblet.AbstractCeblet;
import cebl.ceblet.AbstractComponentCebletInstance;
import cebl.ceblet.CebletInstance;
import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.Signature;

import pal.distance.DistanceMatrix;

import pebble.molevol.DistanceMatrixReadWriter;

/**
*   A ceblet which lets the user paste a distance matrix and outputs it as a DistanceMatrix object.
*
*   The pasted text is supposed to contain a phylip or PAUP distance matrix.
**/

public class DistanceMatrixInput extends AbstractCeblet {
   /*******************************************************************************************************
    *	Constant(s)
    *******************************************************************************************************/

    /** The ceblet name */
    static final String NAME = "DistanceMatrixInput";

    /** The ceblet inputs */
    static final Class[] INPUT_CLASSES = new Class[0];

    /** The ceblet output */
    static final Class OUTPUT_CLASS = (DistanceMatrixInput.distanceMatrixClass!=null?DistanceMatrixInput.distanceMatrixClass:
                                       (DistanceMatrixInput.distanceMatrixClass=classForName("pal.distance.DistanceMatrix")));



   /*******************************************************************************************************
    *	Instance variable(s)
    *******************************************************************************************************/

    /** The ceblet signature */
    Signature defaultSignature = new Signature(INPUT_CLASSES, OUTPUT_CLASS);

    /** The DistanceMatrix class */
    static Class distanceMatrixClass;


   /*******************************************************************************************************
    *	Public instance method(s)
    *******************************************************************************************************/


    /** Returns the default Signature. */
    public Signature getDefaultSignature() { return defaultSignature; }

    /** Creates a CebletInstance. */
    public CebletInstance createCebletInstance(RuntimeEnvironment re) {
        // Return a instance of this ceblet corresponding to the above signature.
        return new DistanceMatrixInputInstance();
    }

    /** Returns the ceblet's name. */
    public String getName() { return NAME; }

    /** Returns the ceblet's description.*/
    public String getDescription() { return "Input phylip or PAUP distance matrix"; }

    /** Returns the name of the file containing the icon representing the ceblet. */
    public String getIconFileName() { return "dminput.gif"; }


   /*******************************************************************************************************
    *	Static method(s)
    *******************************************************************************************************/


    /** Forces loading of a class. */
    static Class classForName(String className) {
        // Throws an Error instead of a checked exception so the OUTPUT_CLASS initializer can call
        // it. A missing class makes initialization of this ceblet fail.
        try { return Class.forName(className); }
        catch (ClassNotFoundException notFound) { throw new NoClassDefFoundError(notFound.getMessage()); }
    }


   /*******************************************************************************************************
    *	Inner class(es)
    *******************************************************************************************************/


    /**
    *   The cebltet instance associated with DistanceMatrixInput.
    *
    *   The instance contains a text area in which the user can paste/type a
    *   distance matrix. This matrix is checked on the fly.
    **/
    class DistanceMatrixInputInstance extends AbstractComponentCebletInstance
    implements GuiComponentFactoryUser
    {
        /** Used to create the LookAndFeel aware Gui components */
        GuiComponentFactory guiFactory;

        /** Instruction label */
        private CeblLabel instLabel;

        /** The text area in which the user can paste or type a distance matrix */
        private CeblTextObject textArea;

        /** The distance matrix */
        private DistanceMatrix matrix = new DistanceMatrix();

        /**Creates a new DistanceMatrixInputInstance instance. */
        public DistanceMatrixInputInstance(){
        }

        /** Installs the LookAndFeel guiFactory. */
        public void setGuiComponentFactory(GuiComponentFactory guiFactory) {
            // Must be called before init, which uses guiFactory to create the label and text area;
            // otherwise init throws NullPointerException.
            this.guiFactory = guiFactory;
        }

        /** Returns the cebltInstance output - i.e. the parsed distance matrix. */
        public Object getOutput() {
            // Returns the last successfully parsed matrix. After a failed parse this is the
            // previous matrix, or the initial empty one, even while the instance reports itself
            // occupied.
            return getDistanceMatrix();
        }

        /** Creates the GUI. */
        public void init() {
            instLabel = guiFactory.createLabel(5, "Paste distance matrix below");
            textArea = guiFactory.createTextArea();

            setLayout(0);
            add(instLabel, "North");
            add(textArea, "Center");

            // Installs a listener which allows us to check the distance matrix each time the user change its content
            textArea.addTextListener(
                new TextListener() { public void textValueChanged(TextEvent e) { checkValidity(); } }
                                    );
        }

        /** This method is called when the instance is about to run. */
        public void start() {
            // Reparses at start so the waiting or occupied state matches the current text even if
            // it was not edited since init.
            checkValidity();
        }

        /** Returns the parsed DistanceMatrix. */
        public DistanceMatrix getDistanceMatrix() {
            return matrix;
        }

        /** Reset the instance by clearing the text area. */
        public void reset() {
            textArea.setText("");
            // The previously parsed matrix is not cleared here; only the state is set to occupied.
            fireOccupiedEvent();
        }

        /** Reparses the matrix content and signals whether it is valid. */
        void checkValidity() {
            // Any exception thrown while parsing, checked or unchecked, marks the text as invalid.
            try {
                // The whole text is reparsed on every change. matrix is replaced only when parse
                // returns normally, so a failure keeps the earlier value.
                matrix = DistanceMatrixReadWriter.parse(textArea.getText());
                // Signalled only after the new matrix has been stored, so getOutput never returns
                // a matrix older than the waiting state.
                fireWaitingEvent();
            }
            catch (Exception ex) { fireOccupiedEvent(); }
        }
    }
}
