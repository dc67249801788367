package cebl.awt;

import cebl.awt.event.HelpEvent;
import cebl.awt.event.HelpListener;
import cebl.awt.event.MultiEventHandler;
import cebl.awt.help.HelpProvider;

import java.awt.Component;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

/** Generates help events from a help provider, offering a "What's this?" popup menu item*/
public class BasicHelpGenerator
{
	PopupMenu menu_=null;
	HelpProvider helpProvider_;
	private MultiEventHandler listeners_=null;
	MenuItem whatsThisMenuItem_=null;
	
	public BasicHelpGenerator()
	{
	}
	public void addHelpListener( Component source, HelpListener hl)
	{
		if ( listeners_==null) listeners_=new MultiEventHandler();
		listeners_.addListener( hl);
		//Now we do a little work so that we can get some popups..
		if ( whatsThisMenuItem_==null) {
			whatsThisMenuItem_=new MenuItem( "What's this?");
			
			whatsThisMenuItem_.addActionListener( new ActionListener ()
				{ public void actionPerformed( ActionEvent ae) { fireHelpActionEvent(); }});
			
			if ( menu_== null) { 
				menu_=new PopupMenu(); menu_.add( whatsThisMenuItem_); source.add( menu_);
			}
			else menu_.add( whatsThisMenuItem_);
			
		}
	}
	public BasicHelpGenerator removeHelpListener( HelpListener hl)
	{	
		// Calling this before any listener was added throws NullPointerException. It returns null
		// once the last listener is gone.
		listeners_.removeListener( hl);
		if ( listeners_.hasListeners()) return(this);
		else return( null);
	}
	
	public void fireHelpActionEvent()
	{
		// Without a help provider, no event is fired.
		if ( helpProvider_!=null && listeners_!=null) listeners_.fireHelpEvent( new HelpEvent ( helpProvider_));
	}
	/** @return true if the mouse action was a popup trigger*/
	public boolean triggerPopup( Component source, MouseEvent me)
	{
		// Returns true for any popup trigger, even when no menu exists to show.
		if ( me.isPopupTrigger()) {
			if ( menu_!=null) { menu_.show( source, me.getX(), me.getY()); }
			return true;
		}
		return false;
	}
	
	/** Set the help provider for this component
	 * @param hp the help provider*/
	public void setHelpProvider( HelpProvider hp){ helpProvider_=hp; }
	
}
