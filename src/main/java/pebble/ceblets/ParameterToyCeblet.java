/*
 * Wraps a ParameterToy visualisation as a ceblet that accepts one of two input forms, each
 * producing a Parameterized output. In the four-input form the caller supplies a Parameterized
 * subject, view factories, unary operators and a sub-store name. The three-input form omits the
 * operators. setInputs tells the forms apart only by the length of the input array. The first call
 * creates the toy with the GUI factory set earlier through setGuiComponentFactory, and later calls
 * update that same toy. getOutput returns the toy's current subject.
 */
package pebble.ceblets;

import cebl.algorithmics.general.UnaryOperator;
import cebl.awt.GuiComponentFactory;
import cebl.awt.ViewFactory;
import cebl.awt.types.CeblComponent;
import cebl.awt.types.GuiComponentFactoryUser;
import cebl.ceblet.AbstractCeblet;
import cebl.ceblet.AbstractComponentCebletInstance;
import cebl.ceblet.CebletInstance;
import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.Signature;
import cebl.ceblet.exceptions.InputException;
import cebl.propertystore.PropertyStore;

import pal.misc.Parameterized;

import pebble.visualisation.ParameterToy;

public class ParameterToyCeblet extends AbstractCeblet
{
    static final String NAME = "ParameterToy";
    
 
    /**
     * Holds the two accepted input forms. The first adds a UnaryOperator[] slot at index 2, while
     * the second has the String at index 2. Both forms declare Parameterized as the output type.
     * The ternaries fill the static class caches the first time each type is needed.
     */
    static final Signature SIGNATURES[]=new Signature[]{
	      // inputs: Parameterized, ViewFactory[], UnaryOperator[], String
	    new Signature(
	            new Class[]
	                      {
	                          (ParameterToyCeblet.parameterizedClass==null
	                          ? (ParameterToyCeblet.parameterizedClass = class$("pal.misc.Parameterized"))
	                          : ParameterToyCeblet.parameterizedClass),
	                          
	                          (ParameterToyCeblet.viewFactoryArrayClass==null
	                          ? (ParameterToyCeblet.viewFactoryArrayClass = class$("[Lcebl.awt.ViewFactory;"))
	                          : ParameterToyCeblet.viewFactoryArrayClass),
	                          
	                          (ParameterToyCeblet.unaryOperatorArrayClass==null
	                          ? (ParameterToyCeblet.unaryOperatorArrayClass= class$("[Lcebl.algorithmics.general.UnaryOperator;"))
	                          : ParameterToyCeblet.unaryOperatorArrayClass),

	                          (ParameterToyCeblet.stringClass==null
	                          ? (ParameterToyCeblet.stringClass = class$("java.lang.String"))
	                          : ParameterToyCeblet.stringClass), 
	                      },
	            (ParameterToyCeblet.parameterizedClass==null
	            ? (ParameterToyCeblet.parameterizedClass = class$("pal.misc.Parameterized"))
	            : ParameterToyCeblet.parameterizedClass)
	    ),

      // inputs: Parameterized, ViewFactory[], String
	       new Signature(
	    	            new Class[]
	    	              {
	    	                  (ParameterToyCeblet.parameterizedClass==null
	    	                  ? (ParameterToyCeblet.parameterizedClass = class$("pal.misc.Parameterized"))
	    	                  : ParameterToyCeblet.parameterizedClass),
	    	                  
	    	                  (ParameterToyCeblet.viewFactoryArrayClass==null
	    	                  ? (ParameterToyCeblet.viewFactoryArrayClass = class$("[Lcebl.awt.ViewFactory;"))
	    	                  : ParameterToyCeblet.viewFactoryArrayClass),
	    	                  
	    	                  (ParameterToyCeblet.stringClass==null
	    	                  ? (ParameterToyCeblet.stringClass = class$("java.lang.String"))
	    	                  : ParameterToyCeblet.stringClass),
	    	                  
	    	              },
	    	            (ParameterToyCeblet.parameterizedClass==null
	    	            ? (ParameterToyCeblet.parameterizedClass = class$("pal.misc.Parameterized"))
	    	            : ParameterToyCeblet.parameterizedClass)
	    	    )
	    
    };    
    
