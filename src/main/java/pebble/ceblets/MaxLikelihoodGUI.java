/*
 * Provides a pluggable component that turns a tree, an alignment, a likelihood-calculator factory
 * and, depending on the chosen signature, a substitution model and time-order character data into
 * a solver object produced by a style panel. The four signatures choose between a basic and an MEP
 * instance, each either receiving the model as an input or building it from its own ModelPanel. An
 * instance builds its panels and layout in its constructor. setInputs then stores the inputs by
 * position, and checkValidity fires waiting or occupied events as panel validity changes.
 * getOutput first brings the alignment's data type in line with the model's, then delegates to the
 * style panel.
 */
package pebble.ceblets;

import cebl.awt.GuiComponentFactory;
import cebl.awt.event.ValidInputEvent;
import cebl.awt.event.ValidInputListener;
import cebl.awt.types.CeblContainer;
import cebl.ceblet.AbstractCeblet;
import cebl.ceblet.AbstractComponentCebletInstance;
import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.Signature;
import cebl.propertystore.PropertyStore;
import cebl.util.Logger;

import java.awt.GridBagConstraints;

import pal.alignment.Alignment;
import pal.alignment.DataTranslator;
import pal.datatype.DataType;
import pal.datatype.MolecularDataType;
import pal.misc.TimeOrderCharacterData;
import pal.substmodel.SubstitutionModel;
import pal.tree.SimpleTree;
import pal.tree.Tree;

import pebble.ceblets.gui.BasicStylePanel;
import pebble.ceblets.gui.LikelihoodFunctionPanel;
import pebble.ceblets.gui.MEPStylePanel;
import pebble.ceblets.gui.ModelPanel;
import pebble.ceblets.gui.OptimiserPanel;
import pebble.ceblets.gui.StylePanel;
import pebble.eval.LCFactory;
import pebble.eval.MLSolverFactory;

public class MaxLikelihoodGUI extends AbstractCeblet {

