/*
 * Help frame that shows HTML in one of two ways: supplied by a HelpProvider through helpRequested,
 * or loaded from files, including an index opened by the optional Index button. The flags noText_
 * and firstShowing_ together decide the first display: if nothing has been loaded by the time the
 * window is first shown, setVisible loads the index before showing. Later shows and every hide
 * pass 100 to CeblFrame's setVisible instead of 1.
 */
package cebl.awt;

import cebl.awt.event.HelpEvent;
import cebl.awt.event.HelpListener;
import cebl.awt.event.HyperTextEvent;
import cebl.awt.event.HyperTextListener;
import cebl.awt.help.HelpProvider;
import cebl.awt.help.HelpWindow;
import cebl.awt.laf.BackgroundStyleFactory;
import cebl.awt.types.CeblContainer;
import cebl.awt.types.CeblLabel;
import cebl.awt.types.HTMLLabel;
import cebl.util.IOBase;
import cebl.util.IOTools;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

class AWTSimpleHelpWindow extends CeblFrame implements HyperTextListener, HelpWindow, HelpListener {

    AWTGuiComponentFactory guiFactory;

    CeblLabel titleText_;
    HTMLLabel bodyText_;

    boolean firstShowing_ = true;
    boolean noText_ = true;

    /**
     * The constructor always replaces this initial value with its argument, which may be null.
     */
    String indexLocation_ = "::text::No index available";

    public AWTSimpleHelpWindow(AWTGuiComponentFactory guiFactory, String indexLocation) {
        super(guiFactory, "Help", 1);

        indexLocation_ = indexLocation;

        this.guiFactory = guiFactory;

        setLayout(0);

        titleText_ = guiFactory.createLabel(1, "Albert Park Tunnels");
        CeblContainer titleArea = guiFactory.createContainer(0);
        titleArea.add(titleText_, "Center");

        // With a null index location, no Index button is added.
        if (indexLocation_ != null) {
            titleArea.add(guiFactory.createButton("Index", new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    indexAction();
                }
            }), "East");
        }

        titleArea.setBackgroundStyle(BackgroundStyleFactory.getColoured3DStyle(new Color(200, 255, 200), false));

        add(titleArea, "North");


        // Placeholder body; noText_ stays true, so if nothing replaces it first, the first show
        // swaps it for the index.
        bodyText_ = guiFactory.createHTMLDisplay("No information on topic");
        add(bodyText_, "Center");

        bodyText_.addHyperTextListener(this);
        setSize(300, 300);
    }

    void indexAction() {
        newLocation(indexLocation_, true);
    }

    public void newMetaTag(String name, String value) {
        if (name.equals("topic")) {
            titleText_.setText("Topic:" + value);
        }
    }

    public void newLocation(IOBase base, String fileName) {
        bodyText_.newLocation(base, fileName);
    }

    private void newLocation(String location, boolean makeVisible) {
        try {
            String newText = IOTools.readFileToStringLeavingNewLines(location);
            bodyText_.setText(newText);
            if (makeVisible)
                setVisible(true);
            // Cleared only after a successful read, so a failed load still lets the first show
            // fall back to the index.
            noText_ = false;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Fills the title and body from the provider, then marks text as present so that the first
     * show does not overwrite it with the index; validate re-lays out the window for the new
     * content before it is shown.
     */
    public void helpRequested(HelpEvent he) {
        HelpProvider hp = he.getHelpProvider();

        titleText_.setText("Topic:" + hp.getTopic());

        bodyText_.setText(hp.getHTMLDetails());

        noText_ = false;

        validate();

        setVisible(true);
    }

    public void linkSelected(HyperTextEvent hte) {
        newLocation(hte.getIOBase(), hte.getFileName());
    }

    /**
     * Example: helpRequested before any show sets noText_ to false, so the first setVisible(true)
     * skips the index, calls super with 1 and clears firstShowing_. Every later call, and any
     * setVisible(false), goes to super with 100.
     */
    public void setVisible(boolean value) {
        if (value && firstShowing_) {
            if (noText_) {
                newLocation(indexLocation_, false);
            }

            super.setVisible(value, 1);

            firstShowing_ = false;
        } else {
            super.setVisible(value, 100);
        }
    }
}
