/*
 * Collects error and warning messages during processing and then reports them. Raw strings and
 * exceptions are wrapped into ErrorMessage objects through ErrorMessage.Utils. Both output methods
 * print a header line followed by each stored message's verbose description with a label prefix,
 * or print a single line when the list is empty. generateException and toString render the error
 * list the same way, so the exception carries the text of every error.
 */
package cebl.util;

import cebl.util.exceptions.ParseException;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Vector;

public class ErrorTracker {

    private Vector errors = new Vector();
    private Vector warnings = new Vector();

    /**
     * Clears only the error list; any warnings gathered so far remain.
     */
    public void reset() {
        errors.removeAllElements();
    }

    public boolean hasErrors() {
        return errors.size() != 0;
    }

    public boolean hasWarnings() {
        return warnings.size() != 0;
    }

    public void addError(String type, String description) {
        errors.addElement(ErrorMessage.Utils.getErrorMessage(type, description));
    }

    public void addError(String type, String description, int lineNumber) {
        errors.addElement(ErrorMessage.Utils.getErrorMessage(type, description, lineNumber));
    }

    public void addError(String type, String description, int lineNumber, int characterPosition) {
        errors.addElement(ErrorMessage.Utils.getErrorMessage(type, description, lineNumber, characterPosition));
    }

    public void addError(ErrorMessage toAdd) {
        errors.addElement(toAdd);
    }

    public void addError(Exception e) {
        errors.addElement(ErrorMessage.Utils.getErrorMessage(e));
    }

    public void addWarning(ErrorMessage toAdd) {
        warnings.addElement(toAdd);
    }

    /**
     * Each element is cast to ErrorMessage, so only ErrorMessage objects may go into either
     * Vector. Each printed line is the label, a colon, and then the verbose text.
     */
    static void outputErrorStore(PrintWriter out, Vector errorStore, String errorType) {
        Enumeration e = errorStore.elements();
        while (e.hasMoreElements()) {
            ErrorMessage em = (ErrorMessage)e.nextElement();
            out.println(errorType + ":" + em.getVerboseDescription());
        }
    }

    public void outputNormalErrors(PrintWriter out)
    {
        if (hasErrors()) {
            out.println("Errors...");
            outputErrorStore(out, errors, "Errors");
        }
        else {
            out.println("No errors.");
        }
    }

    public void outputNormalWarnings(PrintWriter out) {
        if (hasWarnings()) {
            out.println("Warnings...");
            outputErrorStore(out, warnings, "Warnings");
        }
        else {
            out.println("No warnings.");
        }
    }

    /**
     * With no errors, the detail text is the single line "No errors.".
     */
    public ParseException generateException() {
        StringWriter st = new StringWriter();
        outputNormalErrors(new PrintWriter(st));
        return new ParseException("Error parsing Cebl-langauge code", st.toString());
    }

    public String toString() {
        StringWriter st = new StringWriter();
        outputNormalErrors(new PrintWriter(st));
        return st.toString();
    }
}
