/*
 * Offers the optimiser types that StandardOptimiserFactory names, with the preselected one read
 * from the dynamic property store. generateOptimisationFactory reads the current selection and
 * writes it back to the store. It then builds a solver factory for the given model, or for a clone
 * of it, through StandardOptimiserFactory. getInformationText builds HTML help that lists each
 * optimiser's name beside its description.
 */
package pebble.ceblets.gui;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;

import cebl.awt.CeblPanel;
import cebl.awt.GuiComponentFactory;
import cebl.awt.types.CeblCheckboxGroup;
import cebl.propertystore.PropertyStore;

import pal.substmodel.SubstitutionModel;

import pebble.eval.LCFactory;
import pebble.eval.MLSolverFactory;
import pebble.optimisation.StandardOptimiserFactory;

public class OptimiserPanel extends CeblPanel implements Constants {
  static final String OPTIMISER_TYPE_PROPERTY = "optimiser_type";
  /**
   * With no stored value, the SIMPLE optimiser is preselected.
   */
  static final int OPTIMISER_TYPE_DEFAULT_VALUE = StandardOptimiserFactory.SIMPLE;

  private final CeblCheckboxGroup optimiserCheckboxes_;
  private final PropertyStore dynamicProperties_;

  public OptimiserPanel(GuiComponentFactory guiFactory, PropertyStore dynamicProperties) {
    super(0);
    dynamicProperties_ = dynamicProperties;
    
    add(guiFactory.createLabel(6, "How is it to be optimised?"), BorderLayout.NORTH);
    // A checkbox's position in OPTIMISER_TYPE_NAMES is the optimiser type that is later passed to
    // createOptimiser.
    optimiserCheckboxes_ = guiFactory.createCheckboxGroup(StandardOptimiserFactory.OPTIMISER_TYPE_NAMES, dynamicProperties.getInt(OPTIMISER_TYPE_PROPERTY, OPTIMISER_TYPE_DEFAULT_VALUE), GridBagConstraints.VERTICAL);
    add(optimiserCheckboxes_, BorderLayout.CENTER);
  }

  public MLSolverFactory generateOptimisationFactory(LCFactory lcFactory, SubstitutionModel prototype, boolean isShouldCloneModel) {
    SubstitutionModel model;
    // Cloning gives the factory its own model instance; without it, the caller's prototype object
    // itself is handed to the optimiser.
    if (isShouldCloneModel) {
      model = (SubstitutionModel) prototype.clone();
    } else {
      model = prototype;
    }
    int optimiserType = optimiserCheckboxes_.getSelectedIndex();
    // The selection is stored only here, so a later panel built from the same store starts with it
    // only after a factory has been generated.
    dynamicProperties_.set(OPTIMISER_TYPE_PROPERTY, optimiserType);
    return StandardOptimiserFactory.createOptimiser(optimiserType, lcFactory, model);
  }

  public String getInformationText() {
    // The text is HTML, with headings, line breaks and a list, for an HTML-capable display.
    StringBuffer sb = new StringBuffer("<h2>Maximum Likelihood optimisation</h2>");
    sb.append("The problem of maximum likelihood optimisation is not a trivial problem. ");
    sb.append("Any problem that involves searching a multi-dimensional space for a single global maximum cannot usually guarattee that the maximum found is in fact the sort-after maximum, and with Maximum Likelihood this is just as true.");
    sb.append("<br><br>");
    sb.append("To help the user get the best chance of finding the global maximum in the time they have available Pebble provides a number of different optimisation methods. ");
    sb.append("The methods used are probably not the best available, but every effort will be made to improve optimisation performance over subsequent releases of Pebble.");
    sb.append("<br><br>");
    sb.append("Tthe current methods are summarised as follows:<ul>");
    // The names and information arrays are paired by index, so the information array must be at
    // least as long as the names array.
    for (int i=0; i < StandardOptimiserFactory.OPTIMISER_TYPE_NAMES.length; i++) {
      sb.append("<li><b>").append(StandardOptimiserFactory.OPTIMISER_TYPE_NAMES[i]).append("</b> - ").append(StandardOptimiserFactory.OPTIMISER_TYPE_INFORMATION[i]).append("</li>");
    }
    sb.append("</ul><hr>");
    sb.append("In practise the user should probably run a Simple, yet quick analysis a couple of times, and if the results disagree more thorough optimisation techinques should be attempted until the results agree.");
    sb.append("<br><br><br>");
    sb.append("[1] Price, K., and R. Storn.  1997.  <i>Differential evolution: a simple strategy for fast optimization.</i> Dr. Dobb's Journal 264(April), pp. 18-24.<br><br>");
    sb.append("Strategy used here:  DE/rand-to-best/1/bin<b>http://www.research.example/~author/code.html</b>");
    return sb.toString();
  }
}
