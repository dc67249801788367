package cebl.algorithmics.general;

/**
 * This class can be used to shuffle in integer trees, which are a special
 * binary tree designed to make shuffling fast and efficient.
 */

public class IntegerTreeShuffler implements UnaryOperator{
   int numberOfShuffles_;
   
   /**
    * This constructor takes the number of shuffles each input value will
    * receive.
    */

   public IntegerTreeShuffler(int numberOfShuffles){
      numberOfShuffles_=numberOfShuffles;}
   
   /**
    * Returns a shuffled version of the IntgerTree passed as input. Throws a
    * RuntimeException if the input is not an IntegerTree (if fails assertion).
    */

   public Object unaryOp(Object input){
      if(!(input instanceof IntegerTree)){
         throw new RuntimeException("Assertion error! Input not an IntegerTree");}
      
      IntegerTree it=(IntegerTree)input;
      
      // Shuffles a copy so the caller's tree is left unchanged.
      it=it.getIntegerTreeCopy();
      
      it.shuffleRandom(numberOfShuffles_);
      
      return it;}
   
   /**
    * Returns the ID string associated with this operator.
    * 
    * @return The ID of this operator.
    */

   public String getID(){
      return "Integer Tree Shuffler";}}
