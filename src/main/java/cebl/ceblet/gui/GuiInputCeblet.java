package cebl.ceblet.gui;

import cebl.awt.GuiComponentFactory;
import cebl.awt.types.CeblComponent;
import cebl.awt.types.CeblContainer;
import cebl.awt.types.CeblTabbedPane;
import cebl.ceblet.Ceblet;
import cebl.ceblet.CebletInstance;
import cebl.ceblet.MetaCeblet;
import cebl.ceblet.MetaCebletInstance;
import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.Signature;
import cebl.ceblet.SimpleInputDescriptor;
import cebl.ceblet.event.CebletInstanceEvent;
import cebl.ceblet.exceptions.PerformanceException;
import cebl.ceblet.meta.AbstractComponentMetaCebletInstance;
import cebl.ceblet.meta.AbstractMetaCeblet;
import cebl.propertystore.PropertyStore;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Wraps another Ceblet so its inputs are gathered through a GUI panel; every exposed signature
 * keeps the wrapped outputs but takes a SimpleInputDescriptor as input.
 */
public class GuiInputCeblet extends AbstractMetaCeblet {
    /**
     * The property, in the requesters sub store,  which contains an int representing the position in the signature "tabs" for
     * multiple signature options.
     */
    public static final String SIGNATURE_CHOICE_PROPERTY = "signature_choice";
    /**
     * The default value for SIGNATURE_CHOICE_PROPERTY
     */
    public static final int SIGNATURE_CHOICE_DEFAULT_VALUE = 0;

    /**
     * The name of the sub store (at the root of the two environment stores) which the static and dynamic properties that this
     * class uses belong to.
     */
    public static final String SUGESTED_SUB_STORE_NAME = "gui_input_requester";
    String subStoreName_ = SUGESTED_SUB_STORE_NAME;
    /**
     * The property (in the requesters sub store) which contains the path passed to the HTML label that shows
     * the message attached to <CODE>MULTI_SIGNATURE_MESSAGE_PROPERTY</CODE>
     */
    public static final String MULTI_SIGNATURE_MESSAGE_PATH_PROPERTY = "multi_sig_message_path";
    /**
     * The default value for MULTI_SIGNATURE_MESSAGE_PATH_PROPERTY
     */
    public static final String MUTLI_SIGNATURE_MESSAGE_PATH_DEFAULT_VALUE = "./";
    /**
     * The message displayed in the main panel when there are multiple signatures
     */
    public static final String MULTI_SIGNATURE_MESSAGE_PROPERTY = "multi_sig_message";
    /**
     * The default value for MULTI_SIGNATURE_MESSAGE_PROPERTY
     */
    public static final String MUTLI_SIGNATURE_MESSAGE_DEFAULT_VALUE = "<center>The Ceblet you have choosen to use can be " +
    "executed using multiple input styles.<br>These different styles are called <i>templates</i> and different templates " +
    "can be selected by clicking on the \"choice box\" near the top of this window - it should currently read " +
    "\"Information\".<br><br>Choose the template which suits your purpose best, select the required input, and then click " +
    "\"next\" to continue as normal.";

    /**
     * The name of the "template" which contains the information panel.
     */
    public static final String INFORMATION_PANEL_NAME_PROPERTY = "information_panel_name";
    /**
     * The default value of <CODE>INFORMATION_PANEL_NAME_PROPERTY</CODE>
     */
    public static final String INFORMATION_PANEL_NAME_DEFAULT_VALUE = "Information";

    Signature[] baseSignatures_;
    Signature[] augmentedSignatures_;
    Ceblet toWrap_;

    static final boolean ALLOW_MULTI_SELECTION = true;

