package cebl.application;

import cebl.awt.CeblFrame;
import cebl.awt.GuiComponentFactory;
import cebl.propertystore.PropertyStore;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Frame whose shown or hidden state is kept in the dynamic "show" property, so it reopens as it
 * was left. Closing the window only hides it.
 */
public class HidableWindow extends CeblFrame
{
  private final static int DEFAULT_WIDTH = 250;
  private final static int DEFAULT_HEIGHT = 350;

  boolean areShowing_ = false; // Stores the current state.
  boolean notShownBefore_ = true; // Used to determine whether to use the initialLocation...
  int initialLocation_ = 6;
  PropertyStore dynamicProperties_;

  public HidableWindow( final GuiComponentFactory guiFactory,
			final PropertyStore myDynamicProperties,
			final String title )
  {
    this( guiFactory, myDynamicProperties, title, 1 );
  }

  public HidableWindow( final GuiComponentFactory guiFactory,
			final PropertyStore myDynamicProperties,
			final String title,
			final int initialLocation)
  {
    super( guiFactory, title );
    dynamicProperties_ = myDynamicProperties;
    initialLocation_ = initialLocation;
    setSize( DEFAULT_WIDTH, DEFAULT_HEIGHT );
    addWindowListener( new WindowAdapter()
    {
      public void windowClosing( final WindowEvent we )
      {
	// This goes through the overridden setVisible, so "show" is stored as false.
	setVisible( false );
      }
    } );

    // If showing, display, else this will have no effect...
    if( dynamicProperties_.getBoolean( "show", false ) )
      showWindow();
  }

  protected PropertyStore getDynamicProperties()
  {
    return dynamicProperties_;
  }

  /**
   * areShowing_ is the wanted state, kept apart from isVisible(). Every call writes it back to
   * "show", even when nothing changes.
   */
  public void setVisible( final boolean visible )
  {
    // Only want to do stuff when turning on / off visibility.
    if( visible )
    {
      if( !areShowing_)
      {
	areShowing_ = true;
	if( notShownBefore_ )
	{
	  notShownBefore_ = false;
	  // Only the first showing uses the constructor's location. Later showings pass 100.
	  super.setVisible( true, initialLocation_ );
	}
	else
	  super.setVisible( true, 100 );
      }
      //else Should already be visible.
    }
    else
    {
      super.setVisible( false );
      areShowing_ = false;
    }

    dynamicProperties_.set( "show", areShowing_ );
  }

  /**
   * Hides without clearing areShowing_ or "show", so a later start() shows the window again.
   */
  public void stop()
  {
    super.setVisible( false );
  }

  public void start()
  {
    if( areShowing_ )
    {
      if( !isVisible() )
	super.setVisible( true, 100 );
    }
  }


  /** Shows the window, validates it and brings it to the front.
    */
  public void showWindow()
  {
    setVisible( true );
    validate();
    toFront();
  }

}
