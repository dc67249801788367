/*
 * Shows the current results in a title line, a central view area and a description line at the
 * bottom, and can move the current view into a separate window. showResults is the single entry
 * point: a non-null array builds a ViewPanel the first time and updates it after that, while null
 * tears it down and resets the title and description. Each ViewPanel receives the owning panel or
 * window as its ResultPanelUser, whose setName and setDescription drive the title and description
 * label. The host's Callback is told spawning is possible when a view is created and impossible
 * when it is cleared.
 */
package cebl.application;

import cebl.awt.CeblFrame;
import cebl.awt.CeblPanel;
import cebl.awt.GuiComponentFactory;
import cebl.awt.Util;
import cebl.awt.types.CeblComponent;
import cebl.awt.types.CeblContainer;
import cebl.awt.types.CeblLabel;
import cebl.awt.types.CeblTextObject;
import cebl.ceblet.ClassDescriptionManager;
import cebl.ceblet.Result;
import cebl.propertystore.PropertyStore;
import cebl.util.Logger;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class ResultViewerPanel
    extends CeblPanel
    implements ResultPanelUser {
    /**
     * Title shown while no results are displayed.
     */
    static final String DEFAULT_TITLE = "Nothing selected...";
    static final String DEFAULT_DESCRIPTION = "";
    GuiComponentFactory guiFactory;
    ClassDescriptionManager descriptionManager_;
    CeblTextObject resultNameField;
    CeblTextObject resultDescriptionField;
    CeblContainer mainArea_;
    CeblLabel title;
    CeblLabel descriptionLabel;
    CeblContainer nameArea_;
    CeblContainer descriptionArea_;
    /**
     * When non-null it fills the main area each time results are cleared; the constructor sets it
     * to null.
     */
    CeblComponent defaultComponent;
    Logger logger_;
    /**
     * Results last passed to showResults; null means nothing is shown, and spawnCurrent requires
     * it to be non-null.
     */
    Result[] currentResults_;
    /**
     * Non-null only while results are shown, and reused across selections through update.
     */
    ViewPanel currentResultPanel_;
    PropertyStore themePropertyStore_;
    PropertyStore workPropertyStore_;
    Callback callback_;

    public interface Callback {
        public void setResultViewSpawnable(boolean spawnable);
    }

    public ResultViewerPanel(
        Callback callback,
        GuiComponentFactory guiFactory_,
        ClassDescriptionManager descriptionManager,
        Logger logger,
        PropertyStore themePropertyStore,
        PropertyStore workPropertyStore) {

        guiFactory = guiFactory_;
        callback_ = callback;
        descriptionManager_ = descriptionManager;
        logger_ = logger;

        setLayout(0);

         workPropertyStore_ = workPropertyStore;
         themePropertyStore_ = themePropertyStore;

         mainArea_ = guiFactory.createContainer(7);

        title = guiFactory.createLabel(
            2,
           DEFAULT_TITLE, GridBagConstraints.WEST);
        title.setForeground(
            Util.decodeColor(themePropertyStore_.getString("title_label_colour", "black")));

        add(title, BorderLayout.NORTH);
        add(mainArea_, BorderLayout.CENTER);
        defaultComponent = null;
        // Placeholder text area that fills the centre until the first cleared or non-null
        // showResults call empties the main area.
        mainArea_.add(guiFactory.createTextArea(), BorderLayout.CENTER);

        descriptionLabel = guiFactory.createLabel(DEFAULT_DESCRIPTION);
        descriptionArea_ = guiFactory.createContainer(new FlowLayout(FlowLayout.CENTER));
        descriptionLabel.setForeground(
            Util.decodeColor(themePropertyStore_.getString("rv_description_label_colour", "black")));
        descriptionArea_.add(descriptionLabel);

        add(descriptionArea_, BorderLayout.SOUTH);

        // Starts in the cleared state, which also tells the callback that the view cannot be
        // spawned yet.
        showResults(null);
    }

    /**
     * Gives the current results to a new window sized like this panel, then clears this panel so
     * the results stay on screen only in the window. Calling this with nothing shown throws a
     * RuntimeException.
     */
    void spawnCurrent() {
        if(currentResults_ != null) {
            ResultWindow rw = new ResultWindow(
                guiFactory,
                workPropertyStore_,
                logger_,
                descriptionManager_,
                currentResults_);
            rw.setSize(getSize());
            rw.setVisible(true, 7);
            showResults(null);

        } else {
            throw new RuntimeException("Assertion ERROR: spawnCurrent called with current result null!");
        }
    }

    public void clear() {
        showResults(null);
    }

    public void showResults(Result[] rs) {
        currentResults_ = rs;
        if(rs != null) {
            // Only the first non-null call swaps the main area's contents; later calls update the
            // existing panel in place without re-laying out the area.
            if(currentResultPanel_ == null) {
                currentResultPanel_ =
                    new ViewPanel(guiFactory, logger_, descriptionManager_, rs, this, workPropertyStore_);

                callback_.setResultViewSpawnable(true);

                mainArea_.removeAll();
                mainArea_.add(currentResultPanel_);
                mainArea_.validate();

            } else {
                currentResultPanel_.update(rs, logger_);

            }
        } else {
            callback_.setResultViewSpawnable(false);

            // The old panel's finishMe runs before the reference is dropped, the same step
            // ResultWindow takes when it closes.
            if(currentResultPanel_ != null)
                currentResultPanel_.finishMe();

            currentResultPanel_ = null;
            // Same text as DEFAULT_TITLE, so the cleared title matches the initial one.
            setName("Nothing selected...");
            setDescription("");
            mainArea_.removeAll();
            if(defaultComponent != null) {
                mainArea_.add(defaultComponent, BorderLayout.CENTER);
                mainArea_.validate();

            } else {
                // With nothing added, a repaint follows the validate so the emptied area is drawn
                // again.
                mainArea_.validate();
                mainArea_.repaint();
            }
        }
    }

    /**
     * Free-standing frame that owns its own ViewPanel for spawned results; names from that panel
     * become the window title and descriptions go to a label along the bottom.
     */
    static class ResultWindow
    extends CeblFrame
    implements ResultPanelUser {
        ViewPanel rp_;
        static final String DEFAULT_DESCRIPTION = "";
        CeblContainer descriptionArea_;
        CeblLabel descriptionLabel;

        public ResultWindow(
            GuiComponentFactory guiFactory,
            PropertyStore propertyStore,
            Logger logger,
            ClassDescriptionManager descriptionManager,
            Result[] results) {

            super(guiFactory);
            setLayout(new BorderLayout());

            descriptionLabel = guiFactory.createLabel(DEFAULT_DESCRIPTION);
            descriptionArea_ = guiFactory.createContainer(3);
            descriptionArea_.add(descriptionLabel);

            add(descriptionArea_, BorderLayout.SOUTH);

            rp_ = new ViewPanel(guiFactory, logger, descriptionManager, results, this, propertyStore);

            add((CeblComponent)rp_, BorderLayout.CENTER);

            // add a windowlistener
            addWindowListener(
                new WindowAdapter() {
                    public void windowClosing(WindowEvent we) {
                        closeMe();
                    }
                }
            );

            Utils.handleBackgroundImage(guiFactory, propertyStore, this);

            // Sizes the frame to its content here; spawnCurrent then resizes it to the panel's
            // size.
            pack();
        }

        /**
         * Overrides the component name setter so a result name becomes the frame title.
         */
        public void setName(String name) {
            setTitle(name);
        }

        public void setDescription(String description) {
            descriptionLabel.setText(description);
            descriptionArea_.validate();
        }

        /**
         * The panel's finishMe runs before the frame is hidden and disposed, whether the close box
         * or a direct call triggers it.
         */
        void closeMe() {
            rp_.finishMe();
            setVisible(false);
            dispose();
        }

    }

    /**
     * Overrides the component name setter so a result name is shown in the title label.
     */
    public void setName(String name) {
        title.setText(name);
    }

    public void setDescription(String description) {
        descriptionLabel.setText(description);
        descriptionArea_.validate();
    }


}
