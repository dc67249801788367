/*
 * Wraps another ceblet so that the user picks its inputs from the result store in a GUI before it
 * runs. The outer class copies the wrapped ceblet's signatures with simple inputs and decides
 * whether a GUI instance is needed at all. GuiInputCebletInstance switches between an
 * input-selection view and the running ceblet view, with forward() and back() driving the change.
 * In the selection view, one SignaturePanel per signature holds a SelectionPanel per parameter,
 * and validity flows upward from tree, to SelectionPanel, to SignaturePanel, to the instance's
 * waiting/occupied events. When a parameter gets several results that the descriptor cannot take,
 * the run goes through a MultiInputCeblet instead.
 */
package cebl.ceblet.gui;

import cebl.awt.GuiComponentFactory;
import cebl.awt.ValidInputPanel;
import cebl.awt.event.ValidInputEvent;
import cebl.awt.event.ValidInputListener;
import cebl.awt.types.CeblCheckbox;
import cebl.awt.types.CeblComponent;
import cebl.awt.types.CeblContainer;
import cebl.awt.types.CeblLabel;
import cebl.awt.types.CeblTabbedPane;
import cebl.ceblet.Ceblet;
import cebl.ceblet.CebletInstance;
import cebl.ceblet.CebletManager;
import cebl.ceblet.ClassDescriptionManager;
import cebl.ceblet.MetaCeblet;
import cebl.ceblet.MetaCebletInstance;
import cebl.ceblet.ParameterDescriptor;
import cebl.ceblet.Result;
import cebl.ceblet.ResultCollection;
import cebl.ceblet.ResultStore;
import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.Signature;
import cebl.ceblet.SimpleInputDescriptor;
import cebl.ceblet.event.CebletInstanceEvent;
import cebl.ceblet.exceptions.InputException;
import cebl.ceblet.exceptions.PerformanceException;
import cebl.ceblet.meta.AbstractComponentCebletWrapperMetaCebletInstance;
import cebl.ceblet.meta.AbstractMetaCeblet;
import cebl.ceblet.meta.MultiInputCeblet;
import cebl.ceblet.set.ResultSet;
import cebl.propertystore.PropertyStore;
import cebl.util.ClassUtil;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.Array;

/**<p>A meta ceblet which does not really do anything, except wrap 
 * a given ceblet in a simple gui for input.</p>
 */
public class GuiInputCebletOld extends AbstractMetaCeblet
{
	/**
	 * Name of the sub-store that each GUI instance takes from the runtime environment's dynamic
	 * property store.
	 */
	public static final String SUGESTED_SUB_STORE_NAME = "gui_input_requester";
	Signature[] possibleSignatures_;
	Ceblet toWrap_;
	CebletManager givenCebletManager_;
	final static boolean ALLOW_MULTI_SELECTION = true;

	
	public GuiInputCebletOld(Ceblet toWrap)
	{
		this(toWrap,null);
	}
	
	/**
	 * The manager is only stored here; a non-null manager makes init() open the selection view
	 * immediately.
	 */
	public GuiInputCebletOld(Ceblet toWrap, CebletManager cm)
	{
		super();
		givenCebletManager_ = null;
		toWrap_ = toWrap;
		// Each exposed signature keeps the wrapped signature's outputs but replaces its inputs
		// with a SimpleInputDescriptor, because inputs are chosen in the GUI rather than passed
		// in. The wrapped ceblet must offer at least one signature, since the getters below read
		// index 0.
		Signature[] signatures = toWrap.getPossibleSignatures();
		possibleSignatures_ = new Signature[signatures.length];
		for(int i = 0; i < possibleSignatures_.length; i++)
		{
			possibleSignatures_[i] = new Signature(new SimpleInputDescriptor(),signatures[i].getOutputs());
		}
		givenCebletManager_ = cm;
	}
	
	public Signature getMetaSignature()
	{
		return possibleSignatures_[0];
	}
	
	public Signature getDefaultSignature()
	{
		return possibleSignatures_[0];
	}
	
	public Signature[] getPossibleSignatures()
	{
		return possibleSignatures_;
	}
	
	public String getName()
	{
		return toWrap_.getName();
	}
	
