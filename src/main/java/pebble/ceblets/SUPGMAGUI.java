/*
 * Provides a ceblet that builds a PebbleTreeGenerator from GUI options, in either a
 * distance-matrix form or an alignment-plus-model form, both of which also need a TOCD.
 * createCebletInstance picks DistanceInstance or AlignmentInstance from the chosen signature, and
 * both share AbstractMLInstance. That base class sets up property sub-stores, a
 * ClusterMeasurePanel and a SUPGMAEstimationOptionsPanel placed side by side. To build output it
 * takes the clustering method from the measure panel and asks the estimation panel to assemble the
 * generator. The subclass supplies the base distance access and the replicate generator for that
 * step. Validity is rechecked on start and whenever either panel reports a change, and the result
 * is a waiting event when both panels are valid and an occupied event otherwise.
 */
package pebble.ceblets;

import cebl.awt.GuiComponentFactory;
import cebl.ceblet.AbstractCeblet;
import cebl.ceblet.AbstractComponentCebletInstance;
import cebl.ceblet.CebletInstance;
import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.Signature;
import cebl.ceblet.exceptions.InputException;
import cebl.propertystore.PropertyStore;
import cebl.util.Logger;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import pal.alignment.Alignment;
import pal.distance.DistanceMatrix;
import pal.distance.DistanceMatrixAccess;
import pal.distance.DistanceMatrixGenerator;
import pal.misc.TimeOrderCharacterData;
import pal.substmodel.SubstitutionModel;
import pal.tree.ClusterTree;

import pebble.ceblets.gui.ClusterMeasurePanel;
import pebble.ceblets.gui.SUPGMAEstimationOptionsPanel;
import pebble.tree.PebbleTreeGenerator;

/**
 * Ceblet whose output is a PebbleTreeGenerator built from the options
 * given by the GUI.
 * 
 * For the distance-based signature a DistanceMatrix and a TOCD are needed.
 * For the alignment-based signature an Alignment, a model of evolution
 * and a TOCD are needed.
 */
public class SUPGMAGUI extends AbstractCeblet
{

    static final String NAME = "SUPGMAGUI";
    
    static final String DISPLAY_NAME = "SUPGMA";
    
    static final String ICON_FILE_NAME = "./images/supgma.gif";
    
    /**
     * Slot 0 holds the DistanceMatrix and slot 1 the TOCD, matching the indices that
     * DistanceInstance.setInputs reads.
     */
    static final Signature DISTANCE_BASED_SIGNATURE = 
        new Signature(
                new Class[]
                          {
                              (SUPGMAGUI.distanceMatrixClass==null
                              ? (SUPGMAGUI.distanceMatrixClass= class$("pal.distance.DistanceMatrix"))
                              : SUPGMAGUI.distanceMatrixClass),

                              (SUPGMAGUI.timeOrderCharacterDataClass==null
                              ? (SUPGMAGUI.timeOrderCharacterDataClass= class$("pal.misc.TimeOrderCharacterData"))
                              : SUPGMAGUI.timeOrderCharacterDataClass),                              
                              
                              
                          },
                (SUPGMAGUI.treeGeneratorClass==null
                ? (SUPGMAGUI.treeGeneratorClass= class$("pebble.tree.PebbleTreeGenerator"))
                : SUPGMAGUI.treeGeneratorClass)
        );
    
    /**
     * Slot 0 holds the Alignment, slot 1 the SubstitutionModel and slot 2 the TOCD, which is the
     * order AlignmentInstance.setInputs reads.
     */
    static final Signature ALIGNMENT_BASED_SIGNATURE = 
        new Signature(
                new Class[]
                          {
                              (SUPGMAGUI.alignmentClass==null
                              ? (SUPGMAGUI.alignmentClass= class$("pal.alignment.Alignment"))
                              : SUPGMAGUI.alignmentClass), 

                              (SUPGMAGUI.substitutionModelClass==null
                              ? (SUPGMAGUI.substitutionModelClass= class$("pal.substmodel.SubstitutionModel"))
                              : SUPGMAGUI.substitutionModelClass),                               
                              
                              (SUPGMAGUI.timeOrderCharacterDataClass==null
                              ? (SUPGMAGUI.timeOrderCharacterDataClass= class$("pal.misc.TimeOrderCharacterData"))
                              : SUPGMAGUI.timeOrderCharacterDataClass),                              
                              
                          },
                          (SUPGMAGUI.treeGeneratorClass==null
                          ? (SUPGMAGUI.treeGeneratorClass= class$("pebble.tree.PebbleTreeGenerator"))
                          : SUPGMAGUI.treeGeneratorClass)
        );
    
