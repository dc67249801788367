/*
 * Runs a network slave configured from a properties file, named by the first argument or the
 * default. The ceblet environment built from that file goes to a CeblSlave, which is then started.
 */
import cebl.ceblet.net.CeblSlave;
import cebl.ceblet.util.CebletEnvironment;
import cebl.ceblet.util.GenericCebletEnvironment;

import java.io.IOException;

public class CLIPebbleSlave
{
	static CeblSlave slave_; 
	static final String DEFAULT_PROPERTIES_FILE_NAME =
	"./CLIPebbleSlave.properties";

	public static void main(String[] args)
	{
		//Load properties.
		String propFileName = DEFAULT_PROPERTIES_FILE_NAME;

		if(args.length >= 1)
		{
			propFileName = args[0];
		}
		CebletEnvironment ce = GenericCebletEnvironment.generateFromFileName
				(null, propFileName);
		try
		{
			//creating the slave
			CeblSlave slave = new CeblSlave(ce);
			System.out.println("Slave created");
			//Just start our slave
			slave.begin();
			System.out.println("Slave started");
		}catch(IOException e)
		{
			// An I/O failure while creating or starting the slave is only printed, and main then
			// returns.
			e.printStackTrace();
		}
	}

}