	/**
	 * Renaming only reaches wrapped ceblets that are MetaCeblets; for any other wrapped ceblet the
	 * call has no effect.
	 */
	public void setName(String newName)
	{
		if (toWrap_ instanceof MetaCeblet)
		{
			((MetaCeblet)toWrap_).setName(newName);
		}
	}
	
	public String getIconFileName()
	{
		return toWrap_.getIconFileName();
	}

	public String getDescription()
	{
		return toWrap_.getDescription();
	}

	/**
	 * The GUI is skipped only when the wrapped ceblet has exactly one signature and that signature
	 * needs no input. For example, two signatures where one takes no input still give a GUI
	 * instance, whose panel for that signature shows the no-input instructions.
	 */
	public CebletInstance createCebletInstance(RuntimeEnvironment re)
	{
		Signature[] ceblets= toWrap_.getPossibleSignatures();
		if (ceblets.length != 1 || !ceblets[0].isNoInputRequired())
		{
			return new GuiInputCebletInstance(this,re);
		}
		else
		{
			return toWrap_.createCebletInstance(ceblets[0],re);
		}
	}
	
	/**
	 * Only the wrapped default signature is checked here. A no-input ceblet is run directly, and
	 * it must produce a MetaCebletInstance or a RuntimeException is thrown.
	 */
	public MetaCebletInstance createMetaCebletInstance(RuntimeEnvironment re)
	{
		if (toWrap_.getDefaultSignature().isNoInputRequired())
		{
			CebletInstance ci = toWrap_.createCebletInstance(re);
			if (ci instanceof MetaCebletInstance)
			{
				return (MetaCebletInstance)ci;
			}
			else
			{
				throw new RuntimeException("Assertion error : non meta ceblet when expecting one!");
			}
		}
		else
		{
			return new GuiInputCebletInstance(this,re);
		}
		
	}
	
	/**
	 * Behaves as a two-state machine whose mode starts as SHOWING_INPUTS, because an int field
	 * defaults to 0. The three tags label the component given to showComponent for the input view,
	 * the single ceblet and the multi wrapper.
	 */
	static class GuiInputCebletInstance extends AbstractComponentCebletWrapperMetaCebletInstance implements ValidInputListener, ItemListener
	{
		final String INPUT_TAG = "Input";
		final String CEBLET_TAG = "Ceblet";
		final String MULTI_TAG = "Multi";
		CebletInstance wrappedInstance_ = null;
		
		final int SHOWING_INPUTS = 0;
		final int SHOWING_CEBLET = 1;
		
		Ceblet multiWrapper_;
		
		int mode;
		boolean isMultiMode_ = false;
		MetaCebletInstance multiInstance_;
		CeblContainer inputContainer;
		CeblCheckbox localCheckbox_;
		CeblTabbedPane signatureTabbedPane_;
		int signatureChoice_ = 0;
		Signature[] signatures_;
		SignaturePanel[] signaturePanels_;
		
		RuntimeEnvironment environment_;
		PropertyStore dynamicProperties_;
		
		private final GuiInputCebletOld outer;
		
		public GuiInputCebletInstance(GuiInputCebletOld outer, RuntimeEnvironment re)
		{
			super();
			this.outer = outer;
			environment_ = re;
			dynamicProperties_ = re.getDynamicPropertyStore().getSubStore(SUGESTED_SUB_STORE_NAME,true);
		}
	

		/**
		 * Without a manager nothing is shown until start() is called.
		 */
		public void init()
		{
			if (outer.givenCebletManager_ != null)
			{
				showInputSelection();
			}
		}
		
		/**
		 * Each parameter's selected results become one ResultSet, and the sets act as the inputs
		 * of a MultiInputCeblet around the wrapped ceblet. The new instance is registered, shown
		 * if it is a component and made current before it is executed with the same sets.
		 */
		private void executeMulti(Result[][] results, Signature s)
		throws InputException,PerformanceException
		{
			// turn results into result sets:
			ResultSet[] sets = new ResultSet[results.length];
			for(int i = 0; i < sets.length; i++)
			{
				sets[i] = new ResultSet(results[i]);
			}

			MultiInputCeblet multiWrapper_ = new MultiInputCeblet(sets,outer.toWrap_,s);
			
			multiInstance_ = multiWrapper_.createMetaCebletInstance(environment_);
			handleNewInstance(multiInstance_);
			
			updateMetaCebletInstance(multiInstance_);
			
			if (multiInstance_ instanceof CeblComponent)
			{
				showComponent((CeblComponent)multiInstance_,MULTI_TAG);
			}
			
			setCurrentInstance(multiInstance_,MULTI_TAG);
			
			// starts the multi-wrapped ceblet instance with the result sets as inputs.
			executeCurrentInstance(sets);
		}
		
