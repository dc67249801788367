/*
 * Runs an interactive read-parse-execute loop over a character stream. Each line is parsed into a
 * MetaCeblet against a GlobalParseEnvironment built from the ceblet store and the stored results,
 * run through SimpleRunner, and its result or error is printed to the output writer. The runner is
 * also the CebletManager handed to each run, so ceblets and results added during a run go into the
 * same CebletEnvironment stores. The words quit and le, and end of input, are handled before
 * parsing. When the loop ends, the ceblet environment is finished and then the application
 * environment is saved.
 */
package cebl.CLIRunner;

import cebl.application.ApplicationEnvironment;
import cebl.application.EmptyApplicationEnvironment;
import cebl.application.SimpleErrorManager;
import cebl.ceblet.Ceblet;
import cebl.ceblet.CebletManager;
import cebl.ceblet.CebletStore;
import cebl.ceblet.ClassDescriptionManager;
import cebl.ceblet.MetaCeblet;
import cebl.ceblet.Result;
import cebl.ceblet.ResultManager;
import cebl.ceblet.ResultStore;
import cebl.ceblet.meta.LocalResultCeblet;
import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.SimpleRunner;
import cebl.ceblet.exceptions.CebletException;
import cebl.ceblet.meta.GlobalParseEnvironment;
import cebl.ceblet.meta.Parser;
import cebl.ceblet.net.DistributionManager;
import cebl.ceblet.util.CebletEnvironment;
import cebl.ceblet.util.EmptyCebletEnvironment;
import cebl.net.util.SimpleNetEnvironment;
import cebl.propertystore.PropertyStore;
import cebl.util.ErrorTracker;
import cebl.util.Logger;
import cebl.util.ReaderFactory;
import cebl.util.SimpleReaderFactory;
import cebl.util.types.ErrorManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.net.UnknownHostException;

public class CLIRunner implements CebletManager {

	/**
	 * Printed before each line is read; prompt_ starts with this value.
	 */
	private static final String DEFAULT_PROMPT = "> ";
	
	Reader input_;
	Writer output_;

	String prompt_ = DEFAULT_PROMPT;
	
	BufferedReader bufferedInput_;
	BufferedWriter bufferedOutput_;
	PrintWriter printOutput_;
	
	CebletEnvironment environment_;
	ApplicationEnvironment applicationEnvironment_;
	ErrorManager errorManager_ = new SimpleErrorManager();
	
	
	boolean forceLocal_ = false;
	GlobalParseEnvironment parseEnvironment_;
	ErrorTracker et_;
	
	Logger logger_;
	
	DistributionManager distributionManager_;
	
	/**
	 * Set by the last line whose run threw, so the le command can print its stack trace; a later
	 * successful line leaves it unchanged.
	 */
	Exception lastException_;
	
	public CLIRunner(Reader input, Writer output)
	{
		this(input, output, new EmptyCebletEnvironment(), new EmptyApplicationEnvironment());
	}
	
	public CLIRunner(Reader input, Writer output, ApplicationEnvironment ae)
	{
		this(input, output, new EmptyCebletEnvironment(), ae);
	}

