/*
 * Hosts the ceblet front end inside an applet. init builds property stores, an AWT GUI factory
 * tied to this applet, an application environment and a ceblet environment, then places a MainApp
 * so it fills the applet. start and stop pass the applet lifecycle on to that MainApp.
 */
import cebl.application.ApplicationEnvironment;
import cebl.application.SimpleApplicationEnviroment;
import cebl.awt.AWTGuiComponentFactory;
import cebl.awt.GuiComponentFactory;
import cebl.ceblet.CebletStore;
import cebl.ceblet.ResultStore;
import cebl.ceblet.util.CebletEnvironment;
import cebl.ceblet.util.GenericCebletEnvironment;
import cebl.cebletRunner.MainApp;
import cebl.propertystore.GeneralPropertyStore;

import java.applet.Applet;
import java.awt.BorderLayout;

public class CeblApplet extends Applet
{
	CebletStore cebletStore;
	ResultStore resultStore;

	GuiComponentFactory guiFactory;
	MainApp main;
	public void init()
	{
		GeneralPropertyStore gps = new GeneralPropertyStore();

		GuiComponentFactory guiFactory = new AWTGuiComponentFactory
		(gps.getSubStore("theme", true), gps.getSubStore("work", true), gps.getSubStore("static", true), this);

		// The application environment gets three fresh, empty stores rather than sub-stores of
		// gps.
		ApplicationEnvironment ae = new SimpleApplicationEnviroment(
			new GeneralPropertyStore(),
			new GeneralPropertyStore(),
			new GeneralPropertyStore(),
			"Pebble", "./image/pebble.jpg"
			);

		CebletEnvironment ce = new GenericCebletEnvironment (gps.getSubStore("Static.properties",true), 
			gps.getSubStore("component", true), gps.getSubStore("user", true));
		
		resultStore = ce.getResultStore();
		cebletStore = ce.getCebletStore();
		
		ce.getPackages();
		ce.getClassDescriptionManager();

		// MainApp is created in init, which the applet lifecycle runs before start and stop, so
		// both can use it.
		main = new MainApp(guiFactory, ce, ae);
		setLayout(new BorderLayout());
		add(main, BorderLayout.CENTER);
	}

	public void start()
	{
		main.start();
	}

	public void stop()
	{
		main.stop();
	}
}
