package cebl.ceblet.looping;

import cebl.ceblet.ResultStore;
import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.exceptions.InputException;

/**
 * Instance with a display of a managed iteration (a process): the passes come from the
 * iteration's IManagerFactory and are run on this machine.
 */
class SimpleGuiIteratorMetaCebletInstance extends AbstractSimpleGuiIteratorMetaCebletInstance {
  IteratorMetaCeblet parent_;

  SimpleGuiIteratorMetaCebletInstance(RuntimeEnvironment re, IteratorMetaCeblet parent) {
    super(re);
    parent_ = parent;
  }

  protected IManager createIManager(Object[] inputs, ResultStore localResults) throws InputException {
    return parent_.createIManagerFactory().createIManager(inputs, localResults);
  }

  protected SimpleIProcessor createIProcessor() {
    return new SimpleIProcessor(parent_.getOutputType());
  }
}
