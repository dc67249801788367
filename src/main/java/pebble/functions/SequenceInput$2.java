package pebble.functions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SequenceInput$2 implements ActionListener {
    private final SequenceInput.CInstance instance;

    /**
     * Holds the instance cleared by the button.
     */
    SequenceInput$2(SequenceInput.CInstance instance) {
        this.instance = instance;
    }

    /**
     * Clearing empties the text area.
     */
    public void actionPerformed(ActionEvent e) {
        instance.clear();
    }
}