    /**
     * Constructs an <CODE>GuiInputCeblet</CODE> which wraps the <CODE>Ceblet</CODE> specified
     * by the <CODE>withGuiInput</CODE> parameter.
     * @param withGuiInput the <CODE>Ceblet</CODE> to wrap
     */
    public GuiInputCeblet (Ceblet withGuiInput) {
        toWrap_ = withGuiInput;

        baseSignatures_ = withGuiInput.getPossibleSignatures();
        // augmentedSignatures_ has the same length and order as baseSignatures_, so index i in one
        // corresponds to index i in the other.
        augmentedSignatures_ = new Signature[baseSignatures_.length];
        for (int i=0; i<baseSignatures_.length; i++) {
            augmentedSignatures_[i] = new Signature(new SimpleInputDescriptor(),baseSignatures_[i].getOutputs());
        }
    }

    /**
     * Returns the meta signature of the Ceblet.  This method always returns <CODE>getPossibleSignatures()[0]</CODE>
     * @return the <CODE>Signature</CODE> at index zero of <CODE>getPossibleSignatures()</CODE>
     */
    public Signature getMetaSignature () {
        // Needs at least one signature from the wrapped Ceblet; an empty array makes this throw
        // ArrayIndexOutOfBoundsException.
        return augmentedSignatures_[0];
    }

    /**
     * Returns the <CODE>Signature</CODE> which is considered the default one - in this case it is the same as
     * <CODE>getMetaSignature()</CODE>
     * @return <CODE>getMetaSignature()</CODE>
     */
    public Signature getDefaultSignature () {
        return augmentedSignatures_[0];
    }

    /**
     * Returns the possible signatures for the wrapped <CODE>Ceblet</CODE> but with the input type changed
     * to <CODE>SimpleInputDescriptor</CODE>
     * @return a version of the possible signatures of the wrapped <CODE>Ceblet</CODE>, but with the input type changed to
     * <CODE>SimpleInputDescriptor</CODE>
     */
    public Signature[] getPossibleSignatures () {
        // The field itself is returned, so changes a caller makes to the array are seen by this
        // Ceblet.
        return augmentedSignatures_;
    }

    /**
     * Returns the name of the wrapped <CODE>Ceblet</CODE>
     * @return the name of the wrapped <CODE>Ceblet</CODE>
     */
    public String getName () {
        return toWrap_.getName();
    }

    /**
     * If the wrapped Ceblet is a <CODE>MetaCeblet</CODE> then it is given the new name, otherwise
     * <CODE>setName(String newName)</CODE> does nothing.
     * @param newName the new name of the wrapped <CODE>MetaCeblet</CODE>
     */
    public void setName (String newName) {
        // Names of wrapped Ceblets that are not MetaCeblets stay unchanged.
        if (toWrap_ instanceof MetaCeblet)
            ((MetaCeblet) toWrap_).setName(newName);
    }

    /**
     * Returns the icon file of the wrapped <CODE>Ceblet</CODE>
     * @return the icon file name of the wrapped <CODE>Ceblet</CODE>
     */
    public String getIconFileName () {
        return toWrap_.getIconFileName();
    }

    /**
     * Returns the description of the wrapped <CODE>Ceblet</CODE>
     * @return the description of the wrapped <CODE>Ceblet</CODE>
     */
    public String getDescription () {
        return toWrap_.getDescription();
    }

    /**
     * Calls <CODE>createCebletInstance(Signature signature, RuntimeEnvironment re)</CODE> on the wrapped Ceblet if
     * the wrapped Ceblet has a single signature which does not take input, otherwise it calls
     * <CODE>new GuiInputCeblet.Instance(re)</CODE>
     * @param re the <CODE>RuntimeEnvironment</CODE> to use
     * @return the new instance
     */
    public CebletInstance createCebletInstance (RuntimeEnvironment re) {
        Signature[] signatures = toWrap_.getPossibleSignatures();

        // A single signature with no input needs no GUI, so the wrapped Ceblet's own instance is
        // returned instead of a wrapper.
        if (signatures.length==1 && signatures[0].isNoInputRequired())
            return toWrap_.createCebletInstance(signatures[0], re);

        return new GuiInputCeblet.Instance(re);
    }