	public CLIRunner(Reader input, Writer output, CebletEnvironment ce, ApplicationEnvironment ae)
	{
		environment_ = ce;
		applicationEnvironment_ = ae;

		input_ = input;
		output_ = output;
		
		// Input is read a line at a time through this buffer; all shown output goes through
		// printOutput_, which wraps the same writer.
		bufferedInput_ = new BufferedReader(input);
		bufferedOutput_ = new BufferedWriter(output);
		printOutput_ = new PrintWriter(output);
		
		// Built before any line is read so that names from the ceblet store, and the stored
		// results registered below, resolve when lines are parsed.
		parseEnvironment_ = new GlobalParseEnvironment(ce.getCebletStore());
		// Results read from the result store at start can be named like those assigned here
		Result[] stored = ce.getResultStore().getAllResults();
		for (int i = 0; i < stored.length; i++)
			parseEnvironment_.addMetaCeblet(new LocalResultCeblet(stored[i].getName(), stored[i].getOutputType()));
		et_ = new ErrorTracker();
		
		logger_ = new CLILogger();
		
		// Stays null when distribution is off or when the DistributionManager constructor throws,
		// so getDistributionManager may return null.
		distributionManager_ = null;
		if(ae.useDistribution()) {
			try {
				distributionManager_ = new DistributionManager(new SimpleNetEnvironment(), false);
			} catch (UnknownHostException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void begin()
	{
		outputStartupText();
		mainLoop();
	}
	
	private void outputStartupText() {
		outln("Welcome to the vCebl CLI interface");
		outln("----------------------------------");
		outln("\nType 'quit' to leave program");
	}

	/**
	 * Each line is parsed on its own. The error tracker is reset first so errors from an earlier
	 * line are not reported again, and a line with parse errors is never run.
	 */
	private void handleCebletInputLine(String inputLine) throws IOException {
		if(inputLine.trim().length()==0) return; // blank line
		ReaderFactory rf = new SimpleReaderFactory(new StringReader(inputLine));
		et_.reset();
		MetaCeblet toRun = Parser.createMetaCeblet(rf, parseEnvironment_,et_);
		
		if(et_.hasErrors()) {
			outln("Error!");
			et_.outputNormalErrors(printOutput_);
		} else {
			SimpleRunner sr = new SimpleRunner(toRun);
			try {
			// The run gets no arguments and a RuntimeEnvironment built around this runner as its
			// CebletManager.
			Object output = sr.perform(new Object[] { }, environment_, RuntimeEnvironment.createSimple(this));
			// A run that returns null prints nothing; otherwise the value follows a colon, e.g.
			// ":42".
			if(output!=null)
				outln(":"+output);
			} catch(CebletException ce) {
				outln("Ceblet exception:"+ce);
				lastException_ = ce;
			} catch(Exception e) { 
				outln("General exception:"+e);                   	
				lastException_ = e;
			}
		}
	}

	private void mainLoop() {
		try {
			for(;;) {
				out(prompt_);

				String s = getInput();
				// end of input is treated like 'quit'
				if (s == null || s.equalsIgnoreCase("quit"))
					break;
				// Matched case-insensitively like quit and before parsing, so this word never
				// reaches the parser.
				if (s.equalsIgnoreCase("le")) {
					if(lastException_!=null) {
						outE (lastException_);
						lastException_.printStackTrace();
					} else
						outln("Sorry, not last exception!");
					continue;
				}
				handleCebletInputLine(s);
			}
		} catch (IOException e) {
			// An IOException while reading ends the loop but still lets the environment be
			// finished and saved below.
			e.printStackTrace();
		}
		environment_.finishEnvironment();
		try {
			applicationEnvironment_.saveEnvironment();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private String getInput() throws IOException {
		return bufferedInput_.readLine();
	}

	private final void out(String s) {
		// Flushing here makes the prompt appear before readLine blocks for input.
		printOutput_.print(s);
		printOutput_.flush();
	}

	private final void outln(String s) {
		printOutput_.println(s);
		printOutput_.flush();
	}

	private final void outE(Exception e) { e.printStackTrace(printOutput_); }

	public void addCeblet(Ceblet c) {
		environment_.getCebletStore().addCeblet(c);
	}
	
	public void addResult(Result r) {
		environment_.getResultStore().addResult(r);
	}

	/**
	 * Sends ceblet log and debug output to the same console writer, flushed on each call.
	 */
	class CLILogger implements Logger {

		public void log(Object obj) {
			outln(""+obj);
		}
		public void logNNL(Object obj) {			
			out(""+obj);
		}
		public void debug(Object obj) {
			outln("DEBUG:"+obj);
			
		}
	}
	
	public Logger getLogger() {
		return logger_;
	}

	public ClassDescriptionManager getClassDescriptionManager() {
		return environment_.getClassDescriptionManager();
	}

	public ResultManager getResultManager() {
		// Callers get null here; this runner holds no ResultManager.
		return null;
	}

	public CebletStore getCeblets() {
		return environment_.getCebletStore();
	}

	public ResultStore getResults() {
		return environment_.getResultStore();
	}

	public DistributionManager getDistributionManager() {
		return distributionManager_;
	}

	public boolean isForceLocal() {
		return forceLocal_;
	}

	/**
	 * Always throws, so ceblets that need a dialog cannot run from this console.
	 */
	public Object[] runCebletDialog(Ceblet c) {
		throw new RuntimeException("I can't do this!");
	}
	
	/* (non-Javadoc)
	 * @see cebl.ceblet.CebletManager#getErrorManager()
	 */
	public ErrorManager getErrorManager() {
		return errorManager_;
	}

	/* (non-Javadoc)
	 * @see cebl.ceblet.CebletManager#getStaticPropertyStore()
	 */
	public PropertyStore getStaticPropertyStore() {
		return applicationEnvironment_.getStaticPropertyStore();
	}

}