    /**
     * The distance form comes first, matching getDefaultSignature.
     */
    static final Signature ALL_SIGNATURES[] = new Signature[] {
    	DISTANCE_BASED_SIGNATURE,
    	ALIGNMENT_BASED_SIGNATURE,
        
    };
    
    
    static Class distanceMatrixClass;
    
    static Class treeGeneratorClass;

    static Class substitutionModelClass;
    
    static Class timeOrderCharacterDataClass;
    
    static Class alignmentClass;
    
    
     
    public Signature getDefaultSignature()
    {
        return DISTANCE_BASED_SIGNATURE;
    }
    
    public Signature[] getPossibleSignatures() {
    	return ALL_SIGNATURES;
    }

    public CebletInstance createCebletInstance(RuntimeEnvironment re)
    {
        // Without a signature the distance form is used, which agrees with the default signature.
        return new DistanceInstance(re);
    }

    public CebletInstance createCebletInstance(Signature sig, RuntimeEnvironment re) {
    	// Any signature not equal to the distance one, including an unknown one, gets an
    	// AlignmentInstance.
    	if(sig.equals(DISTANCE_BASED_SIGNATURE)) {
    		return new DistanceInstance(re);
    	}
    	
    	return new AlignmentInstance(re);
    }
    
    public String getName()
    {
        return NAME;
    }

    @Override
	public String getDisplayName() 
    {
        return DISPLAY_NAME;
    }
    
    public String getIconFileName() 
    {
        return ICON_FILE_NAME;
    }
    
    @Override
	public String getDescription()
    {
        return "";
    }    
    
    static Class class$(String className) 
    {
		try 
		{
			return Class.forName(className);
		}
		catch(java.lang.ClassNotFoundException cnf) 
		{
			throw new java.lang.NoClassDefFoundError(cnf.getMessage());
		}
    }    
    
    /**
     * Builds generators from an alignment and a model of evolution.
     */
    static class AlignmentInstance extends AbstractMLInstance {
    	   /**
    	    * The two forms use different sub-store names, so their panel settings are stored
    	    * separately.
    	    */
    	   static final String SUB_STORE_NAME = "alignment_based";
    	    
    	   Alignment alignment_;
    	   
    	   SubstitutionModel model_;
    	   
    	   
           public AlignmentInstance(RuntimeEnvironment re) 
           {
              // Passes true as alignmentBased to the measure panel and true as
              // canDoParametricBootstrapping to the estimation panel.
              super(re, SUB_STORE_NAME, true, true);
           }
           

           public void setInputs(Object[] inputs)
               throws InputException
           {
              alignment_= (Alignment)inputs[0];
              model_= (SubstitutionModel)inputs[1];
              // The alignment is handed to both panels. The TOCD is set afterwards through the
              // shared helper.
              setAssociatedAlignment(alignment_);
                     
              TimeOrderCharacterData tocd = (TimeOrderCharacterData)inputs[2];
              setTimeOrderCharacterData(tocd);

           }
           
           protected DistanceMatrixAccess getBaseAccess() {
        	   // Builds a new evolutionary distance access from the current alignment and model
        	   // each time it is called, so it always reflects the latest inputs.
        	   return DistanceMatrixAccess.Utils.createEvolutionary(alignment_, model_);
           }   
           
           @Override
		  protected DistanceMatrixGenerator getReplicateGenerator() {
           	   // Gives the alignment form a real replicate generator. The distance form returns
           	   // null instead.
           	   return DistanceMatrixGenerator.Utils.createEvolutionary(alignment_, model_);   
           }

           public Object getOutput()
           {   
        	   // Routes through the overload that turns on bootstrap resampling of the alignment
        	   // only when the measure panel asks for replicates.
        	   return getCICapableGenerator(alignment_, model_);
           }
           
           @Override
		public void start() 
           {
               // fires an occupied event if the input is invalid,
               // otherwise a waiting event
               checkValidity();    
           }        
   }     
    
    static class DistanceInstance extends AbstractMLInstance 
    {
        static final String SUB_STORE_NAME = "distance_based";
        
        DistanceMatrix matrix_;
        
        
        public DistanceInstance(RuntimeEnvironment re) 
        {
            // Passes false for alignmentBased and false for parametric bootstrapping, since only a
            // fixed matrix is available.
            super(re, SUB_STORE_NAME, false, false);
        }
        
