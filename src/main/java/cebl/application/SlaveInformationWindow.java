/*
 * An empty frame built by the GUI factory, with no content or behaviour of its own beyond
 * CeblFrame.
 */
package cebl.application;

import cebl.awt.CeblFrame;
import cebl.awt.GuiComponentFactory;

public class SlaveInformationWindow extends CeblFrame {

    public SlaveInformationWindow(GuiComponentFactory guiFactory) {
        super(guiFactory);
    }
}
