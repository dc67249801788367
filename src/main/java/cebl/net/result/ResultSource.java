package cebl.net.result;

/**
 * Marks an object from which results come.
 */
public interface ResultSource
{
}
