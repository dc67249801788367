package cebl.util.types;

/**
 * interface for something that gives progress indication
 */

public interface ProgressIndicator
{
  /**
   * gets the progress
   */
  public double getProgress();
}
