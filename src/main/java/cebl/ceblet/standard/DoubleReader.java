/*
 * Reads a double from the user through the simple input reader, in one of three layouts: title,
 * initial value, lower and upper bound, optionally followed by a property name, or by an
 * information topic, text and property name. An instance fills the input field in setInputs.
 * readInput checks the typed text against inclusive bounds. getOutput returns the parsed number
 * and also stores it under the property name when one was given.
 */
package cebl.ceblet.standard;

import cebl.ceblet.CebletInstance;
import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.Signature;
import cebl.ceblet.exceptions.InputException;

/**
 * This reader reads in a double between the  double limits, it displays the
 * specified help text in the title.
 */
public class DoubleReader extends AbstractSimpleInputReader {

    final static String NAME = "DoubleReader";

    /**
     * Index 0 takes title, initial value, lower and upper bound; index 1 adds a property name;
     * index 2 adds information topic, information text and property name; each produces a Double.
     */
    Signature[] signatures = new Signature[]
        {
            new Signature(new Class[]{String.class, Double.class, Double.class, Double.class},
                    Double.class),
            new Signature(new Class[]{String.class, Double.class, Double.class, Double.class,
                        String.class},
                    Double.class),
            new Signature(new Class[]{String.class, Double.class, Double.class, Double.class, String.class, String.class, String.class},
                Double.class)
        };

    public Signature getDefaultSignature()
    {
        return signatures[0];
    }

    public Signature[] getPossibleSignatures()
    {
        return signatures;
    }

    public CebletInstance createCebletInstance(RuntimeEnvironment re)
    {
        return new DoubleReaderInstance(re,false);
    }

    public CebletInstance createCebletInstance(Signature s, RuntimeEnvironment re)
    {
        // Only the seven-input signature gets an automatically created information button; the
        // factory without a signature never does.
        return new DoubleReaderInstance(re,s.equals(signatures[2]));
    }

    public String getName()
    {
        return NAME;
    }

    class DoubleReaderInstance extends AbstractSimpleInputReaderInstance
    {
        double lowerBound;
        double upperBound;
        /**
         * Last value parsed by readInput, assigned before the range check, so it can hold an
         * out-of-range number; it stays 0.0 until the first parse.
         */
        double number = 0.0d;
        String propertyName_;
        RuntimeEnvironment environment_;

        public DoubleReaderInstance( RuntimeEnvironment re, boolean autoCreateInformationButton)
        {
	    super(re, autoCreateInformationButton);
            this.environment_=re;
        }

        public Object getOutput()
        {
            if (propertyName_!=null)
            {
                environment_.getCebletPropertyStore().set(this.propertyName_,this.number);
            }
            return new Double(number);
        }

        public void setInputs(Object[] inputs) throws InputException
        {
            try
            {
                setTitleText((String)inputs[0]);
                double value = ((Double)inputs[1]).doubleValue();
                // The input count selects the layout: with five inputs, inputs[4] is the property
                // name; with seven, indexes 4 to 6 hold topic, text and property name.
                if (inputs.length>4)
                {
                    if (inputs.length>5)
                    {
                        String topic = (String)inputs[4];
                        String text = (String)inputs[5];
                        setInformation(topic,text);
                        this.propertyName_ = (String)(inputs[6]);
                    }
                    else
                    {
                        this.propertyName_ = (String)(inputs[4]);
                    }
                    // With a property name, the store is asked for the double under that name,
                    // with the supplied initial value passed along, and the answer becomes the
                    // value shown.
                    value =this.environment_.getCebletPropertyStore().getDouble(this.propertyName_,value);
                }

                // now, we set the input text with our properly retrieved value, only
                // if it is the first run.
                if (isFirstRun())
                {
                    this.setInputFieldText(""+value);
                }

                lowerBound=((Double)inputs[2]).doubleValue();
                upperBound=((Double)inputs[3]).doubleValue();
            }
            catch (ArrayIndexOutOfBoundsException e)
            {
                // Fewer than four inputs end here, and so do exactly six, because the seven-input
                // branch reads inputs[6].
                throw new InputException("Too few inputs given");
            }
            catch (ClassCastException e)
            {
                throw new InputException("Input not valid");
            }
        }

        boolean withinRange(double number)
        {
            // Both bounds are inclusive: with bounds 0.0 and 10.0, 10.0 passes and 10.5 fails; NaN
            // always fails because every comparison with it is false.
            if (number>=lowerBound && number<=upperBound)
            {
                return true;
            }
            return false;
        }

        boolean readInput()
        {
            try
            {
                // Any parse failure, such as the text "abc", is caught and reported as invalid
                // input rather than thrown.
                number = Double.valueOf(getInputFieldText()).doubleValue();
                return withinRange(number);
            }
            catch (Exception e)
            {
                return false;
            }
        }

        public String toString()
        {
            String s="Double reader ceblet instance.\n";
            s+=" Title text:"+this.getTitleText()+"\n";
            s+=" Lower bound:"+lowerBound+"\n";
            s+=" Upper bound:"+upperBound+"\n";
            s+=" Number:"+number;
            return s;
        }
    }
}