        public void init() 
        {
        }  
        
        public void setInputs(Object[] inputs)
            throws InputException
        {
           matrix_= (DistanceMatrix)inputs[0];
           TimeOrderCharacterData tocd = (TimeOrderCharacterData)inputs[1];
           setTimeOrderCharacterData(tocd);
        }
        
        @Override
		protected DistanceMatrixAccess getBaseAccess() {
      	   // Wraps the supplied matrix as is, without any recomputation.
      	   return DistanceMatrixAccess.Utils.createSimple(matrix_);
        }   

        @Override
		protected DistanceMatrixGenerator getReplicateGenerator() {
        	// No replicate generator exists for a fixed matrix, so buildGenerator receives null in
        	// this slot.
        	return null;
        }


        public Object getOutput()
        {   
           // Always takes the path without alignment bootstrapping, because this form has no
           // alignment.
           return getSimpleGenerator();
        } 
  }    
      
    
    
    static abstract class AbstractMLInstance extends AbstractComponentCebletInstance
    implements SUPGMAEstimationOptionsPanel.Callback,
                ClusterMeasurePanel.Callback    
    {     

    	  
    	/**
    	 * These are the sub-stores under this instance's name, created once in the constructor and
    	 * shared by both panels.
    	 */
    	private final PropertyStore myStaticProperties_;

    	private final PropertyStore myDynamicProperties_;
    	    	   	
        protected GuiComponentFactory guiFactory;
        
     	private Logger logger_;
     	
     	/**
     	 * Stays null until setInputs passes a TOCD. Every buildGenerator call reads it.
     	 */
     	TimeOrderCharacterData tocd_;
     	
     	ClusterMeasurePanel measurePanel_;      	
    	
     	SUPGMAEstimationOptionsPanel estimationOptionsPanel_;
    	
        
        public AbstractMLInstance(RuntimeEnvironment re, 
        		String subStoreName, 
        		boolean alignmentBased,
        		boolean canDoParametricBootstrapping) 
        {          
           super(4);     
           
           // Takes the GUI factory from the runtime environment at construction. The toy ceblets
           // instead wait for a setter call.
           guiFactory = re.getGuiComponentFactory();
           
           myStaticProperties_ = re.getStaticPropertyStore().getSubStore(subStoreName, true);
           
           myDynamicProperties_ = re.getDynamicPropertyStore().getSubStore(subStoreName, true);
            
           measurePanel_ = new ClusterMeasurePanel(this, guiFactory, 
        		   myStaticProperties_, 
        		   myDynamicProperties_, 
        		   alignmentBased,
		 			false,
		 			true
		 			);

           
           estimationOptionsPanel_= new SUPGMAEstimationOptionsPanel(
        		   this, guiFactory, 
        		   myStaticProperties_, myDynamicProperties_, canDoParametricBootstrapping);
           		
           
            // A single constraints object is reused for both panels, and only gridx and weightx
            // are changed for the second. Spare width is therefore split 0.8 to 1, which gives the
            // measure panel about 44 percent of it.
            GridBagConstraints gbc= new GridBagConstraints();
            gbc.gridx= 0;
            gbc.weightx= 0.8;
            gbc.weighty= 1;
            gbc.insets= new Insets(2, 2, 2, 2);
            gbc.fill= GridBagConstraints.BOTH;
            

            add(
            		guiFactory.createBordered(measurePanel_, "Tree Building", 
            				measurePanel_.getInformationText()),
            				gbc);
            gbc.gridx= 1;
            gbc.weightx=1;
            add(
            	guiFactory.createBordered(estimationOptionsPanel_, "Estimation Options", 
            			estimationOptionsPanel_.getInformationText()), gbc);
              
        }

        protected void setTimeOrderCharacterData(TimeOrderCharacterData tocd) {
        	tocd_ = tocd;
        	// The TOCD is also pushed to the estimation panel so its options can take the data
        	// into account.
        	estimationOptionsPanel_.setAssociatedTOCD(tocd);
        }

        /**
         * Returns a pebble tree generator with parameters from the gui options,
         * using the chosen clustering method.
         */
        public PebbleTreeGenerator getSimpleGenerator() {

        	// Reads the clustering method at call time, so the output follows the current GUI
        	// choice.
        	ClusterTree.ClusteringMethod cm = measurePanel_.getClusteringMethod();
        	
        	return estimationOptionsPanel_.buildGenerator(cm, getBaseAccess(), getReplicateGenerator(), tocd_);
        }
        
        /**
         * Returns a pebble tree generator with parameters from the gui options,
         * using the given alignment, model of evolution and number of replicates.
         */
        
    	public PebbleTreeGenerator getSimpleGenerator(Alignment baseAlignment, 
        		SubstitutionModel evolutionaryModel, int numberOfReplicates) 
    	{

        	ClusterTree.ClusteringMethod cm = measurePanel_.getClusteringMethod();
        	
        	// Unlike getCICapableGenerator, the replicate count here comes from the caller rather
        	// than from the measure panel.
        	return estimationOptionsPanel_.buildGenerator(cm, getBaseAccess(), getReplicateGenerator(), tocd_, baseAlignment, evolutionaryModel, numberOfReplicates);
        }         
        
        /**
         * Returns a pebble tree generator with parameters from the gui options
         * for the given model of evolution.
         */        
        public PebbleTreeGenerator getCICapableGenerator(SubstitutionModel evolutionaryModel) {
        	ClusterTree.ClusteringMethod cm = measurePanel_.getClusteringMethod();
        	
        	// Passes no alignment, so buildGenerator gets only the model for its estimation.
        	return estimationOptionsPanel_.buildGenerator(cm, getBaseAccess(), getReplicateGenerator(), tocd_, evolutionaryModel);
           }


        /**
         * Returns a pebble tree generator for the given alignment and model
         * of evolution. The alignment is only used when the gui asks for
         * bootstrap replicates.
         */        
        public PebbleTreeGenerator getCICapableGenerator(
        		Alignment baseAlignment, 
        		SubstitutionModel evolutionaryModel) 
        {
        	ClusterTree.ClusteringMethod cm = measurePanel_.getClusteringMethod();
        	// For example, 100 replicates selects the alignment-resampling overload with a count
        	// of 100, while 0 selects the model-only overload and ignores baseAlignment.
        	int numberOfAlignmentReplicates = measurePanel_.getNumberOfBootstrapReplicates();
        	
        	if(numberOfAlignmentReplicates>0) {
            	return estimationOptionsPanel_.buildGenerator(cm, getBaseAccess(), getReplicateGenerator(), tocd_, baseAlignment, evolutionaryModel, numberOfAlignmentReplicates);        		
        	} else {
            	return estimationOptionsPanel_.buildGenerator(cm, getBaseAccess(), getReplicateGenerator(), tocd_, evolutionaryModel); 
        	}
           }
        

        protected void setAssociatedAlignment(Alignment a) {
        	// Both panels receive the same alignment, so their options refer to the same data.
        	estimationOptionsPanel_.setAssociatedAlignment(a);
        	measurePanel_.setAssociatedAlignment(a);
        }
        
        /**
         * Must return basic DistanceMatrixAccess. 
         * It should read the actual source from the variables stored
         * in subclasses.
         */
        protected abstract DistanceMatrixAccess getBaseAccess(); 
        
        /**
         * Returns the generator for replicates of the distance matrix,
         * or null if there is none.
         */
		abstract protected DistanceMatrixGenerator getReplicateGenerator();

        protected void initImpl() {
        }
        
        protected boolean isSubClassValid() {
            return true;
        }
        
        protected final PropertyStore getMyStaticProperties() {
        	return myStaticProperties_;
        }

        protected final PropertyStore getMyDynamicProperties() {
        	return myDynamicProperties_;
        }
        
        public void init() 
        {
        }  
        
        public void start() 
        {  
           // fires an occupied event if the input is invalid,
           // otherwise a waiting event
           checkValidity();
        }          
           
              
        private void handleValidityChanged(Object o, Object reference) {
          
            // Compares by identity, so a callback from any panel other than the one this instance
            // created throws RuntimeException.
            if(o==reference) {
                checkValidity();
            } else {
                throw new RuntimeException("Assertion error : unknown source:"+o);
            }
        }        
        
        
        public void validityChanged(SUPGMAEstimationOptionsPanel source) {
        	handleValidityChanged(source, estimationOptionsPanel_);
        }        
        
        public void validityChanged(ClusterMeasurePanel source) {
            handleValidityChanged(source, measurePanel_);
        }

        void checkValidity() 
        {
           // Both panels must report valid input before the waiting event fires. If either one is
           // invalid, the occupied event fires instead.
           if(estimationOptionsPanel_.isValidInput()
        		   && measurePanel_.isValidInput()) 
           {
              fireWaitingEvent();
           } 
           else 
           {
              fireOccupiedEvent();
           }
        }
    }   

    
}
