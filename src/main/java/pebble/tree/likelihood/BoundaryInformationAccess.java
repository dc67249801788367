package pebble.tree.likelihood;

/**
 *  This interface allows access to keyed boundary information 
 *  in a way that permits caching
 */
public interface BoundaryInformationAccess {
   
   public interface BoundaryInformation {
     
     /**
      * The only keyed boundary information exposed is its height.
      */
     double getHeight();
   }

}
