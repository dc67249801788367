/*
 * Builds a window that reports a failure as HTML, for one of three inputs: an error type with
 * details, an array of runtime errors, or a CebletException. Each constructor reads the title and
 * lead message from staticProperties, adds its content, then calls finish(). finish() adds an Okay
 * button along the bottom and packs the window. Both the button and the window's close box end in
 * close().
 */
package cebl.application;

import cebl.awt.CeblFrame;
import cebl.awt.GuiComponentFactory;
import cebl.awt.types.CeblButton;
import cebl.awt.types.CeblContainer;
import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.exceptions.CebletException;
import cebl.propertystore.PropertyStore;
import cebl.util.ErrorSourceInfo;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ErrorDialog extends CeblFrame
{
  final public static String SUGGESTED_STATIC_SUB_STORE_NAME = "error_dialog";
  /**
   * These are keys read from staticProperties, each paired with the fallback passed to getString.
   */
  final public static String TITLE_PROPERTY = "title";
  final public static String TITLE_DEFAULT_VALUE = "There was a problem...";
  final public static String MESSAGE_HTML_PROPERTY = "message_html";
  final public static String MESSAGE_HTML_DEFAULT_VALUE = "<center><h1>Ooops! A problem.</h1>It's hard to say this but, something went wrong with that last operation, and it could not be finished. </center>";

  /**
   * errorType and errorSpecifics are joined into the HTML without escaping, so any markup in them
   * is rendered rather than shown as text.
   */
  public ErrorDialog(final GuiComponentFactory guiFactory,
		     final PropertyStore staticProperties,
		     final String errorType,
		     final String errorSpecifics)
  {
    super( guiFactory,
	   staticProperties.getString( TITLE_PROPERTY, TITLE_DEFAULT_VALUE ) );

    setLayout( 7 );
    add( guiFactory.createHTMLLabel( (staticProperties.getString( MESSAGE_HTML_PROPERTY, 
								  MESSAGE_HTML_DEFAULT_VALUE ) + 
				      "<hr><br><ol><li><b>Specific Error Type:</b>" +
				      errorType + "</li>" +
				      "<li><b>Details:</b>" + errorSpecifics + "</li></ol>" +
				      "<hr><br><center><i>It's probably not your fault... complain to the developers</center></i></center>"),
				     200) );
    // finish must run after the content is added, because it ends with pack(), which sizes the
    // window to the components present at that moment.
    finish();
  }

  public ErrorDialog(final GuiComponentFactory guiFactory,
		     final PropertyStore staticProperties,
		     final RuntimeEnvironment.Error[] errors)
  {
    super( guiFactory,
	   staticProperties.getString( TITLE_PROPERTY, TITLE_DEFAULT_VALUE ) );

    // Builds one section per error through createMessage(PropertyStore, Error[]) and shows the
    // result in an HTML display rather than a label.
    setLayout( 0 );
    add( guiFactory.createHTMLDisplay
	(
	 staticProperties.getString( MESSAGE_HTML_PROPERTY, MESSAGE_HTML_DEFAULT_VALUE ) +
	 createMessage( staticProperties, errors ),
	 200), "Center");
    finish();
  }

  public ErrorDialog(final GuiComponentFactory guiFactory,
		     final PropertyStore staticProperties,
		     final CebletException e )
  {
    super( guiFactory,
	   staticProperties.getString( TITLE_PROPERTY, TITLE_DEFAULT_VALUE ) );

    setLayout( 0 );
    add( guiFactory.createHTMLLabel
	(
	 staticProperties.getString( MESSAGE_HTML_PROPERTY, MESSAGE_HTML_DEFAULT_VALUE ) +
	 "<hr><br>" +
	 e.getHTMLSummary(),
	 200), "Center");
    finish();
  }


  /**
   * The Okay button and the window-closing event share close(), so both ways out hide and dispose
   * the window in the same way.
   */
  void finish()
  {
    CeblButton button = guiFactory.createButton( "Okay", 
						 new ActionListener()
						 {
						   public void actionPerformed( final ActionEvent ae )
						   {
						     close();
						   }
						 } );
    addWindowListener( new WindowAdapter()
		       {
			 public void windowClosing( final WindowEvent we )
			 {
			   close();
			 }
		       });
    CeblContainer moo = guiFactory.createContainer( new FlowLayout() );
    moo.add( button );
    add( moo, "South" );
    pack();
  }

  /**
   * Building the text also prints the stack trace of every related throwable to standard error,
   * each time it is called; a null throwable array skips that step. The source name and details
   * come from ErrorSourceInfo.Utils, keyed by the error's source type.
   */
  private final String createMessage( final PropertyStore staticProperties,
				    final RuntimeEnvironment.Error error )
  {
    final Throwable[] ts = error.getRelatedThrowables();
    if( ts != null )
    {
      for( int i = 0; i < ts.length; i++ )
	ts[i].printStackTrace();
    }
    return 
      "<br><ol><li><b>Specific Error Type:</b>" +
      error.getBrief() + "</li>" +
      "<li><b>Details:</b>" + error.getDetails() + "</li>" +
      "<li><b>Probable source:</b>" + 
      ErrorSourceInfo.Utils.getErrorSourceName( staticProperties, error.getSourceType() ) + "</li>" +
      "</ol><br><center><i>" +
      ErrorSourceInfo.Utils.getErrorSourceDetails( staticProperties, error.getSourceType()) +
      "</center></i></center>";
  }

  /**
   * Each error gets its own section, preceded by a horizontal rule. An empty array gives an empty
   * string, so the dialog shows only the lead message.
   */
  private final String createMessage( final PropertyStore staticProperties,
				    final RuntimeEnvironment.Error[] errors )
  {
    final StringBuffer sb = new StringBuffer();
    for( int i = 0; i < errors.length; i++ )
    {
      sb.append( "<hr><br>" );
      sb.append( createMessage( staticProperties, errors[ i ] ) );
    }
    return sb.toString();
  }

  /**
   * Hides the window before dispose() releases its native resources.
   */
  void close()
  {
    setVisible( false );
    dispose();
  }
}
