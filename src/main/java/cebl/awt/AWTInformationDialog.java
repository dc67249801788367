/*
 * Builds a dialog that shows an HTML page read from a file, under a green title bar. The two
 * constructors differ only in the owner, a Frame or a Dialog, and both hand off to init. init
 * builds the title, loads the file and registers this dialog as the hyperlink listener of the HTML
 * label. A followed link is passed to the label's own newLocation, and a "topic" meta tag in the
 * page rewrites the title.
 */
package cebl.awt;

import cebl.awt.event.HyperTextEvent;
import cebl.awt.event.HyperTextListener;
import cebl.awt.laf.BackgroundStyleFactory;
import cebl.awt.types.CeblContainer;
import cebl.awt.types.CeblLabel;
import cebl.awt.types.HTMLLabel;
import cebl.awt.types.InformationWindow;
import cebl.util.IOBase;
import cebl.util.IOTools;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.io.IOException;

class AWTInformationDialog extends CeblDialog implements HyperTextListener, InformationWindow {

    AWTGuiComponentFactory guiFactory;
    CeblLabel titleText_;
    HTMLLabel bodyText_;

    public AWTInformationDialog(AWTGuiComponentFactory guiFactory, Frame parent, String displayLocation, String windowTitle, String mainTitle, String relatedImageLocation) {
        super(guiFactory, parent, windowTitle, false, 0);
        init(guiFactory, displayLocation, windowTitle, mainTitle, relatedImageLocation);
    }

    public AWTInformationDialog(AWTGuiComponentFactory guiFactory, Dialog parent, String displayLocation, String windowTitle, String mainTitle, String relatedImageLocation) {
        super(guiFactory, parent, windowTitle, false, 0);
        init(guiFactory, displayLocation, windowTitle, mainTitle, relatedImageLocation);
    }

    private void init(AWTGuiComponentFactory guiFactory, String displayLocation, String windowTitle, String mainTitle, String relatedImageLocation) {
        this.guiFactory = guiFactory;

        // The title area and the body are then added with the North and Center constraints.
        setLayout(0);

        titleText_ = guiFactory.createLabel(1, mainTitle);
        CeblContainer titleArea = guiFactory.createContainer(0);
        titleArea.add(titleText_, "Center");
        titleArea.setBackgroundStyle(BackgroundStyleFactory.getColoured3DStyle(new Color(200, 255, 200), false));
        add(titleArea, "North");

        // If the file cannot be read, the dialog is still built: the body shows an error text
        // naming the location and the exception, and the stack trace is printed.
        try {
            String newText = IOTools.readFileToStringLeavingNewLines(displayLocation);
            // The display receives the path taken from displayLocation together with the file's
            // text.
            bodyText_ = guiFactory.createHTMLDisplay(IOTools.getPath(displayLocation), newText);
        } catch (IOException e) {
            bodyText_ = guiFactory.createHTMLDisplay("Error loading file " + displayLocation + ":" + e);
            e.printStackTrace();
        }

        add(bodyText_, "Center");

        // Registering here routes the label's link clicks to linkSelected and its meta tags to
        // newMetaTag.
        bodyText_.addHyperTextListener(this);
        setSize(300, 300);
    }

    /**
     * Only the meta name "topic" is acted on, and others are ignored; for example topic "Setup"
     * sets the title to "Topic:Setup", with no space after the colon.
     */
    public void newMetaTag(String name, String value) {
        if (name.equals("topic")) {
            titleText_.setText("Topic:" + value);
        }
    }

    public void newLocation(IOBase base, String fileName) {
        bodyText_.newLocation(base, fileName);
    }


    /**
     * Reads the file and replaces the body text; on an IOException the old text stays and the
     * trace is printed, and makeVisible only takes effect when the read succeeds.
     */
    private void newLocation(String location, boolean makeVisible) {
        try {
            String newText = IOTools.readFileToStringLeavingNewLines(location);
            bodyText_.setText(newText);
            if (makeVisible)
                setVisible(true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves through the public IOBase overload, so the HTML label loads the target relative to
     * the link's base.
     */
    public void linkSelected(HyperTextEvent hte) {
        newLocation(hte.getIOBase(), hte.getFileName());
    }

    /**
     * Every visibility change passes the extra argument 1 to CeblDialog; reveal goes through this
     * path.
     */
    public void setVisible(boolean value) {
        super.setVisible(value, 1);
    }

    public void reveal() {
        setVisible(true);
    }


}