	static final String NAME="MaxLikelihoodGUI";
	static final String DISPLAY_NAME="MaxLikelihodGUI";
	static final String ICON_FILE_NAME="./images/sinfo.gif";
	/**
	 * Each ternary reuses a Class already cached in a static field or loads and caches it. The
	 * reads are qualified with the class name because Java rejects a simple-name read of a static
	 * field in an initializer that appears before the field's declaration. Input order here fixes
	 * the indexes that setInputs reads.
	 */
	static final Signature BASIC_SIGNATURE=new Signature(
		new Class[]{
		        MaxLikelihoodGUI.treeClass!=null?MaxLikelihoodGUI.treeClass:(treeClass=loadClass("pal.tree.Tree")),
		        MaxLikelihoodGUI.alignmentClass!=null?MaxLikelihoodGUI.alignmentClass:(alignmentClass=loadClass("pal.alignment.Alignment")),
		        MaxLikelihoodGUI.substitutionModelClass!=null?MaxLikelihoodGUI.substitutionModelClass:(substitutionModelClass=loadClass("pal.substmodel.SubstitutionModel")),
		        MaxLikelihoodGUI.lcFactoryClass!=null?MaxLikelihoodGUI.lcFactoryClass:(lcFactoryClass=loadClass("pebble.eval.LCFactory"))
		},
		MaxLikelihoodGUI.mlSolverClass!=null?MaxLikelihoodGUI.mlSolverClass:(mlSolverClass=loadClass("pebble.eval.MLSolver"))
	);
	static final Signature BASIC_SIGNATURE_NO_MODEL=new Signature(
		new Class[]{
		        MaxLikelihoodGUI.treeClass!=null?MaxLikelihoodGUI.treeClass:(treeClass=loadClass("pal.tree.Tree")),
		        MaxLikelihoodGUI.alignmentClass!=null?MaxLikelihoodGUI.alignmentClass:(alignmentClass=loadClass("pal.alignment.Alignment")),
		        MaxLikelihoodGUI.lcFactoryClass!=null?MaxLikelihoodGUI.lcFactoryClass:(lcFactoryClass=loadClass("pebble.eval.LCFactory"))
		},
		MaxLikelihoodGUI.mlSolverClass!=null?MaxLikelihoodGUI.mlSolverClass:(mlSolverClass=loadClass("pebble.eval.MLSolver"))
	);
	static final Signature MEP_SIGNATURE=new Signature(
		new Class[]{
		        MaxLikelihoodGUI.treeClass!=null?MaxLikelihoodGUI.treeClass:(treeClass=loadClass("pal.tree.Tree")),
		        MaxLikelihoodGUI.alignmentClass!=null?MaxLikelihoodGUI.alignmentClass:(alignmentClass=loadClass("pal.alignment.Alignment")),
		        MaxLikelihoodGUI.substitutionModelClass!=null?MaxLikelihoodGUI.substitutionModelClass:(substitutionModelClass=loadClass("pal.substmodel.SubstitutionModel")),
		        MaxLikelihoodGUI.timeOrderCharacterDataClass!=null?MaxLikelihoodGUI.timeOrderCharacterDataClass:(timeOrderCharacterDataClass=loadClass("pal.misc.TimeOrderCharacterData")),
		        MaxLikelihoodGUI.lcFactoryClass!=null?MaxLikelihoodGUI.lcFactoryClass:(lcFactoryClass=loadClass("pebble.eval.LCFactory"))
		},
		MaxLikelihoodGUI.mlSolverClass!=null?MaxLikelihoodGUI.mlSolverClass:(mlSolverClass=loadClass("pebble.eval.MLSolver"))
	);
	static final Signature MEP_SIGNATURE_NO_MODEL=new Signature(
		new Class[]{
		        MaxLikelihoodGUI.treeClass!=null?MaxLikelihoodGUI.treeClass:(treeClass=loadClass("pal.tree.Tree")),
		        MaxLikelihoodGUI.alignmentClass!=null?MaxLikelihoodGUI.alignmentClass:(alignmentClass=loadClass("pal.alignment.Alignment")),
		        MaxLikelihoodGUI.timeOrderCharacterDataClass!=null?MaxLikelihoodGUI.timeOrderCharacterDataClass:(timeOrderCharacterDataClass=loadClass("pal.misc.TimeOrderCharacterData")),
		        MaxLikelihoodGUI.lcFactoryClass!=null?MaxLikelihoodGUI.lcFactoryClass:(lcFactoryClass=loadClass("pebble.eval.LCFactory"))
		},
		MaxLikelihoodGUI.mlSolverClass!=null?MaxLikelihoodGUI.mlSolverClass:(mlSolverClass=loadClass("pebble.eval.MLSolver"))
	);
	
	/**
	 * Returned by getPossibleSignatures; createCebletInstance matches against the same four
	 * objects with equals.
	 */
	static final Signature ALL_SIGNATURES[]={
	    BASIC_SIGNATURE, BASIC_SIGNATURE_NO_MODEL,
	    MEP_SIGNATURE,MEP_SIGNATURE_NO_MODEL
	};
	/**
	 * These caches have no initializers, so the values assigned while the signature constants
	 * above are being initialized are not reset when static initialization reaches these
	 * declarations.
	 */
	static Class lcFactoryClass;
	static Class substitutionModelClass;

    static Class mlSolverClass;
	static Class alignmentClass;
	static Class timeOrderCharacterDataClass;
	static Class treeClass;
	
	public Signature getDefaultSignature() {
		return BASIC_SIGNATURE;
	}
	
	public Signature[] getPossibleSignatures() {
	    return ALL_SIGNATURES;
	}

	public cebl.ceblet.CebletInstance createCebletInstance(RuntimeEnvironment re) {
		return new BasicInstance(re, true);
	}
	
	/**
	 * Each signature maps to an instance type and an expectModel flag. A signature equal to none
	 * of the first three falls through to an MEP instance without model input.
	 */
	public cebl.ceblet.CebletInstance createCebletInstance(Signature sig, RuntimeEnvironment re) {
	    if (sig.equals(BASIC_SIGNATURE)) return new BasicInstance(re, true);
	    else if (sig.equals(BASIC_SIGNATURE_NO_MODEL)) return new BasicInstance(re, false);
	    else if (sig.equals(MEP_SIGNATURE)) return new MEPInstance(re, true);
	    else return new MEPInstance(re, false);
	}

