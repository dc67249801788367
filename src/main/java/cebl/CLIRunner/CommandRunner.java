/*
 * Runs one command string, given at construction, through the same parse-then-run steps as the
 * console runner, and writes progress, parse errors and the result to standard output. The runner
 * also acts as the CebletManager for that run, backed by the given CebletEnvironment. Calling
 * execute does the work; after the command, the ceblet environment is finished and the application
 * environment is saved.
 */
package cebl.CLIRunner;

import cebl.application.ApplicationEnvironment;
import cebl.application.SimpleErrorManager;
import cebl.ceblet.Ceblet;
import cebl.ceblet.CebletManager;
import cebl.ceblet.CebletStore;
import cebl.ceblet.ClassDescriptionManager;
import cebl.ceblet.MetaCeblet;
import cebl.ceblet.Result;
import cebl.ceblet.ResultManager;
import cebl.ceblet.ResultStore;
import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.SimpleRunner;
import cebl.ceblet.exceptions.CebletException;
import cebl.ceblet.meta.GlobalParseEnvironment;
import cebl.ceblet.meta.Parser;
import cebl.ceblet.net.DistributionManager;
import cebl.ceblet.util.CebletEnvironment;
import cebl.net.util.SimpleNetEnvironment;
import cebl.propertystore.PropertyStore;
import cebl.util.ErrorTracker;
import cebl.util.Logger;
import cebl.util.ReaderFactory;
import cebl.util.SimpleReaderFactory;
import cebl.util.types.ErrorManager;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.net.UnknownHostException;

public class CommandRunner implements CebletManager {
	
	CebletEnvironment environment_;
	ApplicationEnvironment applicationEnvironment_;
	ErrorManager errorManager_ = new SimpleErrorManager();
		
	boolean forceLocal_ = false;
	GlobalParseEnvironment parseEnvironment_;
	ErrorTracker et_;
	
	Logger logger_;
	
	DistributionManager distributionManager_;
	
	Exception lastException_;
	
	String command_;
	
	public CommandRunner(CebletEnvironment ce, ApplicationEnvironment ae, String command) {
		environment_ = ce;
		applicationEnvironment_ = ae;
		
		command_ = command;		
		
		// Only the ceblet store feeds the parse environment here; results already in the result
		// store are not registered as names.
		parseEnvironment_ = new GlobalParseEnvironment(ce.getCebletStore());
		et_ = new ErrorTracker();
		
		logger_ = new CLILogger();
		
		// Stays null when distribution is off or when the DistributionManager constructor throws.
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

	/**
	 * Every exception from parsing or running is caught and printed, so finishing and saving
	 * always follow. A null command fails in trim and lands in the general catch.
	 */
	public void execute() {
		try {
			handleCebletInputLine(command_);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (CebletException e) {
			e.printStackTrace();
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		environment_.finishEnvironment();
		try {
			applicationEnvironment_.saveEnvironment();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void handleCebletInputLine(String inputLine) throws CebletException, IOException {
		if(inputLine.trim().length()==0) return; // blank line
		System.out.println("Attempt to execute command:"+inputLine);
		ReaderFactory rf = new SimpleReaderFactory(new StringReader(inputLine));
		et_.reset();
		MetaCeblet toRun = Parser.createMetaCeblet(rf, parseEnvironment_,et_);
		
		// With parse errors the command is not run; the errors go through a PrintWriter on
		// System.out that is flushed before it is closed.
		if(et_.hasErrors()) {
			System.out.println("Error!");
			PrintWriter pw = new PrintWriter(System.out);
			et_.outputNormalErrors(pw);
			pw.flush();
			pw.close();
		} else {
			SimpleRunner sr = new SimpleRunner(toRun);
			Object output;
			// Exceptions from the run propagate to execute, which prints their stack trace.
			output = sr.perform(new Object[] { }, environment_, RuntimeEnvironment.createSimple(this));
			// The result is printed even when null, as "Output:null".
			System.out.println("Output:"+output);
		}
	}

	public void addCeblet(Ceblet c) {
		environment_.getCebletStore().addCeblet(c);
	}
	
	public void addResult(Result r) {
		environment_.getResultStore().addResult(r);
	}

	/**
	 * Routes ceblet log and debug output straight to standard output.
	 */
	class CLILogger implements Logger {

		public void log(Object obj) {
			System.out.println(""+obj);
		}
		public void logNNL(Object obj) {			
			System.out.print(""+obj);
		}
		public void debug(Object obj) {
			System.out.println("DEBUG:"+obj);
			
		}
	}

	public Logger getLogger() {
		return logger_;
	}

	public ClassDescriptionManager getClassDescriptionManager() {
		return environment_.getClassDescriptionManager();
	}

	public ResultManager getResultManager() {
		// Callers get null here.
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

	/* (non-Javadoc)
	 * @see cebl.ceblet.CebletManager#getErrorManager()
	 */
	public ErrorManager getErrorManager() {
		return errorManager_;
	}

	public Object[] runCebletDialog(Ceblet c) {
		// Always throws, so ceblets needing a dialog cannot run from a single command.
		throw new RuntimeException("I can't do this!");
	}	
	
	/* (non-Javadoc)
	 * @see cebl.ceblet.CebletManager#getStaticPropertyStore()
	 */
	public PropertyStore getStaticPropertyStore() {
		return applicationEnvironment_.getStaticPropertyStore();
	}

}
