/*
 * One link in a singly linked chain of Data entries, each holding a payload object, its type and
 * the next link.
 */
package cebl.document.datastore;

public class SimpleData implements Data {
  Data next_;
  Object dataObject_;
  int type_;

  public SimpleData(Object dataObject, int type) {
    this(dataObject, type, null);
  }

  public SimpleData(Object dataObject, int type, Data next) {
    super();
    dataObject_ = dataObject;
    type_ = type;
    next_ = next;
  }

  public int getType() {
    return type_;
  }

  public Data getNextData() {
    return next_;
  }

  /**
   * A null next link marks the end of the chain.
   */
  public boolean hasMoreData() {
    return next_ != null;
  }

  public Object getDataObject() {
    return dataObject_;
  }
}