	public String getName() {
		return NAME;
	}

	public String getDisplayName() {
		return DISPLAY_NAME;
	}

	public String getIconFileName() {
		return ICON_FILE_NAME;
	}

	public String getDescription() {
		return "";
	}
	
	/**
	 * Turns the checked ClassNotFoundException into an Error, so a missing class can be reported
	 * from a static field initializer.
	 */
	static Class loadClass(String className) {
	    try {
	        return Class.forName(className);
	    }
	    catch (ClassNotFoundException cnfe) {
	        throw new NoClassDefFoundError(cnfe.getMessage());
	    }
	}
	
	/**
	 * Passes true for canOptimiseModelOnly. Its style panel takes the shared property sub-store,
	 * so settings persist under its own sub-store name.
	 */
	static class BasicInstance extends AbstractMLInstance {
	    static final String SUB_STORE_NAME="basic_max_likelihood";
		BasicStylePanel basicStylePanel_;
		
		public BasicInstance(RuntimeEnvironment re, boolean expectModel) {
			super(re, SUB_STORE_NAME, expectModel, true);
			basicStylePanel_=new BasicStylePanel(guiFactory, getMyProperties());
			init("General Maximum Likelihood Settings", basicStylePanel_);
		}

		public void init() {
		    // Don't initialise twice
		}
		
		/**
		 * With a model the indexes are tree 0, alignment 1, model 2, factory 3. Without one the
		 * factory moves to index 2, and the model comes from the ModelPanel in checkValidity
		 * instead.
		 */
		public void setInputs(Object[] inputs) throws cebl.ceblet.exceptions.InputException {
			if (isExpectModel()) {
				setTree((Tree)inputs[0]);
				setAlignment((Alignment)inputs[1]);
				setModel((SubstitutionModel)inputs[2]);
				setLCFactory((LCFactory)inputs[3]);
			}
			else {
				setTree((Tree)inputs[0]);
				setAlignment((Alignment)inputs[1]);
				setLCFactory((LCFactory)inputs[2]);
			}
		}
	}
	
	/**
	 * Adds time-order character data to the inputs and makes its style panel's validity part of
	 * the instance's overall validity. It passes false for canOptimiseModelOnly.
	 */
	static class MEPInstance extends AbstractMLInstance
	implements MEPStylePanel.Callback {
	    static final String SUB_STORE_NAME="mep_max_likelihood";
		MEPStylePanel mepStylePanel_;
		TimeOrderCharacterData tocd_;

		public MEPInstance(RuntimeEnvironment re, boolean expectModel) {
			super(re, SUB_STORE_NAME, expectModel, false);
			mepStylePanel_=new MEPStylePanel(this, guiFactory, getMyProperties(), !expectModel);
			init("MEP Maximum Likelihood - Optimisation settings", mepStylePanel_);
		}
		
		public void styleValidityChanged(boolean isValid) {
            // Just force a re-check
            checkValidity();
        }
		
		protected boolean isSubClassValid() {
		    // We're only valid if our sub-panel is valid.
		    return mepStylePanel_.isValidInput();
		}

		/**
		 * The time-order data goes straight to the style panel rather than into a field of this
		 * instance. Index order follows MEP_SIGNATURE, or MEP_SIGNATURE_NO_MODEL when no model is
		 * expected.
		 */
		public void setInputs(Object[] inputs) throws cebl.ceblet.exceptions.InputException {
			if (isExpectModel()) {
				setTree((Tree)inputs[0]);
				setAlignment((Alignment)inputs[1]);
				setModel((SubstitutionModel)inputs[2]);
				mepStylePanel_.setTOCD((TimeOrderCharacterData)inputs[3]);
				setLCFactory( (LCFactory)inputs[4]);
			}
			else {
				setTree((Tree)inputs[0]);
				setAlignment((Alignment)inputs[1]);
				mepStylePanel_.setTOCD((TimeOrderCharacterData)inputs[2]);
				setLCFactory((LCFactory)inputs[3]);
			}
		}

		public void start() {
		    checkValidity();
		}
	}
	
	
	/**
	 * Holds the shared state for both instance kinds: property sub-store, GUI panels and the
	 * latest inputs. Subclasses must call init(title, stylePanel) from their constructor, because
	 * getOutput uses the style panel that init stores.
	 */
	static abstract class AbstractMLInstance extends AbstractComponentCebletInstance {
	    private PropertyStore myProperties_;
	    protected GuiComponentFactory guiFactory;
		private Logger logger_;
		private LikelihoodFunctionPanel likelihoodFunctionPanel_;
		private OptimiserPanel optimiserPanel_;
		private StylePanel stylePanel_;
		private ModelPanel modelPanel_;
		private Tree tree_;
		private Alignment alignment_;
		private SubstitutionModel modelPrototype_;
		private LCFactory lcFactory_;
		