    /**
     * Calls <CODE>toWrap_.createCebletInstance(re)</CODE> on the wrapped Ceblet if its default signature does not take
     * input (the result must be a <CODE>MetaCebletInstance</CODE>), otherwise it calls <CODE>new GuiInputCeblet.Instance(re)</CODE>
     * @param re the <CODE>RuntimeEnvironment</CODE> to use
     * @return the new instance
    */
    public MetaCebletInstance createMetaCebletInstance (RuntimeEnvironment re) {
        // Unlike createCebletInstance, this checks only the default signature, and the wrapped
        // instance must also be a MetaCebletInstance or a RuntimeException is thrown.
        if (toWrap_.getDefaultSignature().isNoInputRequired()) {
            CebletInstance ci = toWrap_.createCebletInstance(re);
            if (ci instanceof MetaCebletInstance)
                return (MetaCebletInstance) ci;
            else
                throw new RuntimeException("Assertion error : non meta ceblet when expecting one!");
        } else
            return new GuiInputCeblet.Instance(re);
    }

    /**
     * GUI instance that holds one SignatureHandler and turns its callbacks into CebletInstance
     * events for the parent.
     */
    class Instance extends AbstractComponentMetaCebletInstance implements HandlerCallback, MetaCebletInstance {
        MetaCebletInstance multiInstance_;
        RuntimeEnvironment environment_;
        private final PropertyStore dynamicProperties_;
        private final PropertyStore staticProperties_;
        SignatureHandler signatureHandler_;
        Object[] outputs_;

        public Instance (RuntimeEnvironment re) {
            this.setLayout(0);
            environment_ = re;
            // Both stores are read under SUGESTED_SUB_STORE_NAME, not subStoreName_.
            dynamicProperties_=re.getDynamicPropertyStore().getSubStore(SUGESTED_SUB_STORE_NAME,true);
            staticProperties_=re.getStaticPropertyStore().getSubStore(SUGESTED_SUB_STORE_NAME,true);

            // One signature gets a plain input/runner pair; several get a tabbed chooser with an
            // extra information tab in front.
            if (baseSignatures_.length==1) signatureHandler_ = new SingleSignatureHandler(this,re,staticProperties_,dynamicProperties_,toWrap_, baseSignatures_[0]);
            else signatureHandler_ = new MultipleSignatureHandler(this,re,staticProperties_,dynamicProperties_,toWrap_,baseSignatures_);

            add(signatureHandler_.getViewComponent(),"Center");
        }

        /**
         * A callback from the signatureHandler_ that tell us that our validity has changed
         * @param source the SignatureHandler who is firing the validity change event
         * @param isValid the new validity
         */
        public void validityChanged(SignatureHandler source, boolean isValid) {
            // A valid input means the instance is waiting for the user to go forward; an invalid
            // one marks it occupied.
            if (isValid) {
                fireWaitingEvent();
            } else {
                fireOccupiedEvent();
            }
        }

        /**
         * Does nothing.
         */
        public void init () { }

        /**
         * Closes the gui and stops and closes the signatureHandler_
         */
        public void close () {
            // The view is emptied before the handler is stopped and closed.
            removeAll();
            signatureHandler_.stop();
            signatureHandler_.close();
        }

        /**
         * Callback from signatureHandler_ when the runner has finished.
         * @param outputs the outputs
         * @param sig the signature which was run
         */
        public void runnerFinished(Object[] outputs, Signature sig) {
            // Outputs are stored before the finished event fires, so listeners calling getOutput
            // see this run's result.
            outputs_ = outputs;
            fireFinishedEvent();
        }

        /**
         * Callback from the signatureHandler_ which indicates wether or not the CebletInstance should be stoppable
         * @param value the new value
         */
        public void setStoppable(boolean value) {
            fireStopEvent(value);
        }

        /**
         * Callback from signatureHandler_ which decides wether our Back button is enabled or not.
         * @param value true if they are allowed to go back
         */
         public void setCanMoveBack(boolean value) {
            fireBackupEvent(value);
        }

