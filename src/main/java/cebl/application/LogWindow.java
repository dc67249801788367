/*
 * Implements Logger with a hidable window that shows messages in a text area and can copy them to
 * disk. Settings (capture mode, file names, debug display, auto-show) are written to the dynamic
 * property store, and the constructor restores the mode, file names and debug display from it. The
 * Options menu toggles debug display and file capture. Starting capture opens a dialog built on
 * FileCaptureDetailsPanel, and its chosen mode and files go to handleNewFileStuff, which opens the
 * new writers before it closes the old ones. log, logNNL and debug send text to the area and the
 * writers according to fileLoggingMode_.
 */
package cebl.application;

import cebl.awt.GuiComponentFactory;
import cebl.awt.OCDialog;
import cebl.awt.ValidInputPanel;
import cebl.awt.event.ValidInputEvent;
import cebl.awt.event.ValidInputListener;
import cebl.awt.types.CheckboxAccessor;
import cebl.awt.types.CeblComponent;
import cebl.awt.types.CeblContainer;
import cebl.awt.types.CeblFileNameInput;
import cebl.awt.types.CeblTextObject;
import cebl.awt.types.IndexedAccessor;
import cebl.awt.types.MenuBarObject;
import cebl.awt.types.MenuItemObject;
import cebl.awt.types.MenuObject;
import cebl.awt.types.ValidityEventGenerator;
import cebl.propertystore.PropertyStore;
import cebl.util.HandyFunctions;
import cebl.util.Logger;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

public class LogWindow extends HidableWindow implements Logger
{

  CeblTextObject logArea_;
  boolean showDebug_ = false;
  MenuItemObject showDebugMenuItem_;
  MenuItemObject logToDiskMenuItem_;
  boolean allowDisk_;
  /**
   * The three capture modes match the indexes of the checkbox group in FileCaptureDetailsPanel: 0
   * ignores debug output, 1 mixes it into the log file, 2 sends it to a separate file.
   * NO_FILE_LOGGING has no checkbox.
   */
  static final int LOG_ONLY = 0;
  static final int ONE_FILE = 1;
  static final int TWO_FILES = 2;
  static final int NO_FILE_LOGGING = -1;

  String title_;

  /**
   * log, logNNL and debug write to logWriter_ whenever this is not NO_FILE_LOGGING, and debug
   * writes to debugWriter_ under TWO_FILES. Those writers are expected to be open for whatever
   * mode is set.
   */
  int fileLoggingMode_ = NO_FILE_LOGGING;
  PrintWriter logWriter_ = null;
  PrintWriter debugWriter_ = null;

  boolean autoShow_ = false; // show window when something logged.

  /** If allowDisk is set to false, then the show file capture
    * options are not available...  
    */
  public LogWindow( final GuiComponentFactory guiFactory, 
		    final PropertyStore propertyStore, 
		    final boolean allowDisk,
		    final String title )
  {
    this( guiFactory, propertyStore, allowDisk, title, 6 );
  }

