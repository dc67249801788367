package cebl.application;

import cebl.awt.CeblPanel;
import cebl.awt.GuiComponentFactory;
import cebl.awt.ViewFactory;
import cebl.awt.types.CeblButton;
import cebl.awt.types.CeblComponent;
import cebl.awt.types.CeblContainer;
import cebl.awt.types.CeblScrollBar;
import cebl.awt.types.GuiComponentFactoryUser;
import cebl.ceblet.ClassDescriptionManager;
import cebl.ceblet.Result;
import cebl.ceblet.ResultToolKit;
import cebl.ceblet.event.ElementEvent;
import cebl.ceblet.event.ElementListener;
import cebl.propertystore.PropertyStore;
import cebl.util.Logger;
import cebl.util.types.LoggerUser;
import cebl.util.types.NameUser;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
 * ViewPanel Class
 * ----------------
 * This class can be seen as the panel that is used to display a result's
 * view component. It might provide some bundle of controls to scroll losslessly
 * through the various result that might be shoved into it - the authors using
 * a scroll bar at the moment.
 * 
 * Requires GuiComponentFactory to work in the GUI mode
 */
class ViewPanel extends CeblPanel implements ElementListener {
    // These are the results that are going to be displayed and navigated
    private Result[] results_;
    /**
     * Holds one prebuilt component per fundamental result. It is read only when useCardLayout_ is
     * true.
     */
    private CeblComponent[] resultComponents;
    Result displayedResult_;
    CeblComponent displayedResultComponent_;
    GuiComponentFactory guiFactory;
    CeblScrollBar scrollBar_;
    /**
     * Selects the branch taken in showResult. True shows a prebuilt card; false builds the view on
     * a ResultViewerAdder thread. Nothing in this class sets it to true.
     */
    boolean useCardLayout_=false;
    CeblButton nextButton_,backButton_,beginButton_,endButton_;
    CeblContainer mainArea_;
    ClassDescriptionManager descriptionManager_;
    Logger logger_;
    /**
     * Serialises the view building done by ResultViewerAdder runs.
     */
    Object lock_=new Object();
    
    // numberOfResults_ is the number of fundamental results
    int displayedIndex_=0,numberOfResults_=-1;
    ResultPanelUser parent_;
    ResultViewerAdder currentAdder_=null;
    
    PropertyStore properties_;
    CeblComponent currentComponent_=null;

    /**
     * Only the first object of the result decides the view, and the ViewFactory is chosen by that
     * object's runtime class. old passes the component being replaced, so the factory may return
     * it again. A null object yields a placeholder label.
     */
    private CeblComponent createViewComponent(CeblComponent[] old,Result r) {
        Object o=r.getResultObject(0);
        if (o!=null) {
            ViewFactory vf=
              descriptionManager_.getViewFactory(o.getClass());
            if (vf instanceof GuiComponentFactoryUser)
                ((GuiComponentFactoryUser)vf).setGuiComponentFactory(guiFactory);
            return vf.createViewComponent(old,o,properties_);
        }
        else
            return guiFactory.createLabel(1,"Object NULL!");
    }
        
