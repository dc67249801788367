/*
 * Holds a symmetric matrix of doubles in a triangular jagged array: row i stores i+1 values, and
 * getValue and setValue swap indices so that (i,j) and (j,i) share one cell. setSize discards all
 * contents, while resize keeps the overlapping rows and zero-fills new ones.
 */
package pebble.molevol.geneorder;

import cebl.util.HandyFunctions;

public class SymetricMatrix
{
  /**
   * Row i holds columns 0 to i; cell [i][i] is the diagonal.
   */
  double[][] matrix_;

  public SymetricMatrix()
  {
    this(1);
  }

  public SymetricMatrix(int n)
  {
    setSize(n);
  }

  protected SymetricMatrix(SymetricMatrix toCopy)
  {
    matrix_ = HandyFunctions.getCopy(toCopy.matrix_);
  }

  public SymetricMatrix getCopy()
  {
    return new SymetricMatrix(this);
  }

  public void setSize(int size)
  {
    matrix_ = new double[size][];
    for(int i=0;i<matrix_.length;i++){
      matrix_[i] = new double[i+1];
    }
  }

  public void clear()
  {
    for(int i=0;i<matrix_.length;i++){
      for(int j=0;j<matrix_[i].length;j++){
        matrix_[i][j] = 0;
      }
    }
  }

  public boolean equals(Object other)
  {
    if(other instanceof SymetricMatrix){
      SymetricMatrix sm = (SymetricMatrix)other;
      // Equal row counts imply equal row lengths, so the cell loop stays in bounds.
      if(sm.matrix_.length!=matrix_.length){
        return false;
      }
      for(int i=0;i<matrix_.length;i++){
        for(int j=0;j<matrix_[i].length;j++){
          if(sm.matrix_[i][j]!=matrix_[i][j]){
            return false;
          }
        }
      }
      return true;
    }
    return false;
  }

  public final double getValue(int i,int j)
  {
    // Example: getValue(1,3) and getValue(3,1) both read matrix_[3][1]; equal indices reach the
    // diagonal through the else branch.
    if(i>j){
      return matrix_[i][j];
    }
    else{
      return matrix_[j][i];
    }
  }

  public final void setValue(int i,int j,double value)
  {
    if(i>j){
      matrix_[i][j] = value;
    }
    else{
      matrix_[j][i] = value;
    }
  }


  public int getSize()
  {
    return matrix_.length;
  }

  public boolean isEmpty()
  {
    return matrix_==null||matrix_.length==0;
  }

  public void resize(int n)
  {
    if(matrix_==null){
      setSize(n);
      return;
    }
    double newMatrix[][] = new double[n][];
    // Shrinking drops the rows from n onward; growing copies every old row and adds zeroed ones.
    int toKeep = Math.min(n,matrix_.length);
    for(int i=0;i<toKeep;i++){
      newMatrix[i] = new double[i+1];
      System.arraycopy(matrix_[i],0,newMatrix[i],0,(i+1));
    }
    for(int i=toKeep;i<n;i++){
      newMatrix[i] = new double[i+1];
    }
    matrix_ = newMatrix;
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer(matrix_.length*matrix_.length*10);
    sb.append("[\n");
    for(int i=0;i<matrix_.length;i++){
      // Prints the full square through getValue, so each off-diagonal value appears twice.
      for(int j=0;j<matrix_.length;j++){
        sb.append(getValue(i,j));
        sb.append("  ");
      }
      sb.append("\n");
    }
    sb.append(']');
    return sb.toString();
  }

}
