package cebl.ceblet.types;

/**
 * Defines the interface used by performers to stop themselves.
 *
 */
public interface Stopper {
    /**
     * Takes no arguments and returns nothing, so a performer cannot learn from it whether stopping
     * succeeded.
     */
    public void stop();
}
