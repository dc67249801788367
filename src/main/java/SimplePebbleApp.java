/*
 * Starts the Pebble AWT front end with an optional splash window. It opens normal and error log
 * files, then builds the application environment and a GUI factory from the properties. The splash
 * is shown while the ceblet environment and BasicApp are created, and afterwards standard output
 * and error are copied to the log files. A startup failure is reported on the console, and the
 * splash is hidden whether startup succeeds or fails.
 */
import cebl.application.ApplicationEnvironment;
import cebl.application.SimpleApplicationEnviroment;
import cebl.application.Utils;
import cebl.awt.AWTGuiComponentFactory;
import cebl.awt.GuiComponentFactory;
import cebl.basicFrontend.BasicApp;
import cebl.ceblet.util.CebletEnvironment;
import cebl.ceblet.util.GenericCebletEnvironment;
import cebl.propertystore.PropertyStore;
import cebl.util.BufferedLogger;
import cebl.util.IOTools;
import cebl.util.MultiPrintStream;
import cebl.util.NullSplashWindow;
import cebl.util.types.SplashWindow;

import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.Writer;

public class SimplePebbleApp
{
  /**
   * Key in the first property store that names the splash image.
   */
  static final String SPLASH_IMAGE_PROPERTY =
    "splash_image";

  static final String GUI_FACTORY_SUB_STORE_NAME = "gui_factory";

  static final String DEFAULT_PROPERTIES_FILE_NAME   =
    "./whale.properties";

  static final String DEFAULT_UNRECOVERABLE_FAILURE_LOG_FILE_NAME =
    "./whale_crash_log.txt";

  static final String DEFAULT_ERROR_LOG_FILE_NAME =
    "./whale_error_log.txt";

  static final String DEFAULT_NORMAL_LOG_FILE_NAME =
    "./whale_normal_log.txt";

  static final boolean DEFAULT_ALLOW_DISK = true;

  static final String PEBBLE_ABOUT_TEXT =
  "[bold]PEBBLE \n[bold](The Directors Cut - With More Whales)~~~~~~~~~~~\n\n"
  + "[italic]Pebble Programmers...\n"
  + "Jane Sample\n"
  + "Tom Placeholder\n"
  + "and Ivan Fictional\n\n"
  + "[italic]PAL Programmers...\n"
  + "Rita Invented\n"
  + "Jane Sample\n\n\n"
  + "[italic]Acknowledgements\n\n\n\n\n\n\n";

  static final boolean LOG_STARTUP = false;

  static boolean allowDisk = DEFAULT_ALLOW_DISK;

  public static void main(String[] args)
  {
    SplashWindow sw = null;
    String propFileName = DEFAULT_PROPERTIES_FILE_NAME;
    String unrecoverableFailureLogFileName =
      DEFAULT_UNRECOVERABLE_FAILURE_LOG_FILE_NAME;

    //Load properties.
    if(args.length >= 1)
    {
      propFileName = args[0];
    }

    //=====================================================
    // Startup Logging
    //==========================================================

    //Save out before we hack anything
    PrintStream originalErr = System.err;
    // The original streams are saved so they can be restored or wrapped once startup ends.
    PrintStream originalOut = System.out;

    //open log files
    OutputStream errorOS = null;
    OutputStream normalOS = null;

    try
    {
      // A log file that fails to open leaves its stream null; startup goes on, and the matching
      // console stream is later set back as it was.
      errorOS  = IOTools.obtainOutputStream(DEFAULT_ERROR_LOG_FILE_NAME);
    }catch(IOException e)
    {
      e.printStackTrace();
    }

    try
    {
      normalOS = IOTools.obtainOutputStream(DEFAULT_NORMAL_LOG_FILE_NAME);
    }catch(IOException e)
    {
      e.printStackTrace();
    }
    BufferedLogger bl = null;

    try
    {
      //generate defaults.
      PropertyStore[] properties  = Utils.generatePropertyStores(propFileName);

      //generate environments
      ApplicationEnvironment ae = new SimpleApplicationEnviroment
	(properties[0], properties[1], properties[2],
	 "Pebble", "./image/pebble.jpg"
	);

      GuiComponentFactory guiFactory  = new AWTGuiComponentFactory
	(ae.getThemePropertyStore().getSubStore(GUI_FACTORY_SUB_STORE_NAME, true),
	 ae.getDynamicPropertyStore().getSubStore(GUI_FACTORY_SUB_STORE_NAME, true),
	 ae.getStaticPropertyStore().getSubStore(GUI_FACTORY_SUB_STORE_NAME, true)
	);

      // With splash_image set, the factory builds a real splash window; without it a
      // NullSplashWindow is used, so the later setVisible and setInfoText calls need no null
      // checks.
      String splashImageName = properties[0].getString(SPLASH_IMAGE_PROPERTY, null);

      if(splashImageName != null)
	sw = guiFactory.createSplashWindow(splashImageName);
      else
	sw = new NullSplashWindow();

      // The splash is shown and labelled before the ceblet environment and BasicApp are built.
      sw.setVisible(true);
      sw.setInfoText("Creating Ceblet Application Environment");

      CebletEnvironment ce = new GenericCebletEnvironment
	(guiFactory, properties[0],properties[3],properties[4], false);

      //make the brains
      BasicApp ca = new BasicApp(guiFactory, ce, ae,bl);
      ca.setApplicationSpecificAboutText(PEBBLE_ABOUT_TEXT);

      // The streams are switched only after the front end exists; with a log file open,
      // MultiPrintStream writes each line to the file and to the original console stream.
      if (normalOS == null)
      {
	System.setOut(originalOut);
      }else
      {
	System.setOut(new MultiPrintStream(normalOS, true, new PrintStream[]{originalOut}));
      }

      if(errorOS == null)
      {
	System.setErr(originalErr);
      }else
      {
	System.setErr(new MultiPrintStream(errorOS, true, new PrintStream[]{originalErr}));
      }
    }
    catch(Throwable t)
    {
      // The error is reported on the console, and when a buffered logger exists the crash log is
      // appended with its contents and another copy of the trace.
      t.printStackTrace(System.out);
      System.setErr(originalErr);
      System.err.println
	("Well, that didn't go too well did it. Dumping " +
	 "startup info to:"+unrecoverableFailureLogFileName);
      if(bl!=null)
      {
	System.err.println(bl);

	try
	{
	  Writer emergencyDump = new FileWriter(unrecoverableFailureLogFileName,true);
	  bl.output(emergencyDump);
	  emergencyDump.write("####Another copy of the error! #########\n");
	  t.printStackTrace(new PrintWriter(emergencyDump));
	  emergencyDump.close();
	}catch(IOException ie)
	{
	  System.err.println("Aggggghhhhhh!!!!! Can't I do anything right?");
	  ie.printStackTrace();
	}
      }
    }finally
    {
      // The finally block hides the splash on success and failure alike; sw is still null if the
      // error came before the window was created.
      if(sw != null)
	sw.setVisible(false);
    }
  }
}