        /**
         * Callback from signatureHandler_ which decides wether our Forward button is enabled or not.
         * @param value true if they are allowed to got forward (ie we're valid)
         */
        public void setCanMoveForward(boolean value) {
            // Forward enablement is signalled with the same waiting/occupied events as validity.
            if (value) fireWaitingEvent(); else fireOccupiedEvent();
        }

        /**
         * Returns the output as an array of objects (as defined by the Ceblet).
         * @return the outputs
         */
        public Object getOutput () {
            return outputs_;
        }

        /**
         * {@inheritDoc}
         */
        public void start () {
            // Back stays disabled until the handler reaches a runner view or a type 5 event
            // arrives.
            fireBackupEvent(false);

            // Validity is pushed before the handler starts; it reads the cached flag, which is
            // false until the input panel first reports.
            checkValidity();
            signatureHandler_.start();
        }

        public void checkValidity() {
            if (signatureHandler_.isValid()) fireWaitingEvent();
            else fireOccupiedEvent();
        }

        /**
         * Callback from the signatureHandler_ when a new result arrives.  It immediately propagates out through
         * our callback chain to the parent as a new result event.
         * @param description a description of the result
         * @param resultObject the actual result
         */
        public void handleNewResult(String description, Object resultObject) {
            fireNewResultEvent(description, resultObject);
        }

        /**
         * {@inheritDoc}
         */
        public void stop () {
            // The handler only stops a runner when one is showing; on the input view this does
            // nothing.
            signatureHandler_.stop();
        }

        /**
         * {@inheritDoc}
         */
        public void kill () {
            close();
        }

        /**
         * Returns the progress of the signatureHandler_
         * @return the progress
         */
        public double getProgress() {
            return signatureHandler_.getProgress();
        }

        /**
         * Returns true if the signatureHandler_ is backupable - ie we can go BACK
         * @return true if we can go back
         */
        public boolean isBackupable() {
            return signatureHandler_.isBackupable();
        }

        /**
         * Calls back() on the signatureHandler_
         */
        public void back() throws PerformanceException {
            signatureHandler_.back();
        }

        /**
         * Calls forward() on the signatureHandler_
         */
        public void forward() throws PerformanceException {
            signatureHandler_.forward();
        }

        /**
         * Handles CAN_NOT_BACKUP events by turning on the back button - ie we can go BACK now.
         * @param cie the event
         */
        public void cebletInstanceStateChanged(CebletInstanceEvent cie) {
            // Only CAN_NOT_BACKUP is handled; every other event type is ignored.
            switch(cie.getType()) {
                case CebletInstanceEvent.CAN_NOT_BACKUP:
                    fireBackupEvent(true);
            }
        }
    }

    /**
     * Base for the views inside an Instance; displayed_ in subclasses starts at NOTHING (0) and
     * moves between SIGNATURE and CEBLET.
     */
    static abstract class SignatureHandler implements Navigatable {
        // NOTHING means "not set up yet", which is almost immediately followed by SIGNATURE.
        static final int NOTHING=0;
        static final int SIGNATURE =1;
        static final int CEBLET=2;

        HandlerCallback callback_;

        /**
         * Stays false until the first fireValidityChanged, so a handler that has never reported
         * counts as invalid.
         */
        boolean isValid_=false;

        public SignatureHandler(HandlerCallback callback) {
            callback_ = callback;
        }

        public abstract CeblComponent getViewComponent();

        public abstract void close();

        /**
         * Returns the progress of the runnerDisplay_ if we are currently on that, otherwise returns -1;
         * @return the progress
         */
        public abstract double getProgress();

        public abstract boolean isBackupable();

        protected void fireValidityChanged(boolean isValid) {
            isValid_ = isValid;
            callback_.validityChanged(this,isValid);
        }

        public boolean isValid() { return isValid_; }

        public abstract void back ();
        public abstract void forward ();
        public abstract void stop ();
        public abstract void start ();
    }

    static class MultipleSignatureHandler extends SignatureHandler implements ItemListener, CebletRunnerPanel.Callback, InputPanel.Callback {
        CeblTabbedPane signatureTabbedPane_;
        InputPanel[] signaturePanels_;
        CebletRunnerPanel[] runnerDisplays_;
        CeblContainer displayContainer_;

