/*
 * Runs one ceblet instance at a time and passes its state to the Callback. start creates the
 * instance, gives it the GUI factory, results and logger it asks for, shows it, then hands the run
 * to run(), which works inline or on a worker thread. A simple instance's perform result goes
 * straight to finish; an event-based instance reports through cebletInstanceStateChanged, which
 * calls finish on FINISHED. instance_ is the shared state: shutdown clears it, and output or
 * events from any other instance are dropped.
 */
package cebl.ceblet.gui;

import cebl.awt.CeblPanel;
import cebl.awt.GuiComponentFactory;
import cebl.awt.types.CeblComponent;
import cebl.awt.types.GuiComponentFactoryUser;
import cebl.ceblet.Ceblet;
import cebl.ceblet.CebletInstance;
import cebl.ceblet.EventBasedCebletInstance;
import cebl.ceblet.MetaCebletInstance;
import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.Signature;
import cebl.ceblet.SimpleCebletInstance;
import cebl.ceblet.event.CebletInstanceEvent;
import cebl.ceblet.event.CebletInstanceListener;
import cebl.ceblet.event.CebletInstanceStatusEvent;
import cebl.ceblet.event.CebletInstanceStatusListener;
import cebl.ceblet.exceptions.CebletException;
import cebl.util.ErrorSourceInfo;
import cebl.util.types.LoggerUser;

import java.awt.EventQueue;

/**
 * Runs one instance of a ceblet, for a signature, and shows the instance's own panel (instances
 * that are not components get a label naming the ceblet). The instance's events reach the owner
 * through the Callback; its output is handed on as an array, one entry per output.
 * <p>
 * With useThread, starting and moving the instance on happen in a thread of their own, one at a
 * time, so the window stays live while the ceblet works; runners nested inside such a run work on
 * the thread that calls them. Errors go to the RuntimeEnvironment.
 */
public class CebletRunnerPanel extends CeblPanel implements CebletInstanceListener, CebletInstanceStatusListener {

    /**
     * Tells the owner whether stop, back and forward are possible, gives it the finished outputs
     * with the signature, and passes on results the instance reports during the run.
     */
    public interface Callback {
        void setStoppable(boolean value);

        void setCanMoveBack(boolean value);

        void setCanMoveForward(boolean value);

        void runnerFinished(Object[] outputs, Signature sig);

        void handleNewResult(String description, Object resultObject);
    }

    private final Callback callback_;
    private final GuiComponentFactory guiFactory;
    private final Ceblet ceblet_;
    private final Signature signature_;
    private final RuntimeEnvironment environment_;
    private final boolean useThread_;
    /**
     * Read by the run task when it runs, not when start is called.
     */
    private Object[] inputs_;
    /**
     * The current instance; null after shutdown. Output and state events are used only while they
     * come from this instance.
     */
    private CebletInstance instance_;
    /**
     * The worker of the latest task when useThread is set; start takes it so the next task can
     * wait for it.
     */
    private Thread thread_;
    private boolean stoppable_ = true;
    private boolean canMoveBack_ = false;

    public CebletRunnerPanel(Callback callback, GuiComponentFactory guiFactory, Ceblet ceblet, Signature signature,
                             RuntimeEnvironment environment, Object[] inputs, boolean useThread) {
        super(0);
        callback_ = callback;
        this.guiFactory = guiFactory;
        ceblet_ = ceblet;
        signature_ = signature;
        environment_ = environment;
        inputs_ = inputs;
        useThread_ = useThread;
    }

    public void setInputs(Object[] inputs) {
        inputs_ = inputs;
    }

