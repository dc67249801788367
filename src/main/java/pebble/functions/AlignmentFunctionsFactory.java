/*
 * Builds the catalogue of alignment ceblets that this factory hands out. Each entry pairs a name,
 * labels and input/output signatures with code that reads, transforms, scores, simulates or writes
 * pal alignments. Signatures get their Class objects through loadClass, and each object is cached
 * in a static field the first time an expression needs it, so later signatures reuse it. Entries
 * built from Performer arrays match signatures to performers by array position, while entries
 * built from a Serializable object keep the logic in that object's public perform methods. File
 * readers and writers share one shape: take an IOHandler, open a stream, delegate to a pal
 * routine, close the stream, and turn IO failures into PerformanceException.
 */
package pebble.functions;

import cebl.ceblet.Ceblet;
import cebl.ceblet.NullOutputDescriptor;
import cebl.ceblet.Signature;
import cebl.ceblet.SimpleInputDescriptor;
import cebl.ceblet.exceptions.PerformanceException;
import cebl.ceblet.types.AdvancedPerformer;
import cebl.ceblet.types.Performer;
import cebl.ceblet.util.CebletFactory;
import cebl.ceblet.util.SimpleCebletMaker;
import cebl.util.ErrorSourceInfo;
import cebl.util.IOHandler;
import cebl.util.types.AlgorithmCallback;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.PushbackReader;
import java.io.Serializable;

import pal.alignment.Alignment;
import pal.alignment.AlignmentParseException;
import pal.alignment.AlignmentReaders;
import pal.alignment.AlignmentUtils;
import pal.alignment.BootstrappedAlignment;
import pal.alignment.ConcatenatedAlignment;
import pal.alignment.DataTranslator;
import pal.alignment.GapBalancedAlignment;
import pal.alignment.JumbledAlignment;
import pal.alignment.ReadAlignment;
import pal.alignment.SimpleAlignment;
import pal.alignment.SitePattern;
import pal.alignment.StrippedAlignment;
import pal.datatype.AminoAcids;
import pal.datatype.CodonTableFactory;
import pal.datatype.Codons;
import pal.datatype.DataType;
import pal.datatype.IUPACNucleotides;
import pal.datatype.IUPACPenaltyTable;
import pal.datatype.Nucleotides;
import pal.datatype.SpecificAminoAcids;
import pal.datatype.TransitionPenaltyTable;
import pal.distance.AlignmentDistanceMatrix;
import pal.misc.Identifier;
import pal.misc.LabelMapping;
import pal.substmodel.SubstitutionModel;
import pal.tree.SimulatedAlignment;
import pal.tree.Tree;

import pebble.alignment.AlignmentSimulator;
import pebble.alignment.CostFunction;
import pebble.alignment.GapCost;
import pebble.alignment.ParsimonyTreeBuilder;
import pebble.alignment.SplitStore;
import pebble.alignment.StateMatchCost;
import pebble.alignment.Utils;
import pebble.molevol.NexusWriter;
import pebble.molevol.PairwiseSequenceAligner;
import pebble.molevol.ProgressivePairwiseAligner;
import pebble.molevol.Sequence;
import pebble.util.PalCallbackInterface;
import pebble.util.PalLogger;

/**
 * Holds no instance state. createCeblets is the only instance method, and it builds a fresh array
 * of new ceblet objects on every call. The Class caches below are static, so all instances share
 * them.
 */
public class AlignmentFunctionsFactory implements CebletFactory{

    //Utility Class References for this ceblet.

    static Class alignmentClass;
    /**
     * Loaded by the JVM array name "[Lpal.alignment.Alignment;", which Class.forName accepts. This
     * lets signatures declare Alignment[] inputs or outputs, such as bootstrap replicates, the
     * Phylip multi-read result and the concatenation input.
     */
    static Class alignmentArrayClass;
    static Class dataTypeClass;

    /**
     * Like every field in this group, starts null and is set by the first `field == null ? (field
     * = loadClass(...)) : field` expression that needs it. If loadClass throws
     * NoClassDefFoundError, the assignment never happens and the field stays null.
     */
    static Class ioHandlerClass;
    /**
     * Used only by the third SimulateAlignment signature, which takes a pebble Sequence instead of
     * a length or a String.
     */
    static Class sequenceClass;
    static Class stringClass;
    static Class integerClass;
    /**
     * Used only by RelabelAlignment's input array.
     */
    static Class labelMappingClass;
    static Class booleanClass;
    /**
     * Appears twice in the ProgressiveAlignment and AlignmentPenalty input arrays because those
     * ceblets take two Double arguments, gap creation and then gap extension. The second lookup
     * just returns the cached value.
     */
    static Class doubleClass;
    /**
     * Used only by the three SimulateAlignment signatures, each of which takes the tree first.
     */
    static Class treeClass;
    /**
     * Shared by the Distance entry and the three SimulateAlignment signatures, always as the
     * second input.
     */
    static Class substitutionModelClass;
    /**
     * Used only by SimulateAlignments. It names a pebble class, so loading it needs
     * pebble.alignment.AlignmentSimulator on the class path.
     */
    static Class alignmentSimulatorClass;
    /**
     * Loaded as pal.distance.DistanceMatrix and used only as the output class of the Distance
     * entry.
     */
    static Class distanceMatrixClass;
    /**
     * Used only by ProgressiveAlignment. The Serializable entries that take a
     * TransitionPenaltyTable declare it through their perform parameters instead.
     */
    static Class transitionPenaltyTableClass;
    /**
     * Used only by MultipleAlignmentImpl, whose performer asks the cost function for its aligner.
     */
    static Class costFunctionClass;