		/**
		 * Both selectors depend on the arrays built by createInputContainer, so they must not run
		 * before the selection view has first been shown.
		 */
		private Signature getSelectedSignature()
		{
			return signatures_[signatureChoice_];
		}
		
		private SignaturePanel getSelectedSignaturePanel()
		{
			return signaturePanels_[signatureChoice_];
		}

		/**
		 * The heading label is added without constraints, while the signature area is added with
		 * fill BOTH and full weights so that it takes the spare space. A single signature is added
		 * directly; with several, a tabbed pane titled by each panel's name lets the user switch,
		 * and selection changes reach itemStateChanged. The "Force Local?" checkbox is only built
		 * in a distribution environment and starts disabled.
		 */
		private void createInputContainer()
		{
			GuiComponentFactory guiFactory = getGuiComponentFactory();
			
			inputContainer = guiFactory.createContainer(4);
			signatures_ = outer.toWrap_.getPossibleSignatures();
			signaturePanels_ = new SignaturePanel[signatures_.length];
			
			boolean onlyOneSignature = signaturePanels_.length == 1;
			for(int i = 0; i < signaturePanels_.length; i++)
			{
				signaturePanels_[i] = new SignaturePanel(this,signatures_[i],i,onlyOneSignature);
				signaturePanels_[i].addValidInputListener(this);
			}

			GridBagConstraints gbc = new GridBagConstraints();
			
			gbc.fill = GridBagConstraints.NONE;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.weightx = 0;
			gbc.weighty = 0; // Important!
			gbc.gridx = 0;
			inputContainer.add(guiFactory.createLabel(1,"Please choose from store."));
			
			gbc.fill = GridBagConstraints.BOTH;
			gbc.weightx = 1;
			gbc.weighty = 1;
			if (onlyOneSignature)
			{
				inputContainer.add(signaturePanels_[0],gbc);
			}
			else
			{
				signatureTabbedPane_ = guiFactory.createTabbedPane();
				signatureTabbedPane_.addItemListener(this);
				for(int i = 0; i < signaturePanels_.length; i++)
				{
					signatureTabbedPane_.add(signaturePanels_[i],signaturePanels_[i].getName());
				}
				inputContainer.add(signatureTabbedPane_,gbc);
			}
		
			if (environment_.isDistribution())
			{
				CeblContainer multiOptionPane = guiFactory.createContainer(3);
				
				localCheckbox_ = guiFactory.createCheckbox("Force Local?",false);
				multiOptionPane.add(localCheckbox_);
				localCheckbox_.setEnabled(false);
				gbc.weighty = 0;
				inputContainer.add(multiOptionPane,gbc);
			}
		}
		
		/**
		 * The container is built once and reused on later returns from the ceblet view. Clearing
		 * the current instance detaches any previous run, checkValidity then sets the waiting or
		 * occupied state, and backing up is turned off while inputs are chosen.
		 */
		private void showInputSelection()
		{
			if (inputContainer == null)
			{
				createInputContainer();
			}
			mode = SHOWING_INPUTS;
			setCurrentInstance(null,null);
			showComponent(inputContainer,INPUT_TAG);
			checkValidity();
			fireBackupEvent(false);
		}
		
