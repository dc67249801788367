package cebl.ceblet;

import cebl.awt.GuiComponentFactory;
import cebl.ceblet.net.DistributionManager;
import cebl.propertystore.NullPropertyStore;
import cebl.propertystore.PropertyStore;
import cebl.util.Logger;

import java.util.Vector;

/**
 * What a run of a ceblet is given: the ceblet manager, the settings of the ceblet, and, when run
 * in a window, the GUI factory and the window managing the run. Errors reported during the run are
 * collected and passed to the error callback.
 */
public class RuntimeEnvironment {

	/**
	 * An error reported during a run.
	 */
	public static class Error {
		String brief_;
		String details_;
		int sourceType_;
		Throwable[] relatedThrowables_;

		/**
		 * @param sourceType one of the cebl.util.ErrorSourceInfo source types
		 */
		public Error(String brief, String details, int sourceType, Throwable[] relatedThrowables) {
			brief_ = brief;
			details_ = details;
			sourceType_ = sourceType;
			relatedThrowables_ = relatedThrowables;
		}

		public String getBrief() {
			return brief_;
		}

		public String getDetails() {
			return details_;
		}

		public int getSourceType() {
			return sourceType_;
		}

		/** May be null. */
		public Throwable[] getRelatedThrowables() {
			return relatedThrowables_;
		}

		public String toString() {
			return "Error:" + brief_ + " (" + details_ + ")";
		}
	}

	/**
	 * Told when errors are reported during a run.
	 */
	public interface ErrorCallback {
		public void errorsOccured(RuntimeEnvironment source);
	}

	/**
	 * Runs a ceblet in a dialog of its own while another run waits for it.
	 */
	public interface DynamicCebletExecutor {
		/** @return the outputs of the run, or null if it did not finish */
		public Object[] runCebletDialog(Ceblet c);
	}

	GuiComponentFactory guiFactory_;
	CebletInstanceManager instanceManager_;
	PropertyStore staticProperties_;
	PropertyStore dynamicProperties_;
	CebletManager cebletManager_;
	DynamicCebletExecutor executor_;
	ErrorCallback errorCallback_;
	Vector errors_ = new Vector();

	RuntimeEnvironment(GuiComponentFactory guiFactory, CebletInstanceManager instanceManager, PropertyStore staticProperties,
			PropertyStore dynamicProperties, CebletManager cebletManager) {
		guiFactory_ = guiFactory;
		instanceManager_ = instanceManager;
		staticProperties_ = staticProperties;
		dynamicProperties_ = dynamicProperties;
		cebletManager_ = cebletManager;
	}

	/**
	 * An environment with no GUI: the settings are the manager's static properties, and nothing set
	 * during the run is kept.
	 */
	public static RuntimeEnvironment createSimple(CebletManager cebletManager) {
		return new RuntimeEnvironment(null, null, cebletManager.getStaticPropertyStore(), new NullPropertyStore(), cebletManager);
	}

	/**
	 * An environment for a run shown in a window.
	 * @param instanceManager the window managing the run
	 * @param staticProperties the static settings of the ceblet being run
	 * @param dynamicProperties the settings of the ceblet kept between runs
	 */
	public static RuntimeEnvironment createGUI(GuiComponentFactory guiFactory, CebletInstanceManager instanceManager,
			PropertyStore staticProperties, PropertyStore dynamicProperties, CebletManager cebletManager) {
		return new RuntimeEnvironment(guiFactory, instanceManager, staticProperties, dynamicProperties, cebletManager);
	}

	private RuntimeEnvironment copy(GuiComponentFactory guiFactory, CebletInstanceManager instanceManager) {
		RuntimeEnvironment re = new RuntimeEnvironment(guiFactory, instanceManager, staticProperties_, dynamicProperties_, cebletManager_);
		re.executor_ = executor_;
		re.errorCallback_ = errorCallback_;
		re.errors_ = errors_;
		return re;
	}

	/**
	 * The same environment for instances run straight through, with no window: no GUI factory and
	 * no instance manager.
	 */
	public RuntimeEnvironment toSimple() {
		return copy(null, null);
	}

	/**
	 * The same environment without the GUI factory, for instances that must not build components;
	 * the window managing the run is kept.
	 */
	public RuntimeEnvironment toNonGUI() {
		return copy(null, instanceManager_);
	}

	/** Null when there is no GUI. */
	public GuiComponentFactory getGuiComponentFactory() {
		return guiFactory_;
	}

	/** Null when there is no window managing the run. */
	public CebletInstanceManager getCebletInstanceManager() {
		return instanceManager_;
	}

	public CebletManager getCebletManager() {
		return cebletManager_;
	}

	public Logger getLogger() {
		return cebletManager_.getLogger();
	}

	public PropertyStore getStaticPropertyStore() {
		return staticProperties_;
	}

	public PropertyStore getDynamicPropertyStore() {
		return dynamicProperties_;
	}

	/**
	 * The store where a ceblet keeps values between runs (its dynamic settings).
	 */
	public PropertyStore getCebletPropertyStore() {
		return dynamicProperties_;
	}

	/** Null when runs are not distributed. */
	public DistributionManager getDistributionManager() {
		return cebletManager_.getDistributionManager();
	}

	public boolean isDistribution() {
		return getDistributionManager() != null;
	}

	public void setDynamicCebletExecutor(DynamicCebletExecutor executor) {
		executor_ = executor;
	}

	public void setErrorCallback(ErrorCallback errorCallback) {
		errorCallback_ = errorCallback;
	}

	/**
	 * Runs the ceblet in a dialog of its own.
	 * @return its outputs, or null if it did not finish
	 * @throws RuntimeException if there is no executor to show the dialog
	 */
	public Object[] runCebletDialog(Ceblet c) {
		if (executor_ == null)
			throw new RuntimeException("No dialogs can be shown here (running " + c.getName() + ")");
		return executor_.runCebletDialog(c);
	}

	/**
	 * Records an error and tells the error callback, if there is one.
	 */
	public void addError(Error e) {
		errors_.addElement(e);
		if (errorCallback_ != null)
			errorCallback_.errorsOccured(this);
	}

	/** The errors reported so far, oldest first. */
	public Error[] getErrors() {
		Error[] es = new Error[errors_.size()];
		errors_.copyInto(es);
		return es;
	}
}
