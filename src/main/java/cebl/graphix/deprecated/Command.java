package cebl.graphix.deprecated;

/**
 * An abstract Graphics Command. Each command will represent a possible graphics
 * operation, such as drawLine and plotPoint. Subclasses will implement how to
 * perform those operations on a real Graphics object and will be part of a
 * larger scene that can be redrawn at any time.
 * @see GraphBuffer
 * @see RealGraphics
 */
abstract class Command
{
   /**
    * Abstract method that is needed to be implemented by all sub classes.
    * Performs a specific graphics operation on a RealGraphics object.
    * @param g graphics object to perform on
    */
   abstract public void perform(RealGraphics g);
}