    /**
     * Every entry comes from SimpleCebletMaker.makeSimpleCeblet, using one of several argument
     * shapes. These are: Class arrays with a single Performer; one Signature with an
     * AdvancedPerformer, which also receives an AlgorithmCallback; Signature and Performer arrays
     * of equal length; or a bare Serializable object whose perform methods hold the work. The
     * casts inside each performer follow the order of the Class array in its signature.
     */
    public Ceblet[] createCeblets() {
        return new Ceblet[]{
            SimpleCebletMaker.makeSimpleCeblet(
                "GapBalanceAlignment",
                "Gap Balance Alignment",
                "Returns a gap balanced alignment (that is the codon positions match across sequences).",
                null,
                new Signature[]{
                    new Signature(new Class[]{
                        alignmentClass == null ? (alignmentClass = loadClass("pal.alignment.Alignment")) : alignmentClass,
                        integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass
                    }, new Class[]{
                        alignmentClass == null ? (alignmentClass = loadClass("pal.alignment.Alignment")) : alignmentClass
                    }),
                    new Signature(new Class[]{
                        alignmentClass == null ? (alignmentClass = loadClass("pal.alignment.Alignment")) : alignmentClass,
                        integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass,
                        booleanClass == null ? (booleanClass = loadClass("java.lang.Boolean")) : booleanClass
                    }, new Class[]{
                        alignmentClass == null ? (alignmentClass = loadClass("pal.alignment.Alignment")) : alignmentClass
                    })
                },
                new Performer[]{
                    new Performer() {
                        // Paired with the first Signature (Alignment, Integer). The Boolean that
                        // the second signature exposes is fixed to true here, and the last
                        // argument is fixed at 3 in both performers.
                        public Object perform(Object[] inputs) {
                            // The GapBalancedAlignment is passed to a new SimpleAlignment, so the
                            // ceblet returns a SimpleAlignment rather than the balanced object.
                            // The Integer is unboxed with intValue, so a null input throws
                            // NullPointerException.
                            return new SimpleAlignment(new GapBalancedAlignment((Alignment) inputs[0], ((Integer) inputs[1]).intValue(), true, 3));
                        }
                    },
                    new Performer() {
                        // Paired with the second Signature (Alignment, Integer, Boolean). It is
                        // built the same way as the first performer, except that the caller's
                        // Boolean replaces the fixed true.
                        public Object perform(Object[] inputs) {
                            return new SimpleAlignment(new GapBalancedAlignment((Alignment) inputs[0], ((Integer) inputs[1]).intValue(), ((Boolean) inputs[2]).booleanValue(), 3));
                        }
                    }
                }
            ),
                
            SimpleCebletMaker.makeSimpleCeblet(
                "BootstrapAlignment",
                "Bootstrap Alignment",
                "Returns one or more bootstraped alignments.",
                null,
                new Signature[]{
                    new Signature(
                        new Class[]{
                            alignmentClass == null ? (alignmentClass = loadClass("pal.alignment.Alignment")) : alignmentClass
                        },
                        alignmentClass == null ? (alignmentClass = loadClass("pal.alignment.Alignment")) : alignmentClass
                    ),
                    new Signature(
                        new Class[]{
                            alignmentClass == null ? (alignmentClass = loadClass("pal.alignment.Alignment")) : alignmentClass,
                            integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass
                        },
                        new String[]{"Base alignment", "Number of replicates to generate"},
                        alignmentArrayClass == null ? (alignmentArrayClass = loadClass("[Lpal.alignment.Alignment;")) : alignmentArrayClass,
                        "Resulting alignments"
                    )
                },
                new Performer[]{
                    new Performer() {
                        // Single-replicate form for the first Signature, whose output is one
                        // Alignment. bootstrap() is called once on a new BootstrappedAlignment
                        // over inputs[0] before it is returned.
                        public Object perform(Object[] inputs) {
                            BootstrappedAlignment ba = new BootstrappedAlignment((Alignment) inputs[0]);
                            ba.bootstrap();
                            return ba;
                        }
                    },
                    new Performer() {
                        public Object perform(Object[] inputs) {
                            // The Integer input sets the replicate count. A count of 0 yields an
                            // empty array. A negative count makes the allocation throw
                            // NegativeArraySizeException before any resampling.
                            BootstrappedAlignment[] bas = new BootstrappedAlignment[((Integer) inputs[1]).intValue()];
                            for (int i = 0; i < bas.length; i++) {
                                // Each replicate wraps the same input alignment in its own
                                // BootstrappedAlignment and calls bootstrap() on it separately.
                                // For a count of 3, the loop builds and bootstraps bas[0], bas[1]
                                // and bas[2] in turn.
                                bas[i] = new BootstrappedAlignment((Alignment) inputs[0]);
                                bas[i].bootstrap();
                            }
                            return bas;
                        }
                    }
                }
            ),

            SimpleCebletMaker.makeSimpleCeblet(
                "GetSitePattern",
                "Get Site Pattern",
                "Returns an alignment containing only the unique site patterns in the data.",
                new Serializable() {
                    // Delegates directly to SitePattern.getSitePattern. This entry passes no Class
                    // arrays to the maker, so the method's Alignment parameter and return type are
                    // the only type information it carries.
                    public Alignment perform(Alignment a) {
                        return SitePattern.getSitePattern(a);
                    }
                }
            ),

            SimpleCebletMaker.makeSimpleCeblet(
                "RemoveRedundantSequences",
                "Remove Redundant Sequences",
                "Removes repeated sequences (leaves one copy)",
                new Serializable() {
                    public Alignment perform(Alignment a) {
                        // Passes the input straight to Utils.removeRedundantSequences and returns
                        // that result.
                        return Utils.removeRedundantSequences(a);
                    }
                }
            ),

            SimpleCebletMaker.makeSimpleCeblet(
                "IsHasCodons",
                "Is Has Codons",
                "Is Has Codons",
                new Serializable() {

                    // Scans every sequence at one site and stops at the first state equal to
                    // AminoAcids.TERMINATE_STATE.
                    public boolean containsStopCodon(int site, Alignment aa, DataType dt) {
                        for (int i = 0; i < aa.getSequenceCount(); i++) {
                            if (dt.getState(aa.getData(i, site)) == AminoAcids.TERMINATE_STATE) {
                                return true;
                            }
                        }
                        return false;
                    }

                    // Works in two passes. First the whole input is translated to amino acids.
                    // Then each amino-acid site goes to containsStopCodon along with the same
                    // SpecificAminoAcids object used for translation, so states are looked up in
                    // the type they were produced with.
                    public Boolean perform(Alignment a) {
                        // The DataTranslator wraps the input so it can be expressed in another
                        // data type. Here it is used only for the amino-acid view.
                        DataTranslator dt = new DataTranslator(a);
                        // Built on the universal codon translator from CodonTableFactory.
                        // containsStopCodon compares this type's getState results with
                        // AminoAcids.TERMINATE_STATE.
                        SpecificAminoAcids aaDT = new SpecificAminoAcids(CodonTableFactory.createUniversalTranslator());
                        // Passes 0 as the second argument, the same value every translation call
                        // in this class uses.
                        Alignment aa = dt.toAlignment(aaDT, 0);
                        // Returns TRUE at the first site holding state AminoAcids.TERMINATE_STATE
                        // in any sequence. An alignment with no sites, or none with that state,
                        // gives FALSE.
                        for (int i = 0; i < aa.getSiteCount(); i++) {
                            if (containsStopCodon(i, aa, aaDT)) {
                                return Boolean.TRUE;
                            }
                        }
                        return Boolean.FALSE;
                    }
                }
            ),

            SimpleCebletMaker.makeSimpleCeblet(
                "SubstituteStopCodons",
                "Substitute Stop Codons",
                "Substitute Stop Codons",
                new Serializable() {
                    // Keeps every codon site rather than dropping any, and only overwrites the
                    // states of codons that translate to a stop. RemoveStopCodons, further down,
                    // removes those sites instead.
                    public Alignment perform(Alignment a) {
                        DataTranslator dt = new DataTranslator(a);
                        // Create amino acid DataType to check for STOP
                        SpecificAminoAcids aaDT = new SpecificAminoAcids(CodonTableFactory.createUniversalTranslator());
                        // Codon states are read with Codons.DEFAULT_INSTANCE. These are the values
                        // the loop may overwrite and that the new translator later re-expresses as
                        // nucleotides.
                        int[][] codonStates = dt.toStates(Codons.DEFAULT_INSTANCE, 0);
                        // Both state arrays come from the same translator with start offset 0, so
                        // [seq][site] means the same codon in each. The loop below relies on that
                        // shape match. With 6 nucleotides per sequence both rows have 2 sites, and
                        // if site 1 translates to AminoAcids.TERMINATE_STATE only
                        // codonStates[seq][1] is replaced.
                        int[][] aaStates = dt.toStates(aaDT, 0);
                        // Replace codons containing stops with the unknown state.
                        for (int seq = 0; seq < codonStates.length; seq++) {
                            // The inner bound comes from codonStates[seq].length, while aaStates
                            // is indexed with the same seq and site. Both arrays therefore need
                            // identical row lengths for the loop to stay in bounds.
                            for (int site = 0; site < codonStates[seq].length; site++) {
                                if (aaStates[seq][site] == AminoAcids.TERMINATE_STATE) {

                                    // Only the codon array is changed. aaStates is read but never
                                    // written, so each test sees the original translation.
                                    codonStates[seq][site] = -1;
                                }
                            }
                        }
                        // Can now make a new DataTranslator using the int[][]
                        // states and the 
                        // Codons DataType.
                        DataTranslator codonDT = new DataTranslator(codonStates, Codons.DEFAULT_INSTANCE, a);
                        // Create and return nucleotide Alignment.
                        return codonDT.toAlignment(Nucleotides.DEFAULT_INSTANCE, 0);
                    }
                }
            ),

            SimpleCebletMaker.makeSimpleCeblet(
                "RemoveStopCodons",
                "Remove Stop Codons",
                "Remove Stop Codons",
                new Serializable() {

                    // True when any sequence's translated state at this site equals
                    // AminoAcids.TERMINATE_STATE, the state this ceblet treats as a stop. One
                    // sequence is enough to mark the whole site.
                    public boolean containsStopCodon(int site, Alignment aa, DataType dt) {
                        for (int i = 0; i < aa.getSequenceCount(); i++) {
                            if (dt.getState(aa.getData(i, site)) == AminoAcids.TERMINATE_STATE) {
                                return true;
                            }
                        }
                        return false;
                    }

                    // Builds two views of the input from one DataTranslator. The nucleotide
                    // alignment is wrapped in a StrippedAlignment so sites can be removed. The
                    // amino-acid alignment is used only to find stop sites. Amino-acid site i
                    // covers nucleotide columns 3i, 3i+1 and 3i+2, so each flagged site drops
                    // three columns.
                    public Alignment perform(Alignment a) {
                        DataTranslator dt = new DataTranslator(a);
                        //Even thou this ceblet is documented as getting codons, we are actually accepting nucleotides!
                        Alignment n = dt.toAlignment(Nucleotides.DEFAULT_INSTANCE, 0);
                        // Sites are dropped on this wrapper, and n itself receives no dropSite
                        // calls. The loop computes column positions as they stand in n.
                        StrippedAlignment sa = new StrippedAlignment(n);
                        // Create amino acid DataType to check for STOP
                        SpecificAminoAcids aaDT = new SpecificAminoAcids(CodonTableFactory.createUniversalTranslator());
                        Alignment aa = dt.toAlignment(aaDT, 0);
                        for (int i = 0; i < aa.getSiteCount(); i++) {
                            if (containsStopCodon(i, aa, aaDT)) {
                                // Example: if amino-acid site 2 holds the terminate state in any
                                // sequence, nucleotide columns 6, 7 and 8 are dropped. A site with
                                // no stop keeps all three of its columns.
                                sa.dropSite(i * 3);
                                sa.dropSite(i * 3 + 1);
                                sa.dropSite(i * 3 + 2);
                            }
                        }
                        // The caller receives a new SimpleAlignment built from the
                        // StrippedAlignment, not the wrapper itself.
                        return new SimpleAlignment(sa);
                    }
                }
            ),

            SimpleCebletMaker.makeSimpleCeblet(
                "GetSplitAlignment",
                "GetSplitAlignment",
                "GetSplitAlignment",
                new Serializable() {
                    public Alignment perform(Alignment a) {
                        // createAlinment is called only after addFromAlignment has loaded the same
                        // alignment into the store. Both true flags are fixed here and are not
                        // exposed as ceblet inputs.
                        SplitStore ss = new SplitStore(true);
                        ss.addFromAlignment(a, true);
                        return ss.createAlinment(a);
                    }
                }
            ),

            SimpleCebletMaker.makeSimpleCeblet(
                "HempOne",
                "HempOne",
                "HempOne",
                new Serializable() {
                    public Tree perform(Alignment a) {
                        // Builds a Tree from the alignment with the flag fixed to true. This entry
                        // returns a Tree, not an Alignment.
                        return ParsimonyTreeBuilder.buildTree(a, true);
                    }
                }
            ),

            SimpleCebletMaker.makeSimpleCeblet(
                "RemoveLeadingIncompleteCodons",
                "Remove Leading Incomplete Codons",
                "Remove Leading Incomplete Codons",
                new Serializable() {
                    public Alignment perform(Alignment a) {
                        // Returns whatever AlignmentUtils.getLeadingIncompleteCodonsStripped
                        // produces for the input; no translation happens here.
                        return AlignmentUtils.getLeadingIncompleteCodonsStripped(a);
                    }
                }
            ),
    
            SimpleCebletMaker.makeSimpleCeblet(
                "AdditionAlignment",
                "Addition Alignment",
                "Performs alignment by aligning one new sequence at a time",
                new Serializable() {
                    public Alignment perform(Alignment a) {
                        // Passes the input straight to Utils.additionAlignment. Unlike the
                        // ProgressiveAlignment entries, it takes no gap costs and no callback.
                        return Utils.additionAlignment(a);
                    }
                }
            ),
    
            SimpleCebletMaker.makeSimpleCeblet(
                "GetParsimoniouslyInformativeSites",
                "Creates an alignment containing only the parsimoniously informative sites.",
                new Serializable() {
                    public Alignment perform(Alignment a) {
                        // This entry passes three arguments to makeSimpleCeblet (name,
                        // description, object), one fewer than the entries above that also supply
                        // a separate label.
                        return Utils.getParsimoniouslyInformativeSites(a);
                    }
                }
            ),
    
            SimpleCebletMaker.makeSimpleCeblet(
                "RemoveParsimoniouslyRedundantSites",
                "Further strips an alignment of sites which signatures match other sites (leaving only one copy).",
                new Serializable() {
                    public Alignment perform(Alignment a, boolean ignoreGaps, boolean returnReduced) {
                        // ignoreGaps is forwarded to Utils.removeParsimoniouslyRedundantSites
                        // along with the alignment.
                        return Utils.removeParsimoniouslyRedundantSites(a, ignoreGaps);
                    }
                }
            ),
    
            SimpleCebletMaker.makeSimpleCeblet(
                "ReduceEquivalentSites",
                "Turns equivalent sites (sites where residuce changes match) into a set pattern that matches.",
                new Serializable() {
                    public Alignment perform(Alignment a, boolean ignoreGaps) {
                        // ignoreGaps is passed on unchanged to Utils.reduceEquivalentSites.
                        return Utils.reduceEquivalentSites(a, ignoreGaps);
                    }
                }
            ),
    
            SimpleCebletMaker.makeSimpleCeblet(
                "JumbleAlignment",
                "Jumble Alignment",
                "Returns an alignment in which the order of sequences has been randomized.",
                new Serializable() {
                    public Alignment perform(Alignment a) {
                        // The JumbledAlignment is returned as it is, not wrapped in a
                        // SimpleAlignment as the gap-balance and stop-codon entries do.
                        return new JumbledAlignment(a);
                    }
                }
            ),
    
            SimpleCebletMaker.makeSimpleCeblet(
                "CalculateSOPCost",
                "Calculate SOP Cost",
                "Calculates Some of Pairs cost.",
                new Serializable() {
                    // The three doubles build the two cost objects. create and extend go to
                    // GapCost.Utils.createCreateExtendGapCost. mismatch goes, together with a
                    // fixed 0.0, to StateMatchCost.Utils.createCostOnDifferent. The primitive
                    // double from Utils.calculateSOPCost is the ceblet's result.
                    public double perform(Alignment a, double create, double extend, double mismatch) {
                        return Utils.calculateSOPCost(a,
                                GapCost.Utils.createCreateExtendGapCost(create, extend),
                                StateMatchCost.Utils.createCostOnDifferent(mismatch, 0.0));
                    }
                }
            ),

            SimpleCebletMaker.makeSimpleCeblet(
                "FastaAlignmentReader",
                "FastaAlignmentReader",
                "Reads in an alignment in FASTA format.",
                new Class[]{
                    ioHandlerClass == null ? (ioHandlerClass = loadClass("cebl.util.IOHandler")) : ioHandlerClass,
                    dataTypeClass == null ? (dataTypeClass = loadClass("pal.datatype.DataType")) : dataTypeClass
                },
                new Class[]{
                    alignmentClass == null ? (alignmentClass = loadClass("pal.alignment.Alignment")) : alignmentClass
                },
                new Performer() {
                    // The Reader is opened before the inner try. A failure in createReader
                    // therefore skips closeQuietly and goes straight to the outer IOException
                    // handler. A failure during reading still closes the Reader in the finally
                    // block.
                    public Object perform(Object[] inputs) throws PerformanceException {
                        IOHandler io = (IOHandler) inputs[0];
                        DataType dt = (DataType) inputs[1];
                        try {
                            java.io.Reader input = io.createReader();
                            // IO failures become a PerformanceException with code
                            // ErrorSourceInfo.USER, the code the readers in this factory use. The
                            // writers use ErrorSourceInfo.UNKNOWN.
                            try {
                                // The DataType input is handed to readFastaSequences with the
                                // Reader, and the Alignment it returns goes directly to the
                                // caller.
                                return AlignmentReaders.readFastaSequences(input, dt);
                            } finally {
                                // closeQuietly swallows close errors, so a failed close in this
                                // finally block cannot replace the alignment being returned or an
                                // exception already thrown by the read.
                                closeQuietly(input);
                            }
                        } catch (IOException e) {
                            throw new PerformanceException("Problems understanding file", "IO error:" + e, ErrorSourceInfo.USER);
                        }
                    }
                }
            ),

            SimpleCebletMaker.makeSimpleCeblet(
                "PhylipClustalAlignmentReader",
                "Phylip/Clustal Alignment",
                "Reads in an alignment in Phylip/Clustal format.",
                null,
                new Signature[]{
                    new Signature(
                        new Class[]{
                            ioHandlerClass == null ? (ioHandlerClass = loadClass("cebl.util.IOHandler")) : ioHandlerClass
                        },
                        alignmentClass == null ? (alignmentClass = loadClass("pal.alignment.Alignment")) : alignmentClass
                    ),
                    new Signature(
                        new Class[]{
                            ioHandlerClass == null ? (ioHandlerClass = loadClass("cebl.util.IOHandler")) : ioHandlerClass,
                            dataTypeClass == null ? (dataTypeClass = loadClass("pal.datatype.DataType")) : dataTypeClass
                        },
                        alignmentArrayClass == null ? (alignmentArrayClass = loadClass("[Lpal.alignment.Alignment;")) : alignmentArrayClass
                    )
                },
                new Performer[]{
                    new Performer() {
                        // Paired with the first Signature, which takes only an IOHandler and
                        // returns a single Alignment.
                        public Object perform(Object[] inputs) throws PerformanceException {
                            IOHandler io = (IOHandler) inputs[0];

                            try {
                                java.io.Reader r = io.createReader();
                                // ReadAlignment is given a PushbackReader, so this form needs no
                                // DataType. IO and parse failures are reported separately, both
                                // with code ErrorSourceInfo.USER.
                                try {
                                    // closeQuietly closes r, the Reader that this PushbackReader
                                    // wraps. The PushbackReader itself gets no separate close
                                    // call.
                                    return new ReadAlignment(new PushbackReader(r));
                                } finally {
                                    closeQuietly(r);
                                }
                            } catch (IOException e) {
                                // IO errors and parse errors carry different detail prefixes ("IO
                                // error:" and "Alignment parsing error:") but the same user-facing
                                // message.
                                throw new PerformanceException("Problems understanding file", "IO error:" + e, ErrorSourceInfo.USER);
                            } catch (AlignmentParseException e) {
                                throw new PerformanceException("Problems understanding file", "Alignment parsing error:" + e, ErrorSourceInfo.USER);
                            }
                        }
                    },
                    new Performer() {
                        // Paired with the second Signature (IOHandler, DataType). It returns the
                        // Alignment[] produced by readAllPhylipClustalAlignments.
                        public Object perform(Object[] inputs) throws PerformanceException {
                            IOHandler io = (IOHandler) inputs[0];
                            DataType dt = (DataType) inputs[1];
                            try {
                                java.io.Reader r = io.createReader();
                                try {
                                    return AlignmentReaders.readAllPhylipClustalAlignments(r, dt);
                                } finally {
                                    closeQuietly(r);
                                }
                            } catch (IOException e) {
                                // This form reports IO failures as "Problems accessing file",
                                // while the single-alignment form says "Problems understanding
                                // file" for both kinds of failure.
                                throw new PerformanceException("Problems accessing file", "IO error:" + e, ErrorSourceInfo.USER);
                            } catch (AlignmentParseException e) {
                                // The parse error prints its stack trace to standard error and is
                                // then rethrown with only e.getMessage(). The other parse handler
                                // puts the whole exception's string form into the detail text.
                                e.printStackTrace();
                                throw new PerformanceException("Problems understanding file", "Parse error:" + e.getMessage(), ErrorSourceInfo.USER);
                            }
                        }
                    }
                }
            ),

            SimpleCebletMaker.makeSimpleCeblet(
                "Distance",
                "",
                new Signature(
                    new Class[]{
                        alignmentClass == null ? (alignmentClass = loadClass("pal.alignment.Alignment")) : alignmentClass,
                        substitutionModelClass == null ? (substitutionModelClass = loadClass("pal.substmodel.SubstitutionModel")) : substitutionModelClass
                    },
                    distanceMatrixClass == null ? (distanceMatrixClass = loadClass("pal.distance.DistanceMatrix")) : distanceMatrixClass
                ),
                new AdvancedPerformer() {
                    // Inputs follow the Signature: the alignment first, then the substitution
                    // model. The AlgorithmCallback is wrapped in PalCallbackInterface before being
                    // handed to AlignmentDistanceMatrix.
                    public Object perform(AlgorithmCallback callback, Object[] inputs) throws PerformanceException {
                        Alignment alignment = (Alignment) inputs[0];
                        SubstitutionModel model = (SubstitutionModel) inputs[1];
                        System.currentTimeMillis();
                        // The matrix is built from the SitePattern of the alignment, not from the
                        // alignment itself.
                        SitePattern sitePattern = new SitePattern(alignment);
                        AlignmentDistanceMatrix adm = new AlignmentDistanceMatrix(sitePattern, model, new PalCallbackInterface(callback));
                        return adm;
                    }
                }
            ),
            SimpleCebletMaker.makeSimpleCeblet(
                "SimulateAlignments",
                "",
                new Signature(
                    new Class[]{
                        alignmentSimulatorClass == null ? (alignmentSimulatorClass = loadClass("pebble.alignment.AlignmentSimulator")) : alignmentSimulatorClass
                    },
                    alignmentArrayClass == null ? (alignmentArrayClass = loadClass("[Lpal.alignment.Alignment;")) : alignmentArrayClass
                ),
                new AdvancedPerformer() {
                    public Object perform(AlgorithmCallback callback, Object[] inputs) throws PerformanceException {
                        AlignmentSimulator as = (AlignmentSimulator) inputs[0];
                        // The callback is passed straight to the simulator. The Signature declares
                        // Alignment[] as the output class.
                        return as.simulate(callback);
                    }
                }
            ),

            SimpleCebletMaker.makeSimpleCeblet(
                "PlainAlignmentWriter",
                "Plain Format",
                "Outputs an alignment in \"plain\" format.",
                new Signature(
                    new SimpleInputDescriptor(
                        new Class[]{
                            ioHandlerClass == null ? (ioHandlerClass = loadClass("cebl.util.IOHandler")) : ioHandlerClass,
                            alignmentClass == null ? (alignmentClass = loadClass("pal.alignment.Alignment")) : alignmentClass
                        }
                    ),
                    new NullOutputDescriptor()
                ),
                new AdvancedPerformer() {
                    // A Writer must be open before printing, so if createWriter fails the call
                    // ends before anything is written. After printing, the Writer is closed here,
                    // and a failed close also becomes a PerformanceException.
                    public Object perform(AlgorithmCallback callback, Object[] inputs) throws PerformanceException {
                        IOHandler io = (IOHandler) inputs[0];
                        Alignment toOutput = (Alignment) inputs[1];

                        java.io.Writer output;
                        try {
                            output = io.createWriter();
                        } catch (IOException e) {
                            // Writer failures use code ErrorSourceInfo.UNKNOWN, while the readers
                            // use ErrorSourceInfo.USER. Keep these consistent when adding formats.
                            throw new PerformanceException("Problems opening output", "IO error:" + e, ErrorSourceInfo.UNKNOWN);
                        }

                        // A PrintWriter built over a Writer keeps write errors internally instead
                        // of throwing them. Only opening and closing can therefore raise
                        // PerformanceException here. The true flag given to printPlain is fixed.
                        AlignmentUtils.printPlain(toOutput, new PrintWriter(output), true);

                        try {
                            output.close();
                        } catch (IOException e) {
                            throw new PerformanceException("Problems closing writer", "IO error:" + e, ErrorSourceInfo.UNKNOWN);
                        }

                        // Returns null because the Signature uses NullOutputDescriptor, so the
                        // ceblet has no output value.
                        return null;
                    }
                }
            ),

            SimpleCebletMaker.makeSimpleCeblet(
                "NexusAlignmentWriter",
                "Nexus Format",
                "Outputs an alignment in Nexus format.",
                new Signature(
                    new SimpleInputDescriptor(
                        new Class[]{
                            ioHandlerClass == null ? (ioHandlerClass = loadClass("cebl.util.IOHandler")) : ioHandlerClass,
                            alignmentClass == null ? (alignmentClass = loadClass("pal.alignment.Alignment")) : alignmentClass
                        }
                    ),
                    new NullOutputDescriptor()
                ),
                new AdvancedPerformer() {
                    public Object perform(AlgorithmCallback callback, Object[] inputs) throws PerformanceException {
                        IOHandler io = (IOHandler) inputs[0];
                        Alignment toOutput = (Alignment) inputs[1];

                        java.io.Writer output;
                        try {
                            output = io.createWriter();
                        } catch (IOException e) {
                            throw new PerformanceException("Problems opening output", "IO error:" + e, ErrorSourceInfo.UNKNOWN);
                        }
                        // NexusWriter writes to the raw Writer rather than a PrintWriter. It
                        // receives a PalLogger built from this call's callback, and
                        // writeAlignmentOnly takes the output first and the alignment second.
                        NexusWriter nw = new NexusWriter(new PalLogger(callback));
                        nw.writeAlignmentOnly(output, toOutput);

                        try {
                            output.close();
                        } catch (IOException e) {
                            throw new PerformanceException("Problems closing writer", "IO error:" + e, ErrorSourceInfo.UNKNOWN);
                        }

                        return null;
                    }
                }
            ),
            SimpleCebletMaker.makeSimpleCeblet(
                "PhylipInterleavedAlignmentWriter",
                "Phylip Format (Interleaved)",
                "Outputs an alignment in interleaved phylip format.",
                new Signature(
                    new SimpleInputDescriptor(
                        new Class[]{
                            ioHandlerClass == null ? (ioHandlerClass = loadClass("cebl.util.IOHandler")) : ioHandlerClass,
                            alignmentClass == null ? (alignmentClass = loadClass("pal.alignment.Alignment")) : alignmentClass
                        }
                    ),
                    new NullOutputDescriptor()
                ),
                new AdvancedPerformer() {
                    public Object perform(AlgorithmCallback callback, Object[] inputs) throws PerformanceException {
                        IOHandler io = (IOHandler) inputs[0];
                        Alignment toOutput = (Alignment) inputs[1];

                        java.io.Writer output;
                        try {
                            output = io.createWriter();
                        } catch (IOException e) {
                            throw new PerformanceException("Problems opening output", "IO error:" + e, ErrorSourceInfo.UNKNOWN);
                        }

                        // Follows the same open, print and close sequence as the plain writer;
                        // only the printing routine differs, here printInterleaved with no extra
                        // flag.
                        AlignmentUtils.printInterleaved(toOutput, new PrintWriter(output));

                        try {
                            output.close();
                        } catch (IOException e) {
                            throw new PerformanceException("Problems closing writer", "IO error:" + e, ErrorSourceInfo.UNKNOWN);
                        }

                        return null;
                    }
                }
            ),

            SimpleCebletMaker.makeSimpleCeblet(
                "PhylipSequentialAlignmentWriter",
                "Phylip Format (Sequential)",
                "Outputs an alignment in sequential phylip format.",
                new Signature(
                    new SimpleInputDescriptor(
                        new Class[]{
                            ioHandlerClass == null ? (ioHandlerClass = loadClass("cebl.util.IOHandler")) : ioHandlerClass,
                            alignmentClass == null ? (alignmentClass = loadClass("pal.alignment.Alignment")) : alignmentClass
                        }
                    ),
                    new NullOutputDescriptor()
                ),
                new AdvancedPerformer() {
                    public Object perform(AlgorithmCallback callback, Object[] inputs) throws PerformanceException {
                        IOHandler io = (IOHandler) inputs[0];
                        Alignment toOutput = (Alignment) inputs[1];

                        java.io.Writer output;
                        try {
                            output = io.createWriter();
                        } catch (IOException e) {
                            throw new PerformanceException("Problems opening output", "IO error:" + e, ErrorSourceInfo.UNKNOWN);
                        }

                        // printSequential takes the place of printInterleaved; the surrounding
                        // open and close steps and their error codes are the same.
                        AlignmentUtils.printSequential(toOutput, new PrintWriter(output));

                        try {
                            output.close();
                        } catch (IOException e) {
                            throw new PerformanceException("Problems closing writer", "IO error:" + e, ErrorSourceInfo.UNKNOWN);
                        }

                        return null;
                    }
                }
            ),

            SimpleCebletMaker.makeSimpleCeblet(
                "ClustalAlignmentWriter",
                "Clustal Format",
                "Outputs an alignment in Clustal format.",
                new Signature(
                    new SimpleInputDescriptor(
                        new Class[]{
                            ioHandlerClass == null ? (ioHandlerClass = loadClass("cebl.util.IOHandler")) : ioHandlerClass,
                            alignmentClass == null ? (alignmentClass = loadClass("pal.alignment.Alignment")) : alignmentClass
                        }
                    ),
                    new NullOutputDescriptor()
                ),
                new AdvancedPerformer() {
                    public Object perform(AlgorithmCallback callback, Object[] inputs) throws PerformanceException {
                        IOHandler io = (IOHandler) inputs[0];
                        Alignment toOutput = (Alignment) inputs[1];

                        java.io.Writer output;
                        try {
                            output = io.createWriter();
                        } catch (IOException e) {
                            throw new PerformanceException("Problems opening output", "IO error:" + e, ErrorSourceInfo.UNKNOWN);
                        }

                        // printCLUSTALW does the formatting. Opening, closing and the null return
                        // follow the other writers.
                        AlignmentUtils.printCLUSTALW(toOutput, new PrintWriter(output));

                        try {
                            output.close();
                        } catch (IOException e) {
                            throw new PerformanceException("Problems closing writer", "IO error:" + e, ErrorSourceInfo.UNKNOWN);
                        }

                        return null;
                    }
                }
            ),
            SimpleCebletMaker.makeSimpleCeblet(
                "ProgressiveAlignment",
                "Progressive Multiple Alignment",
                "A simple multiple alignment algorithm",
                new Signature(new Class[]{
                    transitionPenaltyTableClass == null ? (transitionPenaltyTableClass = loadClass("pal.datatype.TransitionPenaltyTable")) : transitionPenaltyTableClass,
                    alignmentClass == null ? (alignmentClass = loadClass("pal.alignment.Alignment")) : alignmentClass,
                    doubleClass == null ? (doubleClass = loadClass("java.lang.Double")) : doubleClass,
                    doubleClass == null ? (doubleClass = loadClass("java.lang.Double")) : doubleClass,
                    booleanClass == null ? (booleanClass = loadClass("java.lang.Boolean")) : booleanClass
                },
                new Class[]{
                    alignmentClass == null ? (alignmentClass = loadClass("pal.alignment.Alignment")) : alignmentClass
                }),
                new AdvancedPerformer() {
                    // Inputs follow the Signature order: penalty table, alignment, gap creation,
                    // gap extension, local flag. A new ProgressivePairwiseAligner is built on
                    // every call, and the framework's callback is given to align.
                    public Object perform(AlgorithmCallback callback, Object[] inputs) {

                        TransitionPenaltyTable table = (TransitionPenaltyTable) inputs[0];
                        Alignment a = (Alignment) inputs[1];
                        double create = ((Double) inputs[2]).doubleValue();
                        double extend = ((Double) inputs[3]).doubleValue();
                        boolean local = ((Boolean) inputs[4]).booleanValue();

                        ProgressivePairwiseAligner ppa = new ProgressivePairwiseAligner(table, create, extend);
                        Alignment aligned = ppa.align(callback, a, local);
                        return aligned;
                    }
                }
            ),
            SimpleCebletMaker.makeSimpleCeblet(
                "MultipleAlignmentImpl",
                "Progressive Multiple Alignment",
                "A simple multiple alignment algorithm",
                new Signature(new Class[]{
                    alignmentClass == null ? (alignmentClass = loadClass("pal.alignment.Alignment")) : alignmentClass,
                    costFunctionClass == null ? (costFunctionClass = loadClass("pebble.alignment.CostFunction")) : costFunctionClass,
                    booleanClass == null ? (booleanClass = loadClass("java.lang.Boolean")) : booleanClass
                },
                new Class[]{
                    alignmentClass == null ? (alignmentClass = loadClass("pal.alignment.Alignment")) : alignmentClass
                }),
                new AdvancedPerformer() {
                    // The aligner comes from the CostFunction input rather than being built from
                    // explicit penalties as in ProgressiveAlignment. Both entries share the label
                    // "Progressive Multiple Alignment".
                    public Object perform(AlgorithmCallback callback, Object[] inputs) {

                        Alignment a = (Alignment) inputs[0];
                        CostFunction cost = (CostFunction) inputs[1];
                        boolean local = ((Boolean) inputs[2]).booleanValue();

                        ProgressivePairwiseAligner ppa = cost.generateProgressivePairwiseAligner();
                        Alignment aligned = ppa.align(callback, a, local);
                        return aligned;
                    }
                }
            ),
    
            SimpleCebletMaker.makeSimpleCeblet(
                "RealignAlignments",
                "Realign Alignments",
                "Returns realigned alignments!",
                new Serializable() {
                    // With a TransitionPenaltyTable, the pairwise aligner is built from that table
                    // plus both gap costs, then aligns a1 against a2 with the local flag.
                    public Alignment perform(Alignment a1, Alignment a2, TransitionPenaltyTable tpt, double createGap, double extendGap, boolean local) {
                        PairwiseSequenceAligner psa = new PairwiseSequenceAligner(tpt, createGap, extendGap);
                        return psa.align(a1, a2, local);
                    }

                    // Same pairwise call on a1 and a2, but without a penalty table; the aligner is
                    // built from the two gap costs alone.
                    public Alignment perform(Alignment a1, Alignment a2, double createGap, double extendGap, boolean local) {
                        PairwiseSequenceAligner psa = new PairwiseSequenceAligner(createGap, extendGap);
                        return psa.align(a1, a2, local);
                    }

                    // Single-alignment overload: hands a1 alone to a ProgressivePairwiseAligner
                    // built from the gap costs. This perform method has no callback parameter, so
                    // it passes AlgorithmCallback.Utils.getNullCallback() to align.
                    public Alignment perform(Alignment a1, double createGap, double extendGap, boolean local) {
                        ProgressivePairwiseAligner ppa = new ProgressivePairwiseAligner(createGap, extendGap);
                        AlgorithmCallback callback = AlgorithmCallback.Utils.getNullCallback();
                        return ppa.align(callback, a1, local);
                    }
                }
            ),

            SimpleCebletMaker.makeSimpleCeblet(
                "GetNucleotideAlignment",
                "Returns an Nucleotidealignment (that is translates a Nucleotide aligmnet to an Codon one).",
                new Serializable() {
                    public Alignment perform(Alignment a) {
                        // Re-expresses the input in Nucleotides.DEFAULT_INSTANCE through a
                        // DataTranslator with argument 0, the same conversion the stop-codon
                        // entries use.
                        DataTranslator trans = new DataTranslator(a);
                        return trans.toAlignment(Nucleotides.DEFAULT_INSTANCE, 0);
                    }
                }
            ),

            SimpleCebletMaker.makeSimpleCeblet(
                "GetSequenceStringFromAlignment",
                "Returns an a sequence (as a string) from an alignment.",
                new Class[]{
                    alignmentClass == null ? (alignmentClass = loadClass("pal.alignment.Alignment")) : alignmentClass,
                    integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass
                },
                new Class[]{
                    stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass
                },
                new Performer() {
                    public Object perform(Object[] inputs) {
                        // The Integer object is passed to getSequenceString as it is, whereas most
                        // performers here call intValue first.
                        return AlignmentUtils.getSequenceString((Alignment) inputs[0], ((Integer) inputs[1]));
                    }
                }
            ),

            SimpleCebletMaker.makeSimpleCeblet(
                "CountUnknowns",
                "Counts the number of unknown characters in an alignment.",
                new Class[]{
                    alignmentClass == null ? (alignmentClass = loadClass("pal.alignment.Alignment")) : alignmentClass,
                    dataTypeClass == null ? (dataTypeClass = loadClass("pal.datatype.DataType")) : dataTypeClass
                },
                new Class[]{
                    integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass
                },
                new Performer() {
                    public Object perform(Object[] inputs) {
                        // The count is boxed in a new Integer to match the declared output class.
                        // The DataType input is passed along with the alignment.
                        return new Integer(AlignmentUtils.countUnknowns((Alignment) inputs[0], (DataType) inputs[1]));
                    }
                }
            ),

            SimpleCebletMaker.makeSimpleCeblet(
                "RelabelAlignment",
                "Creates a cloned alignment with ids relabel using label mappping.",
                new Class[]{
                    alignmentClass == null ? (alignmentClass = loadClass("pal.alignment.Alignment")) : alignmentClass,
                    labelMappingClass == null ? (labelMappingClass = loadClass("pal.misc.LabelMapping")) : labelMappingClass
                },
                new Class[]{
                    alignmentClass == null ? (alignmentClass = loadClass("pal.alignment.Alignment")) : alignmentClass
                },
                new Performer() {
                    public Object perform(Object[] inputs) {
                        // Builds a new SimpleAlignment from the alignment and the LabelMapping, so
                        // the returned object is not the input object.
                        return new SimpleAlignment((Alignment) inputs[0], (LabelMapping) inputs[1]);
                    }
                }
            ),

            SimpleCebletMaker.makeSimpleCeblet(
                "GetNumberOfSites",
                "Returns the number of sites in an alignment",
                new Class[]{
                    alignmentClass == null ? (alignmentClass = loadClass("pal.alignment.Alignment")) : alignmentClass
                },
                new Class[]{
                    integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass
                },
                new Performer() {
                    public Object perform(Object[] inputs) {
                        // The site count is boxed in an Integer, the declared output class.
                        return new Integer(((Alignment) inputs[0]).getSiteCount());
                    }
                }
            ),

            SimpleCebletMaker.makeSimpleCeblet(
                "SubstituteDataType",
                "Returns a copy of the input alignment with a different data type",
                new Class[]{
                    alignmentClass == null ? (alignmentClass = loadClass("pal.alignment.Alignment")) : alignmentClass,
                    dataTypeClass == null ? (dataTypeClass = loadClass("pal.datatype.DataType")) : dataTypeClass
                },
                new Class[]{
                    alignmentClass == null ? (alignmentClass = loadClass("pal.alignment.Alignment")) : alignmentClass
                },
                new Performer() {
                    public Object perform(Object[] inputs) {
                        // setDataType is called on the new SimpleAlignment, never on inputs[0].
                        // Compare GetChangedDataType further down, which delegates to
                        // AlignmentUtils.getChangedDataType instead.
                        SimpleAlignment sa = new SimpleAlignment((Alignment) inputs[0]);
                        sa.setDataType((DataType) inputs[1]);
                        return sa;
                    }
                }
            ),

            SimpleCebletMaker.makeSimpleCeblet(
                "GetNumberOfSequences",
                "Returns the number of seqeuences in an alignment",
                new Class[]{
                    alignmentClass == null ? (alignmentClass = loadClass("pal.alignment.Alignment")) : alignmentClass
                },
                new Class[]{
                    integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass
                },
                new Performer() {
                    public Object perform(Object[] inputs) {
                        // The sequence count is boxed the same way as in GetNumberOfSites.
                        return new Integer(((Alignment) inputs[0]).getSequenceCount());
                    }
                }
            ),

            SimpleCebletMaker.makeSimpleCeblet(
                "StripSequenceFromAlignment",
                "Removes a sequence from an alignment",
                new Class[]{
                    alignmentClass == null ? (alignmentClass = loadClass("pal.alignment.Alignment")) : alignmentClass,
                    integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass
                },
                new Class[]{
                    alignmentClass == null ? (alignmentClass = loadClass("pal.alignment.Alignment")) : alignmentClass
                },
                new Performer() {
                    public Object perform(Object[] inputs) {
                        // The Integer is unboxed and passed with the alignment to the
                        // SimpleAlignment constructor that takes an int. A null Integer throws
                        // NullPointerException.
                        return new SimpleAlignment((Alignment) inputs[0], ((Integer) inputs[1]).intValue());
                    }
                }
            ),
            SimpleCebletMaker.makeSimpleCeblet(
                "ExtractSequencesFromAlignment",
                "Removes a sequence from an alignment",
                new Serializable(){
                  public Sequence[] perform(Alignment a){
                      // Converts the alignment through Utils.toSequences. This is the only entry
                      // in the class whose result type is Sequence[].
                      return Utils.toSequences(a);
                  }      
                }
            ),

            SimpleCebletMaker.makeSimpleCeblet(
                "SimulateAlignment",
                "Simulates an alignment.",
                new Signature[]{
                    new Signature(
                        new Class[]{
                            treeClass == null ? (treeClass = loadClass("pal.tree.Tree")) : treeClass,
                            substitutionModelClass == null ? (substitutionModelClass = loadClass("pal.substmodel.SubstitutionModel")) : substitutionModelClass,
                            integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass
                        },
                        new Class[]{
                            alignmentClass == null ? (alignmentClass = loadClass("pal.alignment.Alignment")) : alignmentClass
                        }
                    ),
                    new Signature(
                        new Class[]{
                            treeClass == null ? (treeClass = loadClass("pal.tree.Tree")) : treeClass,
                            substitutionModelClass == null ? (substitutionModelClass = loadClass("pal.substmodel.SubstitutionModel")) : substitutionModelClass,
                            stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass
                        },
                        new Class[]{
                            alignmentClass == null ? (alignmentClass = loadClass("pal.alignment.Alignment")) : alignmentClass
                        }
                    ),
                    new Signature(
                        new Class[]{
                            treeClass == null ? (treeClass = loadClass("pal.tree.Tree")) : treeClass,
                            substitutionModelClass == null ? (substitutionModelClass = loadClass("pal.substmodel.SubstitutionModel")) : substitutionModelClass,
                            sequenceClass == null ? (sequenceClass = loadClass("pebble.molevol.Sequence")) : sequenceClass
                        },
                        new Class[]{
                            alignmentClass == null ? (alignmentClass = loadClass("pal.alignment.Alignment")) : alignmentClass
                        }
                    )
                },
                new Performer[]{
                    new Performer() {
                        // Paired with the first Signature: the Integer sets the sequence length,
                        // and simulate() is called with no argument.
                        public Object perform(Object[] inputs) {
                            Tree tree = (Tree) inputs[0];
                            SubstitutionModel model = (SubstitutionModel) inputs[1];
                            int sequenceLength = ((Integer) inputs[2]).intValue();
                            SimulatedAlignment sa = new SimulatedAlignment(sequenceLength, tree, model);
                            sa.simulate();
                            return sa;
                        }
                    },
                    new Performer() {
                        // Paired with the second Signature: the String's length becomes the
                        // sequence length, and the same String is passed to simulate. For "ACGT",
                        // the SimulatedAlignment is built with length 4 and simulate("ACGT") is
                        // called.
                        public Object perform(Object[] inputs) {
                            Tree tree = (Tree) inputs[0];
                            SubstitutionModel model = (SubstitutionModel) inputs[1];
                            String sequence = (String) inputs[2];
                            SimulatedAlignment sa = new SimulatedAlignment(sequence.length(), tree, model);
                            sa.simulate(sequence);
                            return sa;
                        }
                    },
                    new Performer() {
                        // Paired with the third Signature: the Sequence is first turned into its
                        // string with getSequenceString, then handled exactly as in the String
                        // performer.
                        public Object perform(Object[] inputs) {
                            Tree tree = (Tree) inputs[0];
                            SubstitutionModel model = (SubstitutionModel) inputs[1];
                            String sequence = ((Sequence) inputs[2]).getSequenceString();
                            SimulatedAlignment sa = new SimulatedAlignment(sequence.length(), tree, model);
                            sa.simulate(sequence);
                            return sa;
                        }
                    }
                }
            ),

            SimpleCebletMaker.makeSimpleCeblet(
                "GetChangedDataType",
                "Get Changed Data Type",
                "Stuff.",
                new Class[]{
                    alignmentClass == null ? (alignmentClass = loadClass("pal.alignment.Alignment")) : alignmentClass,
                    dataTypeClass == null ? (dataTypeClass = loadClass("pal.datatype.DataType")) : dataTypeClass
                },
                new Class[]{
                    alignmentClass == null ? (alignmentClass = loadClass("pal.alignment.Alignment")) : alignmentClass
                },
                new Performer() {
                    // Delegates to AlignmentUtils.getChangedDataType. Unlike SubstituteDataType
                    // above, it builds no SimpleAlignment here.
                    public Object perform(Object[] inputs) {
                        Alignment a = (Alignment) inputs[0];
                        DataType dt = (DataType) inputs[1];
                        return AlignmentUtils.getChangedDataType(a, dt);
                    }
                }
            ),

            SimpleCebletMaker.makeSimpleCeblet(
                "AlignmentPenalty",
                "Alignment Penalty",
                "Returns the penalty score of a multiple alignment given an affine gap penalty scheme.",
                new Class[]{
                    alignmentClass == null ? (alignmentClass = loadClass("pal.alignment.Alignment")) : alignmentClass,
                    doubleClass == null ? (doubleClass = loadClass("java.lang.Double")) : doubleClass,
                    doubleClass == null ? (doubleClass = loadClass("java.lang.Double")) : doubleClass,
                    booleanClass == null ? (booleanClass = loadClass("java.lang.Boolean")) : booleanClass
                },
                new Class[]{
                    doubleClass == null ? (doubleClass = loadClass("java.lang.Double")) : doubleClass
                },
                new Performer() {
                    // Inputs follow the declared Class array: alignment, gap creation, gap
                    // extension, local flag. A new IUPACPenaltyTable is created on each call, and
                    // the alignment's own getDataType() is passed alongside it.
                    public Object perform(Object[] inputs) {
                        Alignment alignment = (Alignment) inputs[0];
                        double createGap = ((Double) inputs[1]).doubleValue();
                        double extendGap = ((Double) inputs[2]).doubleValue();
                        boolean local = ((Boolean) inputs[3]).booleanValue();
                        IUPACPenaltyTable penalties = new IUPACPenaltyTable();
                        // The primitive penalty is boxed in a new Double to match the declared
                        // output class.
                        return new Double(AlignmentUtils.getAlignmentPenalty(alignment, alignment.getDataType(), penalties, createGap, extendGap, local));
                    }
                }
            ),

            SimpleCebletMaker.makeSimpleCeblet(
                "ConcatenateAlignments",
                "Concatenate Alignments",
                "Returns a concatenation of the input alignments.",
                new Class[]{
                    alignmentArrayClass == null ? (alignmentArrayClass = loadClass("[Lpal.alignment.Alignment;")) : alignmentArrayClass
                },
                new Class[]{
                    alignmentClass == null ? (alignmentClass = loadClass("pal.alignment.Alignment")) : alignmentClass
                },
                new Performer() {
                    public Object perform(Object[] inputs) {
                        // The whole Alignment[] goes to ConcatenatedAlignment in one call, and no
                        // SimpleAlignment wrapping follows.
                        return new ConcatenatedAlignment((Alignment[]) inputs[0]);
                    }
                }
            ),
            SimpleCebletMaker.makeSimpleCeblet(
                "CombineAlignmentSequences",
                "Combines Sequences from multiple alignments.",
                " Pads out smaller alignments with gaps.",
                new Class[]{
                    alignmentArrayClass == null ? (alignmentArrayClass = loadClass("[Lpal.alignment.Alignment;")) : alignmentArrayClass
                },
                new Class[]{
                    alignmentClass == null ? (alignmentClass = loadClass("pal.alignment.Alignment")) : alignmentClass
                },
                new Performer() {
                    public Object perform(Object[] inputs) {
                        // Utils.getCombinedSequences receives the array unchanged and its result
                        // is returned directly.
                        return Utils.getCombinedSequences((Alignment[]) inputs[0]);
                    }
                }
            ),
            SimpleCebletMaker.makeSimpleCeblet(
                "HackAlignment",
                " Pads out smaller alignments with gaps.",
                new Serializable() {
                    // Builds a one-sequence alignment with the identifier "Unknown" and
                    // IUPACNucleotides.DEFAULT_INSTANCE as its type. The overload below differs
                    // only in taking the identifier from the name argument.
                    public Alignment perform(String s) {
                        return new SimpleAlignment(
                            new Identifier[]{new Identifier("Unknown")},
                            new String[]{s},
                            IUPACNucleotides.DEFAULT_INSTANCE
                        );
                    }
                    public Alignment perform(String name, String s) {
                        return new SimpleAlignment(
                            new Identifier[]{new Identifier(name)},
                            new String[]{s},
                            IUPACNucleotides.DEFAULT_INSTANCE
                        );
                    }
                }
            ),
            SimpleCebletMaker.makeSimpleCeblet(
                "CheckSequenceTwo",
                "Checks sequences!",
                new Serializable() {
                    // Forwards every argument, in order, to Utils.checkSequenceTwo and returns its
                    // boolean result unchanged.
                    public boolean perform(
                        Alignment base, 
                        String[] sequenceNames, 
                        double acceptanceRatio, 
                        double lengthRatio, 
                        TransitionPenaltyTable tpt, 
                        double createGap, 
                        double extendGap, 
                        int maxGapLength
                    ) {
                        return Utils.checkSequenceTwo(
                            base, 
                            sequenceNames, 
                            acceptanceRatio, 
                            lengthRatio, 
                            tpt, 
                            createGap, 
                            extendGap, 
                            maxGapLength
                        );
                    }
                }
            ),
            SimpleCebletMaker.makeSimpleCeblet(
                "CheckSequence",
                "Returns realigned alignments!",
                new Serializable() {
                    // Same pass-through pattern for Utils.checkSequenceOne, with one sequence
                    // string and a match percentage.
                    public boolean perform(Alignment base, String sequence, double matchPercentage, TransitionPenaltyTable tpt, double createGap, double extendGap) {
                        return Utils.checkSequenceOne(base, sequence, matchPercentage, tpt, createGap, extendGap);
                    }
                }
            )
        };
    }

