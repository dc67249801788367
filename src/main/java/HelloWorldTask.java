import cebl.net.job.SimpleTask;

/** Example of a simple task that just rturns a string.*/ 
class HelloWorldTask implements SimpleTask
{

	//
	// SimpleTask interface methods
	//

	public Object perform()
	{
		// Returns at once, so stop() has nothing to interrupt.
		return "Hello world!";
	}

	//do nothing
	public void stop(){}
}
