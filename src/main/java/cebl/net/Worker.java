package cebl.net;

/**
 * A worker is able to take a job and execute it returning it when complete.
 */
public interface Worker
    extends NetworkEntity
{
}
