/*
 * Builds the catalogue of named operations that create, convert, inspect and optimise likelihood
 * functions, likelihood holders and related values. createCeblets returns an array in which each
 * entry comes from SimpleCebletMaker and pairs a name and description with input and output class
 * lists (or Signatures) and one or more Performer callbacks. Each Performer reads its arguments
 * from an Object[] input by position and writes results into an Object[] output. The Class objects
 * used in the signatures are resolved by name through loadClass and cached in static fields, which
 * are the only state the class keeps. Most performers that call into evaluation code catch
 * exceptions and report them to the logger at ErrorLevel.ERROR.
 */
package pebble.functions;

import java.text.DecimalFormat;

import cebl.ceblet.Ceblet;
import cebl.ceblet.ClassGrouping;
import cebl.ceblet.Signature;
import cebl.ceblet.types.Performer;
import cebl.ceblet.util.CebletFactory;
import cebl.ceblet.util.CeblonLogger;
import cebl.ceblet.util.ErrorLevel;
import cebl.ceblet.util.SimpleCebletMaker;
import pal.alignment.Alignment;
import pal.alignment.SitePattern;
import pal.eval.LikelihoodSummary;
import pal.math.MinimumReport;
import pal.math.MultivariateMinimum;
import pal.misc.Parameterized;
import pal.misc.TimeOrderCharacterData;
import pal.substmodel.RateMatrix;
import pal.substmodel.SubstitutionModel;
import pal.tree.Tree;
import pebble.eval.AbstractLikelihoodFunction;
import pebble.eval.ConstantInputLikelihoodFunction;
import pebble.eval.LCFactory;
import pebble.eval.LikelihoodException;
import pebble.eval.LikelihoodFunction;
import pebble.eval.LikelihoodHolder;
import pebble.eval.NiftyLCFactory;
import pebble.util.CompositeGeneralFunction;
import pebble.util.GeneralFunction;

/**
 * Implements CebletFactory; the only behaviour beyond the shared Class cache is createCeblets,
 * which describes every operation inline with anonymous Performer classes.
 */
public class LikelihoodFunctionsFactory implements CebletFactory {

	/**
	 * Each static Class field below starts null and is filled the first time a signature
	 * expression needs it, through the pattern "field == null ? (field = loadClass(name)) :
	 * field". Later expressions reuse the cached object. The fields are package-visible and
	 * unsynchronised, so two threads may both load a class, and both get the same Class object
	 * from Class.forName.
	 */
	static Class lcFactoryClass;

	static Class likelihoodHolderArrayClass;

	static Class substitutionModelClass;

	static Class likelihoodHolderClass;

	static Class likelihoodCalculatorClass;

	static Class sitePatternClass;

	static Class likelihoodSummaryClass;

	static Class multivariateMinimumClass;

	static Class likelihoodFunctionArrayClass;

	static Class likelihoodFunctionClass;

	static Class booleanClass;

	static Class parameterizedClass;

	static Class doubleArrayClass;

	static Class generalFunctionClass;

	static Class timeOrderCharacterDataClass;

	static Class rateMatrixClass;

	static Class stringClass;

	static Class alignmentClass;

	static Class treeClass;

	static Class doubleClass;

	static Class integerClass;

