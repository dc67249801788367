/*
 * Starts a server from a ceblet environment read from a properties file, using the default file
 * when no argument is given. The constructor starts a ServerMain on port 4000, then creates a
 * SimpleServerMain on port 5500 that shares the same environment. The instance is kept in a static
 * field.
 */
import cebl.ceblet.util.CebletEnvironment;
import cebl.ceblet.util.GenericCebletEnvironment;
import cebl.serverApp.ServerMain;
import cebl.serverApp.SimpleServerMain;

import java.io.IOException;

public class PebbleServer
{
  private final ServerMain server_;
  private final SimpleServerMain simpleServer_;
  static final String DEFAULT_PROPERTIES_FILE_NAME =
    "./PebbleServer.properties";

  static PebbleServer pebbleServer_;

  public PebbleServer(String propFileName) throws IOException
  {
    CebletEnvironment ce = GenericCebletEnvironment.generateFromFileName(null, propFileName);
    server_ = new ServerMain(4000, ce);
    server_.begin();
    System.out.println("Server started...");
    simpleServer_ = new SimpleServerMain(5500, ce);
    
  }

  public static void main(String[] args)
  {
    String propFileName = DEFAULT_PROPERTIES_FILE_NAME;

    if(args.length >= 1)
    {
      propFileName = args[0];
    }

    try
    {
      pebbleServer_ = new PebbleServer(propFileName);
    }catch(IOException e)
    {
      e.printStackTrace();
      // Any I/O failure during setup prints the trace and ends the process with status -1.
      System.exit(-1);
    }
  }
}
