/*
 * Builds the catalogue of ceblets that expose PAL and pebble operations, each one a named
 * operation with typed inputs and outputs. The operations cover minimising multivariate functions,
 * demographic and mutation-rate models, data types and codon tables, substitution models, trees,
 * alignments and id groups. createCeblets returns the array that createCebletsImpl builds, and
 * each entry comes from SimpleCebletMaker. An entry is described either by Class arrays or
 * Signatures paired with Performers that unpack an Object[] by position, or by an object exposing
 * typed perform overloads. The Class objects used in the signatures are cached lazily in static
 * fields, which loadClass fills on first use.
 */
package pebble.functions;

import cebl.ceblet.Ceblet;
import cebl.ceblet.Signature;
import cebl.ceblet.exceptions.PerformanceException;
import cebl.ceblet.types.Performer;
import cebl.ceblet.util.CebletFactory;
import cebl.ceblet.util.SimpleCebletMaker;
import cebl.util.ErrorSourceInfo;
import cebl.util.HandyFunctions;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.PushbackReader;
import java.io.Reader;
import java.io.Serializable;
import java.io.StringWriter;

import pal.alignment.Alignment;
import pal.alignment.DataTranslator;
import pal.coalescent.ConstantPopulation;
import pal.coalescent.ExponentialGrowth;
import pal.datatype.AminoAcids;
import pal.datatype.CodonTable;
import pal.datatype.CodonTableFactory;
import pal.datatype.Codons;
import pal.datatype.DataType;
import pal.datatype.IUPACNucleotides;
import pal.datatype.MolecularDataType;
import pal.datatype.Nucleotides;
import pal.math.MathUtils;
import pal.math.MinimiserMonitor;
import pal.math.MultivariateFunction;
import pal.math.MultivariateMinimum;
import pal.math.OrthogonalHints;
import pal.mep.ConstantMutationRate;
import pal.mep.MutationRateModel;
import pal.mep.SteppedMutationRate;
import pal.misc.IdGroup;
import pal.misc.Identifier;
import pal.misc.Parameterized;
import pal.misc.Report;
import pal.misc.SimpleSummarizable;
import pal.misc.Summarizable;
import pal.misc.TimeOrderCharacterData;
import pal.misc.UnitsProvider;
import pal.misc.Utils;
import pal.substmodel.F84;
import pal.substmodel.GammaRates;
import pal.substmodel.MatrixExponential;
import pal.substmodel.RateDistribution;
import pal.substmodel.RateMatrix;
import pal.substmodel.SubstitutionModel;
import pal.tree.ReadTree;
import pal.tree.Tree;
import pal.tree.TreeParseException;
import pal.tree.TreeUtils;

import pebble.molevol.DownhillRandomSearch;
import pebble.molevol.NucleotideTransitionTable;
import pebble.molevol.ProgressiveRandomSearch;
import pebble.molevol.RandomSearch;
import pebble.molevol.SimplePenaltyTable;
import pebble.util.GeneralFunction;
import pebble.util.PostProcess;
import pebble.util.PreProcess;
import pebble.util.UniformWeighting;
import pebble.util.WeightedFunction;
import pebble.util.Weighting;


/**
 * Supplies the ceblet list through the CebletFactory interface. All of its state is the static
 * Class cache below, which every call shares.
 */
public class PalFunctionsFactory implements CebletFactory {
    /**
     * Each of these fields caches one Class for the signatures. A field stays null until
     * createCebletsImpl first needs that type, and is then filled once through loadClass. No field
     * is ever written anywhere else.
     */
    static Class substitutionModelClass;
    static Class multivariateMinimumClass;
    static Class idGroupClass;
    static Class booleanClass;
    static Class readerClass;
    static Class parameterizedClass;
    static Class steppedMutationRateClass;
    static Class constantMutationRateClass;
    static Class stringArrayClass;
    static Class transitionPenaltyTableClass;
    static Class rateDistributionClass;
    static Class doubleArrayClass;
    static Class reportClass;
    static Class weightingClass;
    static Class integerArrayClass;
    static Class generalFunctionClass;
    static Class matrixExponentialClass;
    static Class rateMatrixClass;
    static Class timeOrderCharacterDataClass;
    static Class alignmentClass;
    static Class codonTableClass;
    static Class stringClass;
    static Class treeClass;
    static Class unitsProviderClass;
    static Class dataTypeClass;
    static Class demographicModelClass;
    static Class multivariateFunctionClass;
    static Class doubleClass;
    static Class integerClass;


    /**
     * Delegates to createCebletsImpl, so each call builds a new array of newly made ceblet
     * objects. Only the cached Class fields carry over from one call to the next.
     */
    public Ceblet[] createCeblets() {
        return createCebletsImpl();
    }

