/*
 * Offers a panel where the user pastes or clears FASTA sequence text, and turns that text into a
 * Sequence array as the ceblet's output. The outer class describes the ceblet: its signatures, its
 * name and a factory for instances. Each CInstance owns its own text area and FASTA reader.
 * setInputs writes incoming sequences into the text area and getOutput parses them back out. The
 * text and clear listeners call back into the instance, so every edit re-checks whether there is
 * text to offer. The GUI factory must be set before init, because init builds every component
 * through it.
 */
package pebble.functions;

import cebl.awt.GuiComponentFactory;
import cebl.awt.types.CeblTextObject;
import cebl.awt.types.GuiComponentFactoryUser;
import cebl.ceblet.AbstractCeblet;
import cebl.ceblet.AbstractComponentCebletInstance;
import cebl.ceblet.CebletInstance;
import cebl.ceblet.ClassGrouping;
import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.Signature;
import cebl.ceblet.SimpleInputDescriptor;
import cebl.ceblet.exceptions.InputException;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

import pal.datatype.IUPACNucleotides;
import pal.misc.Identifier;

import pebble.molevol.FastaReadWriter;
import pebble.molevol.Sequence;
import pebble.molevol.SimpleSequence;

public class SequenceInput extends AbstractCeblet {

    /**
     * Caches the Class for an array of Sequence; the ternaries in signatures_ fill it through
     * class$ on first use and reuse it afterwards.
     */
    static Class sequenceArrayClass;

    /**
     * Two signatures, both grouped by the Sequence array class: the first uses a no-argument input
     * descriptor, and the second uses a descriptor taking a Sequence array.
     */
    static final Signature[] signatures_ = {
            new Signature(new SimpleInputDescriptor(), new ClassGrouping(sequenceArrayClass == null ? sequenceArrayClass = class$("[Lpebble.molevol.Sequence;") : sequenceArrayClass)),
            new Signature(new SimpleInputDescriptor(sequenceArrayClass == null
                    ? sequenceArrayClass = class$("[Lpebble.molevol.Sequence;")
                    : sequenceArrayClass), new ClassGrouping(sequenceArrayClass == null
                    ? sequenceArrayClass = class$("[Lpebble.molevol.Sequence;")
                    : sequenceArrayClass))
    };
    static final String NAME = "SequenceInput";

    public Signature getDefaultSignature() {
        // The default is the no-argument signature at index 0.
        return signatures_[0];
    }

    public Signature[] getPossibleSignatures() {
        return signatures_;
    }

    public CebletInstance createCebletInstance(RuntimeEnvironment runtimeEnvironment) {
        // Ignores the runtime environment; each call yields a fresh instance with its own text
        // area and reader.
        return new CInstance();
    }

    public String getName() {
        return NAME;
    }

    /**
     * Resolves a class by name, turning a ClassNotFoundException into a NoClassDefFoundError.
     */
    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    class CInstance extends AbstractComponentCebletInstance implements GuiComponentFactoryUser {

        public CInstance() {
        }

        public void setInputs(Object[] inputs) throws InputException {
            // An empty input array or a null first input leaves the current text untouched.
            if (inputs.length == 0 || inputs[0] == null) return;
            Sequence[] in = (Sequence[]) inputs[0];
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            try {
                // Null entries are skipped, and each written sequence is followed by an extra line
                // break. The whole text area is then replaced in one setText call.
                for (int i = 0; i < in.length; i++) {
                    if (in[i] != null) {
                        fastaReader_.writeSequence(pw, in[i]);
                        pw.println();
                    }
                }
                sequenceInputTextArea_.setText(sw.toString());
            } catch (IOException e) {
                // A write failure is rethrown as an InputException, and the text area is left
                // unchanged because setText comes after the loop.
                throw new InputException("IO Error with writing sequences", "Couldn't read in sequences and write them to output window..." + e);
            }
        }

        public void setGuiComponentFactory(GuiComponentFactory guiFactory) {
            this.guiFactory = guiFactory;
        }

        public Object getOutput() {
            String text = sequenceInputTextArea_.getText();
            StringReader sr = new StringReader(text);
            // Parses the current text as FASTA with the IUPAC nucleotide alphabet, so output
            // reflects any edits made after setInputs.
            Sequence[] s_array = fastaReader_.readSequences(sr, IUPACNucleotides.DEFAULT_INSTANCE);
            // The counter rises only for unnamed sequences. For example, with three sequences
            // where the second and third lack names, those two become UserSequence:1 and
            // UserSequence:2, and the first keeps its name.
            int count = 1;
            for (int i = 0; i < s_array.length; i++) {
                if (s_array[i].getIdentifier() == null
                        || s_array[i].getIdentifier().getName() == null) {
                    s_array[i] = new SimpleSequence(s_array[i], new Identifier("UserSequence:" + count), IUPACNucleotides.DEFAULT_INSTANCE);
                    count++;
                }
            }

            return s_array;
        }

        public void init() {

            // guiFactory must already be set, or this first call fails.
            guiFactory.createContainer(0);
            sequenceInputTextArea_ = guiFactory.createTextArea();
            // Every text change re-runs checkValidity, so the waiting or occupied state follows
            // the contents as the user types.
            sequenceInputTextArea_.addTextListener(new ValidityListener(this));
            titleTextField_ = guiFactory.createTextField("");
            setLayout(4);
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = new Insets(4, 4, 4, 4);
            gbc.gridy = 0;
            gbc.gridx = 0;
            gbc.weighty = 0;
            gbc.weightx = 1;
            // Row 0 holds the label, row 1 the text area and row 2 the Clear button.
            add(guiFactory.createLabel("Paste Sequence Below"), gbc);
            gbc.gridx = 0;
            gbc.gridy = 1;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.weightx = 1;
            // weighty 1 gives the text area all spare vertical space; the label and button keep
            // weighty 0.
            gbc.weighty = 1;
            add(sequenceInputTextArea_, gbc);
            gbc.gridy++;
            gbc.fill = GridBagConstraints.NONE;
            gbc.weighty = 0;
            gbc.anchor = GridBagConstraints.EAST;
            add(guiFactory.createButton("Clear", new ClearListener(this)), gbc);

        }

        public void clear() {
            sequenceInputTextArea_.setText("");
        }

        public void start() {
            // Fires the event that matches whatever text is already present when the instance
            // starts.
            checkValidity();
        }

        public void stop() {
        }

        public void checkValidity() {
            String text = sequenceInputTextArea_.getText();
            // Text made only of whitespace counts as empty and fires the occupied event; any other
            // text fires the waiting event.
            if (!text.trim().equals(""))
                fireWaitingEvent();
            else
                fireOccupiedEvent();
        }

        public String toString() {
            String s = "Sequence Input ceblet instance.\n";
            return s;
        }

        GuiComponentFactory guiFactory;

        CeblTextObject titleTextField_;

        CeblTextObject sequenceInputTextArea_;

        FastaReadWriter fastaReader_ = new FastaReadWriter();

        Sequence[] currentSequences_;

    }

    static class ValidityListener implements TextListener {
        private final SequenceInput.CInstance instance;

        ValidityListener(SequenceInput.CInstance instance) {
            this.instance = instance;
        }

        public void textValueChanged(TextEvent e) {
            instance.checkValidity();
        }
    }

    static class ClearListener implements ActionListener {
        private final SequenceInput.CInstance instance;

        ClearListener(SequenceInput.CInstance instance) {
            this.instance = instance;
        }

        public void actionPerformed(ActionEvent e) {
            instance.clear();
        }
    }

}
