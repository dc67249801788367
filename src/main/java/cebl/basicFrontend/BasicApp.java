/*
 * Builds the application's top-level window by wiring a menu-driven external control and a
 * MainPanel into an 800x600 frame configured from the "basic_app" static property sub-store. It
 * then listens to that control for quit, about and startup-log actions. Quitting from the control
 * or by closing the window both go through quitAction, which saves state and then exits the JVM.
 */
package cebl.basicFrontend;

import cebl.application.ApplicationEnvironment;
import cebl.application.MenuExternalControl;
import cebl.application.StandardAboutWindow;
import cebl.application.Utils;
import cebl.application.event.ExternalControlActionEvent;
import cebl.application.event.ExternalControlListener;
import cebl.awt.CeblFrame;
import cebl.awt.GuiComponentFactory;
import cebl.awt.TextDisplayWindow;
import cebl.awt.types.CeblComponent;
import cebl.ceblet.util.CebletEnvironment;
import cebl.propertystore.PropertyStore;
import cebl.util.Logger;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;

/**
 * This class builds a basic framework from which your application is launched.
 */

public class BasicApp implements ExternalControlListener
{
  /**
   * Text handed to the about window, replaceable through setApplicationSpecificAboutText before
   * the about action is used.
   */
  String applicationAboutText_=" No Application Specific informtion";
  static final String CLASS_USER_NAME="BasicApp";

  String resultStoreFileName;

  String packagesFileName;

  GuiComponentFactory guiFactory;

  CebletEnvironment cebletEnvironment_;
  Logger startupLog_;

  ApplicationEnvironment applicationEnvironment_;

  /**
   * Finish the ceblet environment (unless running as an applet) and save the
   * application environment.
   */
  void saveStuff()
  {
    // The ceblet environment is finished only outside applet mode, while the application
    // environment is saved in both modes.
    if(!applicationEnvironment_.isApplet())
      cebletEnvironment_.finishEnvironment();

    // An IOException while saving is swallowed, so quitAction still reaches System.exit.
    try
    {
      applicationEnvironment_.saveEnvironment();
    }
    catch(IOException e)
    {}
  }

  /**
   * construct the App.
   */
  public BasicApp(GuiComponentFactory guiFactory_,CebletEnvironment ce,
      ApplicationEnvironment ae)
  {
    // No startup log is given, so the menu control is told none exists.
    this(guiFactory_,ce,ae,null);
  }

  /**
   * construct the App.
   */
  public BasicApp(GuiComponentFactory guiFactory_,CebletEnvironment ce,
      ApplicationEnvironment ae,Logger startupLog)
  {
    guiFactory   =guiFactory_;
    startupLog_=startupLog;
    applicationEnvironment_=ae;

    cebletEnvironment_=ce;

    // The returned package list is not kept here; MainPanel fetches packages itself when building
    // its toolbar.
    ce.getPackages();

    // The last argument is true only when a startup log was supplied.
    MenuExternalControl externalControl=new MenuExternalControl(guiFactory,ce,
        ae,startupLog_!=null);

    // Registering this app routes quit, about and log actions from the menu to
    // handleExternalControlAction.
    externalControl.addExternalControlListener(this);

    MainPanel mainPanel=new MainPanel(guiFactory,ce,ae,externalControl);

    PropertyStore ps=ae.getStaticPropertyStore().getSubStore(
        "basic_app",true);

    // The title falls back to the literal "AppTitle" when the property store has no value.
    CeblFrame frame=new CeblFrame(guiFactory,ps.getString("AppTitle","AppTitle"));

    Utils.handleBackgroundImage(guiFactory,ps,frame);

	// The menu bar is attached only when show_menu is set, since it defaults to false.
	if(ps.getBoolean("show_menu",false))
	  frame.setMenuBarObject(externalControl.getMenuBar());

    frame.setLayout(0);
    frame.add((CeblComponent)mainPanel,"Center");
    frame.setSize(800,600);
    frame.setVisible(true,1);
    
    // Closing the window takes the same path as the quit action, so state is saved before exit.
    frame.addWindowListener
      ( new WindowAdapter
        ()
        {
          public void windowClosing
            (WindowEvent e)
          {
            quitAction();
          }
        } );
  }

  /**
   * Event types other than quit, about and view-startup-log fall through the switch and are
   * ignored.
   */
  public void handleExternalControlAction(ExternalControlActionEvent e)
  {
    switch(e.getType())
    {
      case ExternalControlActionEvent.QUIT_ACTION:
      {
        quitAction();
        break;
      }
      case ExternalControlActionEvent.ABOUT_ACTION:
      {
        aboutAction();
        break;
      }
      case ExternalControlActionEvent.VIEW_STARTUP_LOG:
      {
        showStartupLog();
        break;
      }
    }
  }

  /**
   * Display the about window
   */
  private void aboutAction()
  {
    StandardAboutWindow w=new StandardAboutWindow(guiFactory,
        applicationEnvironment_.getStaticPropertyStore().getSubStore(
          "about_window",true),applicationAboutText_);

    w.setVisible(true,3);
  }

  /**
   * Display the startup log
   */
  private void showStartupLog()
  {
    // Shows the startup log's string form, so this relies on a log having been passed to the
    // constructor.
    TextDisplayWindow w=new TextDisplayWindow(guiFactory,"Startup log",
        startupLog_.toString());

    w.setVisible(true,5
      );
  }

  /**
   * quit the application
   */
  final void quitAction()
  {
    // Saving must come first because System.exit does not return.
    saveStuff();
    System.exit(0);
  }

  /**
   * Set the application specific text shown in the about window
   *
   * @param text text about application
   */
  public void setApplicationSpecificAboutText(String text)
  {
    applicationAboutText_=text;
  }

  public String getUserName()
  {
    return CLASS_USER_NAME;
  }
}
