/*
 * Packages a set of phylogenetic tree operations from the pal library as ceblets that
 * createCeblets hands out in one array. Each entry either wraps an anonymous object whose perform
 * methods carry typed parameters, or pairs explicit input and output Class arrays with a Performer
 * that casts the Object[] inputs in the order those arrays declare. Those Class objects come from
 * the static fields at the bottom, which each stay null until a conditional expression first fills
 * them through loadClass and are reused after that. The writer entries own the stream or writer
 * they are given and close it in a finally block. The two convert helpers turn boxed Double arrays
 * into primitive arrays.
 */
package pebble.functions;

import cebl.ceblet.Ceblet;
import cebl.ceblet.NullOutputDescriptor;
import cebl.ceblet.Signature;
import cebl.ceblet.SimpleInputDescriptor;
import cebl.ceblet.exceptions.PerformanceException;
import cebl.ceblet.types.Performer;
import cebl.ceblet.util.CebletFactory;
import cebl.ceblet.util.SimpleCebletMaker;
import cebl.graphix.GraphicsTransformer;
import cebl.graphix.PostScriptGraphics;
import cebl.gui.SkylinePainter;

import dalbelor.graf.PSGr;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.Writer;

import pal.coalescent.SkylinePlot;
import pal.distance.DistanceMatrix;
import pal.gui.TreePainter;
import pal.gui.TreePainterCircular;
import pal.gui.TreePainterNormal;
import pal.mep.MutationRateModel;
import pal.misc.Identifier;
import pal.misc.IdGroup;
import pal.misc.LabelMapping;
import pal.misc.TimeOrderCharacterData;
import pal.tree.ClusterTree;
import pal.tree.MutationRateModelTree;
import pal.tree.NeighborJoiningTree;
import pal.tree.NodeUtils;
import pal.tree.SimpleTree;
import pal.tree.Tree;
import pal.tree.TreeDistanceMatrix;
import pal.tree.TreeManipulator;
import pal.tree.TreeRestricter;
import pal.tree.TreeUtils;
import pal.tree.UPGMATree;

import pebble.io.nexus.Utils;
import pebble.molevol.TreeFactory;

