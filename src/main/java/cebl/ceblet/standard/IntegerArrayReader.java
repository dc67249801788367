/*
 * Defines a ceblet that reads whitespace-separated integers typed as text and outputs them as an
 * Integer array. The outer class publishes five input signatures and creates instances of the
 * inner class. The inner class takes its settings through setInputs and checks each text with one
 * of the two static checkText methods. It fires a waiting event when the text is acceptable and an
 * occupied event otherwise, and getOutput then turns the same text into the Integer array. Value
 * bounds apply only after a call with five or more inputs; before that, any integer is accepted.
 */
package cebl.ceblet.standard;

import cebl.awt.types.GuiComponentFactoryUser;
import cebl.ceblet.CebletInstance;
import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.Signature;
import cebl.ceblet.exceptions.InputException;
import cebl.util.StringUtil;

import java.util.StringTokenizer;

/** This Ceblet is an extension of the array reader Ceblet. Its value bounds default
to Integer.MIN_VALUE and Integer.MAX_VALUE **/

public class IntegerArrayReader extends ArrayReaderCeblet {

	static final String NAME = "IntegerArrayReader";
	/**
	 * These Class objects are filled in lazily by the ternaries in signatures through loadClass,
	 * so each name is looked up at most once during static initialization.
	 */
	static Class booleanClass;
	static Class integerArrayClass;
	static Class stringClass;
	static Class integerClass;
	/**
	 * Accepted input lists, each producing an Integer array: title; title with minimum and maximum
	 * count; those plus minimum and maximum value; those plus an Integer array of displayed
	 * values; those plus a Boolean. The positions match the indices read in setInputs.
	 */
	static final Signature[] signatures = {
		new Signature (
		  new Class[] {
		  	stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass
		  }, 
		  integerArrayClass == null ? (integerArrayClass = loadClass("[Ljava.lang.Integer;")) : integerArrayClass),
		  
  		new Signature (
  		  new Class[] {
  		  	stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass,
  		  	integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass,
  		  	integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass
  		  }, 
  		  integerArrayClass == null ? (integerArrayClass = loadClass("[Ljava.lang.Integer;")) : integerArrayClass),
  		  
  		new Signature (
  		  new Class[] {
  		  	stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass,
  		  	integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass,
  		  	integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass,
  		  	integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass,
  		  	integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass
  		  }, 
  		  integerArrayClass == null ? (integerArrayClass = loadClass("[Ljava.lang.Integer;")) : integerArrayClass),
  		  
              new Signature (
                new Class[] {
                  stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass,
                  integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass,
                  integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass,
                  integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass,
                  integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass,
                  integerArrayClass == null ? (integerArrayClass = loadClass("[Ljava.lang.Integer;")) : integerArrayClass
                }, 
                integerArrayClass == null ? (integerArrayClass = loadClass("[Ljava.lang.Integer;")) : integerArrayClass),
                                                      
  		new Signature (
  		  new Class[] {
  		  	stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass,
  		  	integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass,
  		  	integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass,
  		  	integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass,
  		  	integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass,
  		  	integerArrayClass == null ? (integerArrayClass = loadClass("[Ljava.lang.Integer;")) : integerArrayClass,
  		        booleanClass == null ? (booleanClass = loadClass("java.lang.Boolean")) : booleanClass
  		  }, 
  		  integerArrayClass == null ? (integerArrayClass = loadClass("[Ljava.lang.Integer;")) : integerArrayClass)
	};
	
	public Signature[] getPossibleSignatures () {
		return signatures;
	}
	
	public Signature getDefaultSignature () {
		// The default is the title-only form, which leaves the count and value bounds at their
		// field defaults.
		return signatures[0];
	}
	public CebletInstance createCebletInstance (RuntimeEnvironment re) {
		return new IntegerArrayReaderInstance();
	}
	
	public String getName () {
		return NAME;
	}

	/**
	 * Returns the number of tokens when every token passes StringUtil.isInt, or -1 at the first
	 * one that does not. Blank text gives 0, because StringTokenizer splits on whitespace only.
	 */
	static final int checkText(String text) {
		int count = 0;
		
		StringTokenizer tok = new StringTokenizer(text);
		while (tok.hasMoreTokens()) {
			if (!StringUtil.isInt(tok.nextToken())) return -1;
			count++;
		}
		
		return count;
	}

