/*
 * Builds the wizard's bottom bar: a progress bar in the centre and, to the east, Back and Next
 * side by side followed by Cancel. Button labels come from the property store, with built-in
 * defaults, and each click is passed to the inherited handleBack, handleNext or handleCancel.
 * Callers steer the wizard through the setEnable methods and setShowFinished. shutdown runs the
 * base cleanup before emptying the panel.
 */
package cebl.application;

import cebl.awt.GuiComponentFactory;
import cebl.awt.types.CeblButton;
import cebl.awt.types.CeblContainer;
import cebl.awt.types.CeblProgressBar;
import cebl.propertystore.PropertyStore;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class StandardWizardButtonPanel extends WizardButtonPanel.AbstractPanel
                    implements WizardButtonPanel {

    private GuiComponentFactory guiFactory;
    private CeblButton backButton_,nextButton_,cancelButton_;

    private String nextText_;
    private String finishedText_;
    /**
     * Gate for the Back button: setEnableBack can enable it only while this is true.
     */
    private boolean canEnableBack_ = false;

    public StandardWizardButtonPanel(WizardButtonPanel.Callback callback,
                               GuiComponentFactory guiFactory, PropertyStore ps) {
        super(0,callback);
        this.guiFactory = guiFactory;
        CeblContainer backNext = guiFactory.createContainer(new GridLayout(0,2));
        backButton_=guiFactory.createButton(ps.getString("back_text","< Back"),
            new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    handleBack();
        }});
        guiFactory.attachHelp(backButton_,WizardButtonPanel.BACK_HELP_PROVIDER);
        // Needs backButton_ to exist already, so it must come after the button is created. With
        // canEnableBack_ false, this leaves Back disabled.
        setEnableBack(false);
        // Both labels are kept so that setShowFinished can swap the Next button's text either way.
        nextText_=ps.getString("next_text","Next >");
        finishedText_=ps.getString("finish_text","Finish");
        nextButton_=guiFactory.createButton(nextText_,
            new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    handleNext();
        }});
        guiFactory.attachHelp(nextButton_,WizardButtonPanel.NEXT_HELP_PROVIDER);
        setEnableNext(true);

        backNext.add(backButton_);
        backNext.add(nextButton_);

        CeblContainer bottomButtons = guiFactory.createContainer(3);

        bottomButtons.add(backNext);

        cancelButton_=guiFactory.createButton(ps.getString("cancel_text","Cancel"),
            new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    handleCancel();
        }});

        bottomButtons.add(cancelButton_);
        guiFactory.attachHelp(cancelButton_,WizardButtonPanel.CANCEL_HELP_PROVIDER);
        setEnableCancel(true);

        CeblProgressBar progressBar=guiFactory.createProgressBar();
        // Hands the bar to the inherited panel logic before it is laid out.
        attachProgress(progressBar);


                  add(progressBar,BorderLayout.CENTER);
                  add(bottomButtons,BorderLayout.EAST);
    }
    public void requestNextFocus() {
        nextButton_.requestFocus();
    }
    public void setEnableBack(boolean enable) {
        // Enabled only when the caller asks and canEnableBack_ permits; for example, enable=true
        // with the flag false still disables the button.
        backButton_.setEnabled(canEnableBack_ && enable);
    }
    public void setEnableNext(boolean enable) {
        nextButton_.setEnabled(enable);
    }
    public void setEnableCancel(boolean enable) {
        cancelButton_.setEnabled(enable);
    }

    public void setShowFinished(boolean showFinished) {
        // Only the label changes; clicks still go to handleNext.
        nextButton_.setLabel(showFinished ? finishedText_ : nextText_);
    }
    public void shutdown() {
        // Base cleanup runs first, then the child components are removed.
        baseShutdown();
        removeAll();
    }
}
