/*
 * Frame-based counterpart of AWTInformationDialog: it shows an HTML file under a green title bar,
 * sends followed links back to the HTML label, and retitles itself from a "topic" meta tag.
 * Everything is built in the single constructor.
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
import java.io.IOException;

class AWTInformationWindow extends CeblFrame implements HyperTextListener, InformationWindow {

    AWTGuiComponentFactory guiFactory;
    CeblLabel titleText_;
    HTMLLabel bodyText_;

    public AWTInformationWindow(AWTGuiComponentFactory guiFactory, String displayLocation, String windowTitle, String mainTitle, String relatedImageLocation) {
        super(guiFactory, windowTitle, 0);
        this.guiFactory = guiFactory;

        setLayout(0);

        titleText_ = guiFactory.createLabel(1, mainTitle);
        CeblContainer titleArea = guiFactory.createContainer(0);
        titleArea.add(titleText_, "Center");
        titleArea.setBackgroundStyle(BackgroundStyleFactory.getColoured3DStyle(new Color(200, 255, 200), false));
        add(titleArea, "North");

        // A file that cannot be read still produces a window, showing the error text in place of
        // the page and printing the stack trace.
        try {
            String newText = IOTools.readFileToStringLeavingNewLines(displayLocation);
            bodyText_ = guiFactory.createHTMLDisplay(IOTools.getPath(displayLocation), newText);
        } catch (IOException e) {
            bodyText_ = guiFactory.createHTMLDisplay("Error loading file " + displayLocation + ":" + e);
            e.printStackTrace();
        }

        add(bodyText_, "Center");

        // From here on, link clicks arrive at linkSelected and meta tags at newMetaTag.
        bodyText_.addHyperTextListener(this);
        setSize(300, 300);
    }

    /**
     * Acts only on the "topic" meta name; other names leave the title unchanged.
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
     * A failed read keeps the current body and leaves the window hidden; the window is only shown
     * after a successful read when makeVisible is true.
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

    public void linkSelected(HyperTextEvent hte) {
        newLocation(hte.getIOBase(), hte.getFileName());
    }

    /**
     * Every show or hide passes 1 as the second argument to CeblFrame's setVisible.
     */
    public void setVisible(boolean value) {
        super.setVisible(value, 1);
    }

    public void reveal() {
        setVisible(true);
    }
}
