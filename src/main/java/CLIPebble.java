/*
 * Starts the Pebble command-line interface on standard input and output. The first argument, if
 * given, replaces the default properties file; that file becomes an array of property stores that
 * feed an application environment and a ceblet environment. Both environments go to a CLIRunner,
 * whose begin call drives the session. The first store is passed to both environments, so they
 * share its settings.
 */
import cebl.CLIRunner.CLIRunner;
import cebl.application.ApplicationEnvironment;
import cebl.application.SimpleApplicationEnviroment;
import cebl.application.Utils;
import cebl.ceblet.util.CebletEnvironment;
import cebl.ceblet.util.GenericCebletEnvironment;
import cebl.propertystore.PropertyStore;

import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class CLIPebble
{
	static final String DEFAULT_PROPERTIES_FILE_NAME =
			"./CLIPebble.properties";

	public static void main(String[] args)
	{
		//Load properties.
		String propFileName   = DEFAULT_PROPERTIES_FILE_NAME;

		if(args.length >= 1)
		{
			propFileName = args[0];
		}

		//generate defaults.
		PropertyStore[] properties  = Utils.generatePropertyStores(propFileName);

		//generate environments
		ApplicationEnvironment ae = new SimpleApplicationEnviroment
				(properties[0], properties[1], properties[2],
					"Pebble", "./image/pebble.jpg"
					);

		CebletEnvironment ce = new GenericCebletEnvironment
			(null, properties[0], properties[3],properties[4], false);


		//make the brains
		CLIRunner runner = new CLIRunner
					(new InputStreamReader(System.in), 
						new OutputStreamWriter(System.out),ce,ae);

		//start the factory
		runner.begin();
	}
}
