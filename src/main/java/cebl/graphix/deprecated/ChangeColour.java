package cebl.graphix.deprecated;

import java.awt.Color;

/**
 * Command to change the colour of the graphics buffer object
 * @see Command
 * @see GraphBuffer
 */
class ChangeColour extends Command
{
  /**
   * Colour to switch to when replayed. GraphBuffer replays commands in the order they were added,
   * so this affects the commands after it.
   */
  Color newColour_;

  public ChangeColour(Color newColour)
  {
    newColour_ = newColour;
  }

  public void perform(RealGraphics g)
  {
    g.setColor(newColour_);
  }
}