    /**
     * Lists every ceblet in one array literal. Class references use the form
     * field==null?field=loadClass(name):field, which loads a type the first time it is met and
     * reuses the cached field afterwards. Array types are named by their JVM binary names, for
     * example [Ljava.lang.Double; for Double[]. Where a ceblet has several Signatures, its
     * Performers are listed in the same order.
     */
    private static final Ceblet[] createCebletsImpl() {
        return new Ceblet[]{
                SimpleCebletMaker.makeSimpleCeblet("FunctionEvaluate","Function Evaluate","Evaluates a functiona Multivariate finder (inputs not cloned).",
                                                                          "images/optuncon.gif",new Signature[]{new Signature(new Class[]{multivariateFunctionClass==null?multivariateFunctionClass=loadClass("pal.math.MultivariateFunction"):multivariateFunctionClass,doubleArrayClass==null?doubleArrayClass=loadClass("[Ljava.lang.Double;"):doubleArrayClass},new Class[]{doubleClass==null?doubleClass=loadClass("java.lang.Double"):doubleClass}),new Signature(new Class[]{multivariateFunctionClass==null?multivariateFunctionClass=loadClass("pal.math.MultivariateFunction"):multivariateFunctionClass,doubleArrayClass==null?doubleArrayClass=loadClass("[Ljava.lang.Double;"):doubleArrayClass,integerClass==null?integerClass=loadClass("java.lang.Integer"):integerClass,doubleClass==null?doubleClass=loadClass("java.lang.Double"):doubleClass,booleanClass==null?booleanClass=loadClass("java.lang.Boolean"):booleanClass},new Class[]{doubleClass==null?doubleClass=loadClass("java.lang.Double"):doubleClass})}
                                                                      ,new Performer[]{new Performer(){
                // Serves the two-input signature: it converts the boxed Double[] point to a
                // double[] and returns the function's value at that point, boxed as a Double.
                public Object perform(Object[] inputs){
                    MultivariateFunction mf = (MultivariateFunction)inputs[0];
                    double xvec[] = HandyFunctions.convert((Double[])inputs[1]);
                    double val = mf.evaluate(xvec);
                    return new Double(val);
                }
            }, new Performer(){
                // Serves the five-input signature, whose inputs are function, point, argument
                // index, new value and scale flag. It replaces one coordinate of the converted
                // point and then evaluates the function. An index outside the point's length
                // throws ArrayIndexOutOfBoundsException.
                public Object perform(Object[] inputs){
                    MultivariateFunction mf = (MultivariateFunction)inputs[0];
                    double xvec[] = HandyFunctions.convert((Double[])inputs[1]);
                    int toChange = ((Integer)inputs[2]).intValue();
                    double newValue = ((Double)inputs[3]).doubleValue();
                    boolean isScale = ((Boolean)inputs[4]).booleanValue();
                    // When isScale is true, newValue is treated as a fraction of the argument's
                    // bounded range instead of as the raw coordinate.
                    if(isScale){
                        double min = mf.getLowerBound(toChange);
                        double max = mf.getUpperBound(toChange);
                        // Maps the fraction linearly onto [min, max]. For example, with bounds 2
                        // and 10 a newValue of 0.25 gives 0.25*8+2 = 4, 0 gives the lower bound
                        // and 1 gives the upper bound.
                        xvec[toChange] = newValue*(max-min)+min;
                    }
                    else xvec[toChange] = newValue;
                    // The point changed here is the converted array, so only this evaluation sees
                    // the edited coordinate.
                    double val = mf.evaluate(xvec);
                    return new Double(val);
                }
            }
            
        })
            
            ,SimpleCebletMaker.makeSimpleCeblet("SummariseHints","",new Class[]{multivariateFunctionClass==null?multivariateFunctionClass=loadClass("pal.math.MultivariateFunction"):multivariateFunctionClass},new Class[]{stringClass==null?stringClass=loadClass("java.lang.String"):stringClass},new Performer(){
                // Produces a text listing of the orthogonal-hint boundaries for every argument of
                // the function, with one line per argument index.
                public Object perform(Object[] inputs){
                    // The scratch buffer starts at 100 slots. It is kept across loop iterations,
                    // so once grown for one argument it stays large for the arguments after it.
                    double store[] = new double[100];
                    MultivariateFunction mf = (MultivariateFunction) inputs[0];
                    OrthogonalHints hints = mf.getOrthogonalHints();
                    // A function without orthogonal hints yields this fixed message instead of a
                    // summary.
                    if(hints==null)
                        return "No orthogonal hint information available";
                    // The StringBuffer's starting capacity is only a size guess of about 100
                    // characters per argument, and the buffer grows if the text is longer.
                    StringBuffer sb = new StringBuffer(mf.getNumArguments()*100);
                    sb.append("Orthogonal Hints summary\n");
                    for(int i=0;i<mf.getNumArguments();i++){
                        int x;
                        // A negative return is taken to mean that store is too small, so the loop
                        // retries with an array 10 slots larger. For example, a need for 115 slots
                        // grows the buffer from 100 to 110 to 120 before x becomes non-negative.
                        // The non-negative x is then the number of leading entries that get
                        // printed.
                        while((x=hints.getInternalParameterBoundaries(i, store))<0){
                            store = new double[store.length+10];
                        }
                        sb.append(i);sb.append(":");
                        sb.append(Utils.toString(store,x));
                        sb.append("\n");
                        
                        
                    }
                    return sb.toString();
            }
        })    ,     SimpleCebletMaker.makeSimpleCeblet("ImitateSummarizable","Imitate Summarizable",
                                                         "Returns an summarizable object which imitates the input summarizable."
                                                        ,new Object(){
            // Wraps the given Summarizable in a SimpleSummarizable through its constructor, so the
            // result stands in for the input's summary.
            public SimpleSummarizable perform(Summarizable s){
                return new SimpleSummarizable(s);
            } 
 
        })
            ,SimpleCebletMaker.makeSimpleCeblet("GetHintBoundaries","",
                                         new Class[]{multivariateFunctionClass==null?multivariateFunctionClass=loadClass("pal.math.MultivariateFunction"):multivariateFunctionClass,integerClass==null?integerClass=loadClass("java.lang.Integer"):integerClass},new Class[]{doubleArrayClass==null?doubleArrayClass=loadClass("[Ljava.lang.Double;"):doubleArrayClass},new Performer(){
                // Returns the hint boundaries for one argument index as a Double[], computed
                // through OrthogonalHints.Utils instead of the grow-and-retry loop that the
                // summary uses. The store array allocated first is never read in this method.
                public Object perform(Object[] inputs){
                    double store[] = new double[100];
                    MultivariateFunction mf = (MultivariateFunction) inputs[0];
                    OrthogonalHints hints = mf.getOrthogonalHints();
                    // When the function offers no hints, the result is an empty Double[] rather
                    // than null, so callers can always take its length.
                    if(hints==null)
                        return new Double[0];
                    // The second input is the argument index whose boundaries are requested.
                    double dvs[] = OrthogonalHints.Utils.getInternalParameterBoundaries(hints,((Integer)inputs[1]).intValue());
                    return HandyFunctions.convert(dvs);
            }
        })    
    ,SimpleCebletMaker.makeSimpleCeblet("FunctionOptimiseOld","Function Optimise","Optimises a Multivariate Function given a multivarate minimum finder (inputs not cloned).",
    "images/optuncon.gif",new Signature[]{new Signature(new Class[]{multivariateFunctionClass==null?multivariateFunctionClass=loadClass("pal.math.MultivariateFunction"):multivariateFunctionClass,multivariateMinimumClass==null?multivariateMinimumClass=loadClass("pal.math.MultivariateMinimum"):multivariateMinimumClass,integerClass==null?integerClass=loadClass("java.lang.Integer"):integerClass,integerClass==null?integerClass=loadClass("java.lang.Integer"):integerClass,doubleArrayClass==null?doubleArrayClass=loadClass("[Ljava.lang.Double;"):doubleArrayClass},doubleClass==null?doubleClass=loadClass("java.lang.Double"):doubleClass)}
                                 ,new Performer[]{new Performer(){
                // Unpacks the function, the minimiser, the two precision digit counts and the
                // starting point, then runs the minimiser.
                public Object perform(Object[] inputs){
                    MultivariateFunction toOptimise = (MultivariateFunction) inputs[0];
                    MultivariateMinimum minimiser = (MultivariateMinimum)inputs[1];
                    int fxFracDigits = ((Integer)inputs[2]).intValue();
                    int xFracDigits = ((Integer)inputs[3]).intValue();
                    double initialEstimate[] = HandyFunctions.convert((Double[])inputs[4]);
                    // Returns only the minimum function value found. The minimising arguments are
                    // not part of the output.
                    return new Double(minimiser.findMinimum(toOptimise,initialEstimate,fxFracDigits,xFracDigits));
                }
                
                }
            })
        , SimpleCebletMaker.makeSimpleCeblet("FunctionOptimise","Function Optimise","Optimises a Multivariate Function given a multivarate minimum finder (inputs not cloned).",
    "images/optuncon.gif",new Serializable(){
 // The typed perform overloads of this object take the place of explicit Signature and Performer
 // arrays. This overload minimises from the caller's starting point and returns the minimum value.
 public double perform(MultivariateFunction toOptimise,MultivariateMinimum minimiser,int fxFracDigits,int xFracDigits,Double[] initialEstimate){
                    return minimiser.findMinimum(toOptimise,HandyFunctions.convert(initialEstimate),fxFracDigits,xFracDigits);
                }
 // Same as the overload above, but when printMonitor is true the minimiser reports its progress
 // through a monitor that MinimiserMonitor.Utils creates for system output. When it is false, the
 // call is identical to the plain overload.
 public double perform(MultivariateFunction toOptimise,MultivariateMinimum minimiser,int fxFracDigits,int xFracDigits,Double[] initialEstimate, boolean printMonitor){
                    if(printMonitor){
                        double result = minimiser.findMinimum(toOptimise,HandyFunctions.convert(initialEstimate),fxFracDigits,xFracDigits,
                                                              MinimiserMonitor.Utils.createSystemOuptutMonitor());
                        return result;
                    }
                    return minimiser.findMinimum(toOptimise,HandyFunctions.convert(initialEstimate),fxFracDigits,xFracDigits);
                }
 // This overload needs no starting point. MathUtils.getRandomArguments draws one from the function
 // itself before minimising.
 public double perform(MultivariateFunction toOptimise,MultivariateMinimum minimiser,int fxFracDigits,int xFracDigits){
 	            double initialEstimate[] = MathUtils.getRandomArguments(toOptimise);
                    return minimiser.findMinimum(toOptimise,initialEstimate,fxFracDigits,xFracDigits);
                }
  
                }
            ),SimpleCebletMaker.makeSimpleCeblet("ParameterOptimise","Parameter Optimise","Optimises a Multivariate Function given a multivarate minimum finder (inputs not cloned), the output is the optimised parameters.",
   "images/optuncon.gif",new Signature[]{new Signature(new Class[]{multivariateFunctionClass==null?multivariateFunctionClass=loadClass("pal.math.MultivariateFunction"):multivariateFunctionClass,multivariateMinimumClass==null?multivariateMinimumClass=loadClass("pal.math.MultivariateMinimum"):multivariateMinimumClass,integerClass==null?integerClass=loadClass("java.lang.Integer"):integerClass,integerClass==null?integerClass=loadClass("java.lang.Integer"):integerClass,doubleArrayClass==null?doubleArrayClass=loadClass("[Ljava.lang.Double;"):doubleArrayClass},new Class[]{doubleArrayClass==null?doubleArrayClass=loadClass("[Ljava.lang.Double;"):doubleArrayClass}),new Signature(new Class[]{multivariateFunctionClass==null?multivariateFunctionClass=loadClass("pal.math.MultivariateFunction"):multivariateFunctionClass,multivariateMinimumClass==null?multivariateMinimumClass=loadClass("pal.math.MultivariateMinimum"):multivariateMinimumClass,integerClass==null?integerClass=loadClass("java.lang.Integer"):integerClass,integerClass==null?integerClass=loadClass("java.lang.Integer"):integerClass},new Class[]{doubleArrayClass==null?doubleArrayClass=loadClass("[Ljava.lang.Double;"):doubleArrayClass})},new Performer[]{
    new Performer(){
                // Unlike FunctionOptimise, this returns the optimised arguments instead of the
                // minimum value.
                public Object perform(Object[] inputs){
                    MultivariateFunction mf = (MultivariateFunction) inputs[0];
                   MultivariateMinimum mm = (MultivariateMinimum) inputs[1];
                    int fxFracDigits = ((Integer)inputs[2]).intValue();
                    int xFracDigits = ((Integer)inputs[3]).intValue();
                    double estimate[] = HandyFunctions.convert((Double[])inputs[4]);
 		    // The return value of findMinimum is discarded. The method relies on findMinimum
 		    // leaving the minimising arguments in estimate, and that array is what gets converted
 		    // back to Double[].
 		    mm.findMinimum(mf,estimate, fxFracDigits, xFracDigits);
                    return HandyFunctions.convert(estimate);
                }
                
                }
            ,new Performer(){
                // Serves the four-input signature, which has no starting point. A random starting
                // point is drawn from the function, refined in place, and returned.
                public Object perform(Object[] inputs){
                    MultivariateFunction mf = (MultivariateFunction) inputs[0];
                   MultivariateMinimum mm = (MultivariateMinimum) inputs[1];
                    int fxFracDigits = ((Integer)inputs[2]).intValue();
                    int xFracDigits = ((Integer)inputs[3]).intValue();
 	            double estimate[] = MathUtils.getRandomArguments(mf);
 		    mm.findMinimum(mf,estimate, fxFracDigits, xFracDigits);
                    return HandyFunctions.convert(estimate);
                }
            
                }
            })

      , SimpleCebletMaker.makeSimpleCeblet("CreateDemographicModel","Create Demographic Model","Allows the user to enter details of demographic model", 
        "images/demoinp.gif", new Class[]{doubleClass==null?doubleClass=loadClass("java.lang.Double"):doubleClass,doubleClass==null?doubleClass=loadClass("java.lang.Double"):doubleClass,integerClass==null?integerClass=loadClass("java.lang.Integer"):integerClass}, new Class[]{demographicModelClass==null?demographicModelClass=loadClass("pal.coalescent.DemographicModel"):demographicModelClass}, new Performer() {
            // Builds a demographic model from a starting size N0, a growth rate r and a units
            // code.
            public Object perform(Object[] inputs) throws PerformanceException {
                double N0 = ((Double)inputs[0]).doubleValue();
                double r = ((Double)inputs[1]).doubleValue();
                int units = ((Integer)inputs[2]).intValue();
                
                // A growth rate of exactly zero selects the constant-population model, and any
                // other value, negative ones included, selects exponential growth. Because the
                // comparison is exact, a rate such as 1e-12 still produces an ExponentialGrowth.
                if(r==0)
                    return new ConstantPopulation(N0,units);
                return new ExponentialGrowth(N0,r,units);
            }
        })
      , SimpleCebletMaker.makeSimpleCeblet("GetTOCDTimes","Get TOCD TIMES","Returns an array of all the individual time points in a Time Order Character Data." ,new Class[]{timeOrderCharacterDataClass==null?timeOrderCharacterDataClass=loadClass("pal.misc.TimeOrderCharacterData"):timeOrderCharacterDataClass}, new Class[]{doubleArrayClass==null?doubleArrayClass=loadClass("[Ljava.lang.Double;"):doubleArrayClass}, new Performer(){
            // Boxes the unique time points reported by getUniqueTimeArray into a Double[].
            public Object perform(Object[] inputs) throws PerformanceException {
                TimeOrderCharacterData tocd = (TimeOrderCharacterData)inputs[0];
               return HandyFunctions.convert(tocd.getUniqueTimeArray());
           } 
                
       }
       )
        , SimpleCebletMaker.makeSimpleCeblet("HasTOCDTimes","Has TOCD TIMES","Returns true if a Time Order Character Data object has specific time stamps." ,new Class[]{timeOrderCharacterDataClass==null?timeOrderCharacterDataClass=loadClass("pal.misc.TimeOrderCharacterData"):timeOrderCharacterDataClass}, new Class[]{booleanClass==null?booleanClass=loadClass("java.lang.Boolean"):booleanClass}, new Performer(){
            // Boxes the hasTimes result so that it matches the Boolean output class.
            public Object perform(Object[] inputs) throws PerformanceException {
                TimeOrderCharacterData tocd = (TimeOrderCharacterData)inputs[0];
               return new Boolean(tocd.hasTimes());
           } 
                
       }
       ),     SimpleCebletMaker.makeSimpleCeblet("IUPACNucleotides","Returns an instance of the IUPACNucleotides class" ,new Signature(new Class[]{}, dataTypeClass==null?dataTypeClass=loadClass("pal.datatype.DataType"):dataTypeClass)   , new Performer(){
            // The signature has no inputs, and each call returns a new IUPACNucleotides instance
            // typed as DataType. The AminoAcids, Nucleotides and Codons ceblets below follow the
            // same pattern.
            public Object perform(Object[] inputs) throws PerformanceException {
              return new IUPACNucleotides();
           } 
                
       }
       ),     SimpleCebletMaker.makeSimpleCeblet("AminoAcids","Returns an instance of the AminoAcids class" ,new Signature(new Class[]{}, dataTypeClass==null?dataTypeClass=loadClass("pal.datatype.DataType"):dataTypeClass)   , new Performer(){
            public Object perform(Object[] inputs) throws PerformanceException {
              return new AminoAcids();
           } 
                
       }
       ),   SimpleCebletMaker.makeSimpleCeblet("Nucleotides","Returns an instance of the Nucleotides class" ,new Signature(new Class[]{}, dataTypeClass==null?dataTypeClass=loadClass("pal.datatype.DataType"):dataTypeClass)   , new Performer(){
            public Object perform(Object[] inputs) throws PerformanceException {
              return new Nucleotides();
           } 
                
       }
       ),  SimpleCebletMaker.makeSimpleCeblet("Codons","Returns an instance of the Codons class" ,new Signature(new Class[]{}, dataTypeClass==null?dataTypeClass=loadClass("pal.datatype.DataType"):dataTypeClass)   , new Performer(){
            public Object perform(Object[] inputs) throws PerformanceException {
              return new Codons();
           } 
                
       }
       )    , SimpleCebletMaker.makeSimpleCeblet("GetNumberOfTOCDSamples","Get Number of  TOCD Samples","Returns the number of samples is a TOCD." ,new Class[]{timeOrderCharacterDataClass==null?timeOrderCharacterDataClass=loadClass("pal.misc.TimeOrderCharacterData"):timeOrderCharacterDataClass}, new Class[]{integerClass==null?integerClass=loadClass("java.lang.Integer"):integerClass}, new Performer(){
            // Returns the sample count of the TimeOrderCharacterData, boxed as an Integer.
            public Object perform(Object[] inputs) throws PerformanceException {
                TimeOrderCharacterData tocd = (TimeOrderCharacterData)inputs[0];
               return new Integer(tocd.getSampleCount());
           } 
                
       }
       ),    SimpleCebletMaker.makeSimpleCeblet("GetUPUnits","Get Units  Provider Units","Returns the units of a UnitsProvider." ,new Class[]{unitsProviderClass==null?unitsProviderClass=loadClass("pal.misc.UnitsProvider"):unitsProviderClass}, new Class[]{integerClass==null?integerClass=loadClass("java.lang.Integer"):integerClass}, new Performer(){
            // Returns the integer units code of any UnitsProvider, boxed as an Integer.
            public Object perform(Object[] inputs) throws PerformanceException {
                UnitsProvider up = (UnitsProvider)inputs[0];
               return new Integer(up.getUnits());
           } 
                
       }
       ),SimpleCebletMaker.makeSimpleCeblet("UniversalCodonTable","Creates a universal nucleotide translator",new Class[]{},new Class[]{codonTableClass==null?codonTableClass=loadClass("pal.datatype.CodonTable"):codonTableClass},  new Performer(){
            // Takes no inputs and returns the codon table that
            // CodonTableFactory.createUniversalTranslator produces.
            public Object perform(Object[] inputs) {
              return CodonTableFactory.createUniversalTranslator();
            }

        }
       ),
       SimpleCebletMaker.makeSimpleCeblet("CodonTable","Creates a general nucleotide translator",new Class[]{integerClass==null?integerClass=loadClass("java.lang.Integer"):integerClass},new Class[]{codonTableClass==null?codonTableClass=loadClass("pal.datatype.CodonTable"):codonTableClass},  new Performer(){
            public Object perform(Object[] inputs) {
              // The single Integer input is handed straight to CodonTableFactory.createTranslator
              // to choose the translator.
              return CodonTableFactory.createTranslator(((Integer)inputs[0]));
            }

        }
       ),
       SimpleCebletMaker.makeSimpleCeblet("CodonTableNames","Returns an array of strings representing the equvalent CodonTable names",new Class[]{},new Class[]{stringArrayClass==null?stringArrayClass=loadClass("[Ljava.lang.String;"):stringArrayClass},  new Performer(){
            // Returns the CodonTable.ORGANISM_TYPE_NAMES array itself as the String[] output.
            public Object perform(Object[] inputs) {
              return CodonTable.ORGANISM_TYPE_NAMES ;
            }

        }
       ),
      SimpleCebletMaker.makeSimpleCeblet("CombineMultivariateFunction","Combines a base multivariate function with a set of parameterized objects",new Serializable(){
           // Delegates to Utils.combineMultivariateFunction, which joins the base function with
           // the given Parameterized objects into one MultivariateFunction.
           public MultivariateFunction perform(MultivariateFunction base, Parameterized[] parameters){
               return Utils.combineMultivariateFunction(base,parameters);
           }
       }
      ),
       SimpleCebletMaker.makeSimpleCeblet("RandomizeParameterized","Randomizes a parameterized object",new Class[]{parameterizedClass==null?parameterizedClass=loadClass("pal.misc.Parameterized"):parameterizedClass},new Class[]{parameterizedClass==null?parameterizedClass=loadClass("pal.misc.Parameterized"):parameterizedClass},  new Performer(){
               // Sets every parameter of the object to a uniform random value inside its own
               // limits. The object is changed in place, not replaced.
               public Object perform(Object[] inputs){
                   Parameterized p = (Parameterized)inputs[0];
                   for(int i=0;i<p.getNumParameters();i++){
                       double min = p.getLowerLimit(i);
                       double max = p.getUpperLimit(i);
                       // Math.random lies in [0, 1), so each value falls in [min, max). For
                       // example, limits 0 and 4 with a draw of 0.5 give 2. The argument order is
                       // value first, then index.
                       p.setParameter(Math.random()*(max-min)+min,i);
                   }
                   // Returns the same object it received, now holding the randomised parameters.
                   return p;
               }
        }
       ),
       SimpleCebletMaker.makeSimpleCeblet("NumParameters","",new Class[]{parameterizedClass==null?parameterizedClass=loadClass("pal.misc.Parameterized"):parameterizedClass},new Class[]{integerClass==null?integerClass=loadClass("java.lang.Integer"):integerClass},  new Performer(){
               public Object perform(Object[] inputs){
                   return new Integer(((Parameterized)inputs[0]).getNumParameters());
               }
        }
       ),SimpleCebletMaker.makeSimpleCeblet("ReadTree","Simple Tree Reader","Reads in simple trees of the bracketed form", "images/treereader.gif", new Class[]{readerClass==null?readerClass=loadClass("java.io.Reader"):readerClass},new Class[]{treeClass==null?treeClass=loadClass("pal.tree.Tree"):treeClass},  new Performer(){
               // Parses a bracketed tree from the supplied Reader, and closes that reader on both
               // the success and the failure path.
               public Object perform(Object[] inputs) throws PerformanceException{
                  // ReadTree is given a PushbackReader wrapping the input. Closing this wrapper
                  // also closes the underlying Reader.
                  PushbackReader pb = new PushbackReader((Reader)inputs[0]);
                  Tree t;
                  try{
                  t = new ReadTree(pb);
                  }catch(TreeParseException e){
                      try{pb.close();}catch(IOException e1){}
                      // Code ErrorSourceInfo.USER marks an invalid tree format and code
                      // ErrorSourceInfo.UNKNOWN below marks a close failure, which lets callers
                      // tell the two apart.
                      throw new PerformanceException("Tree not in valid format",e.toString(),ErrorSourceInfo.USER);
                  }
                  // Closing happens only after a successful parse. A failure to close is raised as
                  // an error even though the tree has already been built.
                  try{
                      pb.close();
                  }
                  catch(IOException e){
                      throw new PerformanceException("Problems closing file",e.toString(),ErrorSourceInfo.UNKNOWN);
                  }
                  return t;
               }
        }
       ),SimpleCebletMaker.makeSimpleCeblet("NumArguments","Combines a base multivariate function with a set of parameterized objects",new Class[]{multivariateFunctionClass==null?multivariateFunctionClass=loadClass("pal.math.MultivariateFunction"):multivariateFunctionClass},new Class[]{integerClass==null?integerClass=loadClass("java.lang.Integer"):integerClass},  new Performer(){
               // Returns the function's argument count, boxed as an Integer.
               public Object perform(Object[] inputs){
                   return new Integer(((MultivariateFunction)inputs[0]).getNumArguments());
               }
        }
       ),SimpleCebletMaker.makeSimpleCeblet("LowerBoundMF","Returns the lower bound of an argument",new Class[]{multivariateFunctionClass==null?multivariateFunctionClass=loadClass("pal.math.MultivariateFunction"):multivariateFunctionClass,integerClass==null?integerClass=loadClass("java.lang.Integer"):integerClass},new Class[]{doubleClass==null?doubleClass=loadClass("java.lang.Double"):doubleClass},  new Performer(){
                   // Returns the lower bound of the argument at the given index. The UpperBoundMF
                   // ceblet below does the same for the upper bound.
                   public Object perform(Object[] inputs){
                       return new Double(((MultivariateFunction)inputs[0]).getLowerBound(((Integer)inputs[1]).intValue()));
                   }
        }
       ),SimpleCebletMaker.makeSimpleCeblet("UpperBoundMF","Returns the upper bound of an argument",new Class[]{multivariateFunctionClass==null?multivariateFunctionClass=loadClass("pal.math.MultivariateFunction"):multivariateFunctionClass,integerClass==null?integerClass=loadClass("java.lang.Integer"):integerClass},new Class[]{doubleClass==null?doubleClass=loadClass("java.lang.Double"):doubleClass},  new Performer(){
                   public Object perform(Object[] inputs){
                       return new Double(((MultivariateFunction)inputs[0]).getUpperBound(((Integer)inputs[1]).intValue()));
                   }
        }
       ),
       SimpleCebletMaker.makeSimpleCeblet("MakeMatrixExponential","Creates a matrix exponentiation for a rateMatrix",new Class[]{rateMatrixClass==null?rateMatrixClass=loadClass("pal.substmodel.RateMatrix"):rateMatrixClass},new Class[]{matrixExponentialClass==null?matrixExponentialClass=loadClass("pal.substmodel.MatrixExponential"):matrixExponentialClass},  new Performer(){
               // Each call wraps the given RateMatrix in a new MatrixExponential.
               public Object perform(Object[] inputs){
                   return new MatrixExponential((RateMatrix)inputs[0]);

               }
       }),
       SimpleCebletMaker.makeSimpleCeblet("CloneModel","Creates a matrix exponentiation for a rateMatrix",
        new Signature[]{
            new Signature(
                new Class[]{substitutionModelClass==null?substitutionModelClass=loadClass("pal.substmodel.SubstitutionModel"):substitutionModelClass},
                substitutionModelClass==null?substitutionModelClass=loadClass("pal.substmodel.SubstitutionModel"):substitutionModelClass

            )},
            new Performer[]{
                new Performer(){
                    // Returns the substitution model's own clone. Whether that copy is deep
                    // depends on the model's clone implementation.
                    public Object perform(Object[] inputs){
                        return ((SubstitutionModel)inputs[0]).clone();                        
                }                
            }
        }
        
        ),SimpleCebletMaker.makeSimpleCeblet("CloneTree","Clones a tree",new Class[]{treeClass==null?treeClass=loadClass("pal.tree.Tree"):treeClass},new Class[]{treeClass==null?treeClass=loadClass("pal.tree.Tree"):treeClass},
                                  new Performer(){
              // Returns a copy of the tree made by its getCopy method.
              public Object perform(Object[] inputs) {
                    return ((pal.tree.Tree)inputs[0]).getCopy();
                }


        }),
       SimpleCebletMaker.makeSimpleCeblet("PalSum","Creates a pal Sum GeneralFunction",
        new Class[]{},
        new Class[]{generalFunctionClass==null?generalFunctionClass=loadClass("pebble.util.GeneralFunction"):generalFunctionClass},
        new Performer (){
            // Takes no inputs and returns the sum GeneralFunction from GeneralFunction.Utils.
            // PalProduct and PalExp below do the same for the product and the SumExp functions.
            public Object perform(Object[] inputs){
                return GeneralFunction.Utils.getSum();
            }
        }),
        SimpleCebletMaker.makeSimpleCeblet("CloneModel","Clones a substitution model",
                                new Class[]{substitutionModelClass==null?substitutionModelClass=loadClass("pal.substmodel.SubstitutionModel"):substitutionModelClass},
                                new Class[]{substitutionModelClass==null?substitutionModelClass=loadClass("pal.substmodel.SubstitutionModel"):substitutionModelClass},
                                new Performer(){
                                    public Object perform(Object[] inputs){
                                        return ((SubstitutionModel)inputs[0]).clone();
                                    }
                                }
        ),
        SimpleCebletMaker.makeSimpleCeblet("WeightedFunction","Creates a pal Sum GeneralFunction",
        new Class[]{generalFunctionClass==null?generalFunctionClass=loadClass("pebble.util.GeneralFunction"):generalFunctionClass
            , weightingClass==null?weightingClass=loadClass("pebble.util.Weighting"):weightingClass},
        new Class[]{generalFunctionClass==null?generalFunctionClass=loadClass("pebble.util.GeneralFunction"):generalFunctionClass},
        new Performer(){
            // Pairs the GeneralFunction with the Weighting object in a WeightedFunction, in that
            // order.
            public Object perform(Object[] inputs){
                return new WeightedFunction((GeneralFunction)inputs[0],(Weighting)inputs[1]);
            }    
        })
        ,    
       SimpleCebletMaker.makeSimpleCeblet("PalProduct","Creates a pal Product GeneralFunction",
    		    new Class[]{},
	            new Class[]{generalFunctionClass==null?generalFunctionClass=loadClass("pebble.util.GeneralFunction"):generalFunctionClass},
	            new Performer(){
	            	// The signature has no inputs and returns the product GeneralFunction.
	            	public Object perform(Object[] inputs){
	            		return GeneralFunction.Utils.getProduct();
	            	}
	      }),
       SimpleCebletMaker.makeSimpleCeblet("PalExp","Creates a pal SumExp GeneralFunction",
    		    new Class[]{},
	            new Class[]{generalFunctionClass==null?generalFunctionClass=loadClass("pebble.util.GeneralFunction"):generalFunctionClass},
	            new Performer(){
	            	// Despite the ceblet name PalExp, this returns
	            	// GeneralFunction.Utils.getSumExp.
	            	public Object perform(Object[] inputs){
	            		return GeneralFunction.Utils.getSumExp();
	            	}
	      }),

	      
       SimpleCebletMaker.makeSimpleCeblet("PalPreProcess","Pal Pre Process","Creates a pal PreProcess GeneralFunction",
    		   null,new Signature[]{
        		   new Signature(
    		    new Class[]{generalFunctionClass==null?generalFunctionClass=loadClass("pebble.util.GeneralFunction"):generalFunctionClass
            		, generalFunctionClass==null?generalFunctionClass=loadClass("pebble.util.GeneralFunction"):generalFunctionClass},
	            new Class[]{generalFunctionClass==null?generalFunctionClass=loadClass("pebble.util.GeneralFunction"):generalFunctionClass}),
        		   new Signature(
        		    new Class[]{generalFunctionClass==null?generalFunctionClass=loadClass("pebble.util.GeneralFunction"):generalFunctionClass
	            		, generalFunctionClass==null?generalFunctionClass=loadClass("pebble.util.GeneralFunction"):generalFunctionClass
	            		,integerArrayClass==null?integerArrayClass=loadClass("[Ljava.lang.Integer;"):integerArrayClass},
	            new Class[]{generalFunctionClass==null?generalFunctionClass=loadClass("pebble.util.GeneralFunction"):generalFunctionClass}

        		   )},new Performer[]{
	            new Performer(){
	            	// Serves the two-function signature, passing both GeneralFunctions to
	            	// PreProcess in input order.
	            	public Object perform(Object[] inputs){
	            		return new PreProcess((GeneralFunction)inputs[0],(GeneralFunction)inputs[1]);
	            	}
	            },new Performer(){
	            	// Serves the three-input signature, where the Integer[] is converted to an
	            	// int[] before it is passed to PreProcess.
	            	public Object perform(Object[] inputs){
	            		return new PreProcess((GeneralFunction)inputs[0],(GeneralFunction)inputs[1],HandyFunctions.convert((Integer[])inputs[2]));
	            	}
	            }
	           }
	    		   ),

	      
       SimpleCebletMaker.makeSimpleCeblet("PalPostProcess","Creates a pal PostProcess GeneralFunction",
            new Class[]{generalFunctionClass==null?generalFunctionClass=loadClass("pebble.util.GeneralFunction"):generalFunctionClass
            		, generalFunctionClass==null?generalFunctionClass=loadClass("pebble.util.GeneralFunction"):generalFunctionClass},
	            new Class[]{generalFunctionClass==null?generalFunctionClass=loadClass("pebble.util.GeneralFunction"):generalFunctionClass},
	            new Performer(){
	            	// Builds a PostProcess from the two GeneralFunctions, taken in input order.
	            	public Object perform(Object[] inputs){
	            		return new PostProcess((GeneralFunction)inputs[0],(GeneralFunction)inputs[1]);
	            	}
	            }),
       SimpleCebletMaker.makeSimpleCeblet("GetPalReport","Returns a the report output of a pal Report object",
                                      new Class[]{reportClass==null?reportClass=loadClass("pal.misc.Report"):reportClass},new Class[]{stringClass==null?stringClass=loadClass("java.lang.String"):stringClass},
                                      new Performer(){
                                          // Captures a Report's output as a string by directing
                                          // report() to a PrintWriter over an in-memory
                                          // StringWriter.
                                          public Object perform(Object[] inputs){
                                              StringWriter sw = new StringWriter();
                                              ((Report)inputs[0]).report(new PrintWriter(sw));
                                              return sw.toString();
                                          }
                                      })
         ,  SimpleCebletMaker.makeSimpleCeblet("GammaDistribution","Returns a gamma base Rate Distribution",new Serializable(){
                // Builds a GammaRates distribution from a bin count and a shape parameter.
                public RateDistribution perform(int bins, double parameter){
                    return new GammaRates(bins, parameter);
                }
            }
            ),
        SimpleCebletMaker.makeSimpleCeblet("SubstitutionModel","Casting function, and construction...",
        new Signature[]{
                new Signature("Casting Function",new Class[]{substitutionModelClass==null?substitutionModelClass=loadClass("pal.substmodel.SubstitutionModel"):substitutionModelClass},new Class[]{substitutionModelClass==null?substitutionModelClass=loadClass("pal.substmodel.SubstitutionModel"):substitutionModelClass}),
                new Signature("Construction of sub model with uniform rates",new Class[]{rateMatrixClass==null?rateMatrixClass=loadClass("pal.substmodel.RateMatrix"):rateMatrixClass},new Class[]{substitutionModelClass==null?substitutionModelClass=loadClass("pal.substmodel.SubstitutionModel"):substitutionModelClass}),
                new Signature("Construction of sub model with GammaRates",new Class[]{rateMatrixClass==null?rateMatrixClass=loadClass("pal.substmodel.RateMatrix"):rateMatrixClass,integerClass==null?integerClass=loadClass("java.lang.Integer"):integerClass,doubleClass==null?doubleClass=loadClass("java.lang.Double"):doubleClass},new Class[]{substitutionModelClass==null?substitutionModelClass=loadClass("pal.substmodel.SubstitutionModel"):substitutionModelClass}),
                new Signature("Construction of sub model with RateDistribution",new Class[]{rateMatrixClass==null?rateMatrixClass=loadClass("pal.substmodel.RateMatrix"):rateMatrixClass,rateDistributionClass==null?rateDistributionClass=loadClass("pal.substmodel.RateDistribution"):rateDistributionClass},new Class[]{substitutionModelClass==null?substitutionModelClass=loadClass("pal.substmodel.SubstitutionModel"):substitutionModelClass})
                
        },new Performer[]{
            new Performer(){
                // Serves the casting signature, returning the input unchanged so that it is
                // retyped as a SubstitutionModel.
                public Object perform(Object[] inputs){return inputs[0];}
            },
            new Performer(){
                // Builds a substitution model from the rate matrix alone, which is the signature
                // described as having uniform rates.
                public Object perform(Object[] inputs){
                    return SubstitutionModel.Utils.createSubstitutionModel((RateMatrix)inputs[0]);
                }
            },
            new Performer(){
                // Builds a GammaRates from the Integer bin count and the Double parameter, then
                // combines it with the rate matrix.
                public Object perform(Object[] inputs){
                    return SubstitutionModel.Utils.createSubstitutionModel((RateMatrix)inputs[0],new GammaRates(((Integer)inputs[1]).intValue(),((Double)inputs[2]).doubleValue()));
                }
            },
            new Performer(){
                // Combines the rate matrix with a RateDistribution the caller has already built.
                public Object perform(Object[] inputs){
                    return SubstitutionModel.Utils.createSubstitutionModel((RateMatrix)inputs[0],(RateDistribution)inputs[1]);
                }
            }
        })
     , SimpleCebletMaker.makeSimpleCeblet("TOCD","Casting function",
          new Class[]{timeOrderCharacterDataClass==null?timeOrderCharacterDataClass=loadClass("pal.misc.TimeOrderCharacterData"):timeOrderCharacterDataClass},
          new Class[]{timeOrderCharacterDataClass==null?timeOrderCharacterDataClass=loadClass("pal.misc.TimeOrderCharacterData"):timeOrderCharacterDataClass},
        new Performer(){
            // Casts the input to the TOCD type by returning it as it is. The
            // TimeOrderCharacterData and Parameterized ceblets below do the same for their own
            // types.
            public Object perform(Object[] inputs){return inputs[0];}
        }
       )
       
       ,SimpleCebletMaker.makeSimpleCeblet("TimeOrderCharacterData","Casting function",
          new Class[]{timeOrderCharacterDataClass==null?timeOrderCharacterDataClass=loadClass("pal.misc.TimeOrderCharacterData"):timeOrderCharacterDataClass},
          new Class[]{timeOrderCharacterDataClass==null?timeOrderCharacterDataClass=loadClass("pal.misc.TimeOrderCharacterData"):timeOrderCharacterDataClass},
        new Performer(){
            public Object perform(Object[] inputs){return inputs[0];}
        }
       ),SimpleCebletMaker.makeSimpleCeblet("Parameterized","Casting",new Class[]{parameterizedClass==null?parameterizedClass=loadClass("pal.misc.Parameterized"):parameterizedClass},
                                            new Class[]{parameterizedClass==null?parameterizedClass=loadClass("pal.misc.Parameterized"):parameterizedClass},
                                            new Performer(){
                                                // Returns the input unchanged, so the declared
                                                // output type is Parameterized.
                                                public Object perform(Object[] inputs){
                                                    return inputs[0];
                                                }
                                            }
       ),
        SimpleCebletMaker.makeSimpleCeblet("F84","Returns an F84 model",new Class[]{doubleClass==null?doubleClass=loadClass("java.lang.Double"):doubleClass, doubleArrayClass==null?doubleArrayClass=loadClass("[Ljava.lang.Double;"):doubleArrayClass},
          new Class[]{rateMatrixClass==null?rateMatrixClass=loadClass("pal.substmodel.RateMatrix"):rateMatrixClass},
        new Performer(){
            // Builds an F84 rate matrix from a Double and a Double[]. The array is converted to
            // double[] before it reaches the constructor.
            public Object perform(Object[] inputs){return new F84(((Double)inputs[0]).doubleValue(),HandyFunctions.convert((Double[])inputs[1]));}
        }
       
       ),SimpleCebletMaker.makeSimpleCeblet("NucleotideTransitionTable","Returns an General NucleotideTransition PenaltyTable",
          new Class[]{doubleClass==null?doubleClass=loadClass("java.lang.Double"):doubleClass}, 
          new Class[]{transitionPenaltyTableClass==null?transitionPenaltyTableClass=loadClass("pal.datatype.TransitionPenaltyTable"):transitionPenaltyTableClass},
          new Performer(){
              // Builds a NucleotideTransitionTable from the single Double input, unboxed.
              public Object perform(Object[] inputs){
                  return new NucleotideTransitionTable(((Double)inputs[0]).doubleValue());
              }
          }
         )
        ,SimpleCebletMaker.makeSimpleCeblet("SimplePenaltyTable","Returns an Simple PenaltyTable",
          new Class[]{doubleClass==null?doubleClass=loadClass("java.lang.Double"):doubleClass}, 
          new Class[]{transitionPenaltyTableClass==null?transitionPenaltyTableClass=loadClass("pal.datatype.TransitionPenaltyTable"):transitionPenaltyTableClass},
          new Performer(){
              // Unlike the ceblet above, this passes the Double to SimplePenaltyTable still boxed.
              public Object perform(Object[] inputs){
                  return new SimplePenaltyTable((Double)inputs[0]);
              }
          }
         )
         , SimpleCebletMaker.makeSimpleCeblet("GetIDName","Returns the name of an Identifier from an IDGroup.",
                                     new Class[]{idGroupClass==null?idGroupClass=loadClass("pal.misc.IdGroup"):idGroupClass,integerClass==null?integerClass=loadClass("java.lang.Integer"):integerClass},
                                     new Class[]{stringClass==null?stringClass=loadClass("java.lang.String"):stringClass},
                                     new Performer(){
                                         // Looks up the Identifier at the given index of the
                                         // IdGroup and returns its name.
                                         public Object perform(Object[] inputs){
                                             return ((IdGroup)inputs[0]).getIdentifier(((Integer)inputs[1])).getName();
                                         }
                                     }
         ) ,SimpleCebletMaker.makeSimpleCeblet("GetIDs","Returns all the ids of an idgroup",
                                     new Class[]{idGroupClass==null?idGroupClass=loadClass("pal.misc.IdGroup"):idGroupClass},
                                     new Class[]{stringArrayClass==null?stringArrayClass=loadClass("[Ljava.lang.String;"):stringArrayClass},
                                     new Performer(){
                                         // Returns the names of every identifier in the group,
                                         // collected by Identifier.getNames.
                                         public Object perform(Object[] inputs){
                                             return Identifier.getNames(((IdGroup)inputs[0]));
                                         }
                                     }
         )              
       ,SimpleCebletMaker.makeSimpleCeblet("UniformWeighting","Returns a weighting method with n uniform weights.",
                                           new Class[]{},
                                           new Class[]{weightingClass==null?weightingClass=loadClass("pebble.util.Weighting"):weightingClass},
                                           new Performer(){
                                               // Takes no inputs and returns a new
                                               // UniformWeighting.
                                               public Object perform(Object[] inputs){
                                                   return new UniformWeighting();
                                               }
                                           }
        
       ),SimpleCebletMaker.makeSimpleCeblet("EvaluateMF","Returns a weighting method with n uniform weights.",
                                            new Class[]{multivariateFunctionClass==null?multivariateFunctionClass=loadClass("pal.math.MultivariateFunction"):multivariateFunctionClass,doubleArrayClass==null?doubleArrayClass=loadClass("[Ljava.lang.Double;"):doubleArrayClass},
                                            new Class[]{doubleClass==null?doubleClass=loadClass("java.lang.Double"):doubleClass},                                          
                                           new Performer(){
                                               // Evaluates the function at the given point after
                                               // converting it to double[], and returns the value
                                               // boxed. The result is the same as the first
                                               // FunctionEvaluate signature.
                                               public Object perform(Object[] inputs){
                                                   return new Double(((MultivariateFunction)inputs[0]).evaluate(HandyFunctions.convert((Double[])inputs[1])));
                                               }
                                           }
        
       ),SimpleCebletMaker.makeSimpleCeblet("MakeMultivariateMinimum","Creates a multivariate minimum",
       new Class[]{integerClass==null?integerClass=loadClass("java.lang.Integer"):integerClass},
       new Class[]{multivariateMinimumClass==null?multivariateMinimumClass=loadClass("pal.math.MultivariateMinimum"):multivariateMinimumClass},new Moo()),
       SimpleCebletMaker.makeSimpleCeblet("MultivariateMinimiser","Creates a multivariate minimum",new Serializable(){
           // Maps an integer type code to a minimiser through Moo.get. MakeMultivariateMinimum
           // above passes a Moo instance directly to the maker.
           public MultivariateMinimum perform( int type){
               return Moo.get(type);
           }
       }),
       SimpleCebletMaker.makeSimpleCeblet("MultivariateFunction","Casting function",new Serializable(){
           // Casting helper that returns the function unchanged.
           public MultivariateFunction perform(MultivariateFunction mm){
               return mm; 
           }
       })
     ,    SimpleCebletMaker.makeSimpleCeblet("IsNeedingConverting","Returns true if an alignment needs to be converted to match a particular data type",
                                             new Class[]{alignmentClass==null?alignmentClass=loadClass("pal.alignment.Alignment"):alignmentClass,dataTypeClass==null?dataTypeClass=loadClass("pal.datatype.DataType"):dataTypeClass},
                                             new Class[]{booleanClass==null?booleanClass=loadClass("java.lang.Boolean"):booleanClass},
                                             new Performer(){
                                                 // Compares the type ID of the target DataType (id1)
                                                 // with the type ID of the alignment's DataType
                                                 // (id2).
                                                 public Object perform(Object[] inputs){
                                                     Alignment a = (Alignment)inputs[0];
                                                     DataType dt = (DataType)inputs[1];
                                                     int id1 = dt.getTypeID();
                                                     int id2 = a.getDataType().getTypeID();
                                                     // Apart from equal type IDs, the only other pairing
                                                     // accepted as compatible is an alignment of
                                                     // type DataType.NUCLEOTIDES against a target
                                                     // of type DataType.IUPAC_NUCLEOTIDES. The
                                                     // check is one-directional, and it must stay
                                                     // consistent with the early returns in
                                                     // ConvertAlignment.
                                                     boolean same = (id1 == id2||(id1==DataType.IUPAC_NUCLEOTIDES&&id2==DataType.NUCLEOTIDES));
                                                     // The result is inverted, so true means that a
                                                     // conversion would be needed.
                                                     return new Boolean(!same);
                                                 }
                                             }
       )
     ,    SimpleCebletMaker.makeSimpleCeblet("IsIDsMatch","Returns true ids from two idGroups match exactly (except with regard to order)",
                                             new Class[]{idGroupClass==null?idGroupClass=loadClass("pal.misc.IdGroup"):idGroupClass,idGroupClass==null?idGroupClass=loadClass("pal.misc.IdGroup"):idGroupClass},
                                             new Class[]{booleanClass==null?booleanClass=loadClass("java.lang.Boolean"):booleanClass},
                                             new Performer(){
                                                 // Delegates to IdGroup.Utils.isEqualIgnoringOrder,
                                                 // so two groups holding the same ids in different
                                                 // orders still count as a match.
                                                 public Object perform(Object[] inputs){
                                                     IdGroup id1 = (IdGroup)inputs[0];
                                                     IdGroup id2 = (IdGroup)inputs[1];
                                                     boolean match = IdGroup.Utils.isEqualIgnoringOrder(id1,id2);
                                                     return new Boolean(match);
                                                 }
                                             }
       )
       ,SimpleCebletMaker.makeSimpleCeblet("ConvertAlignment","Converts an alignment to a specific data type",
                                           new Signature[]{new Signature(new Class[]{alignmentClass==null?alignmentClass=loadClass("pal.alignment.Alignment"):alignmentClass,dataTypeClass==null?dataTypeClass=loadClass("pal.datatype.DataType"):dataTypeClass,integerClass==null?integerClass=loadClass("java.lang.Integer"):integerClass},new Class[]{alignmentClass==null?alignmentClass=loadClass("pal.alignment.Alignment"):alignmentClass})
                                           ,new Signature(new Class[]{alignmentClass==null?alignmentClass=loadClass("pal.alignment.Alignment"):alignmentClass,dataTypeClass==null?dataTypeClass=loadClass("pal.datatype.DataType"):dataTypeClass},new Class[]{alignmentClass==null?alignmentClass=loadClass("pal.alignment.Alignment"):alignmentClass})
                                           },
                                            new Performer[]{new Performer(){
                                                 // Serves the three-input signature, whose extra
                                                 // Integer is the starting index passed to the
                                                 // translator.
                                                 public Object perform(Object[] inputs){
                                                     Alignment a = (Alignment)inputs[0];
                                                     DataType dt = (DataType)inputs[1];
                                                     int startingIndex=((Integer)inputs[2]).intValue();
                                                     // When the type IDs are equal, the input alignment
                                                     // itself is returned rather than a converted copy.
                                                     if(a.getDataType().getTypeID()==dt.getTypeID())
                                                         return a;
                                                     //an alignment of type DataType.NUCLEOTIDES is
                                                     //used as it is for a target of type
                                                     //DataType.IUPAC_NUCLEOTIDES
                                                     if(a.getDataType().getTypeID()==DataType.NUCLEOTIDES&&dt.getTypeID()==DataType.IUPAC_NUCLEOTIDES)
                                                         return a;
                                                     // In every other case the alignment goes through a
                                                     // DataTranslator into the molecular form of the
                                                     // target type, starting at startingIndex.
                                                     DataTranslator translator = new DataTranslator(a);
                                                     return translator.toAlignment(MolecularDataType.Utils.getMolecularDataType(dt),startingIndex);
                                                     
                                                 }
                                                 },new Performer(){
                                                     // Serves the two-input signature. It follows the
                                                     // same steps as the performer above, except that
                                                     // translation always starts at index 0.
                                                     public Object perform(Object[] inputs){
                                                         Alignment a = (Alignment)inputs[0];
                                                         DataType dt = (DataType)inputs[1];
                                                         if(a.getDataType().getTypeID()==dt.getTypeID())
                                                         return a;
                                                     //an alignment of type DataType.NUCLEOTIDES is
                                                     //used as it is for a target of type
                                                     //DataType.IUPAC_NUCLEOTIDES
                                                         if(a.getDataType().getTypeID()==DataType.NUCLEOTIDES&&dt.getTypeID()==DataType.IUPAC_NUCLEOTIDES)
                                                         return a;
                                                         // Translation starts at a fixed index of 0 here.
                                                         DataTranslator translator = new DataTranslator(a);
                                                         return translator.toAlignment(MolecularDataType.Utils.getMolecularDataType(dt),0);
                                                     }
                                         }
                                         }
                                           )
      
       
       ,SimpleCebletMaker.makeSimpleCeblet("RandomSearch","Creates a random search minimum",new Class[]{integerClass==null?integerClass=loadClass("java.lang.Integer"):integerClass},new Class[]{multivariateMinimumClass==null?multivariateMinimumClass=loadClass("pal.math.MultivariateMinimum"):multivariateMinimumClass},
        new Performer(){
            // Builds a RandomSearch minimiser from the single Integer input.
            public Object perform(Object[] inputs){
                return new RandomSearch(((Integer)inputs[0]).intValue());
            }
        }
       )
    ,SimpleCebletMaker.makeSimpleCeblet("ProgressiveRandomSearch","Creates a random search minimum",new Class[]{integerClass==null?integerClass=loadClass("java.lang.Integer"):integerClass,doubleClass==null?doubleClass=loadClass("java.lang.Double"):doubleClass},new Class[]{multivariateMinimumClass==null?multivariateMinimumClass=loadClass("pal.math.MultivariateMinimum"):multivariateMinimumClass},
        new Performer(){
            // Builds a ProgressiveRandomSearch from an Integer and a Double.
            public Object perform(Object[] inputs){
                return new ProgressiveRandomSearch(((Integer)inputs[0]).intValue(),((Double)inputs[1]).doubleValue());
            }
        }
       )
       ,SimpleCebletMaker.makeSimpleCeblet("DownhillRandomSearch","Creates a random search minimum",new Class[]{integerClass==null?integerClass=loadClass("java.lang.Integer"):integerClass,doubleClass==null?doubleClass=loadClass("java.lang.Double"):doubleClass,doubleClass==null?doubleClass=loadClass("java.lang.Double"):doubleClass,integerClass==null?integerClass=loadClass("java.lang.Integer"):integerClass,doubleClass==null?doubleClass=loadClass("java.lang.Double"):doubleClass},new Class[]{multivariateMinimumClass==null?multivariateMinimumClass=loadClass("pal.math.MultivariateMinimum"):multivariateMinimumClass},
        new Performer(){
            // Passes the five inputs to DownhillRandomSearch, unboxed, in input order: Integer,
            // Double, Double, Integer, Double.
            public Object perform(Object[] inputs){
                return new DownhillRandomSearch(((Integer)inputs[0]).intValue(),((Double)inputs[1]).doubleValue(),((Double)inputs[2]).doubleValue(),((Integer)inputs[3]).intValue(),((Double)inputs[4]).doubleValue());
            }
        }
       )
       ,SimpleCebletMaker.makeSimpleCeblet("GetRandomSearchParameters","Creates a random search minimum",new Class[]{integerClass==null?integerClass=loadClass("java.lang.Integer"):integerClass,doubleClass==null?doubleClass=loadClass("java.lang.Double"):doubleClass,multivariateFunctionClass==null?multivariateFunctionClass=loadClass("pal.math.MultivariateFunction"):multivariateFunctionClass},new Class[]{doubleArrayClass==null?doubleArrayClass=loadClass("[Ljava.lang.Double;"):doubleArrayClass},
        new Performer(){
            // Runs a RandomSearch on the function and returns the best arguments it finds, rather
            // than returning the minimiser itself.
            public Object perform(Object[] inputs){
                MultivariateFunction mf = (MultivariateFunction)inputs[2];
                // The search starts from a zero-filled array sized to the function's argument
                // count.
                double xvec[] = new double[mf.getNumArguments()];
                RandomSearch rs =  new RandomSearch(((Integer)inputs[0]).intValue(),((Double)inputs[1]).doubleValue());
                // The return value is ignored, and the result is read back from xvec after
                // findMinimum has written into it.
                rs.findMinimum(mf,xvec);
                return HandyFunctions.convert(xvec);
            }
        }
       )
       ,SimpleCebletMaker.makeSimpleCeblet("GetRandomParameters","Generates random parameters",new Class[]{multivariateFunctionClass==null?multivariateFunctionClass=loadClass("pal.math.MultivariateFunction"):multivariateFunctionClass},new Class[]{doubleArrayClass==null?doubleArrayClass=loadClass("[Ljava.lang.Double;"):doubleArrayClass}, 
                                           new Performer(){
            // Draws a random argument vector for the function and boxes it as a Double[].
            public Object perform(Object[] inputs){
               return HandyFunctions.convert(MathUtils.getRandomArguments((MultivariateFunction) inputs[0]));
	    }
         }
       )
       ,SimpleCebletMaker.makeSimpleCeblet("NewickFormat","Returns a tree in newick format (as a string)",new Signature[]{new Signature(new Class[]{treeClass==null?treeClass=loadClass("pal.tree.Tree"):treeClass}, new Class[]{stringClass==null?stringClass=loadClass("java.lang.String"):stringClass})
                                           ,new Signature(new Class[]{treeClass==null?treeClass=loadClass("pal.tree.Tree"):treeClass,booleanClass==null?booleanClass=loadClass("java.lang.Boolean"):booleanClass,booleanClass==null?booleanClass=loadClass("java.lang.Boolean"):booleanClass}, new Class[]{stringClass==null?stringClass=loadClass("java.lang.String"):stringClass})
                                          }, new Performer[]{
					  new Performer(){
                                              // Serves the one-input signature, calling printNH
                                              // with fixed flags true and false.
                                              public Object perform(Object[] inputs){
                                                  StringWriter sw = new StringWriter();
						  TreeUtils.printNH((pal.tree.Tree)inputs[0],new PrintWriter(sw),true,false);
                                                  return sw.toString();
                                              }
                                          }
                                           ,new Performer(){
                                              // Serves the three-input signature, where the two
                                              // Boolean inputs become printNH's two flags in
                                              // order.
                                              public Object perform(Object[] inputs){
                                                  StringWriter sw = new StringWriter();
						  TreeUtils.printNH((pal.tree.Tree)inputs[0],new PrintWriter(sw),((Boolean)inputs[1]).booleanValue(),((Boolean)inputs[2]).booleanValue());
                                                  return sw.toString();
                                              }
                                          }
                                          
                                      }
       )
       ,SimpleCebletMaker.makeSimpleCeblet("ConstantMutationRate","Allows the user to enter details of constant mutation rate model",new Serializable(){
             // Builds a ConstantMutationRate from a starting rate, a units code and the lower and
             // upper limits, in that order.
             public MutationRateModel perform(double startingRate,int units,double min,double max) throws PerformanceException{
                 return new ConstantMutationRate(startingRate,units,min,max);
             }
         }
        )
       ,SimpleCebletMaker.makeSimpleCeblet("FixedMutationRate","Fixed Rate Model", new Serializable(){
             // Builds a fixed-rate model through ConstantMutationRate.createFixed, not through the
             // four-argument constructor.
             public MutationRateModel perform(double rate,int units){
                return ConstantMutationRate.createFixed(rate,units);
             }
         }
        )
       ,SimpleCebletMaker.makeSimpleCeblet("ConstantMutationRateFactory","Allows the user to enter details of constant mutation rate model",new Serializable(){
             // Makes a free constant-rate factory whose units and maximum rate are both taken from
             // the TimeOrderCharacterData.
             public MutationRateModel.Factory perform(double initialRate,TimeOrderCharacterData base) throws PerformanceException{
                 return ConstantMutationRate.getFreeFactory(initialRate,base.getUnits(),base.getSuggestedMaximumMutationRate());
             }
             // With several data sets, units come from the first one and the maximum rate is the
             // largest suggested maximum among them. For example, suggestions of 0.2, 0.5 and 0.3
             // give 0.5. An empty array fails at bases[0].
             public MutationRateModel.Factory perform(double initialRate,TimeOrderCharacterData[] bases) throws PerformanceException{
                 double maxRate = bases[0].getSuggestedMaximumMutationRate();
                 // The loop starts at index 1 because maxRate already holds the first element's
                 // value.
                 for(int i=1;i<bases.length;i++)maxRate=Math.max(maxRate,bases[i].getSuggestedMaximumMutationRate());
                 return ConstantMutationRate.getFreeFactory(initialRate,bases[0].getUnits(),maxRate);
             }
             // Every factory setting is supplied directly, so no data set is needed.
             public MutationRateModel.Factory perform(double initialRate,int units,double maximumRate) throws PerformanceException{
                 return ConstantMutationRate.getFreeFactory(initialRate,units,maximumRate);
             }
         }
        )
        ,SimpleCebletMaker.makeSimpleCeblet("GetConstantMutationRate","A hack",
    		    new Class[]{constantMutationRateClass==null?constantMutationRateClass=loadClass("pal.mep.ConstantMutationRate"):constantMutationRateClass},
	            new Class[]{doubleClass==null?doubleClass=loadClass("java.lang.Double"):doubleClass},
	            new Performer(){
	            	// Returns the mu value of a ConstantMutationRate, boxed as a Double.
	            	public Object perform(Object[] inputs) throws PerformanceException{
	                 return new Double(((ConstantMutationRate)inputs[0]).getMu());
	            	}
	      }
        )
        
       ,SimpleCebletMaker.makeSimpleCeblet("SteppedMutationRate","Allows the user to enter details of stepped mutation rate model",
    		                                new Class[]{doubleArrayClass==null?doubleArrayClass=loadClass("[Ljava.lang.Double;"):doubleArrayClass,integerClass==null?integerClass=loadClass("java.lang.Integer"):integerClass,doubleClass==null?doubleClass=loadClass("java.lang.Double"):doubleClass},
                                                        new Class[]{steppedMutationRateClass==null?steppedMutationRateClass=loadClass("pal.mep.SteppedMutationRate"):steppedMutationRateClass}
                                                        , new Performer(){
    		// Converts the Double[] of times to double[] and builds a SteppedMutationRate from the
    		// times, the units and the maximum mutation rate.
    		public Object perform(Object[] inputs) throws PerformanceException{
        		double times[] = HandyFunctions.convert((Double[])inputs[0]);
        		int units = ((Integer)inputs[1]).intValue();
        		double maximumMutationRate = ((Double)inputs[2]).doubleValue();
                return new SteppedMutationRate(times,units,maximumMutationRate);
    		}
		}
       )
       };
    }

    /**
     * Resolves a class by name for the signature cache. It accepts JVM binary names, so array
     * types such as [Ljava.lang.String; also resolve.
     */
    static Class loadClass(String className){
        try{
            return Class.forName(className);
        }catch(ClassNotFoundException e){
            // A missing class becomes an unchecked NoClassDefFoundError carrying the original
            // message. The failure therefore surfaces while createCebletsImpl is building the
            // array, and no ceblets are returned.
            throw new NoClassDefFoundError(e.getMessage());
         }
    }
}
