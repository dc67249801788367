/*
 * Presents a form for editing the screen-saver configuration: the source to fetch a jar from, the
 * class whose static main is to be invoked, the image-change timer in seconds, and a list of image
 * files. The constructor loads the existing values from the properties file, using defaults for
 * missing keys, and lays out the fields in nested BorderLayout panels. The Add button appends a
 * file picked from a FileDialog to the image list. OK writes all four fields back under the same
 * keys, while Cancel or closing the window discards the edits. Both OK and Cancel end the process.
 */
package cebl.net.screensaver;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class JavaSaverDialog extends Dialog implements ActionListener {
    Frame lf;
    TextField txtUrl;
    TextArea txtFile;
    TextField txtMainClass;
    TextField txtTimer;
    String fileName;
    
    public JavaSaverDialog(String fileName,Frame f,boolean modal) {
	super(f,modal);
      this.fileName=fileName;
      lf=f;
      String defUrl="";
      String defMain="";
      String defImage="";
      String defTime="";
      Properties p = new Properties();
      try {
	// Any failure to read the file, including its absence, is ignored; p then stays empty, so
	// every getProperty below returns its default.
	p.load(new FileInputStream(fileName));
      } catch (Exception e) {
      }
      defUrl=p.getProperty("JarSource","http://www.lab.example/jars/current.jar");
      defMain=p.getProperty("MainClass","cebl.ceblet.net.CebletSlaveBuilder");
      defImage=p.getProperty("Images","");
      // Timer is in seconds, matching how DefaultScreenSaver multiplies it by 1000.
      defTime=p.getProperty("Timer","30");
      
      
      txtUrl=
	new TextField(defUrl,50);
      txtUrl.setSize(100,20);
      txtMainClass=
    		new TextField(defMain,50);
      txtMainClass.setSize(10,20);
      
      txtTimer=
    		new TextField(defTime,4);
      
      // Its text, one path per line, is stored verbatim as the Images value.
      txtFile=new TextArea(defImage,10,20);
      txtFile.setSize(10,10);
      
      Panel u = new Panel(new BorderLayout());
      u.add(new Label(" URL to get the Jar from"),"North");
      u.add(txtUrl,"Center");

      Panel t = new Panel();
      t.add(new Label("Timer"));
      t.add(txtTimer);
      t.add(new Label("seconds"));
      
      Panel c = new Panel(new BorderLayout());
      c.add(new Label("The main class to invoke static main on"),"North");
      c.add(txtMainClass,"Center");
      c.add(t,"South");
      
      Panel pf = new Panel(new BorderLayout());
      pf.add(new Label("Image Files for the Screen Saver"),"North");
      pf.add(txtFile,"Center");
      Button addb = new Button("Add");
      Button ok = new Button("OK");
      Button cancel= new Button("Cancel");
      pf.add(addb,"South");

      Panel b = new Panel();
      b.add(ok);
      b.add(cancel);
      
      Panel pp = new Panel(new BorderLayout());
      pp.add(u ,"North");
      pp.add(c,"South");
      
      add(pp,"North");
      add(pf,"Center");
      add(b,"South");
      
      addb.addActionListener(this);
      ok.addActionListener(this);
      cancel.addActionListener(this);
      addWindowListener(new WindowAdapter() {
	public void windowClosing(WindowEvent we) {
	  cancelAction();
	}
      });
      setSize(300,300);
    }
    
    final void cancelAction() {
	hide();
      System.exit(0);
    }
    
    private void okayAction() {
      String files = txtFile.getText();
      String main = txtMainClass.getText();
      String tUrl = txtUrl.getText();
      Properties p = new Properties();
      p.setProperty("JarSource",tUrl);
      p.setProperty("Images",files);
      p.setProperty("MainClass",main);
      p.setProperty("Timer",txtTimer.getText());
      try {
	// Properties.store escapes the newlines between image paths, so the multi-line list survives a
	// later load. A write failure is swallowed and the process still exits.
	p.store(new FileOutputStream(fileName),"");
      } catch (IOException e) {
      }
      setVisible(false);
      System.exit(0);
    }    
    
    public void actionPerformed(ActionEvent event) {
      // The commands are the button labels, because no setActionCommand is used; renaming a button
      // changes which branch it reaches.
      if(event.getActionCommand().equals("Add")) {
	FileDialog fd = new FileDialog(lf);
	fd.show();
	if(fd.getFile()!=null) {
	  // getFile is null when the picker is cancelled; otherwise the directory plus file name goes
	  // on its own line.
	  txtFile.append(""+fd.getDirectory()+fd.getFile()+"\n");
	}
      }
      if(event.getActionCommand().equals("OK")) {
	okayAction();
      }
      if(event.getActionCommand().equals("Cancel")) {
	cancelAction();
      }
    }
    
    public static void main(String[] args) {
      try {
	JavaSaverDialog jsd = new JavaSaverDialog("JavaSaver.cfg",new Frame(),true);
	jsd.show();
      } catch (Exception e) {
      }
    }
    
}
