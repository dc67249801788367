package cebl.application;

import cebl.net.util.AbstractNetEnvironment;
import cebl.net.util.NetEnvironment;
import cebl.net.util.NetObject;
import cebl.util.BufferedLogger;
import cebl.util.Logger;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * This class provides logging, status and various other feedback options
 * for environments such as CEBL.
 */
public class CeblNetEnvironment extends AbstractNetEnvironment 
                                    implements NetEnvironment {
  Logger log_;
  /**
   * Created for every instance. It is used only when the constructor receives a null logger.
   */
  BufferedLogger tempLog_ = new BufferedLogger();
  
  PrintWriter errorWriter_;
  boolean noLog_ = false;
  StatusHandler statusOutput_;
  
  /**
   * Despite the names, these are prefixed to an object ID to form separate status keys. One object
   * can hold a plain, a warning and an error status at once.
   */
  private final static String WARNING_SUFFIX = "WARNING:";
  private final static String ERROR_SUFFIX = "ERROR:";
  
  
  /**
   * Construct a new CeblNetEnvironment without profiling and with a buffered log.
   */
  public CeblNetEnvironment() {
    this(false);
  }

  /**
   * Construct a new CeblNetEnvironment with a buffered log.
   * @param profile Whether profiling is enabled.
   */
  public CeblNetEnvironment(boolean profile) {
    this(profile, null);
  }
  
  /**
   * Construct a new CeblNetEnvironment with the specified log.
   * @param profile Whether profiling is enabled.
   * @param log Log to write to, or null to use a buffered log.
   */
  public CeblNetEnvironment(boolean profile, Logger log) {
    super(profile);
    log_ = log;
    if (log_ == null) {
      log_ = tempLog_;
    }
    
    // Opens in the working directory. FileWriter without append truncates the file, so each new
    // instance starts it empty. On failure errorWriter_ stays null, and every write below checks
    // for that.
    try {
      errorWriter_  = new PrintWriter(new FileWriter("CNE_ERROR.txt"), true);
    } catch (IOException ioe) {
      // Do nothing. We couldn't open it!
    }
  }

  public void setLogger(Logger log) {
    log_ = log;
  }

  public void setNetStatus(StatusHandler statusOutput) {
    statusOutput_ = statusOutput;  
  }


  /**
   * Requires a handler from setNetStatus. Removes all three keys that status, warning and error
   * may have added for this object.
   */
  public void disregardObject(NetObject no) {
    statusOutput_.removeStatus(no, no.getObjectID());  
    statusOutput_.removeStatus(no, WARNING_SUFFIX+no.getObjectID());  
    statusOutput_.removeStatus(no, ERROR_SUFFIX+no.getObjectID());  
  }

  
  public void error(Object s) {
    log_.debug(s);
    if (errorWriter_ != null) {
      errorWriter_.println("Error:"+ s);
    }
  }
  
  
  /**
   * Unlike error(Object), the logged text carries the warning prefix.
   */
  public void warning(Object s) {
    if (errorWriter_ != null) {
      errorWriter_.println("Warning:"+ s);
    }
    log_.debug(WARNING_SUFFIX+s);
  }

  
  public void log(Object s) {
    if (!noLog_) {
      log_.log(s);
    }
  }
  
  
  public void logNNL(Object s) {
    if (!noLog_) {
      log_.log(s);
    }  
  }

  
  public void printStackTrace(Throwable e) {
    log_.debug("Exception:"+ e);
    e.printStackTrace();
    // Put the stack trace into the error log.
    if (errorWriter_ != null) {
      e.printStackTrace(errorWriter_);
    }
    
  }

  
  public void printStackTrace(NetObject source, Throwable e) {
    log_.debug("Exception(from "+ source.getObjectID()+"):"+ e);
    e.printStackTrace();    
    // Put the stack trace into the error log.
    if (errorWriter_ != null) {
      e.printStackTrace(errorWriter_);
    }
  }

  
  /**
   * Until setNetStatus is called, status, error and warning on an object silently do nothing.
   */
  public void status(NetObject source, String status) {
    if (statusOutput_!= null) {
      statusOutput_.addStatus(source, source.getObjectID(), status);  
    }
  }

  
  public void error(NetObject source, String status) {
    if (statusOutput_!= null) {
      statusOutput_.addStatus(source, ERROR_SUFFIX+source.getObjectID(), status);  
    }    
  }

  
  public void warning(NetObject source, String status) {
    if (statusOutput_!= null){
      statusOutput_.addStatus(source, WARNING_SUFFIX+source.getObjectID(), status);
    }
  }

  
  public String getObjectID() {
    return "Cebl Net Environment";
  }

}