    /**
     * Drops any earlier instance, then creates a new one, shows it and runs it on the inputs.
     */
    public void start() {
        shutdown();
        // Compared by identity: the default signature uses the factory method without a signature.
        final CebletInstance ci = (signature_ == ceblet_.getDefaultSignature())
                ? ceblet_.createCebletInstance(environment_) : ceblet_.createCebletInstance(signature_, environment_);
        instance_ = ci;
        // Clearing thread_ lets run start a new worker even if the old one is still alive; the new
        // task joins the old one first.
        final Thread previous = takeThread();
        if (ci instanceof GuiComponentFactoryUser) ((GuiComponentFactoryUser) ci).setGuiComponentFactory(guiFactory);
        if (ci instanceof MetaCebletInstance) ((MetaCebletInstance) ci).setLocalResults(environment_.getCebletManager().getResults());
        if (ci instanceof LoggerUser) ((LoggerUser) ci).setLogger(environment_.getLogger());
        ci.addCebletInstanceStatusListener(this);
        add(ci instanceof CeblComponent ? (CeblComponent) ci
                : guiFactory.createLabel("Running " + ceblet_.getName() + "..."), "Center");
        validate();
        run(new Runnable() {
            public void run() {
                // The old worker's instance was killed by shutdown above; waiting keeps the two
                // runs from overlapping. An interrupt ends the wait early and the run goes ahead.
                if (previous != null) {
                    try {
                        previous.join();
                    } catch (InterruptedException e) {
                    }
                }
                if (ci instanceof EventBasedCebletInstance) {
                    EventBasedCebletInstance ebci = (EventBasedCebletInstance) ci;
                    ebci.addCebletInstanceListener(CebletRunnerPanel.this);
                    try {
                        ebci.init();
                        // Null inputs are passed as an empty array.
                        ebci.setInputs(inputs_ == null ? new Object[0] : inputs_);
                        ebci.start();
                        // init may have added the instance's components after the layout above.
                        validate();
                    } catch (CebletException e) {
                        error(e.getMessage(), e.getDetails(), e.getErrorSource(), e);
                    }
                } else {
                    // While perform runs, the stop state is the instance's own; afterwards
                    // stopping is allowed again.
                    setStoppable(ci.isStoppable());
                    Object output;
                    try {
                        output = ((SimpleCebletInstance) ci).perform(inputs_ == null ? new Object[0] : inputs_);
                    } catch (CebletException e) {
                        error(e.getMessage(), e.getDetails(), e.getErrorSource(), e);
                        // error has already made stopping possible, so the reset below is not
                        // needed.
                        return;
                    }
                    setStoppable(true);
                    // If shutdown or a newer start replaced the instance during perform, the
                    // output is dropped.
                    if (ci == instance_) finish(output);
                }
            }
        });
    }

    public void stop() {
        if (instance_ != null) instance_.stop();
    }

    public void forward() {
        // With useThread, a call made while a task is still running is dropped by run.
        run(new Runnable() {
            public void run() {
                if (instance_ instanceof EventBasedCebletInstance) {
                    try {
                        ((EventBasedCebletInstance) instance_).forward();
                    } catch (CebletException e) {
                        error(e.getMessage(), e.getDetails(), e.getErrorSource(), e);
                    }
                }
            }
        });
    }

    public void back() {
        run(new Runnable() {
            public void run() {
                if (instance_ instanceof EventBasedCebletInstance) {
                    try {
                        ((EventBasedCebletInstance) instance_).back();
                    } catch (CebletException e) {
                        error(e.getMessage(), e.getDetails(), e.getErrorSource(), e);
                    }
                }
            }
        });
    }

    /**
     * Whether the instance can back up at all; isCanMoveBack follows the latest CAN_BACKUP or
     * CAN_NOT_BACKUP event.
     */
    public boolean isBackupable() {
        return instance_ instanceof EventBasedCebletInstance && ((EventBasedCebletInstance) instance_).isBackupable();
    }

    public boolean isCanMoveBack() {
        return canMoveBack_;
    }

    public boolean isStoppable() {
        return stoppable_;
    }

    public boolean hasProgress() {
        // A negative value means no progress is known, as when there is no instance (-1).
        return getProgress() >= 0;
    }

    public double getProgress() {
        // instance_ is read once, since shutdown on another thread may clear it between the check
        // and the call.
        CebletInstance ci = instance_;
        return ci == null ? -1 : ci.getProgress();
    }

    /**
     * Kills the instance and empties the panel.
     */
    public void shutdown() {
        CebletInstance ci = instance_;
        // Cleared before kill, so events and output that kill causes fail the instance_ checks and
        // are ignored.
        instance_ = null;
        if (ci != null) {
            ci.removeCebletInstanceStatusListener(this);
            if (ci instanceof EventBasedCebletInstance) ((EventBasedCebletInstance) ci).removeCebletInstanceListener(this);
            ci.kill();
        }
        removeAll();
    }

