/*
 * Lets a result panel be given a name and a description.
 */
package cebl.application;

interface ResultPanelUser {
  public void setName(String name);
  public void setDescription(String description);
}