		/**
		 * A ModelPanel and its validity listener are created only when no model arrives as an
		 * input. Whether that panel exists is the sole record of expectModel.
		 */
		public AbstractMLInstance(RuntimeEnvironment re, String subStoreName, boolean expectModel, boolean canOptimiseModelOnly) {
		    super(0);
		    myProperties_=re.getDynamicPropertyStore().getSubStore(subStoreName, true);
			guiFactory=re.getGuiComponentFactory();
			logger_=re.getLogger();
			likelihoodFunctionPanel_=new LikelihoodFunctionPanel(guiFactory, myProperties_);
			likelihoodFunctionPanel_.setCanOptimiseModelOnly(canOptimiseModelOnly);
			optimiserPanel_=new pebble.ceblets.gui.OptimiserPanel(guiFactory, myProperties_);
			if (!expectModel) {
				modelPanel_=new ModelPanel(guiFactory, re, myProperties_);
				modelPanel_.addValidInputListener(
				    new ValidInputListener() {
				        public void validityChanged(ValidInputEvent vie) {
				            checkValidity();
				        }
				    }
				);
			}
		}
		
		protected boolean isSubClassValid() {
		    return true;
		}
		
		protected final PropertyStore getMyProperties() {
		    return myProperties_;
		}
		
		/**
		 * True exactly when the constructor got expectModel true, since only then is modelPanel_
		 * left null.
		 */
		protected final boolean isExpectModel() {
		    return modelPanel_ == null;
		}

		/**
		 * Requires a non-null alignment when a ModelPanel exists, because its data type is passed
		 * on for the panel to work with.
		 */
		protected final void setAlignment(Alignment alignment) {
			alignment_=alignment;
			if (modelPanel_!=null) modelPanel_.setAlignmentDataType(alignment.getDataType());
		}
		
		protected final void setLCFactory(LCFactory lcFactory) {
			lcFactory_=lcFactory;
		}
		
		/**
		 * Requires a non-null model; the likelihood panel is told whether it has any parameters to
		 * optimise.
		 */
		protected final void setModel(SubstitutionModel model) {
			modelPrototype_=model;
			likelihoodFunctionPanel_.setModelHasParameters(modelPrototype_.getNumParameters()>0);
		}
		
		/**
		 * Keeps a new SimpleTree built from t rather than the reference passed in.
		 */
		protected final void setTree(Tree t) {
			tree_=new SimpleTree(t);
		}
		