    /**
     * Waits for the work in hand to end (at once when called from that work itself).
     */
    public void waitForThreadFinish() {
        Thread t = thread_;
        // Joining the current thread would never return, so a call from the worker itself does not
        // wait.
        if (t != null && t != Thread.currentThread()) {
            try {
                t.join();
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Runs the task here, or with useThread in a new thread unless one is still busy.
     */
    private synchronized void run(final Runnable task) {
        // A RuntimeException from the task is reported to the environment as a programmer error,
        // whichever thread runs it.
        Runnable guarded = new Runnable() {
            public void run() {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    error(String.valueOf(e), "The ceblet failed while running.", ErrorSourceInfo.PROGRAMMER, e);
                }
            }
        };
        if (!useThread_) {
            guarded.run();
        } else if (thread_ == null || !thread_.isAlive() || thread_ == Thread.currentThread()) {
            thread_ = new Thread(guarded, "CebletRunner:" + ceblet_.getName());
            thread_.start();
        }
    }

    private synchronized Thread takeThread() {
        Thread t = thread_;
        thread_ = null;
        // Null when called on the worker itself, so start never joins its own thread.
        return t == Thread.currentThread() ? null : t;
    }

    /**
     * Stopping is made possible again after any failure; with no throwable the related array is
     * null.
     */
    private void error(String brief, String details, int source, Throwable t) {
        setStoppable(true);
        environment_.addError(new RuntimeEnvironment.Error(brief, details, source, t == null ? null : new Throwable[]{t}));
    }

    private void setStoppable(boolean value) {
        stoppable_ = value;
        callback_.setStoppable(value);
    }

    /**
     * An output that is an Object[] holds one entry per output; anything else is the one output.
     * With useThread the owner hears of it on the event thread, after the owner's own start has
     * finished showing this panel, however fast the ceblet was.
     */
    private void finish(Object output) {
        // Only an exact Object[] is split: an Object[] of two values gives two outputs, but a
        // String[] or a String is wrapped as one output. A null output gives a null array.
        final Object[] outputs = (output == null) ? null
                : (output.getClass() == Object[].class) ? (Object[]) output : new Object[]{output};
        Runnable tell = new Runnable() {
            public void run() {
                callback_.runnerFinished(outputs, signature_);
            }
        };
        if (useThread_) {
            // invokeLater runs the callback on the event thread after the events already queued
            // there, among them the owner's start.
            EventQueue.invokeLater(tell);
        } else {
            tell.run();
        }
    }

    public void cebletInstanceStateChanged(CebletInstanceEvent e) {
        // Events from a replaced or shut-down instance are ignored.
        if (e.getSource() != instance_) return;
        switch (e.getType()) {
            case CebletInstanceEvent.WAITING:
                callback_.setCanMoveForward(true);
                break;
            case CebletInstanceEvent.OCCUPIED:
                callback_.setCanMoveForward(false);
                break;
            case CebletInstanceEvent.FINISHED:
                try {
                    // Only event-based instances get this listener in start, so the cast holds.
                    finish(((EventBasedCebletInstance) instance_).getOutput());
                } catch (CebletException ce) {
                    error(ce.getMessage(), ce.getDetails(), ce.getErrorSource(), ce);
                }
                break;
            case CebletInstanceEvent.REVALIDATE_GUI:
                validate();
                break;
            case CebletInstanceEvent.CAN_BACKUP:
            case CebletInstanceEvent.CAN_NOT_BACKUP:
                canMoveBack_ = e.getType() == CebletInstanceEvent.CAN_BACKUP;
                callback_.setCanMoveBack(canMoveBack_);
                break;
            case CebletInstanceEvent.ERROR:
                // The event has only a description, so it serves as both the brief and the
                // details.
                error(e.getDescription(), e.getDescription(), ErrorSourceInfo.UNKNOWN, null);
                break;
        }
    }

    /**
     * Status events are not checked against instance_; shutdown removes this listener from the old
     * instance instead.
     */
    public void cebletInstanceStatusChanged(CebletInstanceStatusEvent e) {
        switch (e.getType()) {
            case CebletInstanceStatusEvent.CAN_STOP:
                setStoppable(true);
                break;
            case CebletInstanceStatusEvent.CAN_NOT_STOP:
                setStoppable(false);
                break;
            case CebletInstanceStatusEvent.NEW_RESULT:
                callback_.handleNewResult(e.getDescription(), e.getRelatedObject());
                break;
        }
    }
}