        static final String SIGNATURE_TAG = "signature";
        static final String RUNNER_TAG = "runner:";

        int signatureChoice_=0;

        int displayed_;

        RuntimeEnvironment environment_;
        GuiComponentFactory guiFactory;
        PropertyStore staticProperties_;
        PropertyStore dynamicProperties_;
        Ceblet toRun_;
        Signature[] signatures_;

        public MultipleSignatureHandler(HandlerCallback callback,RuntimeEnvironment re, PropertyStore staticProperties, PropertyStore dynamicProperties, Ceblet c, Signature[] signatures) {
            super(callback);

            environment_ = re;

            dynamicProperties_ = dynamicProperties;
            staticProperties_ = staticProperties;

            toRun_ = c;
            signatures_ = signatures;

            guiFactory=re.getGuiComponentFactory();

            signatureTabbedPane_ = guiFactory.createTabbedPane();
            signatureTabbedPane_.addItemListener(this);

            // Slot 0 is the information tab, so tab i maps to signatures[i-1] and
            // runnerDisplays_[i-1]. With 3 signatures there are 4 tabs, and tab 2 uses
            // signatures[1].
            signaturePanels_ = new InputPanel[signatures.length+1];
            runnerDisplays_ = new CebletRunnerPanel[signatures.length];

            CeblComponent infoPanel = guiFactory.createCentered(guiFactory.createHTMLLabel(staticProperties.getString(MULTI_SIGNATURE_MESSAGE_PATH_PROPERTY,MUTLI_SIGNATURE_MESSAGE_PATH_DEFAULT_VALUE),staticProperties.getString(MULTI_SIGNATURE_MESSAGE_PROPERTY,MUTLI_SIGNATURE_MESSAGE_DEFAULT_VALUE),200));

            // The information tab has no real inputs; it only shows the configurable HTML message.
            signaturePanels_[0] = new InputPanel.SimpleInputPanel(this,infoPanel, false);

            signatureTabbedPane_.add(signaturePanels_[0],staticProperties.getString(INFORMATION_PANEL_NAME_PROPERTY,INFORMATION_PANEL_NAME_DEFAULT_VALUE));

            for (int i=1; i<signaturePanels_.length; i++) {
                Signature sig = signatures[i-1];

                // Each signature keeps its inputs in its own dynamic sub store named by tab index,
                // e.g. "signature_1" for signatures[0], so switching tabs does not mix inputs.
                signaturePanels_[i] = new ResultInputPanel(
                    guiFactory,
                    this,
                    c,
                    sig,
                    re.getCebletManager().getClassDescriptionManager(),
                    re.getCebletManager().getResults(),
                    staticProperties,
                    dynamicProperties.getSubStore(
                        SIGNATURE_TAG + "_" + i,
                    true),
                    true,false
                );

                signatureTabbedPane_.add(signaturePanels_[i],createName(sig,i));
            }

            // The saved tab choice is clamped to the last tab, so a stored value larger than the
            // tab count still selects a valid tab. With 2 signatures, a stored 7 becomes 2.
            // Negative values are not clamped.
            signatureTabbedPane_.setSelectedIndex(Math.min(dynamicProperties.getInt(SIGNATURE_CHOICE_PROPERTY,SIGNATURE_CHOICE_DEFAULT_VALUE), signaturePanels_.length-1));

            displayContainer_ = guiFactory.createContainer(5);
            // Only the tabbed pane is added now; runner panels are added on first use.
            displayContainer_.add(signatureTabbedPane_, SIGNATURE_TAG);
        }

        /**
         * Callback from CeblTabbedPane when the selection in it changes.
         * @param ie the evehnt
         */
        public void itemStateChanged(ItemEvent ie) {
            // All panels are ended before the new tab begins, so only the selected one is active.
            // The choice is saved so the same tab is reselected next time.
            signatureEnd();
            
            dynamicProperties_.set(SIGNATURE_CHOICE_PROPERTY,signatureTabbedPane_.getSelectedIndex());

            getCurrentSignature().begin();
        }

