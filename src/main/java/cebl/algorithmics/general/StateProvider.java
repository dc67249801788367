/*
 * Lets callers take an opaque state reference and later restore from it.
 */
package cebl.algorithmics.general;

public interface StateProvider {
  public Object getStateReference();
  
  public void restoreState(Object ref);
  
}
