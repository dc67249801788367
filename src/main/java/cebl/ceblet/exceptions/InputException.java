package cebl.ceblet.exceptions;

/**
 * Represents an exception that happens during construction of one of the 
 * subclasses of Ceblet.  Each subclass should provide data members for the 
 * various attributes that can be set in a Ceblet and will input them when 
 * this is constructed.  The getDetails() is a human readable, and ideally 
 * helpful error message.
 */
public class InputException
    extends CebletException
{
    /**
     * The implicit super() gives an empty message, "No details." and error source 1.
     */
    public InputException()
    {
    }

    /**
     * @param details
     */
    public InputException(String details)
    {
        // The one string serves as both message and details, with error source USER instead of the
        // default UNKNOWN.
        super(details, details, USER);
    }

    /**
     * @param message String
     * @param details String
     */
    public InputException(String message, String details)
    {
        super(message, details);
    }

    public String getExceptionName()
    {
        return "Input Error";
    }
}
