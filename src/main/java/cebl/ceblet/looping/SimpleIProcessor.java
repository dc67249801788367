package cebl.ceblet.looping;

import cebl.ceblet.OutputDescriptor;
import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.SimpleCebletInstance;
import cebl.ceblet.exceptions.CebletException;
import cebl.util.Logger;

import java.util.Vector;

/**
 * Runs each SimpleIInstance on this machine, in the calling thread. An IInstance handed out
 * again (a recycled one) is run by the same ceblet instance, set up anew.
 */
public class SimpleIProcessor implements IProcessor {
  OutputDescriptor outputType_;
  SimpleIInstance lastIInstance_ = null;
  SimpleCebletInstance lastInstance_ = null;
  Vector results_ = new Vector();

  /**
   * @param outputType The type of the outputs that are collected.
   */
  public SimpleIProcessor(OutputDescriptor outputType) {
    outputType_ = outputType;
  }

  public IResult processSimple(SimpleIInstance instance, RuntimeEnvironment environment,
                               IResultUser resultUser, Logger logger) throws CebletException {
    SimpleCebletInstance sci;
    if (instance == lastIInstance_ && lastInstance_ != null) {
      sci = lastInstance_;
      instance.updateSimple(sci, environment, logger);
    } else {
      if (lastInstance_ != null) {
        lastInstance_.kill();
      }
      sci = instance.createSimple(environment, logger);
    }
    lastIInstance_ = instance;
    lastInstance_ = sci;
    Object output = sci.perform(instance.getInputs());
    IResult result;
    if (output == null) {
      result = new IResult(instance.getOrderingIndex());
    } else {
      result = new IResult(outputType_.getAllCompatibleObjects(output), instance.getOrderingIndex());
    }
    results_.addElement(result);
    return result;
  }

  /**
   * One array per output type, of the non-empty results in the given order.
   */
  public Object getFinalOutput(IResult[] results) {
    if (lastInstance_ != null) {
      lastInstance_.kill();
      lastInstance_ = null;
      lastIInstance_ = null;
    }
    return Utils.toOutputs(results, outputType_);
  }

  /**
   * The output that the results produced so far give, while processing goes on.
   */
  Object getCurrentOutput() {
    IResult[] sofar;
    synchronized (results_) {
      sofar = new IResult[results_.size()];
      results_.copyInto(sofar);
    }
    return Utils.toOutputs(IResult.getSorted(sofar), outputType_);
  }

  /**
   * Asks the instance running at present to stop.
   */
  void stop() {
    SimpleCebletInstance running = lastInstance_;
    if (running != null) {
      running.stop();
    }
  }
}
