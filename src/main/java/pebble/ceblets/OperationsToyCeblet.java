/*
 * Wraps an OperationsToy visualisation as a ceblet whose default signature takes a subject object,
 * view factories, unary operators, undoable operations and a sub-store name, and yields an Object.
 * Each Instance builds the toy on its first setInputs call and adds it to the centre of its
 * layout. Later calls hand the new data to that same toy. The toy's constructor receives whatever
 * guiFactory holds at that moment, so setGuiComponentFactory has to run before the first setInputs
 * for the toy to get a factory. getOutput reads the subject back from the toy.
 */
package pebble.ceblets;

import cebl.algorithmics.general.UnaryOperator;
import cebl.algorithmics.general.UndoableOperation;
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

import pebble.visualisation.OperationsToy;

public class OperationsToyCeblet extends AbstractCeblet
{

    static final String NAME = "OperationsToy";
    
    /**
     * Input types are listed in the same order that setInputs reads indices 0 to 4, and the output
     * is a plain Object. Each ternary resolves a type once and stores it in a static cache, so
     * later lookups reuse the Class object.
     */
    Signature defaultSignature = 
        new Signature(
                new Class[]
                          {
                              objectClass==null
              				  ? (objectClass = class$("java.lang.Object"))
              				  : objectClass,
              				  
              				  (viewFactoryArrayClass==null
                              ? (viewFactoryArrayClass = class$("[Lcebl.awt.ViewFactory;"))
                              : viewFactoryArrayClass),
                              
                              (unaryOperatorArrayClass==null
                              ? (unaryOperatorArrayClass= class$("[Lcebl.algorithmics.general.UnaryOperator;"))
                              : unaryOperatorArrayClass),

                              (undoableOperationArrayClass==null
                              ? (undoableOperationArrayClass= class$("[Lcebl.algorithmics.general.UndoableOperation;"))
                              : undoableOperationArrayClass),                              
                              
                              (stringClass==null
                              ? (stringClass = class$("java.lang.String"))
                              : stringClass), 
                          },
                          objectClass==null
          				  ? (objectClass = class$("java.lang.Object"))
          				  : objectClass
        );        
    
    static Class viewFactoryArrayClass;
    
    static Class undoableOperationArrayClass;
    
    static Class unaryOperatorArrayClass;
    
    static Class objectClass;
    
    static Class stringClass;
    
    
    public Signature getDefaultSignature()
    {
        return defaultSignature;
    }

    public CebletInstance createCebletInstance(RuntimeEnvironment re)
    {
        return new Instance(re);
    }

    public String getName()
    {
        return NAME;
    }

    /**
     * Resolves a class by name, including array descriptors such as "[Lcebl.awt.ViewFactory;",
     * through Class.forName. A missing class becomes an unchecked NoClassDefFoundError, which lets
     * the call sit inside field initialisers.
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
    	
        OperationsToy toy_;
      
        RuntimeEnvironment re_;
        
        public Instance(RuntimeEnvironment re) 
        {
            re_ = re;
        }

        public void setInputs(Object[] inputs)
            throws InputException
        {
        	// Casts rely on the slot order of defaultSignature. An input of the wrong type fails
        	// here with ClassCastException.
        	Object subject = inputs[0];
        	ViewFactory[] viewFactories = (ViewFactory[])inputs[1];
            UnaryOperator[] operations = 
                (UnaryOperator[])inputs[2];
            UndoableOperation[] undoOperations = 
            	(UndoableOperation[])inputs[3];
            String subStoreName = (String)inputs[4];
            
            // The static and dynamic stores are both looked up under the same sub-store name, so
            // the toy reads both kinds of settings from matching sections.
            PropertyStore staticProperties = 
            	re_.getStaticPropertyStore().getSubStore(subStoreName, true);
            PropertyStore dynamicProperties = 
            	re_.getDynamicPropertyStore().getSubStore(subStoreName, true);
        	
            if(toy_!=null) {
                // updateData and the constructor take the dynamic store before the static one.
                // ParameterToy takes them in the opposite order, so argument order matters when
                // editing either call.
                toy_.updateData(subject, viewFactories, operations, undoOperations, dynamicProperties, staticProperties);
            } else {
                toy_ = new OperationsToy(guiFactory, subject, 
                        viewFactories, operations, undoOperations, dynamicProperties, staticProperties);
                // Runs only once per instance, because toy_ stays non-null from here on. The cast
                // requires OperationsToy to be a CeblComponent.
                add((CeblComponent) toy_, "Center");
            }
        }
        
        public void setGuiComponentFactory(GuiComponentFactory factory) {
        	guiFactory = factory;
        }

        public Object getOutput()
        {
            // toy_ is null until setInputs has run, so calling this earlier throws
            // NullPointerException.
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
        
        public void start() 
        {
            // Fires the waiting event unconditionally, without any check of the inputs.
            fireWaitingEvent();
        }
        
        public void stop() 
        {
        }        
        
        public String toString() 
        {
            String s = "Operations Toy Ceblet.\n";            
            return s;
        }     
        
        
   }       
}
