/*
 * Produces arrays of PebbleTree from distance matrices, using either neighbour joining or a chosen
 * clustering method. Utils holds the factory methods and the shared base class
 * AbstractClusterGenerator. With fewer than two replicates, generate builds a single tree from the
 * base matrix. Otherwise it builds the main tree and then has TreeUtils compute clade support,
 * passing the generator itself as a TreeGenerator whose getNextTree builds a tree from the next
 * replicate matrix. Subclasses supply only the tree-building step and their labels.
 */
package pebble.tree;

import pal.distance.DistanceMatrix;
import pal.distance.DistanceMatrixAccess;
import pal.distance.DistanceMatrixGenerator;
import pal.tree.ClusterTree;
import pal.tree.NeighborJoiningTree;
import pal.tree.Tree;
import pal.tree.TreeGenerator;
import pal.tree.TreeManipulator;
import pal.tree.TreeUtils;
import pal.util.AlgorithmCallback;

/** A tree generator that returns PebbleTrees rather
  * than standard trees.
  *
  * Often implemented rather conveniently with
  * dummy methods of the same name from the TreeGenerator
  * interface.
  */
public interface PebbleTreeGenerator
    {
    public String getInformation();
    public PebbleTree[] generate(AlgorithmCallback progressCallBack);
    public static final class Utils
        {
        public static final PebbleTreeGenerator generateNeighbourJoining(DistanceMatrixAccess initalMatrix)
            {
            // Passes no replicate generator, no outgroup and zero replicates, so generate always
            // takes the single-tree path.
            return generateNeighbourJoining(initalMatrix,null,null,0);
            }
        public static final PebbleTreeGenerator generateNeighbourJoining(DistanceMatrixAccess initalMatrix, DistanceMatrixGenerator replicate, String[] outgroup,int numberOfReplicates)
            {
            return new NJGenerator(initalMatrix,replicate,outgroup,numberOfReplicates);
            }
        public static final PebbleTreeGenerator generateClusterTree(DistanceMatrixAccess initalMatrix, ClusterTree.ClusteringMethod cm)
            {
            // Passes no replicate generator and zero replicates, so no bootstrapping is attempted.
            return generateClusterTree(initalMatrix,null,cm,0);
            }
        public static final PebbleTreeGenerator generateClusterTree(DistanceMatrixAccess initalMatrix, DistanceMatrixGenerator replicate, ClusterTree.ClusteringMethod cm,int numbeOfReplicates)
            {
            return new ClusterTreeGenerator(initalMatrix,replicate,cm,numbeOfReplicates);
            }
        /** To reduce the amount of duplicated code
          * (ie for clustertrees and njtrees) this
          * class implements the generator methods common
          * to these classes: building a single tree from the
          * base distance matrix, or a tree with clade support
          * from bootstrap replicate matrices.
          */
        private abstract static class AbstractClusterGenerator implements PebbleTreeGenerator,TreeGenerator
            {
            /**
             * May be null only when the replicate count is below two, because only the bootstrap
             * path asks it for matrices.
             */
            private final DistanceMatrixGenerator replicateGenerator_;
            private final DistanceMatrixAccess baseAccess_;
            private final int numberOfReplicates_;
            public AbstractClusterGenerator(DistanceMatrixAccess baseAccess, DistanceMatrixGenerator replicateGenerator, int numberOfReplicates)
                {
                baseAccess_ = baseAccess;
                replicateGenerator_ = replicateGenerator;
                numberOfReplicates_ = numberOfReplicates;
                }
            /**
             * Turns one distance matrix into a tree; it is used both for the main tree and for
             * each replicate.
             */
            protected abstract Tree generateTree(DistanceMatrix dm); 
            protected abstract String getTreeType();  //eg, Neighbour Joinging Trees or cluster trees
            public PebbleTree[] generate(AlgorithmCallback callback)
                {
                    // Any count below two, including negative values, skips bootstrapping and
                    // passes the caller's callback straight to the matrix access.
                    if (numberOfReplicates_ < 2) //0 or 1 replicates means no bootstrapping
                        {
                        DistanceMatrix dm = baseAccess_.obtainMatrix(callback);
                        return new PebbleTree[]{PebbleTree.generate(generateTree(dm),getTreeType(),"No bootstrapping")};
                        }
                    else
                        {
                        // Generates the initial distance matrix
                        callback.updateProgress(0.0);
                        // Progress is split so that building the base matrix covers 0.0 to 0.1 and
                        // the replicates cover 0.1 to 1.0 of the overall callback; the callback
                        // must be non-null on this path.
                        DistanceMatrix dm = baseAccess_.obtainMatrix(AlgorithmCallback.Utils.getSubCallback(callback,"Main Tree",0.0,0.1));
                        Tree base = generateTree(dm);
                        // The tree built from the base matrix is the reference for clade support,
                        // and this generator is passed as the TreeGenerator that supplies the
                        // replicate trees.
                        Tree resultTree = TreeUtils.getReplicateCladeSupport("bootstrap", base, this, numberOfReplicates_, AlgorithmCallback.Utils.getSubCallback(callback,"Replicates",0.1,1.0));
                        return new PebbleTree[]{PebbleTree.generate(resultTree,getTreeType(),"Used alignment bootstrapping with "+numberOfReplicates_+" replicates.")};
                        }
                }   
            public Tree getNextTree(AlgorithmCallback callback)
                {
                    // Each call pulls a fresh matrix from the replicate generator, so replicate
                    // trees differ only through the matrices it produces.
                    DistanceMatrix rdm = replicateGenerator_.generateNextMatrix(callback);
                    return generateTree(rdm);
                }
            public abstract String getInformation();
            }
        private final static class NJGenerator extends AbstractClusterGenerator
            {
            private final String[] outgroupMembers_;
            public NJGenerator(DistanceMatrixAccess baseAccess)
                {
                this(baseAccess,null,null,0);
                }
            public NJGenerator(DistanceMatrixAccess baseAccess, DistanceMatrixGenerator replicateGenerator, String[] outgroupMembers,int numberOfReplicates)
                {
                super(baseAccess,replicateGenerator,numberOfReplicates);
                outgroupMembers_ = outgroupMembers;
                }
            public String getInformation()
                {
                return "Generates trees based on Neighbour Joining method";
                }
            protected String getTreeType() { return "Neighbour Joining Tree"; }
            protected Tree generateTree(DistanceMatrix dm)
                {
                // Without an outgroup the neighbour joining tree is returned as built; with one,
                // it is rerooted by TreeManipulator on the named outgroup members.
                if (outgroupMembers_ == null) return new NeighborJoiningTree(dm);
                else
                    {
                    Tree t =  new NeighborJoiningTree(dm);
                    TreeManipulator tr = new TreeManipulator(t);
                    return tr.getTreeRootedBy(outgroupMembers_);
                    }

                }
            }
        private final static class ClusterTreeGenerator extends AbstractClusterGenerator
            {
            private final ClusterTree.ClusteringMethod cm_;
            public ClusterTreeGenerator(DistanceMatrixAccess baseAccess,DistanceMatrixGenerator replicateGenerator, ClusterTree.ClusteringMethod cm, int numberOfReplicates)
                {
                super(baseAccess,replicateGenerator,numberOfReplicates);
                cm_ = cm;
                }
            public String getInformation()
                {
                return "Generates trees based on "+cm_.getMethodName()+" method";
                }
            /**
             * The label is built from the clustering method's name, so it appears both here and in
             * the PebbleTree information text.
             */
            protected String getTreeType() { return cm_.getMethodName()+" Clustering Tree"; }
            protected Tree generateTree(DistanceMatrix dm)
                {
                return new ClusterTree(dm,cm_);
                }
            }
        }
    }
