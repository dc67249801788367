/*
 * Contract for reporting and withdrawing status messages, keyed by source and id.
 */
package cebl.application;

public interface StatusHandler {
    public void addStatus(Object source,String id,String status);
    
    public void removeStatus(Object source,String id);
}
