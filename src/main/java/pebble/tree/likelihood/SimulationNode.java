/*
 * Simulates sequence evolution down a tree. Each node mutates its parent's sequence site by site,
 * drawing every new state from a row of its own per-category transition matrices, and leaves write
 * their result into a shared store indexed by leaf id. Internal nodes pass their sequence to their
 * children depth first in array order, so one Random is consumed in a fixed order and a fixed seed
 * repeats the run. Root nodes hold no matrices and take the given sequence as their own.
 */
package pebble.tree.likelihood;

import java.util.Random;

public interface SimulationNode{

    public abstract void createSequences(Random r, int [][] sequenceStore, int [] parentSequence, int [] categories, boolean isRoot);

    public static final class Utils{

    private static abstract class AbstractSimulationNode implements SimulationNode{
        private final double [][][] transitionProbabilities_;


        public AbstractSimulationNode(final double [][][] transitionProbabilities){ transitionProbabilities_ = transitionProbabilities; }


        /**
         * Inverse-CDF draw that walks the running sum and returns the first index whose cumulative
         * total exceeds x. For {0.2, 0.5, 0.3} and x = 0.6 the totals are 0.2 then 0.7, giving 1.
         * If x is not below the final total, it throws.
         */
        private static final int select(Random r, final double [] array){
            double x = r.nextDouble();
            double total = 0;
            for(int i = 0; i < array.length; i++) total += array[i];

            total = 0;
            for(int i = 0; i < array.length; i++){
                total += array[i];
                if(x  < total) return i;
            }
            throw new RuntimeException("Probabilities don't add to less than one!");
        }

        /**
         * Site i uses matrix transitionProbabilities_[categories[i]] and the row for parent state
         * base[i], so categories must be at least as long as base and both must hold valid
         * indices.
         */
        public int [] generateNewSequence(Random r, final int []base, final int [] categories){
            int [] newSequence = new int[base.length];
            for(int i = 0; i < base.length; i++){
                newSequence[i] = select(r,transitionProbabilities_[categories[i]][base[i]]);
            }
            return newSequence;
        }

        public abstract void createSequences(Random r, int [][] sequenceStore, int [] parentSequence, int [] categories, boolean isRoot);

    }

    private static final class Internal extends AbstractSimulationNode{
        private final SimulationNode [] children_;
        public Internal(final double [][][] transitionProbabilities, final SimulationNode [] children){
            super(transitionProbabilities);
            children_ = children;
        }

        /**
         * With isRoot true the parent array itself becomes this node's sequence and no draw
         * happens, which is what lets root nodes be built with null matrices; children are always
         * called with isRoot false.
         */
        public void createSequences(Random r, int [][] sequenceStore, int [] parentSequence, int [] categories, boolean isRoot){
            final int [] mySequence;

            if(isRoot){
                mySequence = parentSequence;
            }else{
                mySequence = generateNewSequence(r,parentSequence,categories);
            }
            for(int i = 0; i < children_.length;i++){
                children_[i].createSequences(r,sequenceStore,mySequence,categories,false);
            }
        }

    }

    private static final class Leaf extends AbstractSimulationNode{
        private final int id_;
        public Leaf(final double [][][] transitionProbabilities, final int id){
            super(transitionProbabilities);
            id_ = id;
        }

        /**
         * Puts a freshly drawn array in this leaf's slot, replacing whatever was there;
         * sequenceStore needs at least id_+1 rows.
         */
        public void createSequences(Random r, int [][] sequenceStore, int [] parentSequence, int [] categories, boolean isRoot){
            sequenceStore[id_] = generateNewSequence(r,parentSequence,categories);
        }
    }

    public static final SimulationNode createLeaf(final double [][][] transitionProbabilities, final int id){
        return new Leaf(transitionProbabilities,id);
    }

    public static final SimulationNode createInternal(final double [][][] transitionProbabilities, final SimulationNode [] children){
        return new Internal(transitionProbabilities,children);
    }

    public static final SimulationNode createInternal(final double [][][] transitionProbabilities, final SimulationNode left, final SimulationNode right){
        return new Internal(transitionProbabilities, new SimulationNode[]{left,right});
    }

    public static final SimulationNode createInternal(final double [][][] transitionProbabilities, final SimulationNode left, final SimulationNode middle, final SimulationNode right){
        return new Internal(transitionProbabilities, new SimulationNode[]{left, middle, right});
    }

    /**
     * Root nodes get null matrices, so they are driven only with isRoot true.
     */
    public static final SimulationNode createRoot(final SimulationNode [] children){
        return new Internal(null, children);
    }

    public static final SimulationNode createRoot(final SimulationNode left, final SimulationNode right){
        return new Internal(null, new SimulationNode []{left,right});
    }

    public static final SimulationNode createRoot(final SimulationNode left, final SimulationNode middle, final SimulationNode right){
        return new Internal(null, new SimulationNode []{left,middle, right});
    }


    }
}