  public LogWindow( final GuiComponentFactory guiFactory, 
		    final PropertyStore propertyStore, 
		    final boolean allowDisk,
		    final String title,
		    final int initialLocation )
  {
    // The superclass constructor may already show the window if the store has "show" set, and that
    // happens before the log area is added.
    super( guiFactory, propertyStore, title, initialLocation );
    
    title_ = title;
    Utils.handleBackgroundImage( guiFactory, propertyStore, this );
    allowDisk_ = allowDisk;
    logArea_ = guiFactory.createTextArea();
    setLayout( 0 );
    add( logArea_, "Center" );

    // Restores capture from the stored mode and names. A missing name gives a null File, and
    // handleNewFileStuff does nothing without a log file, so capture then stays off.
    if( allowDisk )
      handleNewFileStuff( propertyStore.getInt( "LogOutputMode", NO_FILE_LOGGING ),
			  makeFile( propertyStore.getString( "LogFileName" ) ),
			  makeFile( propertyStore.getString( "DebugFileName" ) )
			  );

    showDebug_ = propertyStore.getBoolean( "ShowDebugInfo", false );

    CeblContainer bottom = guiFactory.createContainer( 2 );
    bottom.add( guiFactory.createButton( "Clear", new ActionListener()
    {
      public void actionPerformed( final ActionEvent ae )
      {
	clear();
      }
    } ) );
    add( bottom, "South" );

    MenuBarObject mbo = guiFactory.createMenuBar();
    MenuObject mo = guiFactory.createMenu( "Options" );

    showDebugMenuItem_ = guiFactory.createCheckboxMenuItem( "Show debug info", showDebug_,
							    new ItemListener()
    {
      public void itemStateChanged( final ItemEvent ie )
      {
	setShowDebug( ie.getStateChange() == ItemEvent.SELECTED );
      }
    } );
    mo.add( showDebugMenuItem_ );
    
    if( allowDisk_ )
    {
      // The initial tick shows whether capture was actually restored above.
      logToDiskMenuItem_ = guiFactory.createCheckboxMenuItem( "Capture to file?", 
							      fileLoggingMode_ != NO_FILE_LOGGING,
							      new ItemListener()
							      {
								public void itemStateChanged( final ItemEvent ie )
								{
								  if( ie.getStateChange() == ItemEvent.SELECTED )
								    handleFileCaptureStart();
								  else
								  {
								    setFileLoggingMode( NO_FILE_LOGGING );
								    closeWriters();
								  }

								  ((CheckboxAccessor)logToDiskMenuItem_).setState( fileLoggingMode_ != NO_FILE_LOGGING);
								}
							      }
							    );
      mo.add( logToDiskMenuItem_ );
    }
    mbo.add( mo );
    setMenuBarObject( mbo );
    validate();
  }

  private final File makeFile( final String name )
  {
    if( name == null )
      return null;
    return new File( name );
  }

  /**
   * Only records and persists the mode. Callers open or close the writers themselves.
   */
  public void setFileLoggingMode( final int mode )
  {
    fileLoggingMode_ = mode;
    getDynamicProperties().set( "LogOutputMode", mode );
  }

  public void setAutoShow( final boolean auto )
  {
    autoShow_ = auto;
    getDynamicProperties().set( "AutoShow", auto );
  }

  public void setShowDebug( final boolean value )
  {
    showDebug_ = value;

    getDynamicProperties().set( "ShowDebugInfo", value );
  }

  /**
   * Closes both writers and clears the fields. A second call does nothing, because both fields are
   * then null.
   */
  void closeWriters()
  {
    if( logWriter_ != null )
    {
      try
      {
	if( false )
	  throw new IOException();
	logWriter_.close();
      }	catch( final IOException e )
	{
	  e.printStackTrace();
	}
      logWriter_ = null;
    }

    if( debugWriter_ != null )
    {
      try
      {
	if( false )
	  throw new IOException();
	debugWriter_.close();
      }	catch( final IOException e )
	{
	  e.printStackTrace();
	}
      debugWriter_ = null;
    }
  }

  protected void finalize()
  {
    closeWriters();
  }

  /**
   * Appends "LogWindow" to the title after it passes through HandyFunctions.stringWhiteSpace.
   */
  public String getUserName()
  {
    return HandyFunctions.stringWhiteSpace( title_ ) + "LogWindow";
  }

