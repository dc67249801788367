/*
 * Wraps a peer ceblet as a function whose flat input list holds the inputs of each local ceblet,
 * then the inputs of each parameter ceblet, with setupCebletInfos recording each ceblet's offset
 * and width in that list. createMetaCebletInstance builds one child instance per local, parameter
 * and peer. It returns either an event-driven FunctionCebletInstance or a synchronous
 * SimpleFunctionCebletInstance. Both run the locals, then the parameters, then the peer, and write
 * each parameter's result into the peer's input slot of the same position while discarding local
 * results. reset, or the four-argument constructor, must run before instances are made, because
 * the other constructors leave the ceblet arrays null.
 */
package cebl.ceblet.meta;

import cebl.awt.GuiComponentFactory;
import cebl.awt.types.CeblComponent;
import cebl.awt.types.GuiComponentFactoryUser;
import cebl.ceblet.AbstractComponentCebletInstance;
import cebl.ceblet.Ceblet;
import cebl.ceblet.CebletInstance;
import cebl.ceblet.EventBasedCebletInstance;
import cebl.ceblet.MetaCeblet;
import cebl.ceblet.MetaCebletInstance;
import cebl.ceblet.OutputDescriptor;
import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.Signature;
import cebl.ceblet.SimpleCebletInstance;
import cebl.ceblet.event.CebletInstanceEvent;
import cebl.ceblet.event.CebletInstanceStatusEvent;
import cebl.ceblet.event.CebletInstanceStatusListener;
import cebl.ceblet.exceptions.InputException;
import cebl.ceblet.exceptions.PerformanceException;
import cebl.util.Logger;
import cebl.util.exceptions.ParseException;
import cebl.util.types.LoggerUser;

import java.awt.Component;
import java.util.Vector;

/**
 * Class that represents a particular function ceblet.  Directly
 * associated with specified peer, locals and parameters.
 *
 * <p>The function inputs are made up of the inputs of the locals
 * followed by the inputs of the parameters.  Note that THIS is where
 * the locals and parameters are hooked into the peer.
 *
 */

