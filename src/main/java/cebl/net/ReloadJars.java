/*
 * Sends one UDP datagram holding the RELOADCLASSES command to port 2451, addressed to the
 * ReloadHost property from the default properties file, or to the broadcast address when the file
 * or property is absent.
 */
package cebl.net;

import java.io.File;
import java.io.FileInputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Properties;

public class ReloadJars
{
  public static void main(String[] args)
  {
    try
    {
      // The target is ReloadHost of ./CeblNet.properties where it is set.
      Properties p = new Properties();
      File f = new File(cebl.net.util.Config.DEFAULT_PROPERTIES_FILE_NAME);
      if (f.exists())
      {
        FileInputStream fis = new FileInputStream(f);
        p.load(fis);
        fis.close();
      }
      DatagramSocket sock = new DatagramSocket();

      byte[] data = new String("RELOADCLASSES").getBytes();

      // The property value is trimmed, so stray whitespace in the file does not break host lookup.
      DatagramPacket dp = new DatagramPacket(data, data.length,
        InetAddress.getByName(p.getProperty("ReloadHost", "255.255.255.255").trim()), 2451);

      sock.send(dp);
      sock.close();
    }
    catch(Exception e)
    {
      // Failures such as an unresolvable host are only printed, so the program exits normally.
      e.printStackTrace(System.out);
    }
  }
}
