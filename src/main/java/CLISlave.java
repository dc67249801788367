/*
 * Runs a network slave with an empty ceblet environment, then keeps the main thread alive by
 * sleeping forever.
 */
import cebl.ceblet.net.CeblSlave;
import cebl.ceblet.util.CebletEnvironment;
import cebl.ceblet.util.EmptyCebletEnvironment;

import java.io.IOException;

public class CLISlave
{
	
	static CeblSlave slave_; 

	public static void main(String[] args)
	{
		//generate defaults.
		CebletEnvironment ce = new EmptyCebletEnvironment();
		try
		{
			//creating the slave
			CeblSlave slave = new CeblSlave(ce);
			System.out.println("Slave created");
			//Just start our slave
			slave.begin();
			System.out.println("Slave started");
			//Sleep
			for (;;)
				try
				{
					// Sleeps in 100-second steps; an interrupt is ignored and the loop simply
					// sleeps again.
					Thread.sleep(100000);
				}
				catch(InterruptedException e)
				{
				}
		}catch(IOException e)
		{
			e.printStackTrace();
		}
	}
}
