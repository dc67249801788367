package pebble.functions;

import java.awt.event.TextEvent;
import java.awt.event.TextListener;

class SequenceInput$1 implements TextListener {
    private final SequenceInput.CInstance instance;

    /**
     * Holds the instance whose validity is rechecked.
     */
    SequenceInput$1(SequenceInput.CInstance instance) {
        this.instance = instance;
    }

    /**
     * Any edit to the text area re-runs the validity check.
     */
    public void textValueChanged(TextEvent e) {
        instance.checkValidity();
    }
}
