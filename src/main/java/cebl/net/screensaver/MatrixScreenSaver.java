/*
 * Fills a full-screen black window with falling columns of DNA letters. A background thread calls
 * stepFrame every changeTime_ milliseconds, which requests a repaint. On first use, update builds
 * the shared CharacterManager and the streams, since measuring the font needs a Graphics, and then
 * advances every stream by one cell. CharacterStreams draw a white head letter that moves down one
 * row per step and leave behind a coloured letter over a darker random one. BlankStreams erase
 * cells down a column. Each stream picks a new random length and grid-aligned start once its chain
 * runs out.
 */
package cebl.net.screensaver;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public class MatrixScreenSaver extends Window implements ScreenSaver,Runnable {

	static final char[] DNA_CHARS = new char[] {'A','C','G','T'};
	/**
	 * Semi-transparent colours; the letter drawn over the darker random letter lets that letter
	 * partly show through.
	 */
	static final Color[] DNA_COLOURS = new Color[] {
		new Color(240,0,0,200),
		new Color(0,0,240,200),
		new Color(0,240,0,200),
		new Color(240,240,0,200)
	};
	static final Color[] GREEN_COLOURS = new Color[] {
		new Color(0,255,0,100)
	};
	static final long DEFAULT_CHANGE_TIME = 50;
	
	public MatrixScreenSaver() {
		super(new Frame());
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
			}
		});
	}	
	interface DisplayStream {
		void update(Graphics g,ObjectManager manager,Dimension size,Color backgroundColour);
	}

	/**
	 * Streams only need the cell size, an object count and paint from this. notify must be called
	 * with a font before the size getters or paint give meaningful values.
	 */
	static abstract  class ObjectManager {
		public abstract void notify(Font font,FontMetrics metrics);
		public abstract void paint(int objectNumber,Graphics g,int x,int y,Color colour);
		public abstract int getWidth();
		public abstract int getHeight();
		public abstract boolean isNotified();
		public abstract int getNumberOfObjects();
		public int randomObject() {
			return (int) (Math.random()*getNumberOfObjects());
		}
	}
	
	static class CharacterManager extends ObjectManager {
		char[] characters_;
		Color[] colours_;
		Color[] backgroundColours_;
		int[] widths_;
		int height_;
		int maxWidth_;
		int ascent_;
		Font font_=null;
		
		public CharacterManager(char[] characters,Color[] colours) {
			characters_=characters;
			colours_=colours;
			backgroundColours_ = new Color[colours.length];
			for(int i=0;i<colours.length;i++) {
				// Two darker() steps give the colour of the random letter drawn behind each
				// settled character.
				backgroundColours_[i]=colours[i].darker().darker();
			}
		}
		
		public void notify(Font f,FontMetrics fm) {
			widths_ = new int[characters_.length];
			maxWidth_=0;
			font_=f;
			for(int i=0;i<widths_.length;i++) {
				widths_[i] = fm.charWidth(characters_[i]);
				maxWidth_ = Math.max(widths_[i],maxWidth_);
			}
			// The cell height is max ascent plus max descent and the width is the widest letter,
			// so every letter fits one fixed grid cell.
			height_=fm.getMaxAscent()+fm.getMaxDescent();
			ascent_=fm.getMaxAscent();
		}
		
		/**
		 * @param c if not null paint in colour c, if null pick a random character, paint the background and then paint the foreground.
		 */
		public void paint(int objectNumber,Graphics g,int x,int y,Color c) {
			g.setFont(font_);
			char[] cs = new char[1];
			if(c==null) {
				// The colour is chosen by letter index modulo the palette size: with the single
				// green colour all letters share it, and with four colours each letter gets its
				// own.
				int colourIndex = objectNumber%colours_.length;
				g.setColor(backgroundColours_[colourIndex]);
				cs[0] = characters_[(int) (Math.random()*characters_.length)];
				// Centres the glyph horizontally in its cell, so a 10-wide letter in a 14-wide
				// cell is shifted by 2; adding ascent_ places the glyph's top at y.
				g.drawChars(cs,0,1,x+(maxWidth_-widths_[objectNumber])/2,y+ascent_);
				g.setColor(colours_[colourIndex]);				
			} else {
				g.setColor(c);
			}
			cs[0] = characters_[objectNumber];
			g.drawChars(cs,0,1,x+(maxWidth_-widths_[objectNumber])/2,y+ascent_);
		}

		public int getWidth() {
			return maxWidth_;
		}

		public int getHeight() {
			return height_;
		}
		
		public boolean isNotified() {
			return font_!=null;
		}

		public final int getNumberOfObjects() {
			return characters_.length;
		}

	}
	
	static class CharacterStream implements MatrixScreenSaver.DisplayStream {
		int chainLength_;
		int maxLength_;
		Point currentPosition_ = new Point();
		/**
		 * Index of the letter at the head, or -1 when a chain has just started and nothing is
		 * drawn yet.
		 */
		int lastObject_=-1;
		
		public CharacterStream(int maxLength,ObjectManager manager,Dimension size) {
			maxLength_ = maxLength;
			newChain(manager,size);
		}
		
		private void newChain(ObjectManager manager,Dimension size) {
			lastObject_=-1;
			// The length is 0..maxLength_-1; a length of 0 makes the next update start another
			// chain.
			chainLength_ = (int) (Math.random()*maxLength_);
			
			// Integer division by the cell size and multiplying back snaps the position down to
			// the grid: with a width of 9, a random 100 becomes 99.
			currentPosition_.x=(int) (Math.random()*size.width)/manager.getWidth()*manager.getWidth();
			currentPosition_.y=(int) (Math.random()*size.height)/manager.getHeight()*manager.getHeight();
		}	
		

		
		public void update(Graphics g,ObjectManager manager,Dimension size,Color backgroundColour) {
			// Turns the previous head cell into a settled letter: the cell is cleared, then
			// painted with a null colour for the darker-background style.
			if(lastObject_>=0) {
				g.setColor(backgroundColour);
				g.fillRect(currentPosition_.x,currentPosition_.y,manager.getWidth(),manager.getHeight());
				manager.paint(lastObject_,g,currentPosition_.x,currentPosition_.y,null);
			}
			if(chainLength_>0) {
				if(lastObject_>=0) {
					// A chain's first letter stays at the start position and later ones move down
					// one cell. When the count runs out, that call settles the final head and
					// starts a new chain; the following call draws the new chain's first letter.
					currentPosition_.translate(0,manager.getHeight());
				}
				lastObject_ = manager.randomObject();
				manager.paint(lastObject_,g,currentPosition_.x,currentPosition_.y,Color.white);
				chainLength_--;
			} else {
				newChain(manager,size);
			}
		}


	}

	static class BlankStream implements MatrixScreenSaver.DisplayStream {
		int chainLength_;
		int maxLength_;
		Point currentPosition_ = new Point();

		public BlankStream(int maxLength,ObjectManager manager,Dimension size) {
			maxLength_ = maxLength;
			newChain(manager,size);
		}
		
		private void newChain(ObjectManager manager,Dimension size) {
			chainLength_ = (int) (Math.random()*maxLength_);
			
			currentPosition_.x=(int) (Math.random()*size.width)/manager.getWidth()*manager.getWidth();
			currentPosition_.y=(int) (Math.random()*size.height)/manager.getHeight()*manager.getHeight();
		}	
		
		public void update(Graphics g,ObjectManager manager,Dimension size,Color backgroundColour) {
			// Erases one cell per step and moves down, clearing what the letter streams left
			// behind.
			if(chainLength_>0) {
				g.setColor(backgroundColour);
				g.fillRect(currentPosition_.x,currentPosition_.y,manager.getWidth(),manager.getHeight());
				chainLength_--;
				currentPosition_.translate(0,manager.getHeight());
			} else {
				newChain(manager,size);
			}
		}
	
	}


	
	private void build(Graphics g,Dimension size) {
		// Picks the four-colour or the single-green palette at random when the manager is built.
		objectManager_ = new CharacterManager(DNA_CHARS,Math.random()>0.5?DNA_COLOURS:GREEN_COLOURS);
		FontMetrics fm = g.getFontMetrics(font_);
		objectManager_.notify(font_,fm);
		// 25 letter streams and 20 erasing streams share the one manager.
		for(int i=0;i<numberOfCreateStreams_;i++) {
			displayElements_.addElement(new CharacterStream(maxLength_,objectManager_,size));
		}
		for(int i=0;i<numberOfDeleteStreams_;i++) {
			displayElements_.addElement(new BlankStream(maxBlankLength_,objectManager_,size));
		}
	}	
	

	long changeTime_ = DEFAULT_CHANGE_TIME;
	Thread main_;
	boolean step_=false;
	int maxLength_ =30;
	int maxBlankLength_ = 25;
	
	Vector displayElements_ = new Vector();
	ObjectManager objectManager_;
	
	int numberOfCreateStreams_ = 25;
	int numberOfDeleteStreams_ = 20;
	
	Font font_ = new Font("Helvetica",Font.BOLD,14);

	
	public void message(String message) {
	}

	public void error(String message) {
	}
	
	public void exception(Exception e) {
	}
	
	public void update(Graphics g) {
		// The rendering hints apply only when the context is a Graphics2D.
		if(g instanceof Graphics2D) {
			Graphics2D g2d = (Graphics2D) g;
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2d.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION,RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
		}
		
		Dimension size = getSize();
		// Built lazily because font metrics need a Graphics; build sets objectManager_, so this
		// branch runs once.
		if(objectManager_ == null) {
			build(g,size);
		}
		Enumeration e = displayElements_.elements();
		
		while(e.hasMoreElements()) {
			DisplayStream ds=(DisplayStream) e.nextElement();
			// The background passed is black, matching setBackground in init.
			ds.update(g,objectManager_,size,Color.black);
		}
		step_ = false;
	}
	
	
	
	public void finish() {
		setVisible(false);
		kill();
	}
	
	public void kill() {
		kill_=true;
		if(main_!=null) {
			main_.interrupt();
			main_=null;
		}
	}
	
	
	
	boolean kill_ = false;
	public void init(Properties prop,boolean test) {
		setBackground(Color.black);
		Toolkit tool = getToolkit();

		Dimension d = tool.getScreenSize();
		setSize(d);

		try {
			if(prop!=null) {
				// MatrixTimer2 is in milliseconds, unlike the seconds-based Timer key; the default
				// of 50 gives about 20 steps per second. An unparsable value keeps the previous
				// one.
				changeTime_ = Long.parseLong(prop.getProperty("MatrixTimer2","50"));
			}
		} catch (NumberFormatException e) {
		}

		if(test) {
			addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent me) {
					System.exit(0);
				}
			});
		}
	}

	public void begin() {
		show();
		main_ = new Thread(this);
		main_.start();
		toFront();
	}

	private void stepFrame() {
		step_ = true;
		repaint();
	}
	
	public void run() {
		kill_=false;
		while(!kill_) {
			try {
				// Sleeps before each step; an interrupt from kill wakes it so that kill_ is
				// checked at once.
				Thread.sleep(changeTime_);
				stepFrame();
			} catch (InterruptedException e) {
			}
		}
	}

	public static void main(String[] args) {
		MatrixScreenSaver moo = new MatrixScreenSaver();
		moo.init(null,true);
		moo.begin();
	}  

}