		/**
		 * A fresh wrapped instance is created and shown on every forward step from the selection
		 * view, even when the run later goes through the multi wrapper.
		 */
		private void showCeblet()
		{
			mode = SHOWING_CEBLET;
			Signature current = getSelectedSignature();
			wrappedInstance_ = outer.toWrap_.createCebletInstance(current, environment_);
			handleNewInstance(wrappedInstance_);
			if (wrappedInstance_ instanceof CeblComponent)
			{
				showComponent((CeblComponent)wrappedInstance_,CEBLET_TAG);
			}

			ParameterDescriptor[] pds = current.getInputs().getParameters();
			
			try
			{
				Result[][] results = getSelectedSignaturePanel().getCebletResultInputs();
				boolean single = true;
				// A parameter forces multi mode only when its result count is not 1 and the
				// descriptor cannot accept the first result's output type. For example, three
				// selected results whose type the parameter accepts stay single and are packed
				// into an array by getCebletInputs, while three results of a type it does not
				// accept trigger executeMulti.
				for(int i = 0; i < results.length; i++)
				{
					if(results[i].length != 1 && 
					!pds[i].canAccept(results[i][0].getOutputType()))
					{
						single = false;
						break;
					}
				}
				if(single)
				{
					isMultiMode_ = false;
					setCurrentInstance(wrappedInstance_,CEBLET_TAG);
					executeCurrentInstance(getSelectedSignaturePanel().getCebletInputs(results));
				}
				else
				{
					// we don't need to worry too much about things not working at
					// this stage - the user will simply get an error at the instance 
					// level.
					isMultiMode_ = true;
					executeMulti(results,getSelectedSignature());
				}
			}
			catch(PerformanceException pe)
			{
				// On either exception an error event is raised and the method returns early, so
				// backing up is not re-enabled and validate() is skipped.
				fireErrorEvent(pe.getDetails());
				return;
			}
			catch(InputException ie)
			{
				fireErrorEvent(ie.getDetails());
				return;
			}
			fireBackupEvent(true);
			validate();
		}
		
		public void start()
		{
			showInputSelection();
		}

		/**
		 * In the selection view no instance is running, so the stop call is not passed on.
		 */
		public void stop()
		{
			if (mode != SHOWING_INPUTS)
			{
				super.stop();
			}
		}
		
		public double getProgress()
		{
			if (mode == SHOWING_INPUTS)
			{
				// no progress while inputs are being selected
				return -1.0;
			}
			else
			{
				return super.getProgress();
			}
		}
		
		public boolean isBackupable()
		{
			if (mode == SHOWING_INPUTS)
			{
				return false;
			}
			else
			{
				return true;
			}
		}
		
		
		/**
		 * In the ceblet view the wrapped instance handles back() while it can; otherwise the user
		 * returns to input selection. In the selection view the call does nothing.
		 */
		public void back() throws PerformanceException
		{
			if (mode == SHOWING_CEBLET)
			{
				if (isCurrentInstanceBackupable())
				{
					super.back();
				}
				else
				{
					showInputSelection();
				}
			}
		}
		
		/**
		 * From the selection view, moving forward starts the chosen signature; from the ceblet
		 * view it is passed to the running instance.
		 */
		public void forward() throws PerformanceException
		{
			if (mode == SHOWING_CEBLET)
			{
				super.forward();
			}
			else
			{
				showCeblet();
			}
		}
			
		

		public void validityChanged(ValidInputEvent vie)
		{
			checkValidity();
		}

		/**
		 * Callback from CeblTabbedPane when the selection in it changes.
		 */
		public void itemStateChanged(ItemEvent ie)
		{
			// The tab index lines up with signatures_ and signaturePanels_, because tabs are added
			// in that same order.
			signatureChoice_ = signatureTabbedPane_.getSelectedIndex();
			checkValidity();
		}
	
		/**
		 * The selected panel's validity is mapped to the waiting event when valid and the occupied
		 * event when not.
		 */
		public void checkValidity()
		{
			boolean valid = getSelectedSignaturePanel().isValidInput();
			if (valid)
			{
				fireWaitingEvent();
			}
			else
			{
				fireOccupiedEvent();
			}
		}
		
		/**<p>We override this method to allow going back once the wrapped instance reports state
		 * CAN_NOT_BACKUP.</p>
		 */
		public void cebletInstanceStateChanged(CebletInstanceEvent cie)
		{
			switch(cie.getType())
			{
			// Backing up is turned on here so that back() can return to input selection once the
			// wrapped instance cannot step back itself.
			case CebletInstanceEvent.CAN_NOT_BACKUP:
				// the user can go back now
				fireBackupEvent(true);
				super.cebletInstanceStateChanged(cie, false);
				break;
			default:
				super.cebletInstanceStateChanged(cie);
				break;
			}
		}
	
