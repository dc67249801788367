/*
 * Starts the generic AWT front end while capturing everything printed during startup. Standard
 * output and error first go to an in-memory BufferedLogger and, when they open, to log files. The
 * environments and BasicApp are then built, and the streams are pointed back at the console plus
 * the log files. If startup throws, the captured buffer and the error are appended to a crash log.
 */
import cebl.application.ApplicationEnvironment;
import cebl.application.SimpleApplicationEnviroment;
import cebl.application.Utils;
import cebl.awt.AWTGuiComponentFactory;
import cebl.awt.GuiComponentFactory;
import cebl.ceblet.util.CebletEnvironment;
import cebl.ceblet.util.GenericCebletEnvironment;
import cebl.basicFrontend.BasicApp;
import cebl.propertystore.PropertyStore;
import cebl.util.BufferedLogger;
import cebl.util.IOTools;
import cebl.util.LogOutputStream;
import cebl.util.MultiOutputStream;
import cebl.util.MultiPrintStream;

import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Date;

public class GenericApp
{
  private static final String GUI_FACTORY_SUB_STORE_NAME = "gui_factory";

  private static final String DEFAULT_PROPERTIES_FILE_NAME   =
	  "./Application.properties";

  private static final String DEFAULT_UNRECOVERABLE_FAILURE_LOG_FILE_NAME =
	  "./cebl_crash_log.txt";

  static final String DEFAULT_ERROR_LOG_FILE_NAME =
	  "./cebl_error_log.txt";

  static final String DEFAULT_NORMAL_LOG_FILE_NAME =
	  "./cebl_normal_log.txt";

  static final boolean DEFAULT_ALLOW_DISK = true;

  static final boolean LOG_STARTUP = true;

  static boolean allowDisk = DEFAULT_ALLOW_DISK;

  public static void main(String[] args)
  {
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
    // Both original streams are saved before any redirection; they are the only route back to the
    // console once System.out and System.err point at the logger.
    PrintStream originalOut = System.out;

    //open log files
    OutputStream errorOS = null;
    OutputStream normalOS = null;

    try
    {
      // A log file that cannot be opened leaves its stream null; startup continues and that output
      // skips the file.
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
      //redirect output to memory
      BufferedLogger bl = null;
      bl  = new BufferedLogger();

      // Without a normal log, startup output goes only to the buffer; with one, MultiOutputStream
      // copies each write to both.
      if (normalOS == null)
      {
	System.setOut(new PrintStream(new LogOutputStream(bl)));
      }else
      {
	System.setOut(new PrintStream(new MultiOutputStream(
	      new OutputStream[]
	      {new LogOutputStream(bl), normalOS})));
      }

      if(errorOS == null)
      {
	System.setErr(new PrintStream(new LogOutputStream(bl, "ERROR OUTPUT: ")));
      }else
      {
	System.setErr
	(new PrintStream
	 (new MultiOutputStream
	  (new OutputStream[]{new LogOutputStream(bl, "ERROR OUTPUT: "), errorOS})));
      }

      System.out.println("\n\n#Startup log (" + new Date() + ")\n");


      try
      {
	//generate defaults.
	PropertyStore[] properties  = Utils.generatePropertyStores(propFileName);

	//generate environments
	ApplicationEnvironment ae = new SimpleApplicationEnviroment
	  (properties[0], properties[1], properties[2],
	   "Generic", "./image/generic.jpg"
	  );

	// The factory reads its settings from "gui_factory" sub-stores of the theme, dynamic and
	// static stores.
	GuiComponentFactory guiFactory  = new AWTGuiComponentFactory
	  (ae.getThemePropertyStore().getSubStore(GUI_FACTORY_SUB_STORE_NAME, true),
	   ae.getDynamicPropertyStore().getSubStore(GUI_FACTORY_SUB_STORE_NAME, true),
	   ae.getStaticPropertyStore().getSubStore(GUI_FACTORY_SUB_STORE_NAME, true)
	  );

	// The ceblet environment shares the factory and the static store, and BasicApp receives the
	// buffer holding the startup log.
	CebletEnvironment ce = new GenericCebletEnvironment
	  (guiFactory, ae.getStaticPropertyStore(), properties[3],properties[4], false);

	//make the brains
	new BasicApp(guiFactory, ce, ae,bl);

	// Once startup succeeds, output returns to the console; when a log file is open,
	// MultiPrintStream also writes to it.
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
	// The trace goes to System.out, which still feeds the buffer, so it becomes part of the dump
	// below.
	t.printStackTrace(System.out);
	// Error output is restored before reporting, so the message reaches the console instead of the
	// buffer.
	System.setErr(originalErr);
	System.err.println
	  ("Well, that didn't go too well did it. Dumping " +
	   "startup info to:"+unrecoverableFailureLogFileName);
	if(bl!=null)
	{
	  System.err.println(bl);

	  try
	  {
	    // The crash log opens in append mode, so earlier crashes are kept; it gets the buffered
	    // startup output, then a second copy of the trace.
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
      }


    }
}