    public Signature getDefaultSignature()
    {
       // The four-input form is the default. getPossibleSignatures also exposes the three-input
       // form.
       return SIGNATURES[0];
    }
    
    @Override
    public Signature[] getPossibleSignatures() {
    	return SIGNATURES;
    }

    static Class viewFactoryArrayClass;
    
    static Class unaryOperatorArrayClass;
       
    static Class parameterizedClass;
    
    static Class stringClass;

    public CebletInstance createCebletInstance(RuntimeEnvironment re)
    {
        return new Instance(re);
    }

    @Override
    public String getName()
    {
        return NAME;
    }

    /**
     * Resolves a class or array descriptor by name with Class.forName. A missing class is turned
     * into an unchecked NoClassDefFoundError so the static signature initialisers can call it.
     */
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
    
  
    class Instance extends AbstractComponentCebletInstance
      implements GuiComponentFactoryUser                
    {
    	GuiComponentFactory guiFactory;
    	
    	ParameterToy toy_;
      
    	RuntimeEnvironment re_;
        
        public Instance(RuntimeEnvironment re) 
        {
            re_ = re;
        }

        public void setInputs(Object[] inputs)
            throws InputException
        {
        	Parameterized subject;
        	ViewFactory[] viewFactories;
            UnaryOperator[] operations;
            String subStoreName;
        	
        	// Exactly four inputs means the operator form. Any other length is read as the
        	// three-input form, for example a length of 3 reads the sub-store name from index 2.
        	if(inputs.length ==4) {
        		 subject = (Parameterized)inputs[0];
                 viewFactories = (ViewFactory[])inputs[1];
                 operations = (UnaryOperator[]) inputs[2];
        		 subStoreName = (String)inputs[3];
        	} else {
        		 subject = (Parameterized)inputs[0];
                 viewFactories = (ViewFactory[])inputs[1];
                 // Substitutes a zero-length array rather than null, so the toy always receives an
                 // operator array, here with 0 entries.
                 operations = new UnaryOperator[0];
        		 subStoreName = (String)inputs[2];        		
        	}
            
            // Both stores are taken from the same sub-store name, so the static and dynamic
            // settings for one toy stay paired.
            PropertyStore staticProperties = 
            	re_.getStaticPropertyStore().getSubStore(subStoreName, true);

            PropertyStore dynamicProperties = 
            	re_.getDynamicPropertyStore().getSubStore(subStoreName, true);
            
            if(toy_!=null) {
                // Unlike OperationsToy, ParameterToy takes the static store before the dynamic one
                // in both updateData and the constructor.
                toy_.updateData(subject, viewFactories, operations, staticProperties, dynamicProperties);
            } else {
                toy_ = new ParameterToy(guiFactory, subject, 
                        viewFactories, operations, staticProperties, dynamicProperties);
                // Runs only on the first setInputs call. After that toy_ is non-null and later
                // inputs go through updateData instead.
                add((CeblComponent) toy_, "Center");
            }
        }
        
        public void setGuiComponentFactory(GuiComponentFactory factory) {
        	guiFactory = factory;
        }

        @Override
		public Object getOutput()
        {
            // This call needs setInputs to have run first. Before that toy_ is null and the call
            // throws NullPointerException.
            return toy_.getSubject();
        }

        public void init() 
        {
            setLayout(0);
        }

        public double getProgress() 
        {
            return -1.0;
        }
        
        @Override
		public void start() 
        {
            // Signals waiting as soon as the instance starts, with no validity check of the
            // inputs.
            fireWaitingEvent();
        }
        
        @Override
		public void stop() 
        {
        }        
        
        public String toString() 
        {
            String s = "Parameter Toy Ceblet.\n";            
            return s;
        }           
   }       
}
