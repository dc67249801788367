import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Does an applet viewer's part for CeblApplet, since none is served for Java 17: the applet is put
 * in a Frame, with the current folder as its code and document base, and given init and start, and
 * stop (then destroy) when the frame is closed.
 */
public class AppletHost {
  public static void main(String[] args) throws MalformedURLException {
    final CeblApplet applet = new CeblApplet();
    final Frame frame = new Frame("CeblApplet");
    final URL base = new File(".").getAbsoluteFile().toURI().toURL();
    // The context only loads images; its other services (documents, audio, streams) give nothing.
    final AppletContext context = (AppletContext) Proxy.newProxyInstance(AppletHost.class.getClassLoader(),
        new Class[]{AppletContext.class},
        (proxy, method, a) -> method.getName().equals("getImage") ? Toolkit.getDefaultToolkit().getImage((URL) a[0]) : null);
    applet.setStub(new AppletStub() {
      public boolean isActive() { return true; }
      public URL getDocumentBase() { return base; }
      public URL getCodeBase() { return base; }
      public String getParameter(String name) { return null; }
      public AppletContext getAppletContext() { return context; }
      public void appletResize(int width, int height) { frame.setSize(width, height); }
    });
    frame.add(applet);
    frame.setSize(800, 600);
    applet.init();
    frame.setVisible(true);
    applet.start();
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        applet.stop();
        applet.destroy();
        frame.dispose();
        System.exit(0);
      }
    });
  }
}
