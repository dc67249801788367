package cebl.algorithmics.general;

import cebl.util.HandyFunctions;

/**
 * This class represents a binary tree that contains integers from 0 to the
 * number of ints minus one. This allows easy swapping of elements within the
 * tree, but does not allow adding or removing elements. It is only really
 * useful when values must be permuted and unpermuted, but doing it via the
 * means the tree provides make the task easier. Mainly used by
 * IntegerTreeShuffler for shuffling integer trees.
 */

public class IntegerTree {
   /**
    * Heap layout: the children of position i sit at positions 2i+1 and 2i+2.
    */
   int tree_[];
   
   /**
    * Inverse of tree_: lookup_[v] is the position of value v, so tree_[lookup_[v]]==v must hold
    * after every change.
    */
   int lookup_[];
   
   /**
    * Constructor, takes the number of ints.
    */

   public IntegerTree(int numberOfInts){
      // A size of zero builds an empty tree, on which getRoot and toString throw.
      tree_=new int[numberOfInts];
      
      lookup_=new int[numberOfInts];
      
      for(int c=0;c<numberOfInts;c++){
         tree_[c]=c;
         
         lookup_[c]=c;}}
   
   /**
    * Copy constructor for deep copying.
    */

   public IntegerTree(IntegerTree toCopy){
      tree_=HandyFunctions.getCopy(toCopy.tree_);
      
      lookup_=HandyFunctions.getCopy(toCopy.lookup_);}
   
   /**
    * Gets the root element.
    */

   public final int getRoot(){
      return tree_[0];}
   
   /**
    * Gets the left child of the input value.
    */

   public final int getLeftChild(int value){
      int index=lookup_[value];
      
      // With 5 ints, the value at position 1 has children at positions 3 and 4. The value at
      // position 2 would use 5 and 6, which are out of range, so -1 is returned.
      index=(2*index)+1;
      
      if(index>=tree_.length){
         return -1;}
      
      else{
         return tree_[index];}}
   
   /**
    * Gets the right child of the input value.
    */

   public final int getRightChild(int value){
      int index=lookup_[value];
      
      index=(2*index)+2;
      
      if(index>=tree_.length){
         return -1;}
      
      else{
         return tree_[index];}}
   
   /**
    * Swaps the positions of the two input values.
    */

   public final void swapByValue(int value1, int value2){
      // The names are crossed on purpose: value1 moves to value2's old position and value2 moves
      // to value1's. Passing the same value twice leaves the tree unchanged.
      int pos2=lookup_[value1];
      
      int pos1=lookup_[value2];
      
      tree_[pos1]=value1;
      
      tree_[pos2]=value2;
      
      lookup_[value1]=pos1;
      
      lookup_[value2]=pos2;}
   
   /**
    * Swaps two elements by position.
    */

   public final void swapByPosition(int pos1, int pos2){
      // Both values are read before any write, so passing equal positions is harmless.
      int value1=tree_[pos1];
      
      int value2=tree_[pos2];
      
      tree_[pos1]=value2;
      
      tree_[pos2]=value1;
      
      lookup_[value1]=pos2;
      
      lookup_[value2]=pos1;}
   
   /**
    * Shuffles the values randomly n times.
    */

   public final void shuffleRandom(int numShuffles){
      for(int c=0;c<numShuffles;c++){
         // Each index is in [0, length) because Math.random() is below 1. The two picks may
         // coincide, so a shuffle can leave the tree as it was.
         swapByPosition((int)(Math.random()*tree_.length),
               (int)(Math.random()*tree_.length));}}
   
   /**
    * Returns a copy of this IntegerTree.
    */

   public IntegerTree getIntegerTreeCopy(){
      return new IntegerTree(this);}
   
   /**
    * Pre-order output, for example "(0(1)(2))" for 3 ints. The recursion depth grows with the log
    * of the size.
    */
   private void buildString(StringBuffer sb, int value){
      sb.append('(');
      
      sb.append(value);
      
      int left=getLeftChild(value);
      
      int right=getRightChild(value);
      
      if(left>=0){
         buildString(sb,left);}
      
      if(right>=0){
         buildString(sb,right);}
      
      sb.append(')');}
   
   /**
    * Returns a string representation of the integer tree.
    */

   public String toString(){
      // The capacity is only an initial estimate; the buffer grows as needed.
      StringBuffer sb=new StringBuffer(tree_.length*6);
      
      buildString(sb,getRoot());
      
      return sb.toString();}}