    /**
     * To properly initialise a ViewPanel, it must be passed: a reference to a
     * Logger, usually the master's Logger (so it interacts smoothly), an array
     * of results to be displayed and a reference to a ResultPanelUser which
     * supports the use of a ResultPanel and which is responsible for keeping
     * control of it.
     */
    public ViewPanel(GuiComponentFactory guiFactory,
                     Logger logger,ClassDescriptionManager descriptionManager,
                     Result[] results,ResultPanelUser parent,
                     PropertyStore properties) {
        super(4);
        parent_=parent;
        this.guiFactory=guiFactory;
        logger_=logger;
        properties_=properties;
        descriptionManager_=descriptionManager;
        mainArea_=guiFactory.createContainer();
        GridBagConstraints gbc=new GridBagConstraints();
        gbc.gridx=0;
        gbc.weightx=1.0;
        gbc.weighty=1.0;
        gbc.fill=GridBagConstraints.BOTH;
        add(mainArea_,gbc);
        scrollBar_=guiFactory.createNumberedScrollBar(GridBagConstraints.EAST,
            GridBagConstraints.HORIZONTAL,0,1,0,1);
        // Each scroll value goes straight to showResult as a fundamental-result index. The maximum
        // is set in update.
        scrollBar_.addAdjustmentListener(new AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent e) {
                showResult(scrollBar_.getValue());
            }
        });
        gbc.gridx=0;
        gbc.weightx=1.0;
        gbc.weighty=0.0;
        gbc.fill=GridBagConstraints.HORIZONTAL;
        gbc.insets=new Insets(5,5,5,5);
        add(scrollBar_,gbc);
        // update must run last, because it uses both scrollBar_ and mainArea_.
        update(results,logger);
    }
    /**
     * Responsible for updating the result panel inorder to display new
     * or more (or less) results in it.
     */
    public void update(Result[] results,Logger logger) {
        // Switch layout...
        results_=results;
        // This counts fundamental results, which can differ from results.length.
        numberOfResults_=ResultToolKit.getNumberOfFundamentalResults(results);
        scrollBar_.setMaximum(numberOfResults_);
        // The property acts as an exclusive upper bound. Cards are prebuilt only when 1 < count <
        // value; with a value of 5, counts 2 to 4 qualify. The default
        // CARD_LAYOUT_MINIMUM_DEFAULT_VALUE (1) never qualifies.
        int maximumCardLayoutResults=properties_.getInt(
                                       "card_layout_minimum",Config.CARD_LAYOUT_MINIMUM_DEFAULT_VALUE);
        if ((numberOfResults_>1) &&
            (numberOfResults_<maximumCardLayoutResults)) {
            mainArea_.setLayout(5);
            resultComponents = new CeblComponent[numberOfResults_];
            Result r;
            for (int i = 0; i < numberOfResults_; i++) {
                r = ResultToolKit.getFundamentalResult(results, i);
                resultComponents[i] = createViewComponent(null, r);
                checkComponent(resultComponents[i], logger,
                               r.getName());
                mainArea_.add(resultComponents[i], "" + i);
            }
        }
        else
            mainArea_.setLayout(7);
        // With one or no results there is nothing to scroll to.
        scrollBar_.setEnabled(numberOfResults_>1);
            showResult(0);
    }

    /**
     * At most one adder runs at a time. A request made during a run replaces any queued one, so
     * only the latest request is built afterwards and the ones in between are dropped.
     */
    private synchronized void spawnResultView(Result r) {
        if (currentAdder_!=null) {
            currentAdder_.setNext(new ResultViewerAdder(this,r));
        }
        else {
            currentAdder_=new ResultViewerAdder(this,r);
            currentAdder_.start();
        }
    }

    static class ResultViewerAdder extends Thread {
        ResultViewerAdder next_;
        Result result_;
        private final ViewPanel viewPanel;

        public ResultViewerAdder(ViewPanel viewPanel,Result r) {
            this.viewPanel = viewPanel;
            next_=null;
            result_ = r;
        }
        public void setNext(ResultViewerAdder next) {
            next_=next;
        }
        /**
         * The view is built for displayedResult_ as it stands when the run starts, not for
         * result_, so a later showResult is picked up. The next adder is started while the lock is
         * still held, so it blocks until this run ends.
         */
        public void run() {
            synchronized(viewPanel.lock_) {
                if (viewPanel.currentComponent_!=null) {
                    viewPanel.displayedResultComponent_ = viewPanel.createViewComponent(
                            new CeblComponent[]{viewPanel.currentComponent_},
                            viewPanel.displayedResult_);
                }
                else {
                    viewPanel.displayedResultComponent_ = viewPanel.createViewComponent(null,
                            viewPanel.displayedResult_);
                }
                // mainArea_ is cleared and refilled only when the factory returned a different
                // component. Re-adding the reused component would duplicate it.
                if (viewPanel.currentComponent_!=viewPanel.displayedResultComponent_) {
                    // prevent duplication...
                    viewPanel.mainArea_.removeAll();
                    viewPanel.mainArea_.add(viewPanel.displayedResultComponent_);
                    viewPanel.mainArea_.validate();
                    viewPanel.currentComponent_=viewPanel.displayedResultComponent_;
                }
                ViewPanel.checkComponent(viewPanel.displayedResultComponent_,// result component,
                        viewPanel.logger_, // logger,
                        viewPanel.displayedResult_.getName()); // name.
                viewPanel.updateDisplayedResult();
                // next_ is null when nothing is queued. Clearing currentAdder_ to it lets the next
                // spawnResultView start a fresh thread.
                synchronized(viewPanel) {
                    viewPanel.currentAdder_=next_;
                    if (next_!=null)
                        next_.start();
                }
            }
        }
    }
    
    /**
     * begin, end, back and next toggle buttons only at the edges. Reaching index 0 disables Begin
     * and Back; reaching the last index disables End and Next.
     */
    private void begin() {
        showResult(0);
        beginButton_.setEnabled(false);
        nextButton_.setEnabled(true);
        backButton_.setEnabled(false);
        endButton_.setEnabled(true);
    }
    
    private void end() {
        showResult(results_.length-1);
        beginButton_.setEnabled(true);
        nextButton_.setEnabled(false);
        backButton_.setEnabled(true);
        endButton_.setEnabled(false);
    }
    
    private void back() {
        showResult(displayedIndex_-1);
        if (displayedIndex_==0) {
            beginButton_.setEnabled(false);
            backButton_.setEnabled(false);
        }
        if (displayedIndex_==results_.length-2) {
            endButton_.setEnabled(true);
            nextButton_.setEnabled(true);
        }
    }
    
    private void next() {
        showResult(displayedIndex_+1);
        if (displayedIndex_==1) {
            beginButton_.setEnabled(true);
            backButton_.setEnabled(true);
        }
        if (displayedIndex_==results_.length-1) {
            endButton_.setEnabled(false);
            nextButton_.setEnabled(false);
        }
    }

    /**
     * Gives the logger and name only to components that accept them; other components are left
     * untouched.
     */
    private static void checkComponent(CeblComponent com,Logger logger,String name) {
        if (com instanceof LoggerUser)
            ((LoggerUser)com).setLogger(logger);
        if (com instanceof NameUser)
            ((NameUser)com).setName(name);
    }
    
    // Note assume checked indexes
    final void showResult(int index) {
        displayedIndex_ = index;
        Result newResult=ResultToolKit.getFundamentalResult(results_,index);
        // Showing the same result again does nothing, so repeated scroll events for one index
        // cause no rebuild. The listener moves from the old result to the new one, so only the
        // displayed result reaches elementChanged.
        if (displayedResult_!=newResult) {
            if (displayedResult_!=null)
                displayedResult_.removeElementListener(this);
            displayedResult_=newResult;
            if (useCardLayout_) {
                mainArea_.show(""+index);
                displayedResultComponent_=resultComponents[index];
                updateDisplayedResult();
            }
            else {
                // check that there is not already another process
                spawnResultView(displayedResult_);
            }
            displayedResult_.addElementListener(this);
        }
    }
    /**
     * The parent shows the full name and description, while the view component receives the short
     * name.
     */
    private void updateDisplayedResult() {
        parent_.setName(displayedResult_.getFullName());
        if (displayedResultComponent_ instanceof NameUser) {
            ((NameUser)displayedResultComponent_).
                setName(displayedResult_.getName());
        }
        parent_.setDescription(displayedResult_.getDescription());
    }
    
    public void elementChanged(ElementEvent ee) {
        // only one result, therefore element changed applies
        updateDisplayedResult();
    }
    /**
     * Detaches the listener so that a discarded panel receives no further element events.
     */
    protected void finishMe() {
        if (displayedResult_!=null)
            displayedResult_.removeElementListener(this);
    }
}
