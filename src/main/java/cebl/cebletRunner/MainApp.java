package cebl.cebletRunner;

import cebl.application.ApplicationEnvironment;
import cebl.application.MenuExternalControl;
import cebl.awt.GuiComponentFactory;
import cebl.basicFrontend.MainPanel;
import cebl.ceblet.util.CebletEnvironment;

/**
 * The main panel of the basic front end, with a MenuExternalControl of its own, for hosts (such as
 * CeblApplet) that hold the panel but have no BasicApp around it. start and stop come from
 * AbstractMainPanel.
 */
public class MainApp extends MainPanel
{
  public MainApp(GuiComponentFactory guiFactory,CebletEnvironment ce,ApplicationEnvironment ae)
  {
    super(guiFactory,ce,ae,new MenuExternalControl(guiFactory,ce,ae,false));
  }
}
