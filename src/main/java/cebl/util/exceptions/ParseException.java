/*
 * Reports a parse failure: the problem string doubles as the exception message, while specifics is
 * only kept for getSpecifics.
 */
package cebl.util.exceptions;

/**
 * Any problem in parsing a file
 */
public class ParseException extends Exception
{
  String problem;
  String specifics;
  public ParseException(String problem, String specifics)
  {
    super(problem);
    this.problem = problem;
    this.specifics = specifics;
  }
  
  
  
  public String getProblem()
  {
    return problem;
  }
  public String getSpecifics()
  {
    return specifics;
  }
}