        private void showSignature() {
            // begin() runs only when coming from another view, so calling this again while on
            // SIGNATURE does not restart the input panel.
            if (displayed_!=SIGNATURE) {
                getCurrentSignature().begin();
                displayContainer_.show(SIGNATURE_TAG);
            }

            displayed_=SIGNATURE;
            callback_.setCanMoveBack(false);
        }

        /**
         * Returns the InputPanel for the current signature
         * @return the relevant inputPanel
         */
        private InputPanel getCurrentSignature() {
            return signaturePanels_[signatureTabbedPane_.getSelectedIndex()];
        }

        private void signatureBegin() {
            for (int i=0; i<signaturePanels_.length; i++) {
                signaturePanels_[i].begin();
            }
        }

        private void signatureEnd() {
            for (int i=0; i<signaturePanels_.length; i++)
                signaturePanels_[i].end();
        }

        /**
         * Shows the CebletRunnerPanel for the current signature
         * @param restart wether or not to restart the CebletRunnerPanel
         */
        private void showCeblet (boolean restart) {
            // Input panels are ended before switching to the runner so they stop reacting while it
            // runs.
            if (displayed_==SIGNATURE)
                signatureEnd();

            // Tab index minus one gives the signature index; with the information tab (0) selected
            // this is -1 and the array access below throws, so it may only run with a signature
            // tab selected.
            int sig = signatureTabbedPane_.getSelectedIndex()-1;

            // Because displayed_ is already CEBLET here, an existing runner is rerun only when
            // restart is true.
            displayed_ = CEBLET;

            // Runners are created on first use for each signature and kept, registered under
            // "runner:" plus the signature index, e.g. "runner:0" for tab 1.
            if (runnerDisplays_[sig]==null) {
                runnerDisplays_[sig]=new CebletRunnerPanel(this,guiFactory,toRun_,signatures_[sig],environment_, null, false);
                runnerDisplays_[sig].setInputs(getCurrentSignature().createInputs(environment_));

                displayContainer_.add(runnerDisplays_[sig],RUNNER_TAG + sig);
                // Shown before it starts, so the instance is laid out at the card's size and not
                // at the 0x0 of a hidden new card.
                displayContainer_.show(RUNNER_TAG + sig);
                runnerDisplays_[sig].start();
            } else if ((displayed_==NOTHING)||restart) {
                runnerDisplays_[sig].setInputs(getCurrentSignature().createInputs(environment_));
                runnerDisplays_[sig].start();
            }

            callback_.setCanMoveBack(true);
            displayContainer_.show(RUNNER_TAG + sig);
        }

        /**
         * Same tab-to-runner offset as showCeblet; the entry is null until that signature's runner
         * has been shown once.
         */
        private CebletRunnerPanel getCurrentPanel () {
            return runnerDisplays_[signatureTabbedPane_.getSelectedIndex()-1];
        }

        public double getProgress() {
            if (displayed_==CEBLET) {
                CebletRunnerPanel crp = getCurrentPanel();
                if (crp!=null)
                    return crp.getProgress();
            }

            // -1.0 means no runner is showing or the selected signature has no runner yet.
            return -1.0;
        }

        public void start () {
            showSignature();
        }

        public void stop () {
            if (displayed_==CEBLET) getCurrentPanel().stop();
        }

        public void forward () {
            // Leaving the input view always reruns the runner with inputs freshly built from the
            // selected panel.
            if (displayed_!=CEBLET) showCeblet(true);
            else getCurrentPanel().forward();
        }

        public void back () {
            if (displayed_==CEBLET) {
                CebletRunnerPanel cp = getCurrentPanel();

                // The runner handles back steps itself first; only when it cannot go back does the
                // view return to the input panels.
                if (cp.isBackupable()) cp.back();
                else showSignature();
            }
        }

        /**
         * Tabs without a brief description are named from the tab index, e.g. "Signature:2" for
         * signatures[1].
         */
        private String createName(Signature s, int i) {
            String name = s.getBriefDescription();

            if (name!=null) return name;
            else return "Signature:" + i;
        }