	/**
	 * Gives the same count, but each token is parsed and must lie in the inclusive range
	 * minValue..maxValue; a token that does not parse as an int, including one beyond int range,
	 * gives -1. For example, "3 9" with bounds 0 and 5 gives -1 because 9 > 5, while "3 4" gives
	 * 2.
	 */
	static final int checkText(String text, int minValue, int maxValue) {
		int count = 0;
		try {
			StringTokenizer tok = new StringTokenizer(text);
			while (tok.hasMoreTokens()) {
				int value = Integer.valueOf(tok.nextToken()).intValue();
				if (value < minValue || value > maxValue) return -1;
				count++;
			}
		} catch (NumberFormatException e) {
			return -1;
		}
		
		return count;
	}
    /**
     * Turns a missing class into NoClassDefFoundError, which is an Error, so it can be thrown from
     * the static initializer without a checked exception.
     */
    static Class loadClass(String className) {
    	try {
        	return Class.forName(className);
        } catch (ClassNotFoundException e) {
        	throw new NoClassDefFoundError(e.getMessage());
        }
    }


	class IntegerArrayReaderInstance extends ArrayReaderCebletInstance implements GuiComponentFactoryUser {
		/**
		 * Stays true until setInputs receives five or more inputs; while it is true, value bounds
		 * are ignored and checkText(String) is used.
		 */
		boolean simpleMode_ = true;
		boolean singleOccurances_ = false;
		int minimumValue_ = Integer.MIN_VALUE;
		int maximumValue_ = Integer.MAX_VALUE;
		int minimumNumberOfValues_ = 1;
		/**
		 * A maximum count of zero or less means there is no upper limit on how many values may be
		 * entered.
		 */
		int maximumNumberOfValues_ = -1;
	
	    public IntegerArrayReaderInstance() {
	    }

        public void setInputs(Object[] inputs) throws InputException {
        	// Reset on every call, so a later call with fewer inputs turns value checking off
        	// again, though minimumValue_ and maximumValue_ keep their old numbers.
        	simpleMode_ = true;
            // each case deliberately falls through to the shorter signatures
            switch (inputs.length) {
            	// Input positions: 0 is the title, 1 and 2 the minimum and maximum count, 3 and 4
            	// the minimum and maximum value, 5 the displayed values, 6 the Boolean flag.
            	// Lengths 2 and 4 match no case, so only simpleMode_ is reset.
            	case 7: singleOccurances_ = ((Boolean)inputs[6]).booleanValue();
            	case 6: setDisplayedText((Object[])inputs[5]);
            	case 5: minimumValue_ = ((Integer)inputs[3]).intValue();
            	 		maximumValue_ = ((Integer)inputs[4]).intValue();
            	 		simpleMode_ = false;
            	case 3: 	minimumNumberOfValues_ = ((Integer)inputs[1]).intValue();
    						maximumNumberOfValues_ = ((Integer)inputs[2]).intValue();
                case 1: setTitle((String)inputs[0]);
            }
        }
 
	    protected void checkTextInput(String text) {
	    	int numberOfValues = -1;
	        if (simpleMode_) {
	        	numberOfValues = checkText(text);
	        } else {
	        	numberOfValues = checkText(text, minimumValue_, maximumValue_);
	        }
	        // Text is accepted when it parsed, has at least minimumNumberOfValues_ entries and, if
	        // a positive maximum is set, no more than that. With the defaults of 1 and -1, blank
	        // text gives 0 and fires occupied, while "4 5 6" gives 3 and fires waiting.
	        if (numberOfValues >= 0 && numberOfValues >= minimumNumberOfValues_ &&
	        	(maximumNumberOfValues_ <= 0 || numberOfValues <= maximumNumberOfValues_)) {
	            fireWaitingEvent();
	        } else {
	            fireOccupiedEvent();
	        }
	    }

	    protected Object getOutput(String text) {
    		StringTokenizer tok = new StringTokenizer(text);
    		// countTokens sizes the array up front, so its length equals the number of
    		// whitespace-separated tokens; a token that Integer.valueOf cannot parse throws
    		// NumberFormatException here.
    		Integer[] results = new Integer[tok.countTokens()];
    		int count = 0;
    		while (tok.hasMoreTokens()) {
    			results[count] = Integer.valueOf(tok.nextToken());
    			count++;
    		}
    		return results;
	    }
	    public String toString() {
	        String s = "Integer Array Reader ceblet instance.\n";
	        return s;		    
	    }
	}
}