		/**
		 * Inner class that reads environment_ and guiFactory from the enclosing instance, which is
		 * why SignaturePanel creates it through instance.new.
		 */
		class SelectionPanel extends ValidInputPanel
		{
			ResultCollection collection;
			
			public SelectionPanel(ParameterDescriptor inputs, ResultStore results)
			{
				setLayout(new BorderLayout());
				
				ClassDescriptionManager cdm = environment_.getCebletManager().getClassDescriptionManager();
			
				CeblLabel cl;
				// title is only seen by a multi, while briefDescription should
				// always be asked for!
				String title;
				// Multi-type parameters get the fixed title "Multi"; otherwise the brief
				// description is used, or the class description manager's nice name for the
				// primary class when there is none.
				if (inputs.isMultiType())
				{
					title = "Multi";
				}
				else
				{
					title = inputs.getBriefDescription();
					if (title == null)
					{
						title = cdm.getNiceName(inputs.getPrimaryClass());
					}
				}
				cl = guiFactory.createLabel(2,title);

				add(cl,BorderLayout.NORTH);
				guiFactory.attachHelp(cl,title,createDescription(inputs,title));
				ResultCoolTreePanel tree = new ResultCoolTreePanel(guiFactory, results, cdm, inputs,true);
				add((CeblComponent)tree,BorderLayout.CENTER);
				collection = tree;
				// pass through validity:
				collection.addValidInputListener(
					new ValidInputListener()
					{
						public void validityChanged(ValidInputEvent i)
						{
							// An event type of 0 counts as valid and any other type as not valid.
							if (i.getType() == 0)
							{
								fireValid();
							}
							else
							{
								fireNotValid();
							}
						}
					});
				// Selecting the default first means the validity fired next reflects the
				// preselected tree entry.
				collection.selectDefault();
				fireValidityEvent(collection.isSelection());
			}
		
			public void release()
			{
				collection.releaseStore();
			}
			
			/**
			 * Builds help text that starts with the "::text::" marker. With no brief description
			 * the text reads "Input is required" followed by a newline; otherwise it is the title,
			 * a newline and then the brief description. For example, a brief of "A matrix" gives
			 * "::text::A matrix\nA matrix", and a multi-type parameter gives "::text::Multi\nA
			 * matrix".
			 */
			String createDescription(ParameterDescriptor pd,String currentTitle)
			{
				StringBuffer sb = new StringBuffer();
				sb.append("::text::");
				if (pd.getBriefDescription() == null)
				{
					sb.append("Input is required\n");
				}
				else
				{
					sb.append(currentTitle+"\n");
				}
				String main = pd.getBriefDescription();
				if (main != null)
				{
					sb.append(main);
				}
				return sb.toString();
			}
			
			public Result getSelectedResult() { return (Result) collection.getSelectedElement();	}
			public Result[] getSelectedFundamentalResults() { return collection.getFundamentalSelectedResults(); }
		}
		
		/**
		 * Static nested class that reaches its owner through the explicit instance field. It stays
		 * valid by default and marks itself invalid only when a parameter panel is invalid.
		 */
		static class SignaturePanel extends ValidInputPanel implements ValidInputListener
		{
			Signature relatedSignature_;

			SelectionPanel[] selectionPanels_;
			
			String name_;
			
			private final GuiInputCebletInstance instance;
			
