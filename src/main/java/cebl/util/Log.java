package cebl.util;

/**
 * A Logger that passes each message on to the program's default logger, which the main panel
 * installs once its log window exists. Until then messages go to standard output.
 */
public class Log implements Logger
{
	private static Logger defaultLogger_ = null;

	public static void setDefaultLogger(Logger logger)
	{
		defaultLogger_ = logger;
	}

	public void log(Object obj)
	{
		Logger l = defaultLogger_;
		if (l == null)
			System.out.println(obj);
		else
			l.log(obj);
	}
	public void logNNL(Object obj)
	{
		Logger l = defaultLogger_;
		if (l == null)
			System.out.print(obj);
		else
			l.logNNL(obj);
	}
	public void debug(Object obj)
	{
		Logger l = defaultLogger_;
		if (l == null)
			System.out.println("DEBUG: " + obj);
		else
			l.debug(obj);
	}
}
