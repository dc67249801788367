package cebl.awt;

import java.awt.Insets;

/** Constraints for CeblContainers that require similar functions to borders*/
public class BorderConstraints
{

	private  Insets insets_;
	private int vGap_, hGap_;
	
	/** @param i the insets; may be null*/
	public BorderConstraints( Insets i, int vGap, int hGap)
	{
		// The Insets object is kept as given, not copied, and may be null, so callers of getInsets
		// must handle null.
		insets_=i; vGap_=vGap; hGap_=hGap;
	}
	
   /** Return the vertical gap to use.*/
	public int getVGap(){ return( vGap_);}
	/** Return the horizontal gap to use.*/
	public int getHGap(){ return( hGap_);}
	/** Return the insets to use.*/
	public Insets getInsets(){ return( insets_);}
	
	
}
