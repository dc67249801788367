/*
 * Lets the user choose whether the tree is parameterised as unconstrained or clock-constrained,
 * and turns that choice into tree factories, parameterised trees, fixed base trees and ML solvers.
 * Each query method reads the checkbox selection at call time and writes it to the property store
 * under 'basic_style_type', which seeds the initial selection in the constructor. Index 0 selects
 * the unconstrained path, where a base tree is unrooted first; any other index selects the clock
 * path, where the base tree is used as given.
 */
package pebble.ceblets.gui;

import cebl.awt.CeblPanel;
import cebl.awt.GuiComponentFactory;
import cebl.awt.types.CeblCheckboxGroup;
import cebl.propertystore.PropertyStore;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;

import pal.alignment.Alignment;
import pal.tree.ClockTree;
import pal.tree.ParameterizedTree;
import pal.tree.Tree;
import pal.tree.TreeManipulator;
import pal.tree.UnconstrainedTree;

import pebble.eval.MLSolver;
import pebble.eval.MLSolverFactory;

/**
The BasicStylePanel class is a StylePanel.

<p>
It allows the tree to be treated as Unconstrained or Clock Constrained.

<ul>
<li><b>dynamicProperties_</b> - The store in which the selected style is kept under
'basic_style_type'.
</ul>
*/

public class BasicStylePanel extends CeblPanel implements Constants,StylePanel {

/*****************************************************************************
Static Members                                                               *
 *****************************************************************************/

  static final String STYLE_TYPE_PROPERTY="basic_style_type";

  /**
   * Index of Unconstrained in STYLE_TYPE_NAMES; every method treats any other selected index as
   * Clock Constrained.
   */
  static final int STYLE_TYPE_DEFAULT_VALUE=0;

/*****************************************************************************
Non-Static Members                                                           *
 *****************************************************************************/

  CeblCheckboxGroup styleCheckboxes_; 

  static final String[] STYLE_TYPE_NAMES=new String[] { "Unconstrained","Clock Constrained" };

  PropertyStore dynamicProperties_;

/*****************************************************************************
Constructors                                                                 *
 *****************************************************************************/

  public BasicStylePanel(final GuiComponentFactory guiFactory,
			 final PropertyStore dynamicProperties) {
    super(0);

    dynamicProperties_=dynamicProperties;

    add(guiFactory.createLabel(6,"How is the tree treated?"),BorderLayout.NORTH);

    // The initial selection comes from the stored property, falling back to Unconstrained.
    styleCheckboxes_=guiFactory.createCheckboxGroup(STYLE_TYPE_NAMES,
						    dynamicProperties.getInt(STYLE_TYPE_PROPERTY,STYLE_TYPE_DEFAULT_VALUE),
						    GridBagConstraints.VERTICAL);
    add(styleCheckboxes_,BorderLayout.CENTER);

  }

 /*****************************************************************************
  Parameterized Tree Creation                                                  *
  *****************************************************************************/

  public ParameterizedTree.Factory getParameterizedTreeFactory() {
    // Each query writes the selection it reads back to the store, so the stored value is always
    // the last one used.
    final int styleType=styleCheckboxes_.getSelectedIndex();
    dynamicProperties_.set(STYLE_TYPE_PROPERTY,styleType);
    if(styleType==STYLE_TYPE_DEFAULT_VALUE) {
      return UnconstrainedTree.getParameterizedTreeFactory();
    } else {
        return ClockTree.getParameterizedTreeFactory();
    }
  }

   public ParameterizedTree getParameterizedTree(final Tree base) {
     final int styleType=styleCheckboxes_.getSelectedIndex();
     dynamicProperties_.set(STYLE_TYPE_PROPERTY,styleType);
     if(styleType==STYLE_TYPE_DEFAULT_VALUE) {
       // The unconstrained tree is built on the unrooted form of the base, so a rooted input is
       // unrooted; the clock tree takes the base unchanged.
       return new UnconstrainedTree(TreeManipulator.getUnrooted(base));
     } else {
       return new ClockTree(base);
     }
   }

  public int getType() {
    final int styleType=styleCheckboxes_.getSelectedIndex();
    dynamicProperties_.set(STYLE_TYPE_PROPERTY,styleType);
    // The 0 or 1 returned here is the type handed to generateGeneralTree.
    if(styleType==STYLE_TYPE_DEFAULT_VALUE) {
      return 0;
    } else {
      return 1;
    }
  }
  
  public Tree getBaseFixed(final Tree base) {
    final int styleType=styleCheckboxes_.getSelectedIndex();
    dynamicProperties_.set(STYLE_TYPE_PROPERTY,styleType);
    if(styleType==STYLE_TYPE_DEFAULT_VALUE) {
      // Matches getParameterizedTree: the base is unrooted only for the unconstrained style.
      final TreeManipulator tm=new TreeManipulator(base);
      return tm.getUnrootedTree();
    } else {
      return base;
    }
  }

  public MLSolver generateMLSolver(final boolean optimiseTree,
				   final boolean optimiseModel,
				   final Tree base,final Alignment data,
				   final MLSolverFactory builder) {    
    // Without tree optimisation the builder's model-only solver is used, and neither the style nor
    // optimiseModel is consulted; otherwise getType selects the tree parameterisation and
    // optimiseModel is passed through.
    if(!optimiseTree) {
      return builder.generateGeneralModelOnly(base,data);
    } else {
      return builder.generateGeneralTree(getType(),base,data,optimiseModel);
    }
  }

  /**
   * Help text for the two styles, warning that choosing unconstrained unroots a rooted input tree
   * even when the tree is not optimised.
   */
  public String getInformationText() {
    return "<h2>Tree Parameterisation</h2><ul>"+
	   "<li><b>Unconstrained</b> - "+
	   "Branch Lengths can be any length without regard to other branches.</li>"+
	   "<li><b>Clock Constrained</b> - "+
	   "All sequences are taken as being contemporaneous, so the tips all end at the same time.</li>"+
	   "</ul><hr>If using unconstrained parameterisation and the input tree is rooted, then it will be automatically unrooted (even if the tree is not part of the optimisation!).";
  }
  
} //end of class BasicStylePanel