public class TreeFunctionsFactory implements CebletFactory {
	/**
	 * Every call builds a new array with new performer objects, so ceblets from separate calls
	 * share no state except the cached static Class fields.
	 */
	public Ceblet[] createCeblets() {
		return new Ceblet[] {
			SimpleCebletMaker.makeSimpleCeblet(
				"GetSkylinePlot",
				"Get Skyline Plot",
				"Returns a non-parameteric estimation of population size history.",
				new Object() {
					// The one-argument overload below differs only in passing a fixed epsilon of
					// -1.0 to the same SkylinePlot constructor.
					public SkylinePlot perform(Tree t,double epsilon) {				
						return new SkylinePlot(t,epsilon);
					}
				
					public SkylinePlot perform(Tree t) {				
						return new SkylinePlot(t,-1.0);
					}
				}
			),
			SimpleCebletMaker.makeSimpleCeblet(
				"ScaleTree",
				"Scale Tree",
				"Scales a tree.",
				new Object() {
					public Tree perform(Tree t,double scale) {				
						// The third argument to TreeUtils.scale is fixed at 0, so callers can
						// supply only the scale factor.
						return TreeUtils.scale(t,scale,0);
					}
				}
			),			
			
			SimpleCebletMaker.makeSimpleCeblet(
				"GetMidPointRooted",
				"Get Mid Point Rooted",
				"Get's the mid point rooted tree",
				new Class[]{treeClass==null?treeClass=loadClass("pal.tree.Tree"):treeClass},
				new Class[]{treeClass==null?treeClass=loadClass("pal.tree.Tree"):treeClass},
				new Performer() {
					// inputs[0] is cast to Tree to match the single declared input class, and any
					// other object fails with a ClassCastException before the manipulator is
					// built.
					public Object perform(Object[] inputs) {						
						TreeManipulator tr = new TreeManipulator((Tree)inputs[0]);
						return tr.getMidPointRootedTree();
					}
				}
			),						
			SimpleCebletMaker.makeSimpleCeblet(
				"GetExpanded",
				"Get Expanded",
				"Get the expanded tree (reduced to a bificating tree)",
				new Class[]{treeClass==null?treeClass=loadClass("pal.tree.Tree"):treeClass},
				new Class[]{treeClass==null?treeClass=loadClass("pal.tree.Tree"):treeClass},
				new Performer() {
					public Object perform(Object[] inputs) {						
						// The BIFURCATE_CONSTRUCTION option is chosen when the manipulator is
						// built, and the default-rooted tree is then read from it.
						TreeManipulator tr = new TreeManipulator((Tree)inputs[0],TreeManipulator.BIFURCATE_CONSTRUCTION);
						return tr.getDefaultRootTree();
					}
				}
			),									
			SimpleCebletMaker.makeSimpleCeblet(
				"GetReduced",
				"Get Reduced",
				"Get the reduced tree (collapse short branches )",
				new Class[]{treeClass==null?treeClass=loadClass("pal.tree.Tree"):treeClass},
				new Class[]{treeClass==null?treeClass=loadClass("pal.tree.Tree"):treeClass},
				new Performer() {
					public Object perform(Object[] inputs) {						
						// COLLAPSE_CONSTRUCTION selects the collapsing mode, and the result is
						// taken as an unrooted tree.
						TreeManipulator tr = new TreeManipulator((Tree)inputs[0],TreeManipulator.COLLAPSE_CONSTRUCTION);
						Tree t = tr.getUnrootedTree();
						// Prints the whole tree to standard output on every call.
						System.out.println("Tree:"+t);
						return t;
					}
				}
			),						
			SimpleCebletMaker.makeSimpleCeblet(
				"SkylinePlotPSWriter",
				"Skyline Post Script Writer",
				"Writes out Skyline plots in post script format.",				
				new Object() {
					public void perform(OutputStream output, SkylinePlot toOutput) throws PerformanceException {
						// The painter holds the plot, and painting happens later against the
						// PostScript graphics built from the caller's stream.
						final SkylinePainter sp = new SkylinePainter(toOutput);
					// With scale fixed at 1, the painted area is 95% of the page, so a page width
					// of 600 gives round(600 / 1 * 0.95) = 570.
					final float scale = 1;
					
						try {
							Rectangle bounds = new Rectangle(0, 0, PSGr.PAGEWIDTH, PSGr.PAGEHEIGHT);
							PSGr g = new PSGr(output, bounds);
							sp.paint(g,0,0,(int) Math.round(PSGr.PAGEWIDTH / scale * 0.95),
										(int) Math.round(PSGr.PAGEHEIGHT / scale * 0.95));
							g.dispose();
						} catch (Exception e) {
							// Any failure while painting is replaced by a PerformanceException
							// that does not carry the original exception.
							throw new PerformanceException("Misc error", "Writer had problems writing file.");
						} finally {
						// The caller's stream is closed whether or not painting succeeded, and an
						// IOException from close replaces any exception already thrown in the try
						// block.
						try {
							output.close();						
						} catch (java.io.IOException e) {
							throw new PerformanceException("Disk error", "Problems closing writer...");
						}
						}
					}
				}
			),
			
			SimpleCebletMaker.makeSimpleCeblet(
				"GetTreeDistanceMatrix",
				"Get Tree Distance Matrix",
				"Returns the distance matrix induced by the given tree.",
				new Object() {
					public DistanceMatrix perform(Tree t) {				
						// The matrix is derived from the given tree rather than from sequence
						// data.
						return new TreeDistanceMatrix(t);
					}
				}
			),
				
			SimpleCebletMaker.makeSimpleCeblet(
				"EveryRoot",
				"Get Every Root",
				"returns all possible rootings of a unrooted tree.",
				"images/everyroot.gif",
				new Object() {	
					public Tree[] perform(Tree tree) {
						TreeManipulator tr = new TreeManipulator(tree);
						// Returns one Tree per possible rooting that the manipulator produces from
						// the input tree.
						return tr.getEveryRoot();
					}
				}
			),	

			SimpleCebletMaker.makeSimpleCeblet(
				"MutationRateModelTree",
				"Creates a Parameterized tree based on a Mutation Rate Mode, model is not cloned",				
				new Class[]{
					treeClass==null?treeClass=loadClass("pal.tree.Tree"):treeClass,
					timeOrderCharacterDataClass==null?timeOrderCharacterDataClass=loadClass("pal.misc.TimeOrderCharacterData"):timeOrderCharacterDataClass,
					mutationRateModelClass==null?mutationRateModelClass=loadClass("pal.mep.MutationRateModel"):mutationRateModelClass,
					booleanClass==null?booleanClass=loadClass("java.lang.Boolean"):booleanClass
				},
				new Class[]{parameterizedTreeClass==null?parameterizedTreeClass=loadClass("pal.tree.ParameterizedTree"):parameterizedTreeClass},
				new Performer() {
					// The four inputs arrive in the order of the Class array above: tree,
					// time-ordered data, mutation rate model, then the Boolean flag.
					public Object perform(Object[] inputs) {		
						Tree tree = (Tree) inputs[0];
						TimeOrderCharacterData tocd = (TimeOrderCharacterData) inputs[1];
						MutationRateModel mutationModel = (MutationRateModel) inputs[2];
						boolean includeModelParameters = ((Boolean) inputs[3]).booleanValue();
						// The MutationRateModelTree is built around a new SimpleTree made from the
						// input, not around the input tree object itself.
						return new MutationRateModelTree(new SimpleTree(tree),tocd,mutationModel,includeModelParameters);
					}
				}
			),

			SimpleCebletMaker.makeSimpleCeblet(
				"GetTreeNodeNames",
				"Obtains the names of the trees external nodes",				
				new Class[]{treeClass==null?treeClass=loadClass("pal.tree.Tree"):treeClass},
				new Class[]{stringArrayClass==null?stringArrayClass=loadClass("[Ljava.lang.String;"):stringArrayClass}, 
				new Performer() {
					public Object perform(Object[] inputs) {
						// The leaf id group is turned into a plain name array, which matches the
						// declared output class loaded by its binary name "[Ljava.lang.String;".
						return Identifier.getNames(TreeUtils.getLeafIdGroup((Tree)inputs[0]));						
					}
				}
			),				
			SimpleCebletMaker.makeSimpleCeblet(
				"IsRooted",
				"Returns true if tree is rooted",				
				new Class[]{treeClass==null?treeClass=loadClass("pal.tree.Tree"):treeClass},
				new Class[]{booleanClass==null?booleanClass=loadClass("java.lang.Boolean"):booleanClass}, 
				new Performer() {
					public Object perform(Object[] inputs) {	
						Tree t = (Tree) inputs[0];
						// A tree counts as rooted only when its root has exactly two children, so
						// a root with three children, or with one, yields false.
						return new Boolean(t.getRoot().getChildCount()==2);						
					}
				}
			),				

			SimpleCebletMaker.makeSimpleCeblet(
				"RelabelTree",
				"Relabel a tree via a label mapping",
				new Class[]{treeClass==null?treeClass=loadClass("pal.tree.Tree"):treeClass,
					labelMappingClass==null?labelMappingClass=loadClass("pal.misc.LabelMapping"):labelMappingClass}, 
				new Class[]{treeClass==null?treeClass=loadClass("pal.tree.Tree"):treeClass},
				new Performer() {
					public Object perform(Object[] inputs) {
						// The label mapping is applied while a new SimpleTree is constructed from
						// the input tree.
						return new SimpleTree((Tree)inputs[0],(LabelMapping) inputs[1]);
					}				
				}
			),							

			SimpleCebletMaker.makeSimpleCeblet(
				"TipDateLabelMapping",
				"Creates a label mapping that converts to tip date format (with time info)",
				new Class[]{timeOrderCharacterDataClass==null?timeOrderCharacterDataClass=loadClass("pal.misc.TimeOrderCharacterData"):timeOrderCharacterDataClass},
				new Class[]{labelMappingClass==null?labelMappingClass=loadClass("pal.misc.LabelMapping"):labelMappingClass},
				new Performer() {
					public Object perform(Object[] inputs) {
						TimeOrderCharacterData tocd = (TimeOrderCharacterData) inputs[0];
						LabelMapping lm = new LabelMapping();
						// Times take precedence, and ordinals are used only when the data has no
						// times.
						if(tocd.hasTimes()) { 
							for(int i=0;i<tocd.getIdCount();i++){
								Identifier id = tocd.getIdentifier(i);
								// Each label becomes the name, an underscore and the time, so an
								// identifier named A with time 1.5 maps to "A_1.5".
								lm.addMapping(id,id.getName()+"_"+tocd.getTime(i));
							}
						} else {
							// The ordinals array is read by the same index as the identifiers, so
							// it must hold one entry per identifier in the same order; for
							// example, A with ordinal 3 maps to "A_3".
							int[] ordinals=tocd.getOrdinals();
							for(int i=0;i<tocd.getIdCount();i++){
								Identifier id = tocd.getIdentifier(i);
								lm.addMapping(id,id.getName()+"_"+ordinals[i]);
							}
						}
						return lm;
					}				
				}
			),			

			SimpleCebletMaker.makeSimpleCeblet(
				"SimpleTree",
				"Constructs a simple tree from input tree",
				new Class[]{treeClass==null?treeClass=loadClass("pal.tree.Tree"):treeClass},
				new Class[]{treeClass==null?treeClass=loadClass("pal.tree.Tree"):treeClass},
				new Performer() {
					public Object perform(Object[] inputs) {
						return new SimpleTree((Tree)inputs[0]);
					}				
				}
			),					
			
			SimpleCebletMaker.makeSimpleCeblet(
				"RelabelNumberedTree",
				"Relabel Numbered Tree",
				"Relabel an tree that has integer valued leaves",
				new Class[]{treeClass==null?treeClass=loadClass("pal.tree.Tree"):treeClass,
					idGroupClass==null?idGroupClass=loadClass("pal.misc.IdGroup"):idGroupClass},
				new Class[]{treeClass==null?treeClass=loadClass("pal.tree.Tree"):treeClass},
				new Performer() {
					public Object perform(Object[] inputs) {
						// The IdGroup supplies the names that replace the integer-valued leaf
						// labels of the input tree.
						return TreeUtils.getNumberRelabelledTree((Tree)inputs[0],(IdGroup) inputs[1]);
					}				
				}
			),

			SimpleCebletMaker.makeSimpleCeblet(
				"GetBootstrapCladeSupportTree",
				"Generate a bootstrap support tree (by clade) given a base tree, and a set of boot strapped trees",
				new Class[]{
					treeClass==null?treeClass=loadClass("pal.tree.Tree"):treeClass,
					treeArrayClass==null?treeArrayClass=loadClass("[Lpal.tree.Tree;"):treeArrayClass
				},				
				new Class[]{treeClass==null?treeClass=loadClass("pal.tree.Tree"):treeClass},
				new Performer() {
					public Object perform(Object[] inputs) {
						// "bootstrap" is passed as a fixed first argument, alongside the base tree
						// and the array of bootstrapped trees.
						return TreeUtils.getBootstrapSupportByCladeTree("bootstrap",(Tree) inputs[0],(Tree[]) inputs[1]);
					}				
				}
			),

			SimpleCebletMaker.makeSimpleCeblet(
				"SerialClockTree",
				"Serial Clock Tree",
				"Creates a  serial clock tree for serially sampled data",
				"images/optsclok.gif",
				new Class[]{treeClass==null?treeClass=loadClass("pal.tree.Tree"):treeClass,				
								timeOrderCharacterDataClass==null?timeOrderCharacterDataClass=loadClass("pal.misc.TimeOrderCharacterData"):timeOrderCharacterDataClass
				},
				new Class[]{parameterizedTreeClass==null?parameterizedTreeClass=loadClass("pal.tree.ParameterizedTree"):parameterizedTreeClass},
				new Performer() {
					public Object perform(Object[] inputs) {						
						// The conversion is delegated to the shared basic TreeFactory, using the
						// sampling times held in the TimeOrderCharacterData.
						return TreeFactory.getBasicFactory().toSerialClockTree((Tree) inputs[0],(TimeOrderCharacterData) inputs[1]);
					}
				}
			),			
				
			SimpleCebletMaker.makeSimpleCeblet(
				"ClusterTree",
				"Cluster Tree",
				"Moo",
				new Class[]{distanceMatrixClass==null?distanceMatrixClass=loadClass("pal.distance.DistanceMatrix"):distanceMatrixClass},
				new Class[]{treeClass==null?treeClass=loadClass("pal.tree.Tree") : treeClass},
				new Performer() {

					public Object perform(Object[] inputs) {
						// The elapsed wall-clock time in milliseconds is printed to standard
						// output after the tree is built.
						long start = System.currentTimeMillis();
						// The UPGMA constant selects the clustering method, so this entry differs
						// from the separate UPGMA entry only in using ClusterTree.
						ClusterTree ct = new ClusterTree((DistanceMatrix) inputs[0],ClusterTree.UPGMA);
						System.out.println("Cluster Tree time taken:"+(System.currentTimeMillis()-start));
						return ct;
					}
				}
			),


			SimpleCebletMaker.makeSimpleCeblet(
				"UPGMA",
				"UPGMA",
				"Unweighted pair-group method with arithmetic means",
				"images/upgma.gif",
				new Class[]{distanceMatrixClass==null?distanceMatrixClass=loadClass("pal.distance.DistanceMatrix"):distanceMatrixClass},
				new Class[]{treeClass==null?treeClass=loadClass("pal.tree.Tree") : treeClass},
				new Performer() {

					public Object perform(Object[] inputs) {
						long start = System.currentTimeMillis();
						// Construction is timed and printed the same way as in the ClusterTree
						// entry above.
						Tree t = new UPGMATree((DistanceMatrix) inputs[0]);
						System.out.println("UPGMA Tree time taken:"+(System.currentTimeMillis()-start));
						return t;
					}
				}
			),

			SimpleCebletMaker.makeSimpleCeblet(
				"NJ",
				"Neighbour-joining Tree",
				"Generates a Neighbour-joining tree",
				"images/nj.gif",
				new Class[]{distanceMatrixClass==null?distanceMatrixClass=loadClass("pal.distance.DistanceMatrix"):distanceMatrixClass},
				new Class[]{treeClass==null?treeClass=loadClass("pal.tree.Tree") : treeClass},
				new Performer() {

					public Object perform(Object[] inputs) {
						// The neighbour-joining tree is built directly from the distance matrix,
						// and construction is not timed.
						return new NeighborJoiningTree((DistanceMatrix) inputs[0]);
					}
				}
			),
			
			SimpleCebletMaker.makeSimpleCeblet(
				"UnrootedTree",
				"Create Unrooted Tree",
				"Creates an unrooted tree from a given tree",
				"./images/UnrootTree.gif",
				new Class[]{treeClass==null?treeClass=loadClass("pal.tree.Tree"):treeClass},
				new Class[]{treeClass==null?treeClass=loadClass("pal.tree.Tree"):treeClass},
				new Performer() {
					public Object perform(Object[] inputs) {
						// A static helper is used here, so no manipulator instance is kept.
						return TreeManipulator.getUnrooted((Tree) inputs[0]);
					}
				}
			),		
			
			SimpleCebletMaker.makeSimpleCeblet(
				"RestrictTree",
				"Restricts a tree by a set of taxa",
				"",
				"./images/UnrootTree.gif",
				new Class[]{treeClass==null?treeClass=loadClass("pal.tree.Tree"):treeClass,
								stringArrayClass==null?stringArrayClass=loadClass("[Ljava.lang.String;"):stringArrayClass,
								booleanClass==null?booleanClass=loadClass("java.lang.Boolean"):booleanClass},
				new Class[]{treeClass==null?treeClass=loadClass("pal.tree.Tree"):treeClass},
				new Performer() {
					public Object perform(Object[] inputs) {
						Tree t = (Tree)inputs[0];
						String[] names = (String[]) inputs[1];
						// The Boolean is passed straight to TreeRestricter along with the names,
						// which decides how the names select taxa.
						boolean inclusion= ((Boolean) inputs[2]).booleanValue();
						TreeRestricter tr = new TreeRestricter(t,names,inclusion);
						return tr.generateTree();
						
					}
				}
			),
			
			SimpleCebletMaker.makeSimpleCeblet(
				"BranchCount",
				"Counts the number of branches in a Tree",
				new Class[]{treeClass==null?treeClass=loadClass("pal.tree.Tree"):treeClass},
				new Class[]{integerClass==null?integerClass=loadClass("java.lang.Integer"):integerClass},
				new Performer() {
					public Object perform(Object[] inputs) {		
						Tree t = (Tree)inputs[0];						
						// Adds internal and external node counts, so a rooted binary tree with 4
						// leaves and 3 internal nodes gives 7.
						return new Integer(t.getInternalNodeCount()+t.getExternalNodeCount());
					}
				}
			),				
						
			SimpleCebletMaker.makeSimpleCeblet(
				"RootTree",
				"Roots a tree around a node",
				new Class[]{treeClass==null?treeClass=loadClass("pal.tree.Tree"):treeClass,
					stringArrayClass==null?stringArrayClass=loadClass("[Ljava.lang.String;"):stringArrayClass},
				new Class[]{treeArrayClass==null?treeArrayClass=loadClass("[Lpal.tree.Tree;"):treeArrayClass},
				new Performer() {
					public Object perform(Object[] inputs) throws PerformanceException {
						Tree t = (Tree) inputs[0];
						String[] names= (String[]) inputs[1];
						// The output is declared as a Tree array, so the single rooted tree is
						// wrapped in a one-element array, and 0.001 is passed as a fixed value
						// with the outgroup names.
						return new Tree[]{new TreeManipulator(t).getTreeRootedBy(names,0.001)};
					}
				}
			),
			SimpleCebletMaker.makeSimpleCeblet(
				"ClockTree",
				"Clock Tree",
				"Creates a clock tree",
				"images/optsclok.gif",
				new Class[]{treeClass==null?treeClass=loadClass("pal.tree.Tree"):treeClass},
				new Class[]{parameterizedTreeClass==null?parameterizedTreeClass=loadClass("pal.tree.ParameterizedTree"):parameterizedTreeClass},
				new Performer() {
					public Object perform(Object[] inputs) {						
						// Built through the same basic TreeFactory as the serial clock entry, but
						// without time data.
						return TreeFactory.getBasicFactory().toClockTree((Tree) inputs[0]);
					}
				}
			),				

			SimpleCebletMaker.makeSimpleCeblet(
				"UnconstrainedTree",
				"Unconstrained Tree",
				"Creates an unconstrained tree",				
				new Class[]{treeClass==null?treeClass=loadClass("pal.tree.Tree"):treeClass},
				new Class[]{parameterizedTreeClass==null?parameterizedTreeClass=loadClass("pal.tree.ParameterizedTree"):parameterizedTreeClass},
				new Performer() {
					public Object perform(Object[] inputs) {						
						// Also delegated to the basic TreeFactory, and the result matches the
						// declared ParameterizedTree output.
						return TreeFactory.getBasicFactory().toUnconstrainedTree((Tree) inputs[0]);
					}
				}
			),	
					
						
			SimpleCebletMaker.makeSimpleCeblet(
				"Trees",
				"Tree casting",
				new Class[]{treeArrayClass==null?treeArrayClass=loadClass("[Lpal.tree.Tree;"):treeArrayClass},
				new Class[]{treeArrayClass==null?treeArrayClass=loadClass("[Lpal.tree.Tree;"):treeArrayClass},
				new Performer() {
					public Object perform(Object[] inputs) {
						// Returns the input unchanged, so this entry only contributes its declared
						// Tree array input and output types.
						return inputs[0];
					}
				}
			),
			
			SimpleCebletMaker.makeSimpleCeblet(
				"RemoveNegativeBranches",
				"Removes negative branches (replaces with zero length), is DISTRUCTIVE",
				new Class[]{treeClass==null?treeClass=loadClass("pal.tree.Tree"):treeClass},
				new Class[]{treeClass==null?treeClass=loadClass("pal.tree.Tree"):treeClass},
				new Performer() {
					public Object perform(Object[] inputs) {						
						pal.tree.Tree t = (pal.tree.Tree) inputs[0];
					
						// Branch lengths are changed in place from the root down, and the same
						// tree object is returned, so the caller's input is altered.
						NodeUtils.convertNegativeBranchLengthsToZeroLength( t.getRoot() );
						return t;
					}
				}
			),
									
			SimpleCebletMaker.makeSimpleCeblet(
				"TreePSWriter",
				"Tree Post Script Writer",
				"Writes out trees in post script format",
				new Serializable() {
					// Draws the tree with the circular painter onto PostScriptGraphics that write
					// through an OutputStreamWriter on the caller's stream, and prints the page
					// size to standard output first.
					private void handleCircle(OutputStream output,Tree toOutput) {
						final TreePainter tp = new TreePainterCircular(toOutput);
						PostScriptGraphics cg = new PostScriptGraphics(new OutputStreamWriter(output));
						System.out.println("PS Page Height:"+cg.getPageHeight());
						System.out.println("PS Page Width:"+cg.getPageWidth());
						// The painter draws through a GraphicsTransformer built with the fixed
						// values 30.0 and 120.0.
						tp.paint(new GraphicsTransformer(cg,30.0,120.0));
						cg.dispose();						
					}					
					
					public void perform(OutputStream output, Tree toOutput,int type) throws PerformanceException {
						// Only a type of 1 selects the circular layout, and every other value uses
						// the normal painter below.
						if(type==1) {
							handleCircle(output,toOutput);
						} else {
							final pal.gui.TreePainter tp = new TreePainterNormal(toOutput,"",false);
	
							final Dimension prefSize = tp.getPreferredSize();
							// The scale fits the painter's preferred height to the page and is
							// capped at 1, so trees are only shrunk: a page 800 high and a
							// preferred height of 1600 give 0.5, while a preferred height of 400
							// gives 2, which is capped to 1.
							float scale = (float) PSGr.PAGEHEIGHT / (float) prefSize.height;
							// The translation is the page height minus the preferred height,
							// capped at 0: 800 - 1600 = -800 is kept, and 800 - 400 = 400 becomes
							// 0.
							int translation = PSGr.PAGEHEIGHT - prefSize.height;
							if (translation > 0) translation = 0;
							if (scale > 1) scale = 1;
		
								// A one-unit pen with colour and symbols turned off keeps the
								// output monochrome.
								tp.setPenWidth(1);
								tp.setUsingColor(false);
								tp.setUsingSymbols(false);
		
								try {
									Rectangle bounds = new Rectangle(0, 0, PSGr.PAGEWIDTH, PSGr.PAGEHEIGHT);
									PSGr g = new PSGr(output, bounds);
									g.scale(scale, scale);
									g.translate(0, translation);
		
									// The painted size is divided by the scale so that, once
									// scaled, it still spans 95% of the page: a width of 600 at
									// scale 0.5 gives round(600 / 0.5 * 0.95) = 1140.
									tp.paint(g, (int) Math.round(PSGr.PAGEWIDTH / scale * 0.95),
												(int) Math.round(PSGr.PAGEHEIGHT / scale * 0.95));
									g.dispose();
								} catch (Exception e) {
									throw new PerformanceException("Misc error", "Writer had problems writing file.");
								} finally {
									try {
										// As in the Skyline writer, the stream is always closed,
										// and a failure on close replaces any earlier exception.
										output.close();						
									} catch (java.io.IOException e) {
										throw new PerformanceException("Disk error", "Problems closing writer...");
									}
								}
							}
						}

				}
			),
			SimpleCebletMaker.makeSimpleCeblet(
				"NexusTreeExporter",
				"Nexus Tree Format",
				"Output a tree in the nexus file format.",
				(String)null,
				new Signature[]{
					new Signature(
						new SimpleInputDescriptor(new Class[] { 
							writerClass==null?writerClass=loadClass("java.io.Writer"):writerClass,								
							treeClass==null?treeClass=loadClass("pal.tree.Tree"):treeClass,
							booleanClass==null?booleanClass=loadClass("java.lang.Boolean"):booleanClass,
							booleanClass==null?booleanClass=loadClass("java.lang.Boolean"):booleanClass
							
								}),
						new NullOutputDescriptor()
					)
				}, 
				new Performer[]{
					new Performer() {
						// The inputs are the Writer, the Tree and two Booleans, in the order of
						// the SimpleInputDescriptor above, and the two flags go to
						// Utils.outputTrees unchanged.
						public Object perform(Object[] inputs) throws PerformanceException {
							Writer output = (Writer) inputs[0];
							Tree toOutput = (Tree) inputs[1];
							PrintWriter pw = new PrintWriter(output);
							try {
								// The single tree is wrapped in a one-element array because the
								// Nexus utility writes arrays of trees.
								Utils.outputTrees(new Tree[]{toOutput}, pw,((Boolean)inputs[2]).booleanValue(), ((Boolean)inputs[3]).booleanValue());
								// PrintWriter hides write failures, so its error flag is checked
								// and turned into an IOException, which the catch below rewraps as
								// a PerformanceException.
								if (pw.checkError()) {
									throw new IOException("General IO Exception");
								}
							} catch (Exception e) {
								throw new PerformanceException("Misc error", "Writer had problems writing file.");
							} finally {
								try {
									// The caller's Writer is closed here, so the PrintWriter
									// wrapped around it needs no separate close.
									output.close();
								} catch (java.io.IOException e) {
									throw new PerformanceException("Disk error", "Problems closing writer...");
								}
							}
							// Returns null to match the NullOutputDescriptor, since the only
							// result is what was written.
							return null;
						}
					}
				}
			) 
		};
	}
	
