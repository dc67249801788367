/*
 * Computes and prints the log likelihood of one tree and alignment under eight nucleotide
 * substitution models. The models are built in pairs, each pair once from a named model class and
 * once from a general rate matrix wrapped by SubstitutionModel.Utils. The alignment is recoded and
 * the tree midpoint-rooted before any model is used. Nothing is returned, and every result goes to
 * standard output.
 */
package pebble.functions;

import java.io.Serializable;

import pal.alignment.Alignment;
import pal.alignment.DataTranslator;
import pal.datatype.Nucleotides;
import pal.substmodel.F81;
import pal.substmodel.GTR;
import pal.substmodel.GeneralPoissonRateMatrix;
import pal.substmodel.GeneralREVRateMatrix;
import pal.substmodel.HKY;
import pal.substmodel.SubstitutionModel;
import pal.tree.Tree;
import pal.tree.TreeManipulator;
import pal.treesearch.TreeSearchTool;

class NewModelTest implements Serializable {
    /**
     * Both arguments are reassigned only inside this method, so the caller's tree and alignment
     * references stay as they were.
     */
    public void perform( Tree tree, Alignment align ) {
        // Recoded to nucleotides first, because every model below has four states.
        align = new DataTranslator( align ).toAlignment( Nucleotides.DEFAULT_INSTANCE, 0 );
        // The midpoint-rooted tree replaces the input, so all eight likelihoods are taken on this
        // rooted tree.
        tree = TreeManipulator.getMidpointRooted( tree );
        // Models 1 and 2 both use equal base frequencies of 0.25 each.
        SubstitutionModel m1 = F81.JC69_MODEL;
        // A 4-state Poisson matrix is given explicit equal frequencies here, where m1 gets them
        // from a ready-made model.
        SubstitutionModel m2 = SubstitutionModel.Utils.createSubstitutionModel( new GeneralPoissonRateMatrix( 4 ),
                                                                                Nucleotides.DEFAULT_INSTANCE,
                                                                                new double[] { 0.25, 0.25, 0.25, 0.25 } );
        // Shared by models 3 to 8. The values sum to 1.0 (0.3 + 0.2 + 0.1 + 0.4).
        double[] fs = new double[] { 0.3, 0.2, 0.1, 0.4 };
        // m3 and m4 take the unequal frequencies in fs, one through F81 and one through a Poisson
        // matrix.
        SubstitutionModel m3 = SubstitutionModel.Utils.createSubstitutionModel( new F81( fs ) );
        SubstitutionModel m4 = SubstitutionModel.Utils.createSubstitutionModel( new GeneralPoissonRateMatrix( 4 ),
                                                                                Nucleotides.DEFAULT_INSTANCE, fs );
        // Models 5 and 6 both take these five rate values, the second by setting parameters 0 to 4
        // one by one.
        double[] params = new double[] { 2, 3, 4, 5, 6 };
        SubstitutionModel m5 = SubstitutionModel.Utils.createSubstitutionModel( new GTR( params, fs ) );
        // The rates are not given to the constructor, so m6 must exist before the loop below can
        // set them through setParameter.
        SubstitutionModel m6 = SubstitutionModel.Utils.createSubstitutionModel( new GeneralREVRateMatrix( 4, new int[] { 0, 1, 2, 3, 4, 5 } ),
                                                                                Nucleotides.DEFAULT_INSTANCE, fs );
        for( int i = 0; i < params.length; i++ ) {
            m6.setParameter( params[ i ], i );
        }
        double[] parms2 = new double[] { 3, 4 };
        // Models 7 and 8 both use HKY rate matrices built two ways, with the frequencies in fs.
        SubstitutionModel m7 = SubstitutionModel.Utils.createSubstitutionModel( new HKY( 3.1, fs ) );
        SubstitutionModel m8 = SubstitutionModel.Utils.createSubstitutionModel( GeneralREVRateMatrix.createHKY( 90 ), Nucleotides.DEFAULT_INSTANCE, fs );
        // All eight calls share the same tree and alignment, so the printed values differ only by
        // model.
        System.out.println( "Model 1 lh:" + TreeSearchTool.calculateLogLikelihood( tree, align, m1 ) );
        System.out.println( "Model 2 lh:" + TreeSearchTool.calculateLogLikelihood( tree, align, m2 ) );
        System.out.println( "Model 3 lh:" + TreeSearchTool.calculateLogLikelihood( tree, align, m3 ) );
        System.out.println( "Model 4 lh:" + TreeSearchTool.calculateLogLikelihood( tree, align, m4 ) );
        System.out.println( "Model 5 lh:" + TreeSearchTool.calculateLogLikelihood( tree, align, m5 ) );
        System.out.println( "Model 6 lh:" + TreeSearchTool.calculateLogLikelihood( tree, align, m6 ) );
        System.out.println( "Model 7 lh:" + TreeSearchTool.calculateLogLikelihood( tree, align, m7 ) );
        System.out.println( "Model 8 lh:" + TreeSearchTool.calculateLogLikelihood( tree, align, m8 ) );
    }	
}