		/**
		 * Adds the title label to the north area and a grid container to the centre. Column 0
		 * stacks Subject above Optimiser. Column 1 holds Model, when a ModelPanel exists, above
		 * Rate Model.
		 */
		protected void init(String title, StylePanel stylePanel) {
			stylePanel_=stylePanel;
			add(guiFactory.createHTMLLabel("<center><h2>"+title+"</h2></center>", 250), "North");
			
			CeblContainer cc=guiFactory.createContainer(4);
			GridBagConstraints gbc=new GridBagConstraints();
			gbc.gridx=0;
			gbc.weightx=1;
			gbc.weighty=1;
			gbc.insets=new java.awt.Insets(3,3,3,3);
			gbc.fill=java.awt.GridBagConstraints.BOTH;
			cc.add(guiFactory.createBordered(likelihoodFunctionPanel_, "Subject", likelihoodFunctionPanel_.getInformationText()), gbc);
			// With a ModelPanel, Optimiser gets no extra height, and neither does anything in
			// column 1. Without one, Optimiser and Rate Model both stretch.
			gbc.weighty=modelPanel_!=null?0.0:1.0;
			cc.add(guiFactory.createBordered(optimiserPanel_, "Optimiser", optimiserPanel_.getInformationText()), gbc);
			gbc.gridx=1;
			if (modelPanel_!=null) {
			    gbc.gridheight=1;
			    cc.add(guiFactory.createBordered(modelPanel_, "Model", modelPanel_.getInformationText()), gbc);
			    gbc.weighty=0.0;
			}
			else {
			    gbc.weighty=1.0;
			    // A gridheight of GridBagConstraints.REMAINDER makes Rate Model fill the rest of
			    // column 1.
			    gbc.gridheight=GridBagConstraints.REMAINDER;
			}
			cc.add(guiFactory.createBordered(stylePanel_, "Rate Model", stylePanel_.getInformationText()), gbc);
			add(cc, "Center");
		}

		public void init() {
		}
		
		/**
		 * Rejects any source other than this instance's own likelihood panel with a
		 * RuntimeException naming it; for that panel nothing changes.
		 */
		public void setModelOnlySelected(LikelihoodFunctionPanel source, boolean modelOnlySelected) {
			if (source!=likelihoodFunctionPanel_) throw new RuntimeException("Unexpected source:"+source);
		}

		/**
		 * Reads the tree and model optimisation choices, then builds the optimiser factory from
		 * the current LC factory and model prototype. This needs a model from setModel or a valid
		 * ModelPanel, and a set alignment and tree.
		 */
		public Object getOutput() {
		    boolean optimiseTree=likelihoodFunctionPanel_.isOptimiseTree();
		    boolean optimiseModel=likelihoodFunctionPanel_.isOptimiseModel();
			final MLSolverFactory factory=optimiserPanel_.generateOptimisationFactory(lcFactory_, modelPrototype_, optimiseModel);
			// Check datatype of alignment and substitution model has same ID, and if not, do
			// translation
			DataType modelDT=modelPrototype_.getDataType();
			DataType alignmentDT=alignment_.getDataType();
			Alignment alignmentToUse;
			// Equal type IDs use the alignment as given. Otherwise DataTranslator builds a new
			// alignment in the molecular data type matching the model's, so both sides of the
			// likelihood calculation use one data type.
			if (alignmentDT.getTypeID()==modelDT.getTypeID()) alignmentToUse=alignment_;
			else {
			    DataTranslator translator=new DataTranslator(alignment_);
			    alignmentToUse=translator.toAlignment(MolecularDataType.Utils.getMolecularDataType(modelDT), 0);
			}
			return stylePanel_.generateMLSolver(optimiseTree, optimiseModel,
			        tree_, alignmentToUse, factory);
		}

		
		public void start() {
		    checkValidity();
		}
		
		/**
		 * The subclass check wins first: an invalid MEP style panel fires occupied even if the
		 * ModelPanel is valid. A valid ModelPanel replaces modelPrototype_ on every check, so
		 * getOutput uses the latest model. Without a ModelPanel a valid subclass always fires
		 * waiting.
		 */
		void checkValidity() {
		    if (!isSubClassValid())
		        fireOccupiedEvent();
		    else if (modelPanel_!=null) {
		        if (modelPanel_.isValidInput()) {
		            modelPrototype_=modelPanel_.getSubstitutionModel();
					likelihoodFunctionPanel_.setModelHasParameters(modelPrototype_.getNumParameters()>0);
		            fireWaitingEvent();
		        }
		        else fireOccupiedEvent();
		    }
		    else fireWaitingEvent();
		}
	}
}
