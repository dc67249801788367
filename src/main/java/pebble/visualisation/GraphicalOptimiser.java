/*
 * Runs a multivariate minimiser on a background thread and shows its progress in a panel of
 * switchable views with a status label. beginOptimise starts a display thread and an optimise
 * thread. The minimiser reports each improvement through newMinimum, which records the value,
 * re-evaluates the display function and wakes the display thread to redraw the current view. When
 * the minimiser returns, endOptimise pushes the final value, stops the display thread, redraws
 * once more and notifies any registered Monitor on its own thread. The functions, views and
 * minimiser that the threads read all come from updateData, which the constructor calls.
 */
package pebble.visualisation;

import cebl.awt.CeblPanel;
import cebl.awt.GuiComponentFactory;
import cebl.awt.ViewFactory;
import cebl.awt.types.CeblChoice;
import cebl.awt.types.CeblComponent;
import cebl.awt.types.CeblContainer;
import cebl.awt.types.CeblLabel;
import cebl.propertystore.PropertyStore;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import pal.math.MinimiserMonitor;
import pal.math.MultivariateFunction;
import pal.math.MultivariateMinimum;

import pebble.eval.LikelihoodFunction;

/**
 *  Component for minimising a function.
 */

public class GraphicalOptimiser extends CeblPanel
    implements MinimiserMonitor
{
    /**
     * Callback that receives the final minimised value once a run ends; it is called from a
     * separate FinishedThread, not from the optimising thread.
     */
    public interface Monitor
    {
    	public abstract void finished(double finalValue);
    }	

    /**
     * Display thread sleep in milliseconds (600000 ms is ten minutes), so redraws happen mainly
     * when update() or kill() interrupts the sleep rather than on the timer.
     */
    private static final long DISPLAY_SLEEP_TIME = 600000;   

    private static final String CURRENT_MINIMUM_PHRASE =
            "Current Minimum:";

    private static final String CURRENT_MAXIMUM_PHRASE = 
            "Current Maximum:";

    private static final int ACCURACY = 1000;

    /**
     * subject_ is what the minimiser works on; displayable_ is what the views draw, and the status
     * value at the start of a run is taken from it.
     */
    LikelihoodFunction  subject_, displayable_;
    ViewFactory[]       viewFactories_;
    /**
     * Last fraction reported through updateProgress; -1.0 until the minimiser reports any.
     */
    double              progress_ = -1.0;
    Monitor             monitor_;

    PropertyStore           dynamicProperties_, staticProperties_;
    GuiComponentFactory     guiFactory;
    CeblContainer           viewContainer_;
    CeblChoice          viewChoice_;

    int                 currentView_ = 0;
    CeblComponent[]         views_;


    MultivariateMinimum minimiser_;
    DisplayThread       currentDisplayThread_;
    OptimiseThread      currentOptimiseThread_;

    /**
     * Most recent value passed to newMinimum, or the starting value set by beginOptimise; it is
     * shown negated while showMaximum_ is set.
     */
    double      currentMinimum_ = 0.0;
    boolean     showMaximum_ = true;

    CeblLabel       currentMinimumLabel_;

    /**
     * The status label and view panel are built before updateData runs, because updateData clears
     * and refills viewChoice_ and viewContainer_, which createViewPanel and the earlier lines
     * create.
     */
    public GraphicalOptimiser(GuiComponentFactory guiFactory,
            LikelihoodFunction subject, LikelihoodFunction displayable,
            ViewFactory[] viewFactories, MultivariateMinimum minimiser,
            PropertyStore dynamicProperties, PropertyStore staticProperties)
    {
        this.guiFactory = guiFactory;
        setLayout(0);

        viewContainer_ = guiFactory.createContainer(5);
        add(viewContainer_, BorderLayout.CENTER);

        currentMinimumLabel_ = guiFactory.createLabel(2,
                "---------", GridBagConstraints.WEST);

        CeblContainer c = guiFactory.createContainer(0);
        c.add(createViewPanel(), BorderLayout.EAST);
        
        // add a status region to the bottom of the gui
	c.add(currentMinimumLabel_, BorderLayout.CENTER);	
        add(c, BorderLayout.SOUTH);

        updateData(subject, displayable, viewFactories, minimiser,
                dynamicProperties, staticProperties);
    }

    public void setMonitor(Monitor m)
    {
    	monitor_ = m;
    }

    /**
     *  Launches a new optimisation run and all the required threads to run
     *  it.
     *  @param xvec     the initialisation parameters (modified). The same
     *                  array is also passed to the LikelihoodFunction's.
     */

    public void beginOptimise(double[] xvec, int tolfx, int tolx)
    {
        // The starting value comes from displayable_ at xvec, so the label shows it before the
        // first improvement. The display thread is started and the view drawn before the optimise
        // thread starts, so newMinimum calls from the minimiser find a display thread to wake.
        // tolfx and tolx go straight to the minimiser as its tolerance arguments.
        numberOfLastValues_ = 0;
        currentMinimum_ = displayable_.evaluate(xvec);
        currentDisplayThread_ = new DisplayThread(DISPLAY_SLEEP_TIME);
        currentOptimiseThread_ = new OptimiseThread(xvec, tolfx, tolx, this);

        currentDisplayThread_.start();
        this.doUpdate();
        currentOptimiseThread_.start();
    }

    public void setShowAsMaximum(boolean value)
    {
    	showMaximum_ = value;
    }
    
    /**
     *  Ends any likelihood search display currently underway.
     */

    public void stopCurrent()
    {
        // kill() on a null display thread throws NullPointerException, which is caught, so calling
        // this with no run underway just clears the fields. Only the display thread is signalled;
        // the optimise thread's reference is cleared, but the thread itself is not interrupted
        // here.
        try
        {
            currentDisplayThread_.kill();
        }
        catch (NullPointerException e)
        {
        }
        currentDisplayThread_ = null;
        currentOptimiseThread_ = null;
        numberOfLastValues_ = 0;
    }

    /**
     * Called on the optimise thread once findMinimum returns; finalParameters is the same xvec
     * array the minimiser updated in place. The final value is pushed through newMinimum while the
     * display thread still exists, then that thread is killed and the view is redrawn directly on
     * this thread.
     */
    protected void endOptimise(double finalMin, double[] finalParameters)
    {
        numberOfLastValues_ = 0;
        //ask the display thread to update the results for the last time
        this.newMinimum(finalMin, finalParameters, subject_);
        // Copying the field to a local makes the null check and kill() act on the same reference,
        // even if stopCurrent clears the field in between.
        DisplayThread displayThread = currentDisplayThread_;
        if (displayThread != null)
        {
            displayThread.kill();
        }
        currentDisplayThread_ = null;
        currentOptimiseThread_ = null;
        this.doUpdate();
        //tell the monitor the optimisation has finished
        
        if (monitor_ != null)
        {
        	// The monitor is notified on a new thread, so its handler does not run on the optimise
        	// thread.
        	new FinishedThread(monitor_, finalMin).start();
        }
    }

    /**
     * Redraws the selected view and refreshes the status text; it is called from the display
     * thread, from endOptimise on the optimise thread, and from beginOptimise on the caller's
     * thread.
     */
    protected void doUpdate()
    {   
        this.updateCurrentView();
        this.updateMinimumLabel();
    }

    public LikelihoodFunction getSubject()
    {
        return subject_;
    }

    static class FinishedThread extends Thread
    {
    	Monitor     toInform_;
    	double      finalValue_;

        public FinishedThread(Monitor toInform, double finalValue)
        {
            toInform_ = toInform;
            finalValue_ = finalValue;
        }

        public void run()
        {
            toInform_.finished(finalValue_);
        }
    }

    class DisplayThread extends Thread
    {
    	/**
    	 * update_ is never cleared once set, so after the first newMinimum every wake-up redraws;
    	 * kill_ ends the loop at its next check.
    	 */
    	boolean         	update_, kill_;
    	long            	sleepTime_;

        public DisplayThread(long sleepTime)
        {
            update_ = false;
            kill_ = false;
            sleepTime_ = sleepTime;
        }

        public void update()
        {
            update_ = true;
            // Interrupting cuts the long sleep short, so the redraw happens promptly.
            interrupt();
        }

        public void kill()
        {
            kill_ = true;
            interrupt();
        }

        /**
         * Each pass redraws if an update has been requested, then sleeps. An interrupt from
         * update() or kill() ends the sleep early, and the loop re-checks the flags.
         */
        public void run()
        {
            while (!kill_)
            {
                if (update_)
                {
                    doUpdate();
                }
                try
                {
                    Thread.sleep(sleepTime_);
                }
                catch (InterruptedException e)
                {
                }
            }
        }
    }

    class OptimiseThread extends Thread
    {
        /**
         * The enclosing GraphicalOptimiser, passed in so the minimiser reports newMinimum and
         * updateProgress to it.
         */
        MinimiserMonitor    monitor_;
        int                 tolfx_, tolx_;
        double[]            xvec_;

        public OptimiseThread(double[] xvec, int tolfx, int tolx,
                MinimiserMonitor monitor)
        {
            monitor_ = monitor;
            tolfx_ = tolfx;
            tolx_ = tolx;
            xvec_ = xvec;
        }

        public void run()
        {
            // Blocks until the minimiser finishes, which updates xvec_ in place; the result and
            // that same array go to endOptimise.
            double min = minimiser_.findMinimum(subject_, xvec_, tolfx_, tolx_,
                    monitor_);
            endOptimise(min, xvec_);
        }
    }

    /**
     * Builds the label and the view selector; choosing an entry switches the shown view through
     * viewChanged.
     */
    private CeblContainer createViewPanel()
    {
        CeblContainer c = guiFactory.createContainer(4);

        viewChoice_ = guiFactory.createChoice();
        viewChoice_.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent ie)
            {
                viewChanged();
            }
        });

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 0;
        c.add(guiFactory.createLabel("Select view here -->"), gbc);
        c.add(viewChoice_, gbc);

        return c;
    }

    private CeblContainer createControlPanel()
    {
        CeblContainer c = guiFactory.createContainer(4);

        currentMinimumLabel_ = guiFactory.createLabel(
                CURRENT_MINIMUM_PHRASE);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(3, 3, 3, 3);

        gbc.gridx = 0;
        gbc.weightx = 0;
        c.add(currentMinimumLabel_, gbc);

        return c;
    }

    /**
     * The choice index matches the viewFactories_ index because updateData adds each ID with its
     * own index i.
     */
    void viewChanged()
    {
        currentView_ = viewChoice_.getSelectedIndex();
        viewContainer_.show(viewFactories_[currentView_].getID());

        updateCurrentView();
    }

    void updateMinimumLabel()
    {
        if (showMaximum_)
        {
            // Shows the negation, treating the minimised value as a negated maximum: a
            // currentMinimum_ of -12.5 shows as "Current Maximum:12.5".
            currentMinimumLabel_.setText(CURRENT_MAXIMUM_PHRASE +
                    (-currentMinimum_));
        }
        else
        {
            currentMinimumLabel_.setText(CURRENT_MINIMUM_PHRASE +
                    (currentMinimum_));
        }
    }

    final void updateCurrentView()
    {
        // Each view gets the property sub-store keyed by its factory ID, the same key used when
        // the view was created.
        ViewFactory current = viewFactories_[currentView_];
        current.update(views_[currentView_], displayable_,
                dynamicProperties_.getSubStore(current.getID(), true));
    }

    public double   getProgress()
    {
        return progress_;
    }

    public void updateProgress(double progress)
    {
        progress_ = progress;
    }

    /**
     * Keeps the three latest values newest first, with numberOfLastValues_ capped at 3: after 5,
     * 4, 3 the array is [3, 4, 5], and a further 2 makes it [2, 3, 4].
     */
    public void newMinimum(double value, double[] parameterValues,
            MultivariateFunction mf)
    {
        lastValues_[2] = lastValues_[1];
        lastValues_[1] = lastValues_[0];
        lastValues_[0] = value;
        if (numberOfLastValues_ < 3)
        {
            numberOfLastValues_++;
        }

        currentMinimum_ = value;
        // The returned value is discarded; displayable_ is evaluated at the new parameters before
        // the views are redrawn from it.
        displayable_.evaluate(parameterValues);
        try
        {
            // The display thread is null before beginOptimise and after a run stops; the
            // NullPointerException in that case is caught, so the value is still recorded.
            currentDisplayThread_.update();
        }
        catch (NullPointerException e)
        {
        }
    }

    /**
     * Replaces the functions, views and minimiser, rebuilds every view component and resets the
     * selection to the first view; viewFactories needs at least one entry because index 0 is shown
     * at the end.
     */
    public void updateData(LikelihoodFunction subject,
            LikelihoodFunction displayable, ViewFactory[] viewFactories,
            MultivariateMinimum minimiser, PropertyStore dynamicProperties,
            PropertyStore staticProperties)
    {
        viewFactories_ = viewFactories;
        minimiser_ = minimiser;

        displayable_ = displayable;
        dynamicProperties_ = dynamicProperties;
        staticProperties_ = staticProperties;

        subject_ = subject;

        viewContainer_.removeAll();
        views_ = new CeblComponent[viewFactories.length];
        viewChoice_.removeAll();

        for (int i = 0; i < viewFactories.length; i++)
        {
            String id = viewFactories[i].getID();
            viewChoice_.addElement(id, i);
            // need to ensure all important info is created for each view
            // when it is first created.
            views_[i] = viewFactories_[i].createViewComponent(null,
                    displayable_, dynamicProperties.getSubStore(id, true));
            viewContainer_.add(views_[i], id);
        }

        currentView_ = 0;
        viewContainer_.show(viewFactories_[currentView_].getID());
    }
    /**
     * Window of recent minima filled by newMinimum; numberOfLastValues_ counts how many slots hold
     * real values and is reset at each run's start and end.
     */
    double[]    lastValues_ = new double[3];
    int         numberOfLastValues_ = 0;
}