	/**
	 * Unboxes each element into an array of the same length, so an empty input gives an empty
	 * array and a null element throws a NullPointerException.
	 */
	protected final static double[] convert(Double[] nums)	{
		double[] ds = new double[nums.length];
		for(int i=0;i<ds.length;i++) {
			ds[i]=nums[i].doubleValue();
		} 
		return ds;
	}
	
	/**
	 * Concatenates the two arrays, first then second, so [1, 2] and [3] give [1, 2, 3].
	 */
	protected final static double[] convert(Double[] nums1,Double[] nums2)	{
		double[] ds = new double[nums1.length+nums2.length];
		for(int i=0;i<nums1.length;i++) {
			ds[i]=nums1[i].doubleValue();
		}
		for(int i=0;i<nums2.length;i++)	{
			ds[i+nums1.length]=nums2[i].doubleValue();
		} 		
		return ds;
	}
	
	
	/**
	 * Turns the checked ClassNotFoundException into a NoClassDefFoundError, which lets the calls
	 * sit inside the array expressions in createCeblets without try blocks; array types are named
	 * by their binary form, such as "[Lpal.tree.Tree;".
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	
	/**
	 * Each field below caches a Class found through loadClass and stays null until an expression
	 * in createCeblets first fills it; Class.forName returns the same Class for a given name and
	 * loader, so filling one twice stores the same value.
	 */
	static Class integerClass;
	static Class distanceMatrixClass;
	static Class parameterizedTreeClass;
	static Class mutationRateModelClass;
	static Class idGroupClass;
	static Class treeClass;
	static Class stringClass;	
	static Class writerClass;
	static Class booleanClass;
	static Class labelMappingClass;
	static Class treeArrayClass;
	static Class stringArrayClass;
	static Class timeOrderCharacterDataClass;

}
