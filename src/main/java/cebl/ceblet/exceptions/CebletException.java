package cebl.ceblet.exceptions;

import cebl.util.ErrorSourceInfo;

/**
 * Base class for ceblet errors.  The getDetails() is a human readable, and
 * ideally helpful error message.
 */
public abstract class CebletException
    extends Exception
    implements ErrorSourceInfo
{
    String details_;
    int errorSource_;

    public CebletException()
    {
        // Empty message, and details of "No details.".
        this("", "No details.");
    }

    public CebletException(String message)
    {
        this(message, "No details.");
    }

    /**
     * @param message String
     * @param details String
     */
    public CebletException(String message, String details)
    {
        // The error source defaults to UNKNOWN. It indexes ERROR_SOURCE_NAMES and
        // ERROR_SOURCE_DETAILS, so it must lie within their length.
        this(message, details, UNKNOWN);
    }

    /**
     * @param message String
     * @param details String
     * @param errorSource int
     */
    public CebletException(String message, String details, int errorSource)
    {
        super(message);
        this.details_ = details;
        this.errorSource_ = errorSource;
    }

    public String getDetails()
    {
        return details_;
    }

    /**
     * You should probably override this.
     */
    public String toString()
    {
        return getClass().getName() + ":" + getMessage() + "\n  " + details_;
    }

    /* (non-Javadoc)
     * @see cebl.util.ErrorSourceInfo#getErrorSource()
     */
    public int getErrorSource()
    {
        return this.errorSource_;
    }

    /* (non-Javadoc)
     * @see cebl.util.ErrorSourceInfo#getErrorSourceName()
     */
    public String getErrorSourceName()
    {
        // An out-of-range error source throws ArrayIndexOutOfBoundsException here and in
        // getErrorSourceDetails.
        return ERROR_SOURCE_NAMES[this.errorSource_];
    }

    /* (non-Javadoc)
     * @see cebl.util.ErrorSourceInfo#getErrorSourceDetails()
     */
    public String getErrorSourceDetails()
    {
        return ERROR_SOURCE_DETAILS[this.errorSource_];
    }

    public String getHTMLSummary()
    {
        // Shows the numeric error source with its details text, not its name.
        return "<ol><li><b>General Error Type:</b>" + getExceptionName() +
                "</li><li><b>Specific Error Type:</b>" + getMessage() +
                "</li><li><b>Details:</b>" + getDetails() +
                "</li><li><b>Error Source:</b>" + getErrorSource() + " (" +
                getErrorSourceDetails() + ")</li></ol>";
    }

    /**
     * Short category label shown first in getHTMLSummary.
     */
    public abstract String getExceptionName();
}
