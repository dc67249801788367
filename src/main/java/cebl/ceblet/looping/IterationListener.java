/*
 * Callback that receives each finished iteration's result together with the object that produced
 * it.
 */
package cebl.ceblet.looping;

public interface IterationListener {
    public void iterationFinished(Object source, IResult result);
}
