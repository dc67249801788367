package cebl.net;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class ReloadJars
{
  public static void main(String[] args)
  {
    try
    {
      DatagramSocket sock = new DatagramSocket();

      byte[] data = new String("RELOADCLASSES").getBytes();

      DatagramPacket dp = new DatagramPacket(data, data.length,
        InetAddress.getByName("255.255.255.255"), 2451);

      sock.send(dp);
      sock.close();
    }
    catch(Exception e)
    {
      e.printStackTrace(System.out);
    }
  }
}
