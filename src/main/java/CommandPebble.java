/*
 * Runs one named command without an interactive session. The arguments give the command and an
 * optional properties file, and that file becomes property stores for an application environment
 * and a ceblet environment. A CommandRunner then executes the command, and the process exits with
 * status 0.
 */
import cebl.CLIRunner.CommandRunner;
import cebl.application.ApplicationEnvironment;
import cebl.application.SimpleApplicationEnviroment;
import cebl.application.Utils;
import cebl.ceblet.util.CebletEnvironment;
import cebl.ceblet.util.GenericCebletEnvironment;
import cebl.propertystore.PropertyStore;

public class CommandPebble
{
	static final String DEFAULT_PROPERTIES_FILE_NAME =
			"./CLIPebble.properties";

	public static void main(String[] args)
	{
		//Load properties.
		String propFileName   = DEFAULT_PROPERTIES_FILE_NAME;
		String commandName = null;
    // With no arguments it prints usage and exits with status 5, so args[0] below always exists;
    // for example "run my.properties" gives command "run" and file "my.properties".
    if(args.length ==0)
    {
      System.out.println("Usage : command [propties]");
      System.exit(5);
    }else if(args.length > 1)
    {
      propFileName = args[1];
    }
    commandName = args[0];

		//generate defaults.
		PropertyStore[] properties  = Utils.generatePropertyStores(propFileName);

		//generate environments
		ApplicationEnvironment ae = new SimpleApplicationEnviroment
				(properties[0], properties[1], properties[2],
					"Pebble", "./image/pebble.jpg"
					);

		CebletEnvironment ce = new GenericCebletEnvironment
			(properties[0], properties[3],properties[4]);
    System.out.println("Environment initialised");
		//generate the brains
		CommandRunner runner = new CommandRunner
					(ce, ae, commandName);
		//start the motor
		runner.execute();
		System.exit(0);
	}
}
