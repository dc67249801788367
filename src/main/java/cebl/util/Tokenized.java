package cebl.util;

/**
 * Interface to tokenized classes
 */
public interface Tokenized
{
  /** gets number of tokens in this "line" */
  public int getNumberOfTokens();
  
  /** gets the token at the given index */
  public String getToken(int tokenNumber);
  
  /** gets first token after one starting with that letter */
  public String getFirstTagged(char startingWithChar);
}