  /**
   * NO_FILE_LOGGING only records the mode and leaves any open writers alone. Otherwise the new
   * writers are opened with autoflush before the old ones are closed, so an IOException leaves the
   * previous setup working. If the debug file fails, the new log writer is closed before the
   * exception is rethrown. With a null logFile nothing changes. Example: TWO_FILES with a.log and
   * b.log opens both files, writes a header line to each, then closes the old writers and stores
   * mode 2.
   */
  private void handleNewFileStuff( final int newMode,
				   final File logFile,
				   final File debugFile )
  {
    if( newMode == NO_FILE_LOGGING )
    {
      setFileLoggingMode( newMode );
      return;
    }

    try
    {
      if( logFile != null )
      { 
	// The name is saved before the open is tried, so after a failure the dialog still offers it as
	// the default next time.
	getDynamicProperties().set( "LogFileName", logFile.toString() );
	
	final PrintWriter newLogWriter = new PrintWriter( new FileWriter( logFile ), true );
	newLogWriter.println( "#Log file (" + title_ + ") : " + new Date() );

	PrintWriter newDebugWriter = null;
	if( newMode == TWO_FILES && debugFile != null )
	{
	  try
	  {
	    newDebugWriter = new PrintWriter( new FileWriter( debugFile ), true );
	  }
	  catch( final IOException e )
	  {
	    newLogWriter.close();
	    throw e;
	  }
	  getDynamicProperties().set( "DebugFileName", debugFile.toString() );
	  newDebugWriter.println( "#Debug file (" + title_ + ") : " + new Date() );
	}

	// Make the swap
	closeWriters();
	logWriter_ = newLogWriter;
	debugWriter_ = newDebugWriter;
	setFileLoggingMode( newMode );
      }
    }
    catch( final IOException e )
    {
      // The failure is reported through log(), which still uses the old writers, because the swap
      // never happened.
      log( "Disk error while opening files for log capture.\nError:" + e );
      System.err.println( "So I didn't load the log file info..." );
      e.printStackTrace();
    }
  }

  /**
   * The result is read right after setVisible returns, which relies on the dialog having been
   * closed by then. Cancelling changes nothing.
   */
  final void handleFileCaptureStart()
  {
    FileCaptureDetailsPanel fcdp = new FileCaptureDetailsPanel();
    OCDialog dialog = new OCDialog( guiFactory, this, "File capture settings", true, fcdp );
    dialog.setVisible( true );

    if( dialog.isOkay() )
      handleNewFileStuff( fcdp.getMode(), fcdp.getLogFile(), fcdp.getDebugFile() );
  }

  /**
   * Copies the text to the log file under every capture mode, not only LOG_ONLY.
   */
  public void log( final Object stuff )
  {
    logArea_.append( stuff + "\n" );
    if( fileLoggingMode_ != NO_FILE_LOGGING )
      logWriter_.println( "" + stuff );
    if( autoShow_ )
      showWindow();
  }

  public void logNNL( final Object stuff )
  {
    logArea_.append( "" + stuff );
    if( fileLoggingMode_ != NO_FILE_LOGGING )
      logWriter_.print( "" + stuff );
    if( autoShow_ )
      showWindow();
  }

  /**
   * Example: under ONE_FILE with showDebug_ on, debug("x") writes "DEBUG:x" directly and then
   * "DEBUG: x" through log(), so the log file gets both lines. Under TWO_FILES the text goes to
   * the debug file without a prefix.
   */
  public void debug( final Object stuff )
  {
    if( fileLoggingMode_ == ONE_FILE )
      logWriter_.println( "DEBUG:" + stuff );
    
    if( fileLoggingMode_ == TWO_FILES )
      debugWriter_.println( "" + stuff );
    
    if( showDebug_ )
      log( "DEBUG: " + stuff );
  }

  public boolean isDebugging()
  {
    return showDebug_;
  }

  public void clear()
  {
    logArea_.setText( "" );
  }

  /**
   * Dialog content for choosing the capture mode and file names. It reports validity so the dialog
   * can tell whether the input is acceptable.
   */
  class FileCaptureDetailsPanel extends ValidInputPanel
  {
    //    Debug - debug wanted:
    //     1. Not wanted,
    //     2. Add in
    //     3. Add in here, otherwise in different file.
    //
    //    Log file Name:
    //    Debug file Name:
    Component nameTextField;
    Component descriptionTextField;
    CeblComponent debugChoices_;
    CeblFileNameInput logFileInput_;
    CeblFileNameInput debugFileInput_;