			public SignaturePanel(GuiInputCebletInstance instance,Signature s, int signatureNumber, boolean showName)
			{
				super(4);
				this.instance = instance;
				// the parameters:
				relatedSignature_ = s;
				GridBagConstraints gbc = new GridBagConstraints();
				gbc.insets = new Insets(2,2,2,2);
				gbc.fill = GridBagConstraints.BOTH;
				gbc.weightx = 1;
				gbc.weighty = 1;
				gbc.gridy = 0;
				boolean valid = true;
				
				// A no-input signature leaves selectionPanels_ null, which the methods below treat
				// as zero parameters.
				if (relatedSignature_.isNoInputRequired())
				{
					add(createNoInputInstructions(),gbc);
				}
				else
				{
					ParameterDescriptor[] inputs = relatedSignature_.getInputs().getParameters();
					selectionPanels_ = new SelectionPanel[inputs.length];
					ResultStore results = instance.environment_.getCebletManager().getResults();
					
					for(int i = 0; i < inputs.length; i++)
					{
						selectionPanels_[i] = instance.new SelectionPanel(inputs[i],results);
						add((CeblComponent)selectionPanels_[i],gbc);
						selectionPanels_[i].addValidInputListener(this);
						valid = valid && selectionPanels_[i].isValidInput();
					}
				}
				// Without a brief description the tab name uses the zero-based index, so the third
				// signature is called "Style 2".
				name_ = s.getBriefDescription();
				if (name_ == null)
				{
					name_ = "Style "+signatureNumber;
				}
				
				fireValidityEvent(valid);
			}
			
			public String getName()
			{
				return name_;
			}
			
			/**
			 * Returns one row per parameter, holding the fundamental results selected in that
			 * panel, and an empty array for a no-input signature.
			 */
			public Result[][] getCebletResultInputs()
			{
				if (selectionPanels_ == null)
				{
					return new Result[0][0];
				}
				else
				{
					Result[][] results = new Result[selectionPanels_.length][];
					for(int i = 0; i < selectionPanels_.length; i++)
					{
						results[i] = selectionPanels_[i].getSelectedFundamentalResults();
					}
					return results;
				}
			}
			
			private CeblComponent createNoInputInstructions()
			{
				return instance.guiFactory.createHelpLinkedHTMLLabel(
					instance.environment_.getCebletManager().getStaticPropertyStore().getString(
						"no_input_required_information",
						"<h2>No Input Required!</h2>"+
						"You are seeing this message because this Ceblet has more "+
						"than one signature available, "+
						"one of which (this one in fact) take no input. "+
						"To select this signature just click the next button, "+
						"otherwise select an alternative signature."),
					200);
			}
			
			/**
			 * A single result is passed on as its first result object. Several results become an
			 * array whose component type comes from ClassUtil.getWidenedClass, filled through
			 * reflection. For example, rows of length 1 and 3 give an object and a length-3 array.
			 * The signature's input descriptor then converts the raw values into usable inputs.
			 */
			private Object[] getCebletInputs(Result[][] results)
			throws InputException
			{
				Object[] inputs = new Object[results.length];
				for(int i = 0; i < results.length; i++)
				{
					if (results[i].length == 1)
					{
						inputs[i] = results[i][0].getResultObject(0);
					}
					else
					{
						// we assume that we can produce an array of a 
						// Class that allows all results to be widened to it.
					
						Object[] os = new Object[results[i].length];
						for(int j = 0; j < results[i].length; j++)
						{
							os[j] = results[i][j].getResultObject(0);
						}
						Class wideClass = ClassUtil.getWidenedClass(os);
						Object array = Array.newInstance(wideClass,os.length);
						for(int j = 0; j < os.length; j++)
						{
							Array.set(array,j,os[j]);
						}
						inputs[i] = array;
					}
				}
				return relatedSignature_.getInputs().createUsableInputs(inputs);
			}
		
			/**
			 * Uses only the single selected result of each panel, and needs a signature with
			 * inputs because selectionPanels_ is read without a null check.
			 */
			public Object[] getCebletInputs()
			throws InputException
			{
				Object inputs[] = new Object[selectionPanels_.length];
				for(int i = 0; i < selectionPanels_.length; i++)
				{
					inputs[i] = selectionPanels_[i].getSelectedResult().getResultObject(0);
				}
				return relatedSignature_.getInputs().createUsableInputs(inputs);
			}
			
			public void validityChanged(ValidInputEvent vie)
			{
				checkValidity();
			}
		
			/**
			 * Validity is the AND of every parameter panel, so a no-input signature is always
			 * valid.
			 */
			public void checkValidity()
			{
				boolean valid = true;
				if (selectionPanels_ != null)
				{
					for(int i = 0; i < selectionPanels_.length; i++)
					{
						valid &= selectionPanels_[i].isValidInput();
					}
				}
				fireValidityEvent(valid);
			}
		}		
	}
}
