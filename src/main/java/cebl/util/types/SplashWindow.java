package cebl.util.types;

/**
 * Interface representing a splash screen window
 */

public interface SplashWindow
{
  /** setsthe progress for the window */
  public void setProgress(double progressFraction);

  /** sets the information text */
  public void setInfoText(String infoText);
  
  /** sets the visibility */
  public void setVisible(boolean visible);
}
