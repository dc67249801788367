/*
 * Demonstrates running a task through a parasite. The constructor creates a parasite from the
 * default dispatcher architecture with a simple task executor. begin then starts it and posts a
 * HelloWorldTask under the ID "Test", and HappyClient prints its result or error.
 */
import cebl.net.Parasite;
import cebl.net.job.SimpleTaskExecutor;
import cebl.net.job.TaskClient;
import cebl.net.util.DispatcherNetworkArchitecture;
import cebl.net.util.NetEnvironment;
import cebl.net.util.SimpleNetEnvironment;

import java.io.IOException;

public class ParasiteTest
{
	Parasite pb_;

	NetEnvironment environment_ = new SimpleNetEnvironment();
	HappyClient happy_;

	/**
	* Creates the parasite with a SimpleTaskExecutor and the
	* client that receives the task results.
 	*/ 
	public ParasiteTest() throws IOException
	{
		pb_ = DispatcherNetworkArchitecture.generateFromDefaultProperties().createParasite
		(new SimpleTaskExecutor(), environment_);

		happy_ = new HappyClient();
	}


	public void begin()
	{
		// The parasite is started before the task is posted to it.
		pb_.begin();
		pb_.postTask(new HelloWorldTask(), "Test", happy_);
	}

	class HappyClient implements TaskClient
	{
		public void taskFinished(String id, Object result)
		{
			System.out.println("Job :" + id + " finished with result:" + result);
		}

		public void taskError(String id, String description)
		{
			System.out.println("Ooooo - an error with :" + id);
		}

		/**
		 * The client reports "Happy" as both its client ID and its unique ID.
		 */
		public String getClientID(){return "Happy";}
		public Object getUniqueID(){return "Happy";}
	}

	public static void main(String[] args) throws IOException
	{
		ParasiteTest pt = new ParasiteTest();
		pt.begin();
	}
}
