package cebl.net.screensaver;

import java.util.Properties;

/**
 * Call init before begin; finish hides the window and stops its thread.
 */
public interface ScreenSaver extends MessageOutput {
  /** load the aspects of the screen saver you want loaded */
  void init(Properties prop,boolean testMode);
  void begin();
  void finish();
}
