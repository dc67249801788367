/*
 * Adds setName so implementers' names can be read and changed.
 */
package cebl.util.types;

public interface NameUser extends NameProvider
{
  public void setName(String name);    

}
