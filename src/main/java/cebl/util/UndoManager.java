package cebl.util;

import java.util.Vector;

/**
 * Deals with undoing a list of undoables
 */
public class UndoManager implements Undoable
{
  
  Vector undoables_ = new Vector();
  /**
   * Index of the next entry to redo. Entries below it are done, entries from it up are undone; it
   * stays between 0 and the size.
   */
  int nextUndo_ = 0;
  
  public UndoManager()
  {
  }
  
  /**
   * returns true if there is an action to undo
   */
  public boolean canUndo()
  {
    return nextUndo_ != 0 && getUndo(nextUndo_-1).canUndo();
  }
  
  /**
   * returns true if there is an action to redo
   */
  public boolean canRedo()
  {
    return nextUndo_ != undoables_.size() && getUndo(nextUndo_).canRedo();
  }
  
  /**
   * adds an undoable, removing undoables after the pointer
   */
  public void add(Undoable newUndo)
  {
    // Adding after undoing drops every undone entry, so redo history is lost.
    if (nextUndo_ != undoables_.size()) // remove the forwords
    {
      int toRemove = undoables_.size() - nextUndo_;
      for (int i = 0; i < toRemove; i++)
      {
        undoables_.removeElementAt(undoables_.size() - 1);
      }
      nextUndo_ = undoables_.size();
    }
    
    undoables_.addElement(newUndo);
    nextUndo_++;
  }
  
  /**
   * gets the given undo, without any other operation
   */
  private Undoable getUndo(int number)
  {
    return (Undoable) undoables_.elementAt(number);
  }
  
  /**
   * undoes the latest not undone
   */
  public void undo()
  {
    // Expects canUndo to be true; at index 0 elementAt throws. The index only moves once the call
    // returns.
    Undoable toUndo = getUndo(nextUndo_ - 1);
    toUndo.undo();
    nextUndo_--;
  }
  
  /**
   * redoes the next redoable
   */
  public void redo()
  {
    Undoable toRedo = getUndo(nextUndo_);
    toRedo.redo();
    nextUndo_++;
  }
}
