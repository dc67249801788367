/*
 * Splash window that stacks an image, a status label and a progress bar while the application
 * loads. setProgress and setInfoText store pending values under updateLock_. While the window is
 * visible, a thread started by setVisible(true) takes those values, applies them and sleeps for up
 * to five seconds. update() interrupts that sleep so new values appear at once. Hiding the window
 * interrupts and drops the thread, whose loop ends once isVisible() returns false.
 */
package cebl.awt;

import cebl.awt.types.CeblComponent;
import cebl.awt.types.CeblProgressBar;
import cebl.util.types.SplashWindow;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Label;
import java.awt.Window;

public class AWTSplashWindow extends AWTWindow implements SplashWindow, Runnable {

    Window parent_;

    CeblComponent image_;
    Label infoLabel_;
    CeblProgressBar progressBar_;

    Thread updateThread_;

    String newLabel_ = null;
    /**
     * A value of -1 means no progress is pending, and a null newLabel_ means no label is pending;
     * run resets both after taking them.
     */
    double newProgress_ = -1;

    private final Object updateLock_ = new Object();

    public AWTSplashWindow(GuiComponentFactory guiFactory, String imageLocation) {
        // Without a given parent, a new Frame is created to own the window.
        this(guiFactory, new Frame(), imageLocation);
    }

    public AWTSplashWindow(GuiComponentFactory guiFactory, Frame parentWindow, String imageLocation) {
        super(guiFactory, parentWindow);

        setLayout(4);

        this.guiFactory = guiFactory;

        image_ = guiFactory.createImageComponent(imageLocation);

        infoLabel_ = new Label("Loading...", Label.CENTER);

        progressBar_ = guiFactory.createProgressBar();

        parent_ = parentWindow;


        // gridx 0 puts the image, label and bar in one column, each stretched horizontally;
        // weighty 0 gives them no extra height.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1;
        gbc.weighty = 0;
        add(image_, gbc);
        add(infoLabel_, gbc);
        add(progressBar_, gbc);

        pack();
    }

    public void setProgress(double value) {
        synchronized (updateLock_) {
            newProgress_ = value;
        }
        // Wakes the update thread so the new value is applied at once instead of after the sleep.
        update();
    }

    public void setInfoText(String text) {
        synchronized (updateLock_) {
            newLabel_ = text;
        }
        // The label is also set directly from the caller's thread, and the pending copy is applied
        // again by the update thread on its next pass.
        infoLabel_.setText(text);
    }

    public void update() {
        try {
            // updateThread_ is null before the first show and after a hide, and the caught
            // NullPointerException makes update do nothing then.
            updateThread_.interrupt();
        } catch (NullPointerException e) {
        }
    }

    public void run() {
        while (isVisible()) {

            double progress;
            String label;
            synchronized (updateLock_) {
                // Each pending value is taken and cleared inside the lock so it is applied once:
                // after setProgress(0.4), one pass sets the bar to 0.4, and the next pass sees -1
                // and leaves the bar alone.
                progress = newProgress_;
                //Mark the pending progress as consumed
                newProgress_ = -1;
                label = newLabel_;
                newLabel_ = null;
            }

            // Negative values mean nothing is pending, so a negative setProgress is never shown.
            if (progress >= 0) {
                progressBar_.setProgress(progress);
            }

            if (label != null) {
                infoLabel_.setText(label);
            }

            // An interrupt from update or setVisible(false) ends the sleep early; the loop then
            // checks isVisible again.
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
            }
        }
    }

    public void setVisible(boolean value) {
        super.setVisible(value);
        if (value) {
            // Each show starts a fresh thread running this window's run loop.
            updateThread_ = new Thread(this);
            updateThread_.start();
        } else {
            try {
                updateThread_.interrupt();
            } catch (NullPointerException npe) {
            }
            // Cleared so that update after a hide finds no thread and does nothing.
            updateThread_ = null;
        }
    }
}
