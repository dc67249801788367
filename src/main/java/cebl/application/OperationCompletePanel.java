/*
 * A closing step that shows an HTML message and takes no results. When started, it asks its host
 * to enable back, forward and finish. It refuses any non-empty result array. Most navigation and
 * shutdown calls do nothing, and it reports that it cannot go back.
 */
package cebl.application;

import cebl.awt.CeblPanel;
import cebl.awt.GuiComponentFactory;
import cebl.ceblet.Result;
import cebl.propertystore.PropertyStore;

public class OperationCompletePanel extends CeblPanel implements ResultHandlerPanel {
  public static final String SUGGESTED_STATIC_SUB_STORE_NAME="operation_complete_panel";
  static final String MESSAGE_HTML_PROPERTY = "message_html";
  /**
   * Used when the static properties have no message_html entry.
   */
  static final String MESSAGE_HTML_DEFAULT_VALUE = "<center><h1>Operation Complete</h1>Click \"Finish\" to continue</center>";
  ResultHandlerPanel.Callback callback_;
  public OperationCompletePanel(Callback callback, GuiComponentFactory guiFactory, PropertyStore staticProperties) {
    setLayout(7);
    callback_=callback;
    add(guiFactory.createHTMLLabel(staticProperties.getString(MESSAGE_HTML_PROPERTY, MESSAGE_HTML_DEFAULT_VALUE), 300));
  }

  public void setResults(Result[] results) {
    // Null or an empty array is accepted. Any actual result is an error, because this panel only
    // marks completion.
    if (results != null && results.length>0) {
      throw new RuntimeException("Assertion error : Operation Complete Panel receiving results!");
    }
  }

  /**
   * Always true, since this panel is the last step.
   */
  public boolean isShowingLastResult() {
    return true;
  }

  public void distributeResultsAndShutdown() {
      
  }

  public void shutdown() {
      
  }

  public void setInputResult(Result result) {

  }

  public void start() {
    // In order, the arguments are the back, forward and finish button flags.
    callback_.resultHandlerStateChanged(true, true, true);
  }

  public void stop() {

  }

  public void forward() {

  }

  public void back() {

  }

  /**
   * Always false, so the host cannot step back from this panel.
   */
  public boolean isBackupable() {
    return false;
  }
}