    /**
     * Unboxes each Double in order into a new primitive array of the same length. An empty input
     * gives an empty array, and a null element throws NullPointerException at doubleValue.
     */
    protected static final double[] convert(Double[] nums) {
        double[] ds = new double[nums.length];
        for (int i = 0; i < ds.length; i++) {
            ds[i] = nums[i].doubleValue();
        }
        return ds;
    }

    /**
     * Concatenates two Double arrays into one primitive array, nums1 first. Example: nums1 = {1.0,
     * 2.0} and nums2 = {3.0} give length 3, and the second loop writes nums2[0] to index 0 + 2 =
     * 2.
     */
    protected static final double[] convert(Double[] nums1, Double[] nums2) {
        double[] ds = new double[nums1.length + nums2.length];
        for (int i = 0; i < nums1.length; i++) {
            ds[i] = nums1[i].doubleValue();
        }
        for (int i = 0; i < nums2.length; i++) {
            ds[i + nums1.length] = nums2[i].doubleValue();
        }
        return ds;
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, an unchecked Error, so the inline
     * caching expressions inside array initialisers need no try/catch. Only the message text is
     * carried over; the original exception is not attached as a cause.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Called from the reader finally blocks. A null Reader throws NullPointerException here, and
     * an IOException from close is discarded.
     */
    private static void closeQuietly(java.io.Reader r) {
        try {
            r.close();
        } catch (IOException e) {
            // Nothing useful can be done if closing fails.
        }
    }
}