        /**
         * Return the displayContainer_
         * @return the displayContainer_
         */
        public CeblComponent getViewComponent() {
            return displayContainer_;
        }

        /**
         * Callback from the InputPanel when its validity changes.  The new validity is
         * passed on to the upper level through fireValidityChanged.
         * @param panel the InputPanel concerned
         * @param valid the validity of the Input Panel
         */
        public void inputValidityChanged(InputPanel panel, boolean valid) {
            // Any panel's validity change is passed up, not only the selected panel's.
            fireValidityChanged(valid);
        }

        public void close() {
            for (int i=0; i<signaturePanels_.length; i++) {
                signaturePanels_[i].close();
            }
        }

        /**
         * Callback from CebletRunnerPanel which we forward up the chain
         * @param outputs the outputs of the Ceblet
         * @param sig the signature which was run
         */
        public void runnerFinished(Object[] outputs, Signature sig) {
            callback_.runnerFinished(outputs, sig);
        }
        
        /**
         * Callback from CebletRunnerPanel.
         * @param value the new value
         */
        public void setStoppable(boolean value) {
            callback_.setStoppable(value);
        }

        /**
         * Callback from CebletRunnerPanel which we handle by doing nothing.
         * @param value the new value
         */
        public void setCanMoveBack(boolean value) {}

        /**
         * Callback from CebletRunnerPanel and simply propagate through to our parent.
         * @param value the new value
         */
        public void setCanMoveForward(boolean value) {
            callback_.setCanMoveForward(value);
        }

        public boolean isBackupable() {
           // NOTHING counts as backupable as well as CEBLET.
           return (displayed_!=SIGNATURE);
        }

        public void handleNewResult(String description, Object resultObject) {
            callback_.handleNewResult(description,resultObject);
        }
    }

    static class SingleSignatureHandler extends SignatureHandler implements CebletRunnerPanel.Callback, InputPanel.Callback {
        InputPanel signatureDisplay_;
        CebletRunnerPanel runnerDisplay_;
        CeblContainer displayContainer_;

        static final String SIGNATURE_TAG = "signature";
        static final String RUNNER_TAG = "runner";

        int displayed_;

        private final RuntimeEnvironment environment_;

        public SingleSignatureHandler(HandlerCallback callback,RuntimeEnvironment re, PropertyStore staticProperties, PropertyStore dynamicProperties, Ceblet c, Signature signature) {
            super(callback);

            GuiComponentFactory guiFactory = re.getGuiComponentFactory();
            environment_ = re;

            // The single signature uses the given stores directly, with no per-signature sub
            // store.
            signatureDisplay_ = new ResultInputPanel(
                    guiFactory,
                    this,
                    c,
                    signature,
                    re.getCebletManager().getClassDescriptionManager(),
                    re.getCebletManager().getResults(),
                    staticProperties,dynamicProperties,false,true
            );

            // With one signature the runner is created up front, and inputs are set on it later in
            // forward().
            runnerDisplay_ = new CebletRunnerPanel(this,guiFactory, c, signature, re, null, false);

            displayContainer_ = guiFactory.createContainer(5);
            displayContainer_.add(signatureDisplay_, SIGNATURE_TAG);
            displayContainer_.add(runnerDisplay_, RUNNER_TAG);
        }

        /**
         * Return the displayContainer_
         * @return the displayContainer_
         */
        public CeblComponent getViewComponent() {
            return displayContainer_;
        }

        /**
         * Callback from the InputPanel when its validity changes.  The new validity is
         * passed on to the upper level through fireValidityChanged.
         * @param panel the InputPanel concerned
         * @param valid the validity of the Input Panel
         */
        public void inputValidityChanged(InputPanel panel, boolean valid) {
            fireValidityChanged(valid);
        }

