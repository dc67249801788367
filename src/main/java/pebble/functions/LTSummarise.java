/*
 * Returns the summary text built by the given likelihood task's summarise method.
 */
package pebble.functions;

import java.io.Serializable;

import pebble.tree.likelihood.LikelihoodTask;

class LTSummarise
  implements Serializable 
{
  public String perform(LikelihoodTask lt) {
    return lt.summarise(); 
  }
}