    public FileCaptureDetailsPanel()
    {
      setLayout( new GridBagLayout() );
      
      // Pre-fills the inputs with the names saved by handleNewFileStuff, when they exist.
      String logFileName = LogWindow.this.getDynamicProperties().getString( "LogFileName", null );
      String debugFileName = LogWindow.this.getDynamicProperties().getString( "DebugFileName", null );
      
      if( logFileName != null )
	logFileInput_ = LogWindow.this.guiFactory.createFileNameInput( "Log file",  new File( logFileName ) );
       else
	 logFileInput_ = LogWindow.this.guiFactory.createFileNameInput( "Log file" );
       
       if( debugFileName != null )
	 debugFileInput_ = LogWindow.this.guiFactory.createFileNameInput( "Debug file", new File( debugFileName ) );
       else
	 debugFileInput_ = LogWindow.this.guiFactory.createFileNameInput( "Debug file" );

       
       // The stored -1 has no checkbox, so it is mapped to index 0 (LOG_ONLY) as the preselected
       // choice.
       int choice = LogWindow.this.getDynamicProperties().getInt( "LogOutputMode", NO_FILE_LOGGING );
       if( choice == NO_FILE_LOGGING )
	 choice = LOG_ONLY;
       
       debugChoices_ =  LogWindow.this.guiFactory.createCheckboxGroup
       ( 
	new String[]{ "Ignore Debug Info","Mix in Debug Info", "Debug in separate file" },
	choice, 
	GridBagConstraints.VERTICAL, 
	new ItemListener()
	{
	  public void itemStateChanged( final ItemEvent ie )
	  {
	    // Only TWO_FILES needs a debug file name.
	    debugFileInput_.setEnabled( ((IndexedAccessor)debugChoices_).getSelectedIndex() == TWO_FILES );
	    checkValidity();
	  }
	}
       );
       
       final GridBagConstraints gbc = new GridBagConstraints();
       final Insets ins = new Insets( 10, 10, 10, 10 );
       gbc.insets = ins;
       gbc.gridx = 0;
       gbc.weightx = 1;
       gbc.fill = GridBagConstraints.HORIZONTAL;


       add( logFileInput_, gbc );
       add( debugFileInput_, gbc );
       add( debugChoices_, gbc );

       // Sets the debug input's enabled state for the initial choice, because the item listener
       // only fires on later changes.
       debugFileInput_.setEnabled( choice == TWO_FILES );

       ((ValidityEventGenerator)logFileInput_).addValidInputListener( new ValidInputListener()
       {
	 public void validityChanged( final ValidInputEvent vie )
	 {
	   checkValidity();
	 }
       } );
       ((ValidityEventGenerator)debugFileInput_).addValidInputListener( new ValidInputListener()
       {
	 public void validityChanged( final ValidInputEvent vie )
	 {
	   checkValidity();
	 }
       } );
    
    }

    /**
     * Valid when the log file input is valid and the debug input is either disabled or valid. A
     * disabled debug input is never checked.
     */
    public void checkValidity()
    {
      if( ((ValidityEventGenerator)logFileInput_).isValidInput() &&
	  ( ! debugFileInput_.isEnabled() || ((ValidityEventGenerator)debugFileInput_).isValidInput() ) )
	fireValid();
      else
	fireNotValid();
    }
    
    public String getDebugFileName()
    {
      return debugFileInput_.getFileName(); 
    }

    public String getDebugPath()
    {
      return debugFileInput_.getPath(); 
    }

    public String getLogFileName()
    {
      return logFileInput_.getFileName(); 
    }

    public String getLogPath()
    {
      return logFileInput_.getPath(); 
    }

    /**
     * Joins the input's directory path and file name into a single File.
     */
    public File getLogFile()
    {
      return new File( logFileInput_.getPath(),
		       logFileInput_.getFileName() );
    }

    public File getDebugFile()
    {
      return new File( debugFileInput_.getPath(),
		       debugFileInput_.getFileName() );
    }

    /**
     * The selected index is used directly as the logging mode, which relies on the checkbox order
     * matching the mode constants.
     */
    public int getMode()
    { 
      return ((IndexedAccessor)debugChoices_).getSelectedIndex(); 
    }

    public void updateBackgroundColours( final Color c )
    {
      debugFileInput_.setBackground( c );
      logFileInput_.setBackground( c );
      debugChoices_.setBackground( c );
    }
  }

}
