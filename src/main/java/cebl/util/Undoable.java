package cebl.util;

/**
 * Interface for something to be undoable
 */

public interface Undoable
{

  /**
   * returns true if an undo is available
   */
  public boolean canUndo();
  
  /**
   * returns true if a redo is available
   */
  public boolean canRedo();
  
  /**
   * undoes the last action
   */
  public void undo();
  
  /**
   * redoes the last undo
   */
  public void redo();
}
