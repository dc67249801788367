import cebl.awt.types.ScrollableComponent;
import cebl.awt.types.ScrollableContainer;

import java.awt.Dimension;
import java.awt.Graphics;

/**
* Moo is a test ScrollableComponent that paints a filled oval,
* offset by the scroll position.
*/ 
class Moo implements ScrollableComponent
{

	/**
	 * The reported size is 600x600, leaving a margin around the 500x500 oval drawn from (10,10).
	 */
	int width_=600; 
	int height_=600;

	
	/**
	* Moo constructor
	*/
	public Moo(){}

	//
	// ScrollableComponent interface
	//

	/**
	* Paints a fixed 500x500 oval, ignoring the requested width and height.
	*/
	public void paint(Graphics g, int srcX, int srcY, int width, int height)
	{
		// The oval sits at a fixed content position and is shifted by the scroll offset; for
		// example, srcX=100 draws it at x=-90.
		int x = 10; 
		int y = 10; 
		width = 500; 
		height= 500; 
		g.fillOval(x-srcX,y-srcY,width,height);
	}

	/**
	* The parent is ignored.
	*/
	public void setParent(ScrollableContainer sc){}

	/**
	* Returns the natural size of the Moo.
	*/
	public Dimension getSize(){return new Dimension(width_,height_);}

	/**
	* Resizes of the parent are ignored.
	*/
	public void parentResized(int width, int height){}
}
