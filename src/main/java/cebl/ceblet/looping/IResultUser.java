package cebl.ceblet.looping;

/**
 * Receives IResult-s as they are produced.
 */
public interface IResultUser {

  /**
   * Receives each result as it is produced. The long id is separate from the result's ordering
   * index.
   */
  void newIResult(IResult result, long id);
      
}
