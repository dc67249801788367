/*
 * Defines what a wizard's button bar offers: default button labels, property keys that override
 * them, a help provider per button, and operations to enable buttons, move focus and shut down.
 * Its nested AbstractPanel forwards back, next and cancel presses to a Callback. Once
 * attachProgress is called, it also runs a thread that polls the callback's progress every
 * SLEEP_TIME milliseconds and shows, updates or hides a progress bar. baseShutdown stops that
 * thread and drops the callback, and it needs attachProgress to have run first because
 * killProgress uses the manager that attachProgress creates.
 */
package cebl.application;

import cebl.awt.BasicHelpProvider;
import cebl.awt.CeblPanel;
import cebl.awt.help.HelpProvider;
import cebl.awt.types.CeblComponent;
import cebl.awt.types.CeblProgressBar;

public interface WizardButtonPanel extends CeblComponent {

    //Default text to show on buttons
    String BACK_DEFAULT_TEXT = "< Back";
    String NEXT_DEFAULT_TEXT = "Next >";
    String CONTINUE_DEFAULT_TEXT = "Continue >";
    String FINISHED_DEFAULT_TEXT = "Finish";
    String CANCEL_DEFAULT_TEXT = "Cancel";

    //Text properties which can be overridden to set various labels
    String BACK_TEXT_PROPERTY = "back_text";
    String NEXT_TEXT_PROPERTY = "next_text";
    String CONTINUE_TEXT_PROPERTY = "continue_text";
    String FINISHED_TEXT_PROPERTY = "finish_text";
    String CANCEL_TEXT_PROPERTY = "cancel_text";

    //Help providers
    HelpProvider NEXT_HELP_PROVIDER = new BasicHelpProvider("The Next Button", "html/NextButton.html");
    HelpProvider CONTINUE_HELP_PROVIDER = new BasicHelpProvider("The Continue Button", "html/ContinueButton.html");
    HelpProvider BACK_HELP_PROVIDER = new BasicHelpProvider("The Back Button", "html/BackButton.html");
    HelpProvider CANCEL_HELP_PROVIDER = new BasicHelpProvider("The Cancel Button", "html/CancelButton.html");
    HelpProvider FINISHED_HELP_PROVIDER = new BasicHelpProvider("The Finished Button", "html/FinishedButton.html");

    //The time in milliseconds that the component should wait between progress updates
    int SLEEP_TIME = 1000;

    void setEnableNext(boolean enable);

    void setEnableBack(boolean enable);

    void setEnableCancel(boolean enable);

    void setShowFinished(boolean show);

    void requestNextFocus();

    void shutdown();

    class AbstractPanel extends CeblPanel {

        /**
         * Package-private so that ProgressThingManager can read it from its own thread;
         * baseShutdown sets it to null, and the poller checks for that.
         */
        Callback callback_;

        public AbstractPanel(int layout, Callback callback) {
            super(layout);
            callback_ = callback;
        }

        /**
         * Stays null until attachProgress runs.
         */
        private ProgressThingManager progressThingManager_ = null;


        /**
         * The manager hides the bar as soon as it is built, so the bar only shows once the first
         * changed progress value arrives.
         */
        protected void attachProgress(CeblProgressBar progressBar) {
            progressThingManager_ = new ProgressThingManager(this, progressBar);
            progressThingManager_.start();
        }

        private void killProgress() {
            progressThingManager_.kill();
        }

        /**
         * Killing the poller before clearing the callback means the loop is already told to stop,
         * and the poller's null check covers a poll that lands in between.
         */
        protected final void baseShutdown() {
            killProgress();
            callback_ = null;
        }

        /**
         * The handle methods forward presses to the callback and are only valid before
         * baseShutdown clears callback_.
         */
        protected final void handleBack() {
            callback_.backPressed();
        }

        protected final void handleNext() {
            callback_.nextPressed();
        }

        protected final void handleCancel() {
            callback_.cancelPressed();
        }

        private static class ProgressThingManager extends Thread {

            /**
             * Volatile so that a kill() from the panel's thread is seen by the run loop.
             */
            volatile boolean finished_;
            CeblProgressBar progressThing_;

            private final AbstractPanel panel;

            public ProgressThingManager(AbstractPanel panel, CeblProgressBar progressThing) {
                this.panel = panel;
                progressThing_ = progressThing;
                progressThing_.setVisible(false);
            }

            public void kill() {
                finished_ = true;
            }

            public void run() {
                finished_ = false;
                boolean shown = false;

                // Set to -1 so that the first real progress value, for example 0.0, counts as a
                // change and is pushed to the bar.
                double lastProgress = -1;
                while (!finished_) {
                    try {
                        Thread.sleep(SLEEP_TIME);
                    } catch (InterruptedException e) {
                    }

                    // Reading the field once into a local means the null check and the two calls
                    // after it all use the same callback, even if baseShutdown clears the field at
                    // the same moment.
                    Callback c = panel.callback_;

                    if (c != null && c.hasProgress()) {
                        double newProgress = c.getProgress();
                        // The bar only changes when the value changes: if three polls in a row
                        // read 0.5, only the first one calls setProgress.
                        if (newProgress != lastProgress) {
                            progressThing_.setProgress(newProgress);
                            progressThing_.setVisible(true);
                            lastProgress = newProgress;
                            if (!shown) {
                                // Re-lays out the panel so that the bar, now visible, is given
                                // space.
                                panel.validate();
                            }
                        }
                    } else {
                        // With no callback or no progress to show, the bar is hidden and the
                        // sentinel is reset, so the next value is shown even if it equals the one
                        // shown before.
                        progressThing_.setVisible(false);
                        lastProgress = -1;
                    }
                }
            }
        }
    }

    /**
     * Implemented by whoever owns the wizard; getProgress is only asked for when hasProgress
     * returns true.
     */
    interface Callback {

        void nextPressed();

        void backPressed();

        void cancelPressed();

        boolean hasProgress();

        double getProgress();
    }
}
