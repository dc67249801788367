package cebl.util.types;

/**
 * interface for an object that can indicate stopping
 */

public interface StoppingIndicator
{
  /** returns true if it should stop what its doing */
  public boolean isStopping();
}
