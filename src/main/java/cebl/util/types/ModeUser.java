package cebl.util.types;

/**
 * someone that uses a mode specification or can produce one
 */

public interface ModeUser
{
  /**
   * The mode is an int array, not interpreted by this interface.
   */
  public int[] getCurrentMode();
  public void setCurrentMode(int[] currentMode);

}
