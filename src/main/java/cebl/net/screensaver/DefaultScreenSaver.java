/*
 * Shows a full-screen window that, on a background thread, repeatedly picks one of a set of loaded
 * images and draws it at a random spot, first painting over the area of the previous image. init
 * sizes the window to the screen, reads the change interval and image names from the properties
 * (or uses a built-in list), and loads the images through the toolkit. begin then shows the window
 * and starts run, which calls nextImage once per interval. nextImage only raises newImage_ and
 * asks for a repaint, while update does the drawing. kill and finish stop the loop by setting
 * kill_ and interrupting the thread.
 */
package cebl.net.screensaver;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Properties;
import java.util.Random;
import java.util.StringTokenizer;

/**
 * A screen saver that takes images from the system and displays them on the screen.
 */
public class DefaultScreenSaver extends Window implements ScreenSaver, Runnable {
  /**
   * Delay between images in milliseconds; init replaces it with the Timer property times 1000, so
   * Timer=30 gives 30000.
   */
  long changeTime_ = 5000;
  Random random = new Random();
  Image[] image;
  /**
   * Becomes true only when init has loaded at least one non-null image; update relies on it before
   * calling getRandomImage.
   */
  boolean useImages_ = false;
  private final static int MAXIMUM_WIDTH=300;
  private final static int MAXIMUM_HEIGHT=300;
  Thread main_;
  /**
   * Set by nextImage and cleared by update after a draw; it stays true while an image's size is
   * still unknown, so the next repaint tries again.
   */
  boolean newImage_ = false;
  Rectangle lastDrawn_ = null;
  Color backgroundColour_ = Color.black;
  
  public DefaultScreenSaver() {
    // A Window needs an owner Frame; the new Frame is never shown and only acts as that owner.
    super(new Frame());
    random = new Random();
    addWindowListener(new WindowAdapter() {
      // Close requests are ignored; the saver is stopped through finish or kill instead.
      public void windowClosing(WindowEvent we) {
      }
    });
  }
  
  private final void clearLast(Graphics g) {
      if(lastDrawn_!=null) {
	      g.setColor(backgroundColour_);
	      g.fillRect(lastDrawn_.x,lastDrawn_.y,lastDrawn_.width,lastDrawn_.height);
      }      
  }
  
  private final Image getRandomImage() {
    Image i;
    // Keeps drawing random indices until it hits a non-null entry, so it must only be called when
    // useImages_ is true or it would not return.
    do {
      i = image[(int)(random.nextDouble()*image.length)];
    } while (i==null);
    return i;
  }
  
  public void update(Graphics g) {
      Dimension d = getSize();

      if (!useImages_) {
		g.drawString("All input images invalid!",0,g.getFontMetrics().getAscent());
      } else if (newImage_) {
	System.out.println("Drawing image!");
	clearLast(g);
	// pick an image
	Image img = getRandomImage();
	int iw = img.getWidth(this);
	int ih = img.getHeight(this);
	int x=0;
	int y=0;
	// getWidth and getHeight return -1 while an image is still loading; then the image is drawn at
	// 0,0 and newImage_ stays set. Otherwise x is uniform over the room left: a 1920-wide screen
	// and a 300-wide image give x in 0..1619.
	if(iw>1 && ih>1) {
	    x = (int) ((d.width - iw) * random.nextDouble());
	    y = (int) ((d.height - ih) * random.nextDouble());
	}
	g.drawImage(img, x,y, this);
	lastDrawn_=new Rectangle(x,y,iw,ih);
	  newImage_ = iw<=1 || ih<=1;
      }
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
  
  public void nextImage() {
	  newImage_ = true;
	  repaint();
	}

   public void message(String message) {
   }

   public void error(String message) {
       repaint();
   }
   
   public void exception(Exception e) {
   }
  
  boolean kill_ = false;
  public void init(Properties prop,boolean test) {
	setBackground(Color.black);
      Toolkit tool = getToolkit();
      System.out.println("Tool:"+tool);
      Dimension d = tool.getScreenSize();
      setSize(d);
      
      try {
	  if(prop!=null) {
	      // Timer is read in seconds; a missing key gives 5 seconds, and an unparsable value keeps
	      // the previous interval.
	      changeTime_ = Long.parseLong(prop.getProperty("Timer","5"))*1000;  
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
      String[] imageFiles = null;
      if(prop!=null) {
	      String tmp = prop.getProperty("Images","");
	      // Names are split on whitespace, so the newline-separated list stored by JavaSaverDialog
	      // yields one name per line.
	      StringTokenizer st = new StringTokenizer(tmp);
      
	      imageFiles = new String[st.countTokens()];
	      for(int i=0;i<imageFiles.length;i++) {
		imageFiles[i]=st.nextToken();
	      }
      } else {
	System.out.println("Hello!");
	imageFiles = new String[] {
	    "SBS1.JPG",
	    "SBS2.JPG",
	    "SBS3.JPG",
	    "SBS4.JPG",
	    "SBS5.JPG",
	    "SBS6.JPG",
	    "SBS7.JPG",
	    "SBS8.JPG",	    	    	    	    	    	    	    	    
	    "SBS9.JPG",	    
	    "SBS10.JPG"	    
	    };
      }
      
      this.image = new Image[imageFiles.length];
      
      System.out.println("ImageFiles:"+imageFiles);
      boolean nonNull = false;
      for(int i=0;i<imageFiles.length;i++) {
	  System.out.println("Tool:"+tool);
	image[i] = tool.createImage(imageFiles[i]);
	if(image[i]!=null) {
	  nonNull=true;
	}
	else {
	  System.out.println("moo!");
	}
      }
	System.out.println("Non null:"+nonNull);
      useImages_ = nonNull;
  }
  
  public void begin() {
    setVisible(true);
    main_ = new Thread(this);
    main_.start();
    toFront();
  }
  
  public void run() {
    kill_=false;
    // Each pass requests a new image and then sleeps; an interrupt from kill ends the sleep early
    // so the loop checks kill_ at once.
    while(!kill_) {
      try {
	nextImage();
	System.out.println("Sleeping for :"+changeTime_);
	Thread.sleep(changeTime_);
	System.out.println("Awake:"+kill_);
      } catch (InterruptedException e) {
      }
    }
  }

     public static void main(String[] args) {
	DefaultScreenSaver moo = new DefaultScreenSaver();
	moo.init(null,true);
	moo.begin();
     }  
  
}
