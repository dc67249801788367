/*
 * Defines a ceblet that reads a single integer from a text field and outputs it as an Integer. The
 * outer class offers three signatures and builds IntegerReaderInstance objects, creating an
 * information button only for the longest one. setInputs sets the title, bounds and starting
 * value; readInput parses the field and checks it against the inclusive bounds; getOutput returns
 * the last parsed number. When a property name is given, the starting value is taken from the
 * runtime's ceblet property store, and getOutput writes the number back there.
 */
package cebl.ceblet.standard;

import cebl.ceblet.CebletInstance;
import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.Signature;
import cebl.ceblet.exceptions.InputException;

public class IntegerReader extends AbstractSimpleInputReader {

	static final String NAME = "IntegerReader";
	/**
	 * Signature inputs: title, initial value, lower bound and upper bound; then the same plus a
	 * property name; then the same four plus information topic, information text and property
	 * name. The static Class fields these ternaries fill are already initialized before any
	 * instance exists, since static initialization precedes instance field initializers.
	 */
	Signature[] signatures = {
		new Signature (
		  new Class[] {
		  	stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass,
		  	integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass,
		  	integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass,
		  	integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass
		  }, 
		  integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass),
		  
  		new Signature (
  		  new Class[] {
  		  	stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass,
  		  	integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass,
  		  	integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass,
  		  	integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass,
  		  	stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass 
  		  }, 
  		  integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass),
  		  
  		new Signature (
  		  new Class[] {
  		  	stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass,
  		  	integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass,
  		  	integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass,
  		  	integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass,
  		  	stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass,
  		  	stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass,
  		  	stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass
  		  }, 
  		  integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass)
	};
	static Class stringClass;
	static Class integerClass;

	public Signature getDefaultSignature() {
		return signatures[0];
	}
	public Signature[] getPossibleSignatures () {
		return signatures;
	}
	public CebletInstance createCebletInstance(RuntimeEnvironment re) {
		return new IntegerReaderInstance(re, false);
	}
	public CebletInstance createCebletInstance(Signature sig, RuntimeEnvironment re) {
		// Only the third signature, which carries topic and text, asks the base instance to create
		// the information button; createCebletInstance(re) never does.
		return new IntegerReaderInstance(re, sig.equals(signatures[2]));
	}	
	public String getName() {
		return NAME;
	}
    static Class loadClass(String className) {
    	try {
        	return Class.forName(className);
        } catch (ClassNotFoundException e) {
        	throw new NoClassDefFoundError(e.getMessage());
        }
    }

     class IntegerReaderInstance extends AbstractSimpleInputReaderInstance {
        /**
         * number holds the most recent parse from readInput, even when that value fell outside the
         * bounds.
         */
        int lowerBound, upperBound, number = 0;
        String propertyName_ = null;
		RuntimeEnvironment environment_;
	
        public IntegerReaderInstance(RuntimeEnvironment environment, boolean autoCreateInformationButton) {
        	super(environment, autoCreateInformationButton);
        	environment_ = environment;
        }
        
        public Object getOutput() {
        	// setInputs reads the same property name, so a later setInputs call can start from
        	// this number.
        	if (propertyName_ != null) {
				environment_.getCebletPropertyStore().set(propertyName_, number);
        	}
            return (new Integer(number));
        }

        public void setInputs(Object[] inputs) throws InputException {
            try {
              setTitleText((String) inputs[0]);

              int value = ((Integer)inputs[1]).intValue();
              // With five inputs, inputs[4] is the property name; with seven, inputs[4] and
              // inputs[5] are the information topic and text and inputs[6] is the name. Six inputs
              // reach inputs[6] and end as "Too few inputs given".
              if (inputs.length > 4)  {
	              if (inputs.length > 5) {
	              	String topic = (String) inputs[4];
	              	String text = (String) inputs[5];
	              	setInformation(topic, text);
	              	propertyName_ = (String) inputs[6];
	        	  } else {
	              	propertyName_ = (String) inputs[4];
	              }
				 // Whenever a property name is supplied, the initial value is replaced by what
				 // getInt returns for that name, with the input value passed along.
				 value = environment_.getCebletPropertyStore().getInt(propertyName_, value);  
              }
              
              // Only the first run writes the starting value into the field, so later setInputs
              // calls leave the field's text as it is.
              if (isFirstRun()) {
              	setInputFieldText(String.valueOf(value));
              }
              // Bounds are read after the field is set, so a missing or non-Integer bound throws
              // only after the title and field have already changed.
              lowerBound = ((Integer) inputs[2]).intValue();
              upperBound = ((Integer) inputs[3]).intValue();
            } catch (ArrayIndexOutOfBoundsException e) {
                throw new InputException("Too few inputs given");
            } catch (ClassCastException e) {
                throw new InputException("Input not valid");
            }
        }

        boolean withinRange(int number) {
            if (number >= lowerBound && number <= upperBound) {
                return true;
            } else {
                return false;
            }
        }
        
        boolean readInput() {
        	try {
        		// Any parse failure, such as empty or non-numeric text, is caught and treated as
        		// invalid. With bounds 1 and 10, "12" stores 12 in number but returns false.
        		number = Integer.parseInt(getInputFieldText());
        		return withinRange(number);
        	} catch (Exception e) {
        		return false;
        	}
        }
	    public String toString() {
	        String s = "Intebger reader ceblet instance.\n";
	        s=s+" Title text:"+getTitleText()+"\n";
	        s=s+" Lower bound:"+lowerBound+"\n";
	        s=s+" Upper bound:"+upperBound+"\n";
	        s=s+" Number:"+number;
	        return s;
	    }
	}
}