	/**
	 * Builds a new Ceblet array on every call. The Class objects are shared through the static
	 * cache, but the performers and ceblets are new each time. The input index a Performer reads
	 * matches the position of that class in the input list or Signature it is listed with, so
	 * reordering a class list means changing the matching input[] indices too.
	 */
	public Ceblet[] createCeblets() {
		// Array class names such as "[Lpebble.eval.LikelihoodFunction;" are JVM binary names for
		// arrays, which Class.forName accepts to produce the array class used in a signature.
		return new Ceblet[] {
			SimpleCebletMaker.makeSimpleCeblet(
				"CompositeLikelihood",
				"Create Composite Likelihood Function",
				"Creates a likelihood function that is the composite of a number of sub likelihood functions",
				"images/optuncon.gif",
				new Signature[] {
					new Signature(
						new Class[] {
							likelihoodFunctionArrayClass == null ? (likelihoodFunctionArrayClass =
								loadClass("[Lpebble.eval.LikelihoodFunction;")) : likelihoodFunctionArrayClass,
							generalFunctionClass == null ? (generalFunctionClass =
								loadClass("pebble.util.GeneralFunction")) : generalFunctionClass,
							booleanClass == null ? (booleanClass = loadClass("java.lang.Boolean")) : booleanClass },
						new Class[] {
							likelihoodFunctionClass == null ? (likelihoodFunctionClass =
								loadClass("pebble.eval.LikelihoodFunction")) : likelihoodFunctionClass }),
					new Signature(
						new Class[] {
							likelihoodFunctionArrayClass == null ? (likelihoodFunctionArrayClass =
								loadClass("[Lpebble.eval.LikelihoodFunction;")) : likelihoodFunctionArrayClass,
							generalFunctionClass == null ? (generalFunctionClass =
								loadClass("pebble.util.GeneralFunction")) : generalFunctionClass },
						new Class[] {
							likelihoodFunctionClass == null ? (likelihoodFunctionClass =
								loadClass("pebble.eval.LikelihoodFunction")) : likelihoodFunctionClass })},
				new Performer[] {
					new Performer() {
						// Serves the three-input signature: an array of functions, a
						// GeneralFunction and a Boolean. It builds its own combining function from
						// the Boolean and does not read input[1].
						public void perform(Object[] input, Object[] output, CeblonLogger logger) {
							// The cast fails with ClassCastException if input[0] is not a
							// LikelihoodFunction[], and a null array makes the later lfs.length
							// throw NullPointerException. Neither is caught here.
							LikelihoodFunction[] lfs = (LikelihoodFunction[])input[0];
							// A null Boolean is allowed and is read as true on the next statement.
							Boolean evenWeighting = (Boolean)input[2];
							
							// The boolean[] has one slot per sub-function and starts all false.
							// With 3 functions the composite gets {false,false,false} and, when
							// evenWeighting is null, even weighting set to true.
							GeneralFunction gf =
								new CompositeGeneralFunction.BasicComposite(
									lfs,
									new boolean[lfs.length],
									evenWeighting == null ? true : evenWeighting.booleanValue());
									
							// The double[] passed here has one zero per sub-function. For 3
							// functions it is {0.0, 0.0, 0.0}.
							output[0] = new pebble.eval.BasicCompositeLikelihoodFunction(gf, lfs, new double[lfs.length]);

						}
					},
					new Performer() {
						// Serves the two-input signature, where the caller supplies the combining
						// GeneralFunction directly instead of having one built from the
						// sub-functions.
						public void perform(Object[] input, Object[] output, CeblonLogger logger) {
							LikelihoodFunction[] lfs = (LikelihoodFunction[])input[0];
							GeneralFunction gf = (GeneralFunction)input[1];
							
							// Same construction as the first performer except for the caller's
							// GeneralFunction; the zero-filled double[] again has the length of
							// the function array.
							output[0] = new pebble.eval.BasicCompositeLikelihoodFunction(gf, lfs, new double[lfs.length]);

						}
					}
				}),
			SimpleCebletMaker.makeSimpleCeblet(
				"TreeLikelihoodFunction",
				"Tree Likelihood Function",
				"Create Likelihood Function that optimises the tree parameters only (note: input parameters may not be cloned!)",
				"images/optuncon.gif",
				new Signature[] {
					new Signature(
						new Class[] {
							treeClass == null ? (treeClass = loadClass("pal.tree.Tree")) : treeClass,
							alignmentClass == null ? (alignmentClass = loadClass("pal.alignment.Alignment")) : alignmentClass,
							substitutionModelClass == null ? (substitutionModelClass = loadClass("pal.substmodel.SubstitutionModel")) : substitutionModelClass },
						likelihoodFunctionClass == null ? (likelihoodFunctionClass =
							loadClass("pebble.eval.LikelihoodFunction")) : likelihoodFunctionClass),
					new Signature(
						new Class[] {
							treeClass == null ? (treeClass = loadClass("pal.tree.Tree")) : treeClass,
							alignmentClass == null ? (alignmentClass = loadClass("pal.alignment.Alignment")) : alignmentClass,
							substitutionModelClass == null ? (substitutionModelClass = loadClass("pal.substmodel.SubstitutionModel")) : substitutionModelClass,
							lcFactoryClass == null ? (lcFactoryClass = loadClass("pebble.eval.LCFactory")) : lcFactoryClass },
						likelihoodFunctionClass == null ? (likelihoodFunctionClass =
							loadClass("pebble.eval.LikelihoodFunction")) : likelihoodFunctionClass) },
				new Performer[] {
					new Performer() {
						// Builds a tree-only likelihood function from a tree, an alignment and a
						// substitution model at inputs 0 to 2. The inputs are passed on as they
						// are, not copied.
						public void perform(
							Object[] input,
							Object[] output,
							CeblonLogger logger) {
							Tree t = (Tree) input[0];
							Alignment a = (Alignment) input[1];
							SubstitutionModel model = (SubstitutionModel) input[2];
							// Any exception from construction is caught so that output[0] is still
							// filled and later stages get a value.
							try {
								output[0] = LikelihoodFunction.makeTreeLikelihoodFunction(t, a, model);
							} catch (Exception e) {
								// Logs through logger with no null check, so this performer needs
								// a non-null logger when construction fails.
								logger.addExceptionBubble(this, e, ErrorLevel.ERROR);
								// Placeholder placed in output[0] after a failure: it reports zero
								// arguments and throws LikelihoodException from getDefaultArgument
								// and evaluate, so the failure shows up again when the function is
								// used.
								output[0] = new AbstractLikelihoodFunction() {
									public int getArgumentCount() {
										return 0;
									}

									public double getDefaultArgument(int argument)
										throws LikelihoodException {
										throw new LikelihoodException("UH OH!");

									}

									public double evaluate()
										throws LikelihoodException {
										throw new LikelihoodException("UH OH!");

									}
								};
							}
						}
					},
					new Performer() {
						// Same as the three-input tree variant, but passes the LCFactory from
						// input[3] to the builder.
						public void perform(
							Object[] input,
							Object[] output,
							CeblonLogger logger) {
							Tree t = (Tree) input[0];
							Alignment a = (Alignment) input[1];
							SubstitutionModel model = (SubstitutionModel) input[2];
							LCFactory lcf = (LCFactory)input[3];
							try {
								// The four-argument overload receives the caller's LCFactory. Any
								// exception falls through to the same logging and placeholder as
								// the three-input variant.
								output[0] = LikelihoodFunction.makeTreeLikelihoodFunction(t, a, model, lcf);
							} catch (Exception e) {
								logger.addExceptionBubble(this, e, ErrorLevel.ERROR);
								output[0] = new AbstractLikelihoodFunction() {
									public int getArgumentCount() {
										return 0;
									}

									public double getDefaultArgument(int argument)
										throws LikelihoodException {
										throw new LikelihoodException("UH OH!");

									}

									public double evaluate()
										throws LikelihoodException {
										throw new LikelihoodException("UH OH!");

									}
								};
							}
						}
					} }),
			SimpleCebletMaker.makeSimpleCeblet(
				"LikelihoodSummarise",
				"",
				new Class[] {
					treeClass == null ? (treeClass = loadClass("pal.tree.Tree")) : treeClass,
					alignmentClass == null ? (alignmentClass = loadClass("pal.alignment.Alignment")) : alignmentClass,
					substitutionModelClass == null ? (substitutionModelClass = loadClass("pal.substmodel.SubstitutionModel")) : substitutionModelClass },
				new Class[] {
					likelihoodSummaryClass == null ? (likelihoodSummaryClass =
						loadClass("pal.eval.LikelihoodSummary")) : likelihoodSummaryClass },
				new Performer() {
					// Wraps a tree, alignment and model (inputs 0 to 2) in a new
					// LikelihoodSummary. Exceptions from the constructor are not caught and leave
					// this performer.
					public void perform(Object[] input, Object[] output, CeblonLogger logger) {
						
						output[0] = new LikelihoodSummary((Tree)input[0], (Alignment)input[1], (SubstitutionModel)input[2]);
					}
				}),
			SimpleCebletMaker.makeSimpleCeblet(
				"GeneralLCFactory",
				"",
				new Class[] {},
				new Class[] {
					lcFactoryClass == null ? (lcFactoryClass =
						loadClass("pebble.eval.LCFactory")) : lcFactoryClass },
				new Performer() {
					public void perform(Object[] input, Object[] output, CeblonLogger logger) {
						// Takes no inputs. Whatever getGeneralLCFactory returns goes into
						// output[0], so repeated runs may return the same factory object.
						output[0] = LCFactory.getGeneralLCFactory();
					}
				}),
				SimpleCebletMaker.makeSimpleCeblet(
					"TestPalThing",
					"TestPalThing",
					"TestPalThing",
					new Performer() {
						// Takes no inputs and writes no outputs. It only prints the result of
						// PalThing.dummyMethod to standard error.
						public void perform(Object[] input, Object[] output, CeblonLogger logger) {
							System.err.println("From pal: " + new pal.eval.PalThing().dummyMethod());
						}
					}),
			SimpleCebletMaker.makeSimpleCeblet(
				"NiftyLikelihoodCalculator",
				"",
				new Class[] {
					sitePatternClass == null ? (sitePatternClass = loadClass("pal.alignment.SitePattern")) : sitePatternClass,
					treeClass == null ? (treeClass = loadClass("pal.tree.Tree")) : treeClass,
					rateMatrixClass == null ? (rateMatrixClass = loadClass("pal.substmodel.RateMatrix")) : rateMatrixClass },
				new Class[] {
					likelihoodCalculatorClass == null ? (likelihoodCalculatorClass = loadClass("pal.eval.LikelihoodCalculator")) : likelihoodCalculatorClass },
				new Performer() {
					// Asks the NiftyLCFactory instance for a calculator built from a site pattern,
					// tree and rate matrix at inputs 0 to 2.
					public void perform(Object[] input, Object[] output, CeblonLogger logger) {
						// Wrong input types also raise ClassCastException inside this try, so they
						// are logged like any other failure.
						try{
							output[0] =							
								NiftyLCFactory.getInstance().getLikelihoodCalculator(
									(SitePattern)input[0],
									(Tree)input[1],
									(RateMatrix)input[2]);
						}catch (Exception e){
							// This handler checks logger for null. On failure output[0] is not
							// assigned, so it keeps whatever the caller put there.
							if (logger!=null)logger.addExceptionBubble(this, e, ErrorLevel.ERROR);
						}
						
					}
				}),
			SimpleCebletMaker.makeSimpleCeblet(
				"ConstantInputLikelihoodFunction",
				"Constant Input Likelihood Function",
				"Create Likelihood Function that's outputs are based on a parameterized object and a general function",
				"images/optuncon.gif",
				new Class[] {
					generalFunctionClass == null ? (generalFunctionClass =
						loadClass("pebble.util.GeneralFunction")) : generalFunctionClass,
					parameterizedClass == null ? (parameterizedClass =
						loadClass("pal.misc.Parameterized")) : parameterizedClass
						},
				new Class[] {
					likelihoodFunctionClass == null ? (likelihoodFunctionClass =
						loadClass("pebble.eval.LikelihoodFunction")) : likelihoodFunctionClass },
				new Performer() {
					// Input order is GeneralFunction first and Parameterized second, matching the
					// class list above. The locals are read in the opposite order, but the indices
					// follow the list.
					public void perform(Object[] input, Object[] output, CeblonLogger logger) {
						Parameterized param = (Parameterized)input[1];
						GeneralFunction gf = (GeneralFunction)input[0];
						
						// Both objects go to the constructor as given. No exception handling, so a
						// wrong type or a constructor failure leaves the performer.
						output[0] = new ConstantInputLikelihoodFunction(gf, param);
					}
				}),
			SimpleCebletMaker.makeSimpleCeblet(
				"LikelihoodHolder",
				"Holds information used for likelihood stuff",
				new Class[] {
					alignmentClass == null ? (alignmentClass = loadClass("pal.alignment.Alignment")) : alignmentClass,
					treeClass == null ? (treeClass = loadClass("pal.tree.Tree")) : treeClass,
					substitutionModelClass == null ? (substitutionModelClass =
						(loadClass("pal.substmodel.SubstitutionModel"))) : substitutionModelClass,
					timeOrderCharacterDataClass == null ? (timeOrderCharacterDataClass =
						(loadClass("pal.misc.TimeOrderCharacterData"))) : timeOrderCharacterDataClass,
					stringClass == null ? (stringClass = (loadClass("java.lang.String"))) : stringClass
						},
				new Class[] {
					likelihoodHolderClass == null ? (likelihoodHolderClass =
										(loadClass("pebble.eval.LikelihoodHolder"))) : likelihoodHolderClass
					},
				new Performer() {
					// Builds a BasicLikelihoodHolder from five inputs: alignment, tree, model,
					// time-order data and a string. The constructor takes them in that same order.
					public void perform(Object[] input, Object[] output, CeblonLogger logger) {
						// Each cast must match its position. Swapping the alignment and tree
						// inputs raises ClassCastException here, which is not caught.
						output[0] = new LikelihoodHolder.BasicLikelihoodHolder(
							(Alignment)input[0],
							(Tree)input[1],
							(SubstitutionModel)input[2],
							(TimeOrderCharacterData)input[3],
							(String)input[4]);
					}
				}),
			SimpleCebletMaker.makeSimpleCeblet(
				"CastLikelihoodHolder",
				"Casting",
				new Class[] {
					likelihoodHolderClass == null ? (likelihoodHolderClass =
						(loadClass("pebble.eval.LikelihoodHolder"))) : likelihoodHolderClass
						},
				new Class[] {
					likelihoodHolderClass == null ? (likelihoodHolderClass =
										(loadClass("pebble.eval.LikelihoodHolder"))) : likelihoodHolderClass
					},
				new Performer() {
					public void perform(Object[] input, Object[] output, CeblonLogger logger) {
						// Passes the same object through unchanged. The cast only checks that it
						// is a LikelihoodHolder; a null input passes the cast and gives null
						// output.
						output[0] = (LikelihoodHolder)input[0];
					}
				}),
			SimpleCebletMaker.makeSimpleCeblet(
				"LikelihoodHolders",
				"Casting stuff",
				new Class[] {
					likelihoodHolderArrayClass == null ? (likelihoodHolderArrayClass =
						(loadClass("[Lpebble.eval.LikelihoodHolder;"))) : likelihoodHolderArrayClass
						},
				new Class[] {
					likelihoodHolderArrayClass == null ? (likelihoodHolderArrayClass =
										(loadClass("[Lpebble.eval.LikelihoodHolder;"))) : likelihoodHolderArrayClass
					},
				new Performer() {
					public void perform(Object[] input, Object[] output, CeblonLogger logger) {
						// Identity pass-through of a LikelihoodHolder[]. The array is not copied,
						// so changes to it are seen by both the producer and every consumer.
						output[0] = (LikelihoodHolder[])input[0];
					}
				}),
			SimpleCebletMaker.makeSimpleCeblet(
				"LHHAlignment",
				"Extracts the alignment from a LikelihoodHolder",
				new Class[] {
					likelihoodHolderClass == null ? (likelihoodHolderClass =
						(loadClass("pebble.eval.LikelihoodHolder"))) : likelihoodHolderClass
						},
				new Class[] {
					alignmentClass == null ? (alignmentClass =
										(loadClass("pal.alignment.Alignment"))) : alignmentClass
					},
				new Performer() {
					public void perform(Object[] input, Object[] output, CeblonLogger logger) {
						// Calls getAlignment on the holder in input[0]. A null holder gives a
						// NullPointerException that is not caught.
						output[0] = ((LikelihoodHolder)input[0]).getAlignment();
					}
				}),
			SimpleCebletMaker.makeSimpleCeblet(
				"LHHTree",
				"Extracts the tree from a LikelihoodHolder",
				new Class[] {
					likelihoodHolderClass == null ? (likelihoodHolderClass =
						(loadClass("pebble.eval.LikelihoodHolder"))) : likelihoodHolderClass
						},
				new Class[] {
					treeClass == null ? (treeClass =
										(loadClass("pal.tree.Tree"))) : treeClass
					},
				new Performer() {
					public void perform(Object[] input, Object[] output, CeblonLogger logger) {
						// Returns the holder's tree as getTree gives it, with no copy made here.
						output[0] = ((LikelihoodHolder)input[0]).getTree();
					}
				}),
			SimpleCebletMaker.makeSimpleCeblet(
				"LHHModel",
				"Extracts the substition model from a LikelihoodHolder",
				new Class[] {
					likelihoodHolderClass == null ? (likelihoodHolderClass =
						(loadClass("pebble.eval.LikelihoodHolder"))) : likelihoodHolderClass
						},
				new Class[] {
					substitutionModelClass == null ? (substitutionModelClass =
										(loadClass("pal.substmodel.SubstitutionModel"))) : substitutionModelClass
					},
				new Performer() {
					public void perform(Object[] input, Object[] output, CeblonLogger logger) {
						// Returns the holder's substitution model from getSubstitutionModel.
						output[0] = ((LikelihoodHolder)input[0]).getSubstitutionModel();
					}
				}),
			SimpleCebletMaker.makeSimpleCeblet(
				"LHHTOCD",
				"Extracts the tocd from a LikelihoodHolder",
				new Class[] {
					likelihoodHolderClass == null ? (likelihoodHolderClass =
						(loadClass("pebble.eval.LikelihoodHolder"))) : likelihoodHolderClass
						},
				new Class[] {
					timeOrderCharacterDataClass == null ? (timeOrderCharacterDataClass =
										(loadClass("pal.misc.TimeOrderCharacterData"))) : timeOrderCharacterDataClass
					},
				new Performer() {
					public void perform(Object[] input, Object[] output, CeblonLogger logger) {
						// Returns the holder's time-order data from getTOCD.
						output[0] = ((LikelihoodHolder)input[0]).getTOCD();
					}
				}),
			SimpleCebletMaker.makeSimpleCeblet(
				"LikelihoodFunctions",
				"Casting function",
				new Class[] {
					likelihoodFunctionArrayClass == null ? (likelihoodFunctionArrayClass =
						loadClass("[Lpebble.eval.LikelihoodFunction;")) : likelihoodFunctionArrayClass
						},
				new Class[] {
					likelihoodFunctionArrayClass == null ? (likelihoodFunctionArrayClass =
										loadClass("[Lpebble.eval.LikelihoodFunction;")) : likelihoodFunctionArrayClass
					},
				new Performer() {
					public void perform(Object[] input, Object[] output, CeblonLogger logger) {
						// Identity pass-through of a LikelihoodFunction[]. The same array instance
						// is shared, not copied.
						output[0] = (LikelihoodFunction[])input[0];
					}
				}),
			SimpleCebletMaker.makeSimpleCeblet(
				"LikelihoodFunction",
				"Casting function",
				new Class[] {
					likelihoodFunctionClass == null ? (likelihoodFunctionClass =
						(loadClass("pebble.eval.LikelihoodFunction"))) : likelihoodFunctionClass
						},
				new Class[] {
					likelihoodFunctionClass == null ? (likelihoodFunctionClass =
										(loadClass("pebble.eval.LikelihoodFunction"))) : likelihoodFunctionClass
					},
				new Performer() {
					public void perform(Object[] input, Object[] output, CeblonLogger logger) {
						// Identity pass-through of a single LikelihoodFunction; only the runtime
						// type is checked.
						output[0] = (LikelihoodFunction)input[0];
					}
				}),
			SimpleCebletMaker.makeSimpleCeblet(
				"CloneLikelihoodFunction",
				"Clonefunction",
				new Class[] {
					likelihoodFunctionClass == null ? (likelihoodFunctionClass =
						(loadClass("pebble.eval.LikelihoodFunction"))) : likelihoodFunctionClass
						},
				new Class[] {
					likelihoodFunctionClass == null ? (likelihoodFunctionClass =
										(loadClass("pebble.eval.LikelihoodFunction"))) : likelihoodFunctionClass
					},
				new Performer() {
					public void perform(Object[] input, Object[] output, CeblonLogger logger) {
						// Delegates copying to the function's own getLikelihoodFunctionCopy, so
						// how deep the copy goes depends on each implementation.
						output[0] = ((LikelihoodFunction)input[0]).getLikelihoodFunctionCopy();
					}
				}),
			SimpleCebletMaker.makeSimpleCeblet(
				"ModelLikelihoodFunction",
				"Model Likelihood Function",
				"Create Likelihood Function that optimises the model parameters only (note: input parameters may not be cloned!)",
				"images/optuncon.gif",
				new Signature[] {
					new Signature(
						new Class[] {
							treeClass == null ? (treeClass = loadClass("pal.tree.Tree")) : treeClass,
							alignmentClass == null ? (alignmentClass = loadClass("pal.alignment.Alignment")) : alignmentClass,
							substitutionModelClass == null ? (substitutionModelClass = loadClass("pal.substmodel.SubstitutionModel")) : substitutionModelClass },
						new Class[] {
							likelihoodFunctionClass == null ? (likelihoodFunctionClass =
								loadClass("pebble.eval.LikelihoodFunction")) : likelihoodFunctionClass }),
					new Signature(
						new Class[] {
							treeClass == null ? (treeClass = loadClass("pal.tree.Tree")) : treeClass,
							alignmentClass == null ? (alignmentClass = loadClass("pal.alignment.Alignment")) : alignmentClass,
							substitutionModelClass == null ? (substitutionModelClass = loadClass("pal.substmodel.SubstitutionModel")) : substitutionModelClass,
							lcFactoryClass == null ? (lcFactoryClass = loadClass("pebble.eval.LCFactory")) : lcFactoryClass },
						new Class[] {
							likelihoodFunctionClass == null ? (likelihoodFunctionClass =
								loadClass("pebble.eval.LikelihoodFunction")) : likelihoodFunctionClass }) },
				new Performer[] {
						new Performer() {
							// Three-input variant of the model-only builder, using tree, alignment
							// and model at inputs 0 to 2.
							public void perform(
								Object[] input,
								Object[] output,
								CeblonLogger logger) {
								Tree t = (Tree) input[0];
								Alignment a = (Alignment) input[1];
								SubstitutionModel model = (SubstitutionModel) input[2];
								try {
									// On any exception the performer logs, but only if a logger is
									// present, and then installs the zero-argument placeholder
									// that throws LikelihoodException from evaluate and
									// getDefaultArgument.
									output[0] = LikelihoodFunction.makeModelLikelihoodFunction(t, a, model);
								} catch (Exception e) {
									if (logger != null) logger.addExceptionBubble(this, e, ErrorLevel.ERROR);
									output[0] = new AbstractLikelihoodFunction() {
										public int getArgumentCount() {
											return 0;
										}

										public double getDefaultArgument(
											int argument)
											throws LikelihoodException {
											throw new LikelihoodException("UH OH!");

										}

										public double evaluate()
											throws LikelihoodException {
											throw new LikelihoodException("UH OH!");

										}
									};
								}
							}
						}, 
						new Performer() {
							// Four-input variant that also passes the LCFactory from input[3] to
							// the model-only builder.
							public void perform(
								Object[] input,
								Object[] output,
								CeblonLogger logger) {
								Tree t = (Tree) input[0];
								Alignment a = (Alignment) input[1];
								SubstitutionModel model = (SubstitutionModel) input[2];
								LCFactory lcf = (LCFactory)input[3];
								try {
									// Failures are handled like the three-input variant: a logged
									// error if a logger exists, then the throwing placeholder in
									// output[0].
									output[0] = LikelihoodFunction.makeModelLikelihoodFunction(t, a, model, lcf);
								} catch (Exception e) {
									if (logger != null) logger.addExceptionBubble(this, e, ErrorLevel.ERROR);
									output[0] = new AbstractLikelihoodFunction() {
										public int getArgumentCount() {
											return 0;
										}

										public double getDefaultArgument(
											int argument)
											throws LikelihoodException {
											throw new LikelihoodException("UH OH!");

										}

										public double evaluate()
											throws LikelihoodException {
											throw new LikelihoodException("UH OH!");

										}
									};
								}
							}
						}
					}),
			SimpleCebletMaker.makeSimpleCeblet(
				"ParameterlessLikelihoodFunction",
				"Parameterless Likelihood Function",
				"Create Likelihood Function that doesn't optimise anything (note: input parameters may not be cloned!)",
				"images/optuncon.gif",
				new Class[] {
					treeClass == null ? (treeClass = loadClass("pal.tree.Tree")) : treeClass,
					alignmentClass == null ? (alignmentClass = loadClass("pal.alignment.Alignment")) : alignmentClass,
					substitutionModelClass == null ? (substitutionModelClass = loadClass("pal.substmodel.SubstitutionModel")) : substitutionModelClass },
				new Class[] {
					likelihoodFunctionClass == null ? (likelihoodFunctionClass =
						loadClass("pebble.eval.LikelihoodFunction")) : likelihoodFunctionClass },
				new Performer() {
					// Builds a function with nothing to optimise from a tree, alignment and model.
					// There is one signature and one performer.
					public void perform(
						Object[] input,
						Object[] output,
						CeblonLogger logger) {
						Tree t = (Tree) input[0];
						Alignment a = (Alignment) input[1];
						SubstitutionModel model = (SubstitutionModel) input[2];
						try {
							// If construction fails, output[0] still gets a placeholder, so the
							// output slot is never left unassigned by this performer.
							output[0] = LikelihoodFunction.getParameterlessLikelihoodFunction(t, a, model);
						} catch (Exception e) {
							// Calls the logger without a null check before installing the
							// placeholder.
							logger.addExceptionBubble(this, e, ErrorLevel.ERROR);
							output[0] = new AbstractLikelihoodFunction() {
								public int getArgumentCount() {
									return 0;
								}

								public double getDefaultArgument(int argument)
									throws LikelihoodException {
									throw new LikelihoodException("UH OH!");

								}

								public double evaluate()
									throws LikelihoodException {
									throw new LikelihoodException("UH OH!");

								}
							};
						}
					}
				}),
			SimpleCebletMaker.makeSimpleCeblet(
				"TreeAndModelLikelihoodFunction",
				"Tree And Model Likelihood Function",
				"Create Likelihood Function that optimises the tree and model parameters (note: input parameters may not be cloned!)",
				"images/optuncon.gif",
				new Signature[] {
					new Signature(
						new Class[] {
							treeClass == null ? (treeClass = loadClass("pal.tree.Tree")) : treeClass,
							alignmentClass == null ? (alignmentClass = loadClass("pal.alignment.Alignment")) : alignmentClass,
							substitutionModelClass == null ? (substitutionModelClass = loadClass("pal.substmodel.SubstitutionModel")) : substitutionModelClass },
						likelihoodFunctionClass == null ? (likelihoodFunctionClass =
							loadClass("pebble.eval.LikelihoodFunction")) : likelihoodFunctionClass),
					new Signature(
						new Class[] {
							treeClass == null ? (treeClass = loadClass("pal.tree.Tree")) : treeClass,
							alignmentClass == null ? (alignmentClass = loadClass("pal.alignment.Alignment")) : alignmentClass,
							substitutionModelClass == null ? (substitutionModelClass = loadClass("pal.substmodel.SubstitutionModel")) : substitutionModelClass,
							lcFactoryClass == null ? (lcFactoryClass = loadClass("pebble.eval.LCFactory")) : lcFactoryClass },
						likelihoodFunctionClass == null ? (likelihoodFunctionClass =
							loadClass("pebble.eval.LikelihoodFunction")) : likelihoodFunctionClass) },
				new Performer[] {
						new Performer() {
							// Three-input variant of the builder that optimises both tree and
							// model parameters.
							public void perform(
								Object[] input,
								Object[] output,
								CeblonLogger logger) {
								Tree t = (Tree) input[0];
								Alignment a = (Alignment) input[1];
								SubstitutionModel model = (SubstitutionModel) input[2];
								try {
									// Exceptions are logged through the logger, with no null
									// check, and replaced by the throwing zero-argument
									// placeholder.
									output[0] = LikelihoodFunction.getTreeAndModelLikelihoodFunction(t, a, model);
								} catch (Exception e) {
									logger.addExceptionBubble(this, e, ErrorLevel.ERROR);
									output[0] = new AbstractLikelihoodFunction() {
										public int getArgumentCount() {
											return 0;
										}
	
										public double getDefaultArgument(
											int argument)
											throws LikelihoodException {
											throw new LikelihoodException("UH OH!");
	
										}
	
										public double evaluate()
											throws LikelihoodException {
											throw new LikelihoodException("UH OH!");
	
										}
									};
								}
							}
						}, 
						new Performer() {
							// Four-input variant that passes the LCFactory from input[3] on to the
							// tree-and-model builder.
							public void perform(
								Object[] input,
								Object[] output,
								CeblonLogger logger) {
								Tree t = (Tree) input[0];
								Alignment a = (Alignment) input[1];
								SubstitutionModel model = (SubstitutionModel) input[2];
								LCFactory lcf = (LCFactory)input[3];
								try {
									// Same failure handling as the three-input variant: log, then
									// the placeholder whose evaluate throws LikelihoodException.
									output[0] = LikelihoodFunction.getTreeAndModelLikelihoodFunction(t, a, model, lcf);
								} catch (Exception e) {
									logger.addExceptionBubble(this, e, ErrorLevel.ERROR);
									output[0] = new AbstractLikelihoodFunction() {
										public int getArgumentCount() {
											return 0;
										}
	
										public double getDefaultArgument(
											int argument)
											throws LikelihoodException {
											throw new LikelihoodException("UH OH!");
	
										}
	
										public double evaluate()
											throws LikelihoodException {
											throw new LikelihoodException("UH OH!");
	
										}
									};
								}
							}
						}
					}),
			SimpleCebletMaker.makeSimpleCeblet(
				"LFConcat",
				"LFConcat",
				"Concats two sets of likelihood functions",
				null,
				new Class[] {
					likelihoodFunctionArrayClass == null ? (likelihoodFunctionArrayClass =
						loadClass("[Lpebble.eval.LikelihoodFunction;")) : likelihoodFunctionArrayClass,
					likelihoodFunctionArrayClass == null ? (likelihoodFunctionArrayClass =
							loadClass("[Lpebble.eval.LikelihoodFunction;")) : likelihoodFunctionArrayClass},
				new Class[] {
					likelihoodFunctionArrayClass == null ? (likelihoodFunctionArrayClass =
						loadClass("[Lpebble.eval.LikelihoodFunction;")) : likelihoodFunctionArrayClass},
				new Performer() {
					// Joins two LikelihoodFunction arrays into a new array: the functions of
					// input[0] first, then those of input[1]. The function objects are shared, not
					// copied.
					public void perform(Object[] input, Object[] output, CeblonLogger logger) {
						// The result length is the sum of both lengths. With arrays of 2 and 3
						// functions it is 5, and two empty inputs give an empty array. A null
						// input throws NullPointerException, which is not caught.
						LikelihoodFunction[] lf = new LikelihoodFunction[((LikelihoodFunction[])input[0]).length + ((LikelihoodFunction[])input[1]).length];
						// Copies input[0] into indices 0 to length-1. For a first array of 2 this
						// fills slots 0 and 1.
						System.arraycopy((LikelihoodFunction[])input[0], 0, lf, 0, ((LikelihoodFunction[])input[0]).length);
						// Copies input[1] starting right after the first block. With lengths 2 and
						// 3 it fills slots 2, 3 and 4.
						System.arraycopy((LikelihoodFunction[])input[1], 0, lf, ((LikelihoodFunction[])input[0]).length, ((LikelihoodFunction[])input[1]).length);
						
						output[0] = lf;
					}
				}),
				
				SimpleCebletMaker.makeSimpleCeblet(
					"GetCurrentArgumentLF",
					"",
					new Class[] {
						likelihoodFunctionClass == null ? (likelihoodFunctionClass =
							loadClass("pebble.eval.LikelihoodFunction")) : likelihoodFunctionClass,
						integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass },
					new Class[] {
						doubleClass == null ? (doubleClass = loadClass("java.lang.Double")) : doubleClass },
					new Performer() {
						// Reads one current argument by index: input[1] is an Integer index into
						// the function's arguments.
						public void perform(
							Object[] input,
							Object[] output,
							CeblonLogger logger) {
							LikelihoodFunction lhf = (LikelihoodFunction) input[0];
							try {
								// The primitive double from getCurrentArgument is boxed so it fits
								// the Double output class. An index out of range, or a null
								// Integer, ends in the catch.
								output[0] = new Double(lhf.getCurrentArgument(((Integer)input[1]).intValue()));
							} catch (Exception e) {
								// After a failure only the logger is called. output[0] is left as
								// it was, and logger must be non-null.
								logger.addExceptionBubble(this, e, ErrorLevel.ERROR);
							}
	
						}
					}),
			SimpleCebletMaker.makeSimpleCeblet(
				"GetCurrentArgumentsLF",
				"Get Current Arguments from LikeihoodFunction",
				"Returns the current arguments related to a LikelihoodFunction",
				"images/optuncon.gif",
				new Class[] {
					likelihoodFunctionClass == null ? (likelihoodFunctionClass =
						loadClass("pebble.eval.LikelihoodFunction")) : likelihoodFunctionClass },
				new Class[] {
					doubleArrayClass == null ? (doubleArrayClass =
						loadClass("[Ljava.lang.Double;")) : doubleArrayClass },
				new Performer() {
					// Returns all current arguments as a Double[], since the output class is the
					// boxed array type rather than double[].
					public void perform(
						Object[] input,
						Object[] output,
						CeblonLogger logger) {
						LikelihoodFunction lhf = (LikelihoodFunction) input[0];
						try {
							// Any exception while reading the arguments, including a null
							// function, goes to the catch and leaves output[0] unassigned.
							double[] args = lhf.getCurrentArguments();
							// The boxed array has the same length as the primitive one. Zero
							// arguments give an empty Double[], not null.
							Double[] dargs = new Double[args.length];
							// Boxes each element in order, so dargs[i] holds args[i]; for {0.1,
							// 2.0} the output is {Double(0.1), Double(2.0)}.
							for (int i = 0; i < args.length; i++)
								dargs[i] = new Double(args[i]);
							output[0] = dargs;
						} catch (Exception e) {
							// Reports the failure through a logger that must not be null. Nothing
							// is written to output.
							logger.addExceptionBubble(this, e, ErrorLevel.ERROR);
						}

					}
				}),
			SimpleCebletMaker.makeSimpleCeblet(
				"GetAdjustedArgumentsLF",
				"Get Adjusted Arguments from LikeihoodFunction, adjusted randomly by a percentage",
				"Returns the adjusted arguments related to a LikelihoodFunction",
				"images/optuncon.gif",
				new Class[] {
					likelihoodFunctionClass == null ? (likelihoodFunctionClass =
						loadClass("pebble.eval.LikelihoodFunction")) : likelihoodFunctionClass,
					doubleClass == null ? (doubleClass =
						loadClass("java.lang.Double")) : doubleClass},
				new Class[] {
					doubleArrayClass == null ? (doubleArrayClass =
						loadClass("[Ljava.lang.Double;")) : doubleArrayClass },
				new Performer() {
					// Same boxing as the current-arguments performer, but the values come from
					// getRandomInitArguments with the Double in input[1] as the parameter.
					public void perform(
						Object[] input,
						Object[] output,
						CeblonLogger logger) {
						LikelihoodFunction lhf = (LikelihoodFunction) input[0];
						try {
							// input[1] is unboxed here. A null Double throws inside the try, so it
							// is logged rather than passed on.
							double[] args = lhf.getRandomInitArguments(((Double)input[1]).doubleValue());
							Double[] dargs = new Double[args.length];
							for (int i = 0; i < args.length; i++)
								dargs[i] = new Double(args[i]);
							output[0] = dargs;
						} catch (Exception e) {
							logger.addExceptionBubble(this, e, ErrorLevel.ERROR);
						}

					}
				}),
			SimpleCebletMaker.makeSimpleCeblet(
				"GetDefaultArgumentsLF",
				"Get Default Arguments from LikeihoodFunction",
				"Returns the default arguments related to a LikelihoodFunction",
				"images/optuncon.gif",
				new Class[] {
					likelihoodFunctionClass == null ? (likelihoodFunctionClass =
						loadClass("pebble.eval.LikelihoodFunction")) : likelihoodFunctionClass },
				new Class[] {
					doubleArrayClass == null ? (doubleArrayClass =
						loadClass("[Ljava.lang.Double;")) : doubleArrayClass },
				new Performer() {
					// Boxes the function's default arguments into a Double[]. It uses the same
					// loop and error handling as the two performers above.
					public void perform(
						Object[] input,
						Object[] output,
						CeblonLogger logger) {
						LikelihoodFunction lhf = (LikelihoodFunction) input[0];
						try {
							// If getDefaultArguments throws, no output is set and the exception
							// goes to the logger.
							double[] args = lhf.getDefaultArguments();
							Double[] dargs = new Double[args.length];
							for (int i = 0; i < args.length; i++)
								dargs[i] = new Double(args[i]);
							output[0] = dargs;
						} catch (Exception e) {
							logger.addExceptionBubble(this, e, ErrorLevel.ERROR);
						}

					}
				}),
				SimpleCebletMaker.makeSimpleCeblet(
						"RateMatrixExp",
						"RateMatrixExp",
						new Signature(
							new ClassGrouping[] {
								new ClassGrouping(rateMatrixClass == null ? (rateMatrixClass =
									loadClass("pal.substmodel.RateMatrix")) : rateMatrixClass),
								new ClassGrouping(doubleClass == null ? (doubleClass =
									loadClass("java.lang.Double")) : doubleClass) },
							new ClassGrouping(stringClass == null ? (stringClass =
								loadClass("java.lang.String")) : stringClass)),
						new Performer() {
							// Takes a RateMatrix and a Double, passes both to RateMatrix.Utils.p,
							// and writes the returned matrix to output[0] as text.
							public void perform(
								Object[] input,
								Object[] output,
								CeblonLogger logger) {
								RateMatrix m1 = (RateMatrix) input[0];
								Double bl = (Double) input[1];
								try {
									// The Double is unboxed for the call; a null value throws
									// inside the try and is logged.
									double[][] m2 = RateMatrix.Utils.p(m1, bl.doubleValue(), true);

									// Text is built by repeated string concatenation. Each row
									// becomes one line, and each value is followed by a tab.
									String out = "";
									// The "00.00" pattern pads to at least two integer digits and
									// rounds to two decimals: 0.25 becomes "00.25" and 1.005
									// becomes about "01.00" or "01.01", depending on its binary
									// value and rounding mode.
									DecimalFormat f = new DecimalFormat("00.00");
									// An empty matrix gives an empty string.
									for(int i = 0; i < m2.length; i++){
										// The column count is taken from the row count, so the
										// matrix is treated as square. Row i reads entries
										// m2[i][0] to m2[i][m2.length-1].
										for(int j = 0; j < m2.length; j++){
											// Every value, including the last in a row, gets a
											// trailing tab. A 2×2 result of 0.9, 0.1 / 0.2, 0.8
											// prints as "00.90\t00.10\t\n00.20\t00.80\t\n".
											out += f.format(m2[i][j]) + "\t";
										}
										// The newline after each row keeps rows on separate lines.
										out += "\n";
									}
									output[0] = out;
								} catch (Exception e) {
									logger.addExceptionBubble(this, e, ErrorLevel.ERROR);
								}

							}
						}),
			SimpleCebletMaker.makeSimpleCeblet(
					"SubstitutionModelExp",
					"SubstitutionModelExp",
							new Performer() {
						public void perform(
							Object[] input,
							Object[] output,
							CeblonLogger logger) {
						}
					}),
			SimpleCebletMaker.makeSimpleCeblet(
				"LikelihoodOptimise",
				"Likelihood Optimise",
				"Optimises a Likelihood Function given a multivarate minimum finder (inputs not cloned)",
				"images/optuncon.gif",
				new Class[] {
					likelihoodFunctionClass == null ? (likelihoodFunctionClass =
						loadClass("pebble.eval.LikelihoodFunction")) : likelihoodFunctionClass,
					multivariateMinimumClass == null ? (multivariateMinimumClass =
						loadClass("pal.math.MultivariateMinimum")) : multivariateMinimumClass },
				new Class[] {
					likelihoodFunctionClass == null ? (likelihoodFunctionClass =
						loadClass("pebble.eval.LikelihoodFunction")) : likelihoodFunctionClass,
					stringClass == null ? (stringClass =
						loadClass("java.lang.String")) : stringClass},
				
				new Performer() {
					// Runs the minimiser on the likelihood function and returns both the same
					// function object and a text report. The function is not copied, so its state
					// after minimisation is what output[0] carries.
					public void perform(
						Object[] input,
						Object[] output,
						CeblonLogger logger) {
						LikelihoodFunction lhood = (LikelihoodFunction) input[0];
						MultivariateMinimum minimizer = (MultivariateMinimum) input[1];
						try {
							// minimum drives the search by evaluating lhood repeatedly. The
							// returned report holds the best value, the number of calls and the
							// argument vector.
							MinimumReport report = minimizer.minimum(lhood);
							StringBuffer result = new StringBuffer();

							result.append(
								"------------------------------------\n");
							// Prints report.minimum under the heading shown, as the raw double
							// with no formatting.
							result.append("Max Log Likelihood: " + report.minimum);
							result.append("\nFunction calls: " + report.iterations);
							// One line per argument, numbered from 0. A two-argument result adds
							// "Arg 0: …" and "Arg 1: …".
							for (int i = 0; i < report.arguments.length; i++) {
								result.append("\nArg " + i + ": " + report.arguments[i]);
							}
							result.append(
								"\n------------------------------------\n");

							// output[0] is the function passed in, so later ceblets see it in
							// whatever state the minimiser left it.
							output[0] = lhood;
							output[1] = result.toString();
							
							
						} catch (Exception e) {
							// On any failure neither output slot is set, and the logger is called
							// without a null check.
							logger.addExceptionBubble(this, e, ErrorLevel.ERROR);
						}

					}
				}) };
	}
	
	/**
	 * Resolves a class by its binary name with Class.forName. This is what fills every cached
	 * Class field.
	 */
	static Class loadClass(String className){
		try{
			// Class.forName also initialises the class it loads, so the first use in a signature
			// runs that class's static initialisers.
			return Class.forName(className);
		}catch(ClassNotFoundException e){
			// The checked ClassNotFoundException is turned into the unchecked
			// NoClassDefFoundError, so the inline ternary expressions in createCeblets need no try
			// blocks; a missing class stops createCeblets with that error.
			throw new NoClassDefFoundError(e.getMessage());
		}
				
	}
}
