package cebl.ceblet.exceptions;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Represents an exception that happens during run time (the server doing work)
 * and is not part of the design of the protocol that is being used.
 */
public class PerformanceException
    extends CebletException
{
    /**
     * The optional underlying error is kept here and is never passed to Exception as the cause, so
     * getCause() stays null.
     */
    Throwable relatedThrowable_;

    public PerformanceException()
    {
        super();
    }

    public PerformanceException(String message)
    {
        super(message);
    }

    /**
     * Details default to "No details." and the error source to 1.
     */
    public PerformanceException(String message, Throwable relatedThrowable)
    {
        super(message);
        this.relatedThrowable_ = relatedThrowable;
    }

    /**
     * @param message String
     * @param details String
     */
    public PerformanceException(String message, String details)
    {
        super(message, details);
    }

    /**
     * @param message String
     * @param details String
     * @param errorSource int
     */
    public PerformanceException(String message, String details,
                                int errorSource)
    {
        super(message, details, errorSource);
    }

    /**
     * @param message String
     * @param details String
     */
    public PerformanceException(String message, String details,
                                Throwable relatedThrowable)
    {
        super(message, details);
        this.relatedThrowable_ = relatedThrowable;
    }

    public Throwable getRelatedThrowable()
    {
        return this.relatedThrowable_;
    }

    public boolean hasRelatedThrowable()
    {
        return this.relatedThrowable_ != null;
    }

    public String getRelatedStackTrace()
    {
        if (this.relatedThrowable_ != null)
        {
            StringWriter sw = new StringWriter();
            // The autoflushing PrintWriter has written the whole trace into sw before toString
            // reads it.
            this.relatedThrowable_.printStackTrace(new PrintWriter(sw, true));
            return sw.toString();
        }
        else
        {
            // Returned when no related throwable was given, so callers always get text rather than
            // null.
            return "No stack trace available";
        }
    }

    public String getExceptionName()
    {
        return "Execution Error";
    }
}
