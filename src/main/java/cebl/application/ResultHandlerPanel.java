/*
 * Contract for a navigable component that receives results or an input result. It can hand its
 * results on and shut down, and it reports button state back through Callback.
 */
package cebl.application;

import cebl.awt.types.CeblComponent;
import cebl.ceblet.Result;
import cebl.ceblet.gui.Navigatable;

public interface ResultHandlerPanel extends Navigatable,
        CeblComponent
{
  public void setResults(Result[] result);
  
  public boolean isShowingLastResult();
  
  public void distributeResultsAndShutdown();
  
  public void shutdown();
  
  public void setInputResult(Result r);
  
  /**
   * Lets a panel tell its host which navigation buttons to enable, and ask it to move on.
   */
  public interface Callback {
    public void resultHandlerStateChanged(boolean backButton, boolean forwardButton, boolean finishButton);
    
    public void forceMoveForward(boolean forward);
  }
}
