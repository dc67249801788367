/*
 * About window that shows an optional logo at the top, a scrolling credits text in the middle and
 * a close button at the bottom. The title comes from the "AppTitle" property and the logo from
 * "TitleImageFileName"; the logo is left out when that property is absent. The scrolling text is
 * the caller's application text followed by the framework credits, with blank lines before and
 * after. Closing the window and pressing the button both hide and dispose it.
 */
package cebl.application;

import cebl.awt.CeblFrame;
import cebl.awt.GuiComponentFactory;
import cebl.awt.types.CeblContainer;
import cebl.propertystore.PropertyStore;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class StandardAboutWindow extends CeblFrame {
    /**
     * Ten newlines placed in front of the application text, giving the scrolling label a blank
     * lead-in.
     */
    final static String FRONT = "\n\n\n\n\n\n\n\n\n\n";
    /**
     * Framework credits appended after the application text; the bracketed tags are passed to the
     * scrolling label as part of the text.
     */
    static final String CEBL_FRAMEWORK_TEXT =
        "[bold]CEBL Framework" +
        "\n~~~~~~~~~~~~~~~~~~~~~" +
        "\n\n[italic]Programmers...\n" +
        "Alan Pryce\n" +
        "Tom Vesey\n" +
        "Nina Castell\n" +
        "\n\n" +
        "[italic]Acknowledgements\n" +
        "Rolf Bexley (Image Canvas)\n" +
        "Dana Whitcombe, University of Princeton (JLex)\n" +
        "Paul R. Lindqvist, Georgia Institute of Technology (CUP)\n" +
        "K.L. Ashworth and Sandia National Labs (PSGr)\n" +
        "F. Morrow (Gr2PICT)\n" +
        "Ben Tarrant (AMDProgressBar)\n" +
        "JGuru (Splitter Bar)\n" +
        "Sun Microsystems (Java, Collections)\n" +
        "\n\n\n\n\n\n\n";

    public StandardAboutWindow(
            GuiComponentFactory guiFactory,
            PropertyStore myProperties,
            String appText) {

        super(guiFactory, myProperties.getString("AppTitle", "Mr Application"));

        // Fixed 400 by 300 size set before any content is added; there is no pack call, so the
        // content does not change it.
        setSize(400, 300);
        setLayout(0);

        CeblContainer c = guiFactory.createContainer(3);
        String logoFileName =
            myProperties.getString("TitleImageFileName", null);
        // The logo is added only when the property is set, so the top container can be empty.
        if(logoFileName != null) {
            c.add(guiFactory.createImageComponent(logoFileName));
        }

        add(guiFactory.createDelimitedComponent(c, GridBagConstraints.SOUTH),
            BorderLayout.NORTH);

        add(
            guiFactory.createScrollingLabel(
            FRONT +
            appText +
            CEBL_FRAMEWORK_TEXT,
            GridBagConstraints.CENTER),
            BorderLayout.CENTER);

        // add a windowlistener
        addWindowListener(
            new WindowAdapter() {
                public void windowClosing(WindowEvent we) {
                    closeMe();
                }
            }
        );


        CeblContainer c2 = guiFactory.createContainer(3);
        c2.add(
            guiFactory.createButton(
                "Got'cha!",
                new ActionListener() {
                    public void actionPerformed(ActionEvent ae) {
                        closeMe();
                    }
                }
            )
        );

        add(guiFactory.createDelimitedComponent(c2, GridBagConstraints.NORTH),
            BorderLayout.SOUTH);
    }

    /**
     * Both the close box and the button come here; hiding happens before the frame is disposed.
     */
    final void closeMe() {
        setVisible(false);
        dispose();
    }
}
