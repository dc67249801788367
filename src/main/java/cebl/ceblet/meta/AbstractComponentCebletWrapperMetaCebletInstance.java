package cebl.ceblet.meta;

import cebl.awt.GuiComponentFactory;
import cebl.awt.types.CeblComponent;
import cebl.awt.types.GuiComponentFactoryUser;
import cebl.ceblet.CebletInstance;
import cebl.ceblet.EventBasedCebletInstance;
import cebl.ceblet.MetaCebletInstance;
import cebl.ceblet.SimpleCebletInstance;
import cebl.ceblet.event.CebletInstanceEvent;
import cebl.ceblet.event.CebletInstanceListener;
import cebl.ceblet.exceptions.InputException;
import cebl.ceblet.exceptions.PerformanceException;

import java.util.Vector;

/**
 * Base of the instances that show and run other instances in their place: each child's
 * component is a card, the current instance is run on inputs that the subclass gathers, and its
 * finish is this instance's finish (with its output). The other events of the current instance
 * are passed on as this instance's own.
 */
public abstract class AbstractComponentCebletWrapperMetaCebletInstance extends AbstractComponentMetaCebletInstance implements GuiComponentFactoryUser, CebletInstanceListener {

	protected transient GuiComponentFactory guiFactory;

	private CebletInstance currentInstance_;
	private Object output_;

	/** The tags of the cards added. */
	private final Vector tags_ = new Vector();

	public AbstractComponentCebletWrapperMetaCebletInstance() {
		setLayout(5);
	}

	public void setGuiComponentFactory(GuiComponentFactory guiFactory) {
		this.guiFactory = guiFactory;
	}

	public GuiComponentFactory getGuiComponentFactory() {
		return guiFactory;
	}

	/** Gets a new child ready: it is given the GUI factory and, if it runs by events, is listened to and initialised. */
	protected void handleNewInstance(CebletInstance instance) {
		if (instance instanceof GuiComponentFactoryUser) {
			((GuiComponentFactoryUser) instance).setGuiComponentFactory(guiFactory);
		}
		if (instance instanceof EventBasedCebletInstance) {
			((EventBasedCebletInstance) instance).addCebletInstanceListener(this);
			((EventBasedCebletInstance) instance).init();
		}
	}

	/** Gives a child meta instance the local results, as a child that is not a peer. */
	protected void updateMetaCebletInstance(MetaCebletInstance mci) {
		updateMetaCebletInstance(mci, mci.updateLocalResultsIfNonPeer());
	}

	/** Shows the component as the card of the tag, adding it the first time. */
	protected void showComponent(CeblComponent component, String tag) {
		if (!tags_.contains(tag)) {
			add(component, tag);
			tags_.addElement(tag);
		}
		show(tag);
	}

	/** The instance that runs and whose events count; null for none. */
	protected void setCurrentInstance(CebletInstance instance, String tag) {
		currentInstance_ = instance;
	}

	protected void executeCurrentInstance(Object[] inputs) throws InputException, PerformanceException {
		if (currentInstance_ instanceof EventBasedCebletInstance) {
			EventBasedCebletInstance ebci = (EventBasedCebletInstance) currentInstance_;
			ebci.setInputs(inputs);
			ebci.start();
		} else {
			output_ = ((SimpleCebletInstance) currentInstance_).perform(inputs);
			fireFinishedEvent();
		}
	}

	protected boolean isCurrentInstanceBackupable() {
		return currentInstance_ instanceof EventBasedCebletInstance && ((EventBasedCebletInstance) currentInstance_).isBackupable();
	}

	public Object getOutput() {
		return output_;
	}

	public void stop() {
		if (currentInstance_ != null) {
			currentInstance_.stop();
		}
	}

	public double getProgress() {
		return currentInstance_ == null ? -1.0 : currentInstance_.getProgress();
	}

	public void back() throws PerformanceException {
		if (currentInstance_ instanceof EventBasedCebletInstance) {
			((EventBasedCebletInstance) currentInstance_).back();
		}
	}

	public void forward() throws PerformanceException {
		if (currentInstance_ instanceof EventBasedCebletInstance) {
			((EventBasedCebletInstance) currentInstance_).forward();
		}
	}

	public void cebletInstanceStateChanged(CebletInstanceEvent cie) {
		cebletInstanceStateChanged(cie, true);
	}

	/**
	 * The current instance's finish takes its output and finishes this instance; other events of
	 * it are passed on if passOn is true. Events of other instances are ignored.
	 */
	protected void cebletInstanceStateChanged(CebletInstanceEvent cie, boolean passOn) {
		if (cie.getSource() != currentInstance_) {
			return;
		}
		if (cie.getType() == CebletInstanceEvent.FINISHED) {
			try {
				output_ = ((EventBasedCebletInstance) currentInstance_).getOutput();
				fireFinishedEvent();
			} catch (PerformanceException e) {
				fireErrorEvent(e.getMessage() + ":" + e.getDetails());
			}
		} else if (passOn) {
			relayCebletInstanceEvent(cie);
		}
	}
}