public class FunctionCeblet
	extends AbstractMetaCeblet
	implements OutputChangable {
	
  static final boolean USE_CARD_LAYOUT = true;
	/**
	 * Optional overrides; when null, the matching getter falls back to the peer ceblet's value.
	 */
	String description_ = null;
	String displayName_ = null;
	String iconFileName_ = null;
	/**
	 * Locals run first and their results are never used; parameters run next and each produces the
	 * peer input at its own index.
	 */
	MetaCeblet[] localCeblets;
	MetaCeblet[] inputCeblets;
	/**
	 * Offset and width of each ceblet's slice of the function's flat input array, filled by
	 * setupCebletInfos.
	 */
	CebletInfo[] peerInputCebletMetaInputInfo;
	CebletInfo[] localResultCebletMetaInputInfo;
	Ceblet peerCeblet;
	Signature functionSignature;
	Signature peerSignature_;
	
	/**
	 * Assigns consecutive slices, locals first, then parameters. For example, locals taking 2 and
	 * 1 inputs and one parameter taking 3 give slices (0,2), (2,1) and (3,3), six function inputs
	 * in all. Both ceblet arrays must be non-null.
	 */
	protected void setupCebletInfos() {
		peerInputCebletMetaInputInfo = new CebletInfo[inputCeblets.length];
		localResultCebletMetaInputInfo = new CebletInfo[localCeblets.length];
		
		int indexCount = 0;
		for (int i = 0; i < localCeblets.length; i++) {
			int numberOfInputs = localCeblets[i].getMetaSignature().getNumberOfInputs();
			localResultCebletMetaInputInfo[i] = new CebletInfo(indexCount, numberOfInputs);
			indexCount += numberOfInputs;
		}
		
		for (int i = 0; i < inputCeblets.length; i++) {
			int numberOfInputs = inputCeblets[i].getMetaSignature().getNumberOfInputs();
			peerInputCebletMetaInputInfo[i] = new CebletInfo(indexCount, numberOfInputs);
			indexCount += numberOfInputs;
		}
	}
	
	public FunctionCeblet(Ceblet peerCeblet_, Signature peerSignature, MetaCeblet[] localCeblets, MetaCeblet[] inputCeblets) {
		reset(peerCeblet_, peerSignature, localCeblets, inputCeblets);
	}
	
	/**
	 * Leaves peer, ceblet arrays and signature null, so reset must be called before the signature
	 * or instances are used.
	 */
	public FunctionCeblet(){
		
	}
	
	/**
	 * Only the signature is set; peer and ceblet arrays stay null until reset.
	 */
	public FunctionCeblet (Signature functionSignature_){
		functionSignature = functionSignature_;
	}

	/**
	 * Builds the function signature from the locals' and parameters' inputs, in that order, and
	 * from the peer's outputs, then copies the peer's annotations. setupCebletInfos runs last
	 * because it reads the arrays assigned here.
	 */
	public void reset(Ceblet peerCeblet_, Signature peerSignature, MetaCeblet[] locals, MetaCeblet[] parameters) {
		this.peerCeblet = peerCeblet_;
		this.inputCeblets = parameters;
		this.localCeblets = locals;
		this.peerSignature_ = peerSignature;
		this.functionSignature = new Signature(ParserUtil.createFunctionInputs(locals, parameters), peerSignature_.getOutputs());
		functionSignature.absorbeAnnotation(peerSignature);
		
		setupCebletInfos();
	}
	
	public Signature getDefaultSignature() {		
		return functionSignature;
	}
	
	public Signature getMetaSignature(){
		return functionSignature;
	}
	
	protected void setOutputClass(Class outputClass){
		functionSignature.setOutputClass(outputClass);
	}
	
	public OutputDescriptor getOutputs(){
		return functionSignature.getOutputs();
	}
	
	/**
	 * When the peer can change its outputs, the change is delegated to it. If the peer is also a
	 * MetaCeblet, its signature is re-read so that both the cached peer signature and the
	 * function's outputs match what the peer actually took.
	 */
	public void setOutputs(OutputDescriptor outputs) throws ParseException {
		if (peerCeblet instanceof OutputChangable) {
			((OutputChangable)peerCeblet).setOutputs(outputs);
			if (peerCeblet instanceof MetaCeblet){
				peerSignature_ = ((MetaCeblet)peerCeblet ).getMetaSignature();
				functionSignature.setOutputs(peerSignature_.getOutputs());
			}
		} else {
			functionSignature.setOutputs(outputs);
		}
	}
	
	/**
	 * The function's own backdrop wins; otherwise the peer's backdrop is used, and null results
	 * when neither has one.
	 */
	public String getBackdropFileName() {
		if (super.getBackdropFileName() != null) {
			return super.getBackdropFileName();
		} else if (peerCeblet.getBackdropFileName() != null) {
			return peerCeblet.getBackdropFileName();
		} else {
			return null;
		}
	}
	
	public Ceblet getPeerCeblet() {
		return peerCeblet;
	}
	
	public MetaCeblet[] getInputCeblets() {
		return inputCeblets;
	}
	
	/**
	 * Produces "name= [local, ...] peer(param, ...)". A null local prints as a placeholder, and a
	 * missing peer or parameter array prints a marker text instead.
	 */
	public String toString() {
		String s = "";
		
		//Name
		if (getName() != null) {
			s = s + getName() + '=';
		}
		
		//	local ceblets
		if (!(localCeblets == null || localCeblets.length == 0)) {
			s = s + " [";
			for (int i = 0; i < localCeblets.length; i++) {
				if (localCeblets[i] == null) {
					s = s + "<?????>";
				} else {
					s = s + localCeblets[i];
				}
				if (i != localCeblets.length - 1) {
					s = s + ", ";
				}
			}
			s = s + "] ";
		}
		
		//	peer ceblet
		if (peerCeblet != null) {
			s = s + peerCeblet.getName();
		} else {
			s = s + "<NO PEER NAME>";
		}
		
		//	parameters
		s = s + "(";
		if (inputCeblets != null) {
			for (int i = 0; i < inputCeblets.length; i++) {
				s = s + inputCeblets[i];
				if (i != inputCeblets.length - 1) {
					s = s + ", ";
				}
			}
		} else {
			s = s + "<NO PARAMETERS>";
		}
		s = s + ")";
		
		return s;
	}
	
	/**
	 * The synchronous variant is chosen only when every parameter, every local and the peer
	 * instance are SimpleCebletInstance. A single event-based child, for example one local, forces
	 * the event-driven FunctionCebletInstance.
	 */
	public MetaCebletInstance createMetaCebletInstance(RuntimeEnvironment re) {
		boolean allSimple = true;
		
		CebletInstance[] inputInstances = new CebletInstance[inputCeblets.length];
		SimpleCebletInstance[] simpleInputInstances = new SimpleCebletInstance[inputCeblets.length];
		for (int i = 0; i < inputInstances.length; i++) {
			inputInstances[i] = inputCeblets[i].createCebletInstance(re);
			if (inputInstances[i] instanceof SimpleCebletInstance) {
				simpleInputInstances[i] = (SimpleCebletInstance)inputInstances[i];
			} else {
				allSimple = false;
			}
		}
		
		CebletInstance[] localInstances = new CebletInstance[localCeblets.length];
		SimpleCebletInstance[] simpleLocalInstances = new SimpleCebletInstance[localCeblets.length];
		for (int i = 0; i < localInstances.length; i++) {
			localInstances[i] = localCeblets[i].createCebletInstance(re);
			if (localInstances[i] instanceof SimpleCebletInstance) {
				simpleLocalInstances[i] = (SimpleCebletInstance)localInstances[i];
			} else {
				allSimple = false;
			}
		}
		
		// The peer instance is created with the cached peer signature rather than the peer's
		// default one.
		CebletInstance peerInstance = peerCeblet.createCebletInstance(peerSignature_, re);
		if (!allSimple || !(peerInstance instanceof SimpleCebletInstance)) {
			return new FunctionCebletInstance(this, localInstances, inputInstances, peerInstance);
		} else {
			return new SimpleFunctionCebletInstance(this, simpleLocalInstances, simpleInputInstances, (SimpleCebletInstance)peerInstance);
		}
	}
	
	public void setDescription(String description) {
		description_ = description;
	}
	
	public void setDisplayName(String displayName) {
		displayName_ = displayName;
	}
	
	/**
	 * Same fallback pattern as the display name and icon: own value if set, else the peer's.
	 */
	public String getDescription() {
		if (description_ != null) {
			return description_;
		}
		return peerCeblet.getDescription();
	}
	/**
	 * Counter shared by every FunctionCeblet in the process; getTagNumber is synchronized so
	 * concurrent callers each get a distinct value 1, 2, 3 and so on.
	 */
	static int tagNumber = 0;
	public static synchronized int getTagNumber() {
		tagNumber += 1;
		return tagNumber;
	}
	
	public String getDisplayName() {
		if (displayName_ != null) {
			return displayName_;
		}
		return peerCeblet.getDisplayName();
	}
	
	public String getIconFileName() {
		if (iconFileName_ != null) {
			return iconFileName_;
		}
		return peerCeblet.getIconFileName();
	}
	
	public void setIconFileName(String fileName) {
		iconFileName_ = fileName;
	}
	
	/**
	 * Copies numberOfInputs consecutive elements starting at metaInputIndex. For example, index 3
	 * and count 3 copy elements 3, 4 and 5; an input array shorter than index plus count throws
	 * ArrayIndexOutOfBoundsException.
	 */
	Object[] getInstanceInputs(Object[] instanceInputs, int numberOfInputs, int metaInputIndex) throws InputException {
		Object[] inputs = new Object[numberOfInputs];
		for (int i = 0; i < numberOfInputs; i++) {
			inputs[i] = instanceInputs[metaInputIndex + i];
		}
		return inputs;
	}
	
	/**
	 * Looks up the slice recorded for local number localInstanceNumber and copies it out.
	 */
	Object[] getLocalInstanceInputs(Object[] instanceInputs, int localInstanceNumber) throws InputException {
		int metaInputIndex = localResultCebletMetaInputInfo[localInstanceNumber].metaInputIndex;
		int numberOfInputs = localResultCebletMetaInputInfo[localInstanceNumber].numberOfInputs;
		return getInstanceInputs(instanceInputs, numberOfInputs, metaInputIndex);
	}
	
	/**
	 * Same as the local lookup, but for the slice of parameter number peerInputInstanceNumber.
	 */
	Object[] getPeerInputInstanceInputs(Object[] instanceInputs, int peerInputInstanceNumber) throws InputException {
		int metaInputIndex = peerInputCebletMetaInputInfo[peerInputInstanceNumber].metaInputIndex;
		int numberOfInputs = peerInputCebletMetaInputInfo[peerInputInstanceNumber].numberOfInputs;
		return getInstanceInputs(instanceInputs, numberOfInputs, metaInputIndex);
	}
	
	/**
	 * Event-driven instance that steps through one EventProcess per child. A process whose child
	 * finishes synchronously lets the loop move straight to the next process. A child that must
	 * wait is shown in the card layout, and its later finished event advances the sequence.
	 */
	static class FunctionCebletInstance
		extends AbstractComponentMetaCebletInstance
		implements GuiComponentFactoryUser, LoggerUser  {
		/**
		 * Flat function inputs given through setInputs; each input process slices its part out of
		 * this array.
		 */
		Object[] instanceInputs;
		/**
		 * Peer input array, sized to the peer signature. Parameter processes fill it by index, and
		 * the peer process reads it.
		 */
		Object[] peerInputs;
		CebletInstance[] inputInstances_;
		CebletInstance[] localInstances_;
		CebletInstance peerInstance_;
		/**
		 * True while a child is being started from executeCebletInstance. Finished events that
		 * arrive in that window are treated as synchronous, so they do not advance the process
		 * list a second time.
		 */
		boolean inExecuteCebletInstanceMethod;
		/**
		 * Set true just before an event-based child starts. A finished event cleared it during
		 * start(), which tells executeCebletInstance that output is already available.
		 */
		boolean eventBasedInstanceRunning;
		/**
		 * Checked by manageCurrentProcess so that stop() ends the forward loop.
		 */
		boolean hasBeenStopped;
		Object peerOutput;
		transient GuiComponentFactory guiFactory;
		transient Logger logger;
    CebletInstance lastInstanceShown;
		/**
		 * Ordered as locals, then parameters, then the terminal peer process; currentProcessIndex
		 * points at the one now active.
		 */
		EventProcess[] processes;
		int currentProcessIndex;
		private final FunctionCeblet functionCeblet;
		
		//from GuiComponentFactoryUser
		private void setGuiComponentFactory(GuiComponentFactory guiFactory, CebletInstance instance) {
			if (instance instanceof GuiComponentFactoryUser) {
				((GuiComponentFactoryUser) instance).setGuiComponentFactory(guiFactory);
			}
		}
		
		private void setGuiComponentFactory(GuiComponentFactory guiFactory, CebletInstance[] instances) {
			for (int i = 0; i < instances.length; i++) {
				setGuiComponentFactory(guiFactory, instances[i]);
			}
		}
		
		/**
		 * Passes the factory to every child that uses one. It must be set before init, which uses
		 * it to load the backdrop image.
		 */
		public void setGuiComponentFactory(GuiComponentFactory guiFactory) {
			this.guiFactory = guiFactory;
			setGuiComponentFactory(guiFactory,localInstances_);
			setGuiComponentFactory(guiFactory,inputInstances_);
			setGuiComponentFactory(guiFactory,peerInstance_);
		}
		
		//from LoggerUser
		private void setLogger(Logger logger, CebletInstance[] instances) {
			for (int i = 0; i < instances.length; i++) {
				if (instances[i] instanceof LoggerUser){
				((LoggerUser) instances[i]).setLogger(logger);
				}
			}
		}
		
		/**
		 * Stores the logger and hands it to every local, parameter and peer instance that is a
		 * LoggerUser.
		 */
		public void setLogger(Logger logger) {
			this.logger = logger;
			setLogger(logger, localInstances_);
			setLogger(logger, inputInstances_);
			if (peerInstance_ instanceof LoggerUser){
			((LoggerUser) peerInstance_).setLogger(logger);
			}
		}
		
		/**
		 * Builds one process per local and per parameter, then the peer process. For example, 2
		 * locals and 1 parameter give indices 0 and 1 for the locals, 2 for the parameter and 3
		 * for the peer. The child instance arrays must be assigned before this runs.
		 */
		void setup() {
			Vector toDoVector = new Vector();
			for (int i = 0; i < functionCeblet.localCeblets.length; i++) {
				EventProcess p = new LocalCebletInstanceInputProcess(this, functionCeblet.localResultCebletMetaInputInfo[i], localInstances_[i], functionCeblet.localCeblets[i]);
				toDoVector.addElement(p);
			}
			
			for (int i = 0; i < functionCeblet.inputCeblets.length; i++) {
				EventProcess p = new PeerCebletInstanceInputProcess(this, functionCeblet.peerInputCebletMetaInputInfo[i], i, inputInstances_[i], functionCeblet.inputCeblets[i]);
				toDoVector.addElement(p);
			}
			
			toDoVector.addElement(new PeerRunningProcess(this, peerInstance_, functionCeblet.peerCeblet));
			
			processes = new EventProcess[toDoVector.size()];
			for (int i = 0; i < processes.length; i++) {
				processes[i] = (EventProcess) toDoVector.elementAt(i);
				processes[i].init();
			}
			currentProcessIndex = 0;
		}
		
		/**
		 * Clears the stop flag, delegates forward to the current process, then reports whether
		 * backing up is still possible.
		 */
		public void forward() throws PerformanceException {
			hasBeenStopped = false;
			getCurrentProcess().forward();
			fireBackupEvent(isBackupable());
		}
		
		/**
		 * A process that can back up handles the step itself. Otherwise it is stopped and
		 * manageProcessBack searches earlier processes for one that can.
		 */
		public void back() throws PerformanceException {
			hasBeenStopped = false;
			EventProcess p = getCurrentProcess();
			if (p.isBackupable()) {
				p.back();
			} else {
				p.stop();
				manageProcessBack();
			}
			fireBackupEvent(isBackupable());
		}
		
		/**
		 * Any NullPointerException while asking the current process yields -1.0, the same value
		 * the synchronous variant reports when nothing is running.
		 */
		public double getProgress() {
			try {
				return getCurrentProcess().getProgress();
			} catch (NullPointerException e) {
				return -1.0;
			}
		}
		
		public FunctionCebletInstance(FunctionCeblet functionCeblet, CebletInstance[] localInstances, CebletInstance[] inputInstances, CebletInstance peerInstance) {
			this.functionCeblet = functionCeblet;
			inExecuteCebletInstanceMethod = false;
			eventBasedInstanceRunning = false;
			hasBeenStopped = false;
      lastInstanceShown = null;
        
			inputInstances_ = inputInstances;
			localInstances_ = localInstances;
			peerInstance_ = peerInstance;
			
			// Sized from the peer signature, so every parameter index has a slot before any
			// process runs.
			peerInputs = new Object[functionCeblet.peerSignature_.getNumberOfInputs()];
			
			// Runs last because setup reads the child instance arrays assigned above.
			setup();
		}
		
		public void setInputs(Object[] inputs) {
			instanceInputs = inputs;
		}
		
		/**
		 * Read by an enclosing function's executeCebletInstance to decide whether this nested
		 * instance is updated before it runs; as the peer, it never is.
		 */
		public boolean updateLocalResultsIfPeer() {
			return false;
		}
		
		/**
		 * When not used as the peer, this instance is updated only if it has at least one local or
		 * parameter.
		 */
		public boolean updateLocalResultsIfNonPeer() {
			return (functionCeblet.localCeblets.length != 0) || (functionCeblet.inputCeblets.length != 0);
		}
		
		/**
		 * Rebuilds the card display from scratch. Every child is initialized if event-based and
		 * added under its instance tag, so that setDisplay can later show it by that tag.
		 */
		public void init() {
      removeAll();
			String backdropFileName = functionCeblet.getBackdropFileName();
			if (backdropFileName != null) {
        setBackground(guiFactory.loadImage(backdropFileName,this));
			}
			setLayout(5);
			for (int i = 0; i < localInstances_.length; i++) {
				CebletInstance ci = localInstances_[i];
				if (ci instanceof EventBasedCebletInstance) {
					EventBasedCebletInstance ebci = (EventBasedCebletInstance)ci;
					ebci.init();
				}

				addToCardLayout(ci);
			}
			
			for (int i = 0; i < inputInstances_.length; i++) {
				CebletInstance ci = inputInstances_[i];
				if (ci instanceof EventBasedCebletInstance) {
					EventBasedCebletInstance ebci = (EventBasedCebletInstance)ci;
					ebci.init();
				}
				addToCardLayout(ci);
			}
			
			if (peerInstance_ instanceof EventBasedCebletInstance) {
				EventBasedCebletInstance ebci = (EventBasedCebletInstance)peerInstance_;
				ebci.init();
			}
			addToCardLayout(peerInstance_);
		}
		
		/**
		 * Only children that are components are added; any other child has no card and cannot be
		 * shown.
		 */
		private void addToCardLayout(CebletInstance ci){
				if (ci instanceof CeblComponent){
				add((CeblComponent) ci, ci.getInstanceTag());
			  } else if (ci instanceof Component){
          			add((Component)ci,ci.getInstanceTag());
      }
		}
		/**
		 * Restarts at the first process and runs forward until a child must wait or the peer
		 * finishes. Input and performance failures are reported as error events instead of being
		 * thrown.
		 */
		public void start() {
			fireBackupEvent(false);
			currentProcessIndex = 0;
			hasBeenStopped = false;
			try {
				if (manageCurrentProcess()) {
				}
			} catch (InputException e) {
				fireErrorEvent("Problems seting input to instance (FC-S):" + e.getDetails());
				e.printStackTrace();
			} catch (PerformanceException e) {
				fireErrorEvent("Problems running instance (FC-S):" + e.getDetails());
				e.printStackTrace();
			} 
		}
		
		/**
		 * Sets the flag that ends the forward loop and stops the active process.
		 */
		public void stop() {
			hasBeenStopped = true;
			getCurrentProcess().stop();
		}
		
		/**
		 * Besides the current process, any earlier process that is waitable and backupable allows
		 * backing up, matching the search in manageProcessBack.
		 */
		public boolean isBackupable() {
			// For example, with the current process not backupable, index 0 waitable and
			// backupable, and current index 2, this returns true because manageProcessBack would
			// stop at index 0.
			if (getCurrentProcess().isBackupable()) {
				return true;
			}
			
			boolean backupable = false;
			for (int i = 0; i < currentProcessIndex; i++) {
				backupable = backupable || (processes[i].isWaitable() && processes[i].isBackupable());
			}
			return backupable;
		}
		
		/**
		 * Shows the card registered under the child's tag by init.
		 */
		void setDisplay(CebletInstance instanceToDisplay){
			show(instanceToDisplay.getInstanceTag());
		}
		
		/**
		 * Removes every component, whichever instance is passed.
		 */
		void clearDisplay(CebletInstance instanceToDisplay){
			removeAll();
			
		}
		
		EventProcess getCurrentProcess() {
			return processes[currentProcessIndex];
		}
		
		/**
		 * Shorthand for running a non-peer child.
		 */
		OutputInfo executeCebletInstance(Signature signatureToUse, CebletInstance toExecute, Object[] inputs) throws PerformanceException, InputException {
			return executeCebletInstance(signatureToUse, toExecute, inputs, false);
		}
		
		/**
		 * A nested meta instance is first updated, with the update flag chosen by whether it runs
		 * as peer or not. An event-based child is started with its inputs, and its output is read
		 * only if its finished event already arrived during start(). OutputInfo(false) means the
		 * child is still running. Any other child is cast to SimpleCebletInstance and performed
		 * directly.
		 */
		OutputInfo executeCebletInstance(Signature signatureToUse, CebletInstance toExecute, Object[] inputs, boolean executingPeer) throws PerformanceException, InputException {
			inExecuteCebletInstanceMethod = true;
			OutputInfo output = new OutputInfo();
			if (toExecute == null) {
				throw new RuntimeException("Assertion error : toExecute is null in executeCebletInstance()");
			}
			
			
			//For Meta Ceblet Instance -- update it!
			if (toExecute instanceof MetaCebletInstance) {
				MetaCebletInstance mci = (MetaCebletInstance) toExecute;
				updateMetaCebletInstance(mci, (!executingPeer && mci.updateLocalResultsIfNonPeer()) || (executingPeer && mci.updateLocalResultsIfPeer()));
			}
			
			if (toExecute instanceof EventBasedCebletInstance) {
				( (EventBasedCebletInstance) toExecute).setInputs(inputs);
				eventBasedInstanceRunning = true;
				( (EventBasedCebletInstance) toExecute).start();
				if (!eventBasedInstanceRunning) {
					output = new OutputInfo( ( (EventBasedCebletInstance) toExecute).getOutput());
				} else {
					
					output = new OutputInfo(false);
				}
			} else {
				SimpleCebletInstance sci = (SimpleCebletInstance) toExecute;
				output = new OutputInfo(sci.perform(inputs));
			}
			inExecuteCebletInstanceMethod = false;
			return output;
		}
		
		/**
		 * Moves past the process that just finished and keeps running from the next one.
		 */
		boolean manageProcessForward() throws PerformanceException, InputException {
			currentProcessIndex++;
			return manageCurrentProcess();
		}
		
		/**
		 * Runs processes in order while each completes at once. It halts when one must wait, when
		 * the terminal peer process has run, or after stop(). For example, with simple locals and
		 * an event-based parameter that waits, the loop rests on that parameter until its finished
		 * event calls manageProcessForward. The tag number is drawn and discarded, and the result
		 * is always true.
		 */
		boolean manageCurrentProcess() throws PerformanceException, InputException {
			FunctionCeblet.getTagNumber();
			//assumes no backward!
			while (!hasBeenStopped) {
				EventProcess currentProcess = getCurrentProcess();
				if (!currentProcess.handleCebletRun() || currentProcess.isTerminalProcess()) {
					break;
				}
				currentProcessIndex++;
			}
			return true;
		}
		
		/**
		 * Walks back from the current index to the nearest process that is both waitable and
		 * backupable, shows its child and backs it up. Reaching index 0 without finding one throws
		 * a RuntimeException.
		 */
		void manageProcessBack() throws PerformanceException {
			while (true) {
				EventProcess currentProcess = getCurrentProcess();
				if (currentProcess.isWaitable() && currentProcess.isBackupable()) {
					setDisplay(currentProcess.getCebletInstance());
					currentProcess.back();
					return;
				} else {
					if (currentProcessIndex == 0) {
						throw new RuntimeException("Assertion error - trying to move back when not viable.");
					}
					currentProcessIndex--;
				}
			}
		}
		
		private void kill(CebletInstance[] toKill) {
			for (int i = 0; i < toKill.length; i++) {
				toKill[i].kill();
			}
		}
		/**
		 * Kills every child instance and every process, then drops all listeners of this instance.
		 */
		public void kill() {
			kill(localInstances_);
			kill(inputInstances_);
			peerInstance_.kill();
			
			for (int i = 0; i < processes.length; i++) {
				processes[i].kill();
			}
			forgetAllListeners();
		}
		
		/**
		 * Null until the peer process has finished at least once.
		 */
		public Object getOutput() {
			return peerOutput;
		}
		
		//////////////////////////////////////////////////
		// Private methods that allow inner processes to access
		// FunctionCebletInstance method/info without allowing
		// anyone else to do so.
		private void setPeerOutput(Object output) {
			peerOutput = output;
		}
		private void setEventBasedInstanceRunning(boolean state) {
			eventBasedInstanceRunning = state;
		}
		private boolean isInExecuteCebletInstanceMethod() {
			return inExecuteCebletInstanceMethod;
		}
		
		public String toString() {
			return "Function Ceblet Instance for " + functionCeblet.toString();
		}
		
		/**
		 * Final process. It converts the collected peer inputs through the peer signature and runs
		 * the peer as peer, then stores the result and fires the function's finished event.
		 */
		class PeerRunningProcess
			extends EventProcess {
			public PeerRunningProcess(AbstractComponentCebletInstance parent, CebletInstance peer, Ceblet peerCreator) {
				super(parent, peer, peerCreator);
			}
			
			public void handleFinished(Object output) {
				setPeerOutput(output);
				fireFinishedEvent();
			}
			public boolean isTerminalProcess() {
				return true;
			}
			
			public boolean handleCebletRun() throws InputException, PerformanceException {
				CebletInstance currentInstance = getCebletInstance();
				
				Object[] unrefinedInputs = peerInputs;
				Object[] inputs = functionCeblet.peerSignature_.getInputs().createUsableInputs(unrefinedInputs);
				OutputInfo output = executeCebletInstance(functionCeblet.peerSignature_, currentInstance, inputs, true);
				if (!output.isFoundOutput()) {
					setDisplay(currentInstance);
					return false;
				} else {
					handleFinished(output.getOutput());
					return true;
				}
				
			}
			
			public String toString() {
				return "Peer Runnng Process.\n" + toBaseString();
			}
			
			/**
			 * A finish that arrives inside executeCebletInstance only clears the running flag,
			 * since handleCebletRun reads the output itself. A later finish stores the peer output
			 * and signals completion here.
			 */
			public void handleFinishedEvent(CebletInstanceEvent finishedEvent) throws PerformanceException {
				setEventBasedInstanceRunning(false);
				if (!isInExecuteCebletInstanceMethod()) {
					setPeerOutput( ( (EventBasedCebletInstance) peerInstance_).getOutput());
					fireFinishedEvent();
				}
			}
			
		}
		
		/**
		 * Shared step for locals and parameters. It slices this child's part of the function
		 * inputs using its CebletInfo, converts it through the creator's default signature, and
		 * runs the child as a non-peer.
		 */
		abstract class CebletInstanceInputProcess
			extends EventProcess {
			
			CebletInfo cebletInfo_;
			
			public CebletInstanceInputProcess(AbstractComponentCebletInstance parent, CebletInfo cebletInfo, CebletInstance cebletInstance, Ceblet creator) {
				super(parent, cebletInstance, creator);
				cebletInfo_ = cebletInfo;
			}
			
			public CebletInfo getCebletInfo(){
				return cebletInfo_;
			}
			
			public boolean handleCebletRun() throws InputException, PerformanceException {
				CebletInstance currentInstance = getCebletInstance();
				Object[] unrefinedInputs = functionCeblet.getInstanceInputs(instanceInputs, getCebletInfo().numberOfInputs, getCebletInfo().metaInputIndex);
				Object[] inputs = getCreator().getDefaultSignature().getInputs().createUsableInputs(unrefinedInputs);
				OutputInfo output = executeCebletInstance(functionCeblet.peerSignature_, currentInstance, inputs);
				if (!output.isFoundOutput()) {
					
					setDisplay(currentInstance);
					return false;
				} else {
					
					handleFinished(output.getOutput());
					return true;
				}
			}
			
			public String toString() {
				return "Ceblet Input Process.\n" + toBaseString();
			}
			
			/**
			 * Asynchronous path: hands the child's output to handleFinished, then advances to and
			 * runs the following processes. Failures become error events because nothing up the
			 * event chain catches them.
			 */
			public void handleFinishedEvent(CebletInstanceEvent cie) throws PerformanceException {
				setEventBasedInstanceRunning(false);
				if (!isInExecuteCebletInstanceMethod()) {
					handleFinished(( (EventBasedCebletInstance) getCebletInstance()).getOutput());
					try {
						manageProcessForward();
					} catch (InputException e) {
						fireErrorEvent("Problems seting input to instance:" + e.getDetails());
						e.printStackTrace();
					} catch (PerformanceException e) {
						fireErrorEvent("Problems running instance:" + e.getDetails());
						e.printStackTrace();
					}
				}
			}
			
		}
		
		/**
		 * Step for one parameter; peerInputIndex is the parameter's position, so its result lands
		 * in the peer input at that same index.
		 */
		class PeerCebletInstanceInputProcess
			extends CebletInstanceInputProcess {
			int peerInputIndex;
			
			public PeerCebletInstanceInputProcess(AbstractComponentCebletInstance parent, CebletInfo cebletInfo, int peerInputIndex, CebletInstance ci, Ceblet creator) {
				super(parent, cebletInfo, ci, creator);
				this.peerInputIndex = peerInputIndex;
			}
			
			public int getPeerInputIndex() {
				return peerInputIndex;
			}
			
			/**
			 * A null result is stored only when the matching peer parameter accepts null;
			 * otherwise a PerformanceException is thrown and the slot is left unchanged.
			 */
			public void handleFinished(Object output) throws PerformanceException {
				if (output == null) {
					if (!functionCeblet.peerSignature_.getInputs().getParameters()[peerInputIndex].canAccept((Object) null)) {
						throw new PerformanceException("Input for ceblet is null");
					}
				}
				peerInputs[peerInputIndex] = output;
			}
			
			public String toString() {
				return "Peer Ceblet Input Process.\n" + toBaseString();
			}
			
		}
		
		class LocalCebletInstanceInputProcess
			extends CebletInstanceInputProcess {
			public LocalCebletInstanceInputProcess(AbstractComponentCebletInstance parent, CebletInfo cebletInfo, CebletInstance ci, Ceblet creator) {
				super(parent, cebletInfo, ci, creator);
			}
			
			/**
			 * The local's result is not passed anywhere.
			 */
			public void handleFinished(Object output) {
				//do nothing!
			}
			
			public String toString() {
				return "Local Ceblet Input Process.\n" + toBaseString();
			}
			
		}
	}
	
	/**
	 * Synchronous instance: perform runs every local, then every parameter, then the peer on the
	 * calling thread. Status events from all children are re-fired as this instance's own.
	 */
	static class SimpleFunctionCebletInstance
		extends AbstractSimpleMetaCebletInstance
		implements LoggerUser, CebletInstanceStatusListener {
		
		//------------------------------------
		//	Fields
		//------------------------------------
		
		SimpleCebletInstance[] inputInstances_;
		SimpleCebletInstance[] localInstances_;
		SimpleCebletInstance peerInstance_;
		boolean hasBeenStopped;
		Logger logger;
		
		Vector childrenInstancesVector;
		/**
		 * Child now performing. getProgress and stop act on it, and it is null between runs.
		 */
		SimpleCebletInstance runningInstance_;
		private final FunctionCeblet functionCeblet;
		
		//------------------------------------
		//	Updatability
		//------------------------------------
		
		public boolean updateLocalResultsIfPeer() {
			return false;
		}
		
		/**
		 * Same rule as the event-driven variant: updated as a non-peer only if there is at least
		 * one local or parameter.
		 */
		public boolean updateLocalResultsIfNonPeer() {
			return (functionCeblet.localCeblets.length != 0) || (functionCeblet.inputCeblets.length != 0);
		}
		
		public void cebletInstanceStatusChanged(CebletInstanceStatusEvent cise) {
			fireCebletInstanceStatusEvent(cise); 
		}
		
		//------------------------------------
		//	Logging
		//------------------------------------
		
		public void setLogger(Logger logger) {
			this.logger = logger;
			
			//going through all of the children instances
			for (int i = 0; i < inputInstances_.length; i++) {
				CebletInstance aCebletInstance = inputInstances_[i];
				if (aCebletInstance instanceof LoggerUser) {
					((LoggerUser) aCebletInstance).setLogger(logger);
				}
			}
			
			for (int i = 0; i < localInstances_.length; i++) {
				CebletInstance aCebletInstance = localInstances_[i];
				if (aCebletInstance instanceof LoggerUser) {
					((LoggerUser) aCebletInstance).setLogger(logger);
				}
			}
			
			if (peerInstance_ instanceof LoggerUser) {
				((LoggerUser) peerInstance_).setLogger(logger);
			}
		}
		
		//------------------------------------
		//	Getters
		//------------------------------------
		
		public synchronized double getProgress() {
			// Reports the running child's progress, or -1.0 when nothing is running.
			if (runningInstance_ != null) {
				return runningInstance_.getProgress();
			}
			return -1.0;
		}
		
		//------------------------------------
		//	Constructor
		//------------------------------------
		
		public SimpleFunctionCebletInstance(FunctionCeblet functionCeblet, SimpleCebletInstance[] localInstances, SimpleCebletInstance[] inputInstances, SimpleCebletInstance peerInstance) {
			// The constructor registers this instance as a status listener on every child so their
			// status events are forwarded; kill removes these registrations.
			this.functionCeblet = functionCeblet;
			hasBeenStopped = false;
			childrenInstancesVector = new Vector(); 
			runningInstance_ = null;
			inputInstances_ = inputInstances;
			localInstances_ = localInstances;
			peerInstance_ = peerInstance;
			
			//adding self as listener to all children
			for (int i = 0; i < inputInstances_.length; i++) {
				inputInstances_[i].addCebletInstanceStatusListener(this);
			}
			
			for (int i = 0; i < localInstances_.length; i++) {
				localInstances_[i].addCebletInstanceStatusListener(this);
			}
			
			peerInstance_.addCebletInstanceStatusListener(this);
		}
		
		
		
		/**
		 * Updates a nested meta instance before it runs, with the flag chosen by whether it is the
		 * peer.
		 */
		void checkMetaCebletInstance(CebletInstance instance, boolean instanceIsPeer) {
			if (instance instanceof MetaCebletInstance) {
				MetaCebletInstance mci = (MetaCebletInstance) instance;
				updateMetaCebletInstance(mci, (!instanceIsPeer && mci.updateLocalResultsIfNonPeer()) || (instanceIsPeer && mci.updateLocalResultsIfPeer()));
			}
		}
		
		public Object perform(Object[] instanceInputs) throws PerformanceException, InputException {
			// Each local gets its slice of the function inputs and its result is dropped. Each
			// parameter's result goes to index i of the array passed to the peer. The stop flag is
			// checked after every local and parameter, and a stop makes this return null; the flag
			// is not checked after the peer.
			hasBeenStopped = false;
			
			
			runningInstance_ = null;
			for (int i = 0; i < localInstances_.length; i++) {
				checkMetaCebletInstance(localInstances_[i], false);

				runningInstance_ = localInstances_[i];
				localInstances_[i].perform(functionCeblet.getLocalInstanceInputs(instanceInputs, i));
				if (hasBeenStopped) {
					return null;
				}
			}
			
			
			Object[] unrefinedInputs = new Object[inputInstances_.length];
			for (int i = 0; i < unrefinedInputs.length; i++) {
				checkMetaCebletInstance(inputInstances_[i], false);
				
				runningInstance_ = inputInstances_[i];
				unrefinedInputs[i] = inputInstances_[i].perform(functionCeblet.getPeerInputInstanceInputs(instanceInputs, i));
				if (hasBeenStopped) {
					return null;
				}
			}
			
			checkMetaCebletInstance(peerInstance_, true);
			runningInstance_ = peerInstance_;
      // The peer receives the parameter results converted through the cached peer signature.
      Object output = peerInstance_.perform(functionCeblet.peerSignature_.getInputs().createUsableInputs(unrefinedInputs));
            runningInstance_ = null;
            return output;
      }

		/**
		 * Detaches the listener before killing each child, then kills this instance through the
		 * superclass.
		 */
		public void kill() {
			for (int i = 0; i < inputInstances_.length; i++) {
				inputInstances_[i].removeCebletInstanceStatusListener(this);
				inputInstances_[i].kill();
			}
			for (int i = 0; i < localInstances_.length; i++) {
				localInstances_[i].removeCebletInstanceStatusListener(this);
				localInstances_[i].kill();
			}
			peerInstance_.removeCebletInstanceStatusListener(this);
			peerInstance_.kill();
			super.kill();
		}
		
		/**
		 * Stops the child now running; perform then returns null after that child returns, unless
		 * the child was the peer.
		 */
		public void stop() {
			hasBeenStopped = true;
			if (runningInstance_ != null) {
				runningInstance_.stop();
			}
		}
		
		public String toString() {
			return "Simple Function Ceblet Instance for " + functionCeblet.toString();
		}
	}
}
