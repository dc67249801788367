/*
 * Fits a codon model to a fixed tree and reports the outcome as text. The alignment is recoded as
 * codons, codon frequencies are estimated by F3X4, and a Yang positive-selection model is built
 * over the universal genetic code. The tree is then optimised with that model, rescored, and the
 * log likelihood, tree and model are returned in one string.
 */
package pebble.functions;

import java.io.Serializable;

import pal.alignment.Alignment;
import pal.alignment.AlignmentUtils;
import pal.alignment.DataTranslator;
import pal.datatype.CodonTableFactory;
import pal.datatype.Codons;
import pal.eval.LikelihoodTool;
import pal.substmodel.SubstitutionModel;
import pal.substmodel.YangCodonModel;
import pal.tree.Tree;
import pal.treesearch.TreeSearchTool;

class UnconstrainedCodonTest implements Serializable {
    public String perform( Tree tree, Alignment align ) {
        Codons codons = new Codons();
        DataTranslator dt = new DataTranslator( align );
        align = dt.toAlignment( codons, 0 );
        // F3X4 estimation needs the codon-recoded alignment, which is why translation comes first.
        double[] freqs = AlignmentUtils.estimateCodonFrequenciesF3X4( align );
        SubstitutionModel sm = new YangCodonModel.SimplePositiveSelection( CodonTableFactory.createUniversalTranslator(),
                                                                           freqs, 2, 2 );
        Tree result = TreeSearchTool.optimiseUnrootedFixed( tree, align, sm, true );
        double llh = LikelihoodTool.calculateLogLikelihood( result, align, sm );

        return "LLH:" + llh + "\nTree:" + result + "\nModel:" + sm + "\n";
    }
}
