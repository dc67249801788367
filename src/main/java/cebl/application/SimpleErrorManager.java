/*
 * Reports each exception by printing its stack trace to standard error, ignoring the details text.
 */
package cebl.application;

import cebl.util.types.ErrorManager;

public class SimpleErrorManager implements ErrorManager {
    public void addException(Exception e, String details) {
        e.printStackTrace();
    }
}
