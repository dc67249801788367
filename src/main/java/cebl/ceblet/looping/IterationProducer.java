/*
 * Source of iterations reporting remaining work, one of three type codes, a queue size and
 * results.
 */
package cebl.ceblet.looping;

public interface IterationProducer {
    public static final int SIMPLE_TYPE = 0;
    public static final int ASYNC_TYPE = 1;
    public static final int GUI_TYPE = 2;

    boolean hasMoreIterations();

    int getType();

    int getSuggestedIterationQueueSize();

    Object[] getResults();

    void reset();

}