        /**
         * Returns progress iff <CODE>displayed_==CEBLET</CODE>, otherwise returns -1.0
         * @return progress iff <CODE>displayed_==CEBLET</CODE>, otherwise -1.0
         */
        public double getProgress() {
            // -1.0 means the runner is not showing.
            if (displayed_==CEBLET) return runnerDisplay_.getProgress();
                else return -1.0;
        }

        /**
         * Calls close() on signatureDisplay_
         */
        public void close() {
            signatureDisplay_.close();
        }

        public void start () {
            showSignature();
        }

        private void showSignature() {
            if (displayed_!=SIGNATURE) {
                signatureDisplay_.begin();
                displayContainer_.show(SIGNATURE_TAG);
            }

            displayed_=SIGNATURE;
            callback_.setCanMoveBack(false);
        }

        /**
         * Shows the CebletRunnerPanel for the current signature and restarts if necessary.
         * @param restart wether or not to restart the CebletRunnerPanel
         */
        private void showCeblet (boolean restart) {
            // displayed_ is updated last so these checks see the view being left.
            if (displayed_==SIGNATURE) signatureDisplay_.end();
            if (displayed_!=CEBLET) {
                displayContainer_.show(RUNNER_TAG);
            }
            // Coming from NOTHING the runner is started even without restart, so it never shows
            // unstarted.
            if ((displayed_==NOTHING) || restart)
              runnerDisplay_.start();

            // Showing the runner always enables Back in the parent.
            callback_.setCanMoveBack(true);

            displayed_ = CEBLET;
        }

        /**
         * Callback from CebletRunnerPanel which we forward on to our callback.
         * @param description the description of the new result
         * @param resultObject the new result
         */
        public void handleNewResult(String description, Object resultObject) {
            callback_.handleNewResult(description, resultObject);
        }

        public void stop () {
            if (displayed_==CEBLET) runnerDisplay_.stop();
        }

        /**
         * If we are already on CEBLET we simply try a forward() on the ceblet panel. If
         * not (ie we're on SIGNATURE) we set the inputs in the cebletRunnerPanel and start stuff.
         */
        public void forward () {
            // forward() before start() is refused, because no view has been shown yet.
            if (displayed_==NOTHING)
                throw new RuntimeException("Assertion error : forward called on NOTHING!");

            if (displayed_==SIGNATURE) {
                // Inputs are built from the current panel contents before the runner restarts, so
                // every forward from the input view runs with fresh inputs.
                runnerDisplay_.setInputs(signatureDisplay_.createInputs(environment_));
                showCeblet(true);
            } else {
                runnerDisplay_.forward();
            }
        }

        /**
         * If we are currently on CEBLET we go back in the runner panel if it is backupable,
         * otherwise we show the signature display.  On anything else we do nothing.
         */
        public void back () {
            if (displayed_==CEBLET) {
                if (runnerDisplay_.isBackupable()) runnerDisplay_.back();
                else showSignature();
            }
        }

        /**
         * Callback from CebletRunnerPanel which we forward up the chain
         * @param outputs the outputs of the Ceblet
         * @param sig the signature which was run
         */
        public void runnerFinished(Object[] outputs, Signature sig) {
            callback_.runnerFinished(outputs, sig);
        }
        
        /**
         * Callback from CebletRunnerPanel.
         * @param value the new value
         */
        public void setStoppable(boolean value) {
            callback_.setStoppable(value);
        }

        /**
         * Callback from CebletRunnerPanel which we handle by doing nothing.
         * @param value the new value
         */
        public void setCanMoveBack(boolean value) {
        }
        
        /**
         * Callback from CebletRunnerPanel.
         * @param value the new value
         */
        public void setCanMoveForward(boolean value) {
            callback_.setCanMoveForward(value);
        }

        public boolean isBackupable() {
            // NOTHING counts as backupable as well as CEBLET.
            return (displayed_!=SIGNATURE);
        }
    }

    /**
     * Adds validity reporting to the runner callbacks so the Instance can receive events from both
     * the input and runner sides.
     */
    interface HandlerCallback extends CebletRunnerPanel.Callback {
        void validityChanged(SignatureHandler source, boolean isValid);
    }
}
