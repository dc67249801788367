/*
 * Wizard button bar with a progress bar across the centre and Continue and Cancel buttons on the
 * right, whose labels come from the property store. Button presses go to the base class's
 * handleNext and handleCancel, and the progress bar is attached to the base class. Continue is the
 * only forward button: setEnableContinue and setEnableNext both act on it, and requests to show
 * Back or Finished change nothing here.
 */
package cebl.application;

import cebl.awt.GuiComponentFactory;
import cebl.awt.types.CeblButton;
import cebl.awt.types.CeblContainer;
import cebl.awt.types.CeblProgressBar;
import cebl.propertystore.PropertyStore;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class SimpleWizardButtonPanel
    extends WizardButtonPanel.AbstractPanel
    implements WizardButtonPanel {
    GuiComponentFactory guiFactory;
    CeblButton continueButton_;
    CeblButton cancelButton_;

    public SimpleWizardButtonPanel(
        WizardButtonPanel.Callback callback,
        GuiComponentFactory guiFactory,
        PropertyStore ps) {

        // The callback is handed to the base class, which receives the continue and cancel
        // requests.
        super(0, callback);

        this.guiFactory = guiFactory;

        ps.getString("continue_text", "Continue >");

        continueButton_ = guiFactory.createButton(
            ps.getString("continue_text", "Continue >"),
            new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    handleNext();
                }
            }
        );

        guiFactory.attachHelp(continueButton_, WizardButtonPanel.CONTINUE_HELP_PROVIDER);

        // Both buttons start enabled.
        setEnableContinue(true);


        CeblContainer bottomButtons = guiFactory.createContainer(3);

        bottomButtons.add(continueButton_);

        cancelButton_ = guiFactory.createButton(
            ps.getString("cancel_text", "Cancel"),
            new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    handleCancel();
                }
            }
        );

        bottomButtons.add(cancelButton_);
        guiFactory.attachHelp(cancelButton_, WizardButtonPanel.CANCEL_HELP_PROVIDER);
        setEnableCancel(true);

        CeblProgressBar progressBar = guiFactory.createProgressBar();

        attachProgress(progressBar);

       // The progress bar takes the centre and the buttons sit to the east, so the bar absorbs any
       // extra width.
       add(progressBar, BorderLayout.CENTER);
       add(bottomButtons, BorderLayout.EAST);
    }

    public void requestNextFocus() {
        continueButton_.requestFocus();
    }

    public void setEnableContinue(boolean enable) {
        continueButton_.setEnabled(enable);
    }

    public void setEnableNext(boolean enable) {
        continueButton_.setEnabled(enable);
    }

    public void setEnableBack(boolean enable) {

    }

    public void setEnableCancel(boolean enable) {
        cancelButton_.setEnabled(enable);
    }

    public void setShowFinished(boolean showFinished) {

    }

    /**
     * Base-class cleanup runs before the panel's children are removed.
     */
    public void shutdown() {
        baseShutdown();
        removeAll();
    }

}
