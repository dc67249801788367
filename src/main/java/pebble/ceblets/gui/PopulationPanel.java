/*
 * Collects the population settings for a coalescent simulation (organism type, population size,
 * constant or exponential growth, growth rate and mutation rate), checks the typed text on every
 * edit, and turns it into a PAL DemographicModel. Every text listener and the checkbox listener
 * lead to checkValidity. It walks the fields in a fixed order, stores each accepted value in the
 * shared PropertyStore, sets validInput_ and the status label, and may report to the Callback. The
 * Callback's getUnits decides whether the mutation rate is needed, only when it returns 0.
 * generateDemographicModel and getMutationRate reparse the fields and throw RuntimeException on
 * input checkValidity rejects, so isValidInput should be true before calling them.
 */
package pebble.ceblets.gui;

import cebl.awt.CeblPanel;
import cebl.awt.GuiComponentFactory;
import cebl.awt.types.CeblCheckbox;
import cebl.awt.types.CeblLabel;
import cebl.awt.types.CeblTextObject;
import cebl.awt.types.IndexedAccessor;
import cebl.propertystore.PropertyStore;

import java.awt.GridBagConstraints;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import pal.coalescent.ConstantPopulation;
import pal.coalescent.DemographicModel;
import pal.coalescent.ExponentialGrowth;

public class PopulationPanel extends CeblPanel implements Constants {

  /**
   * The organism type property, <i>Haploid</i> or <i>Diploid</i>.
   */
  static final String ORGANISM_TYPE_PROPERTY
    = "organism_style_type";
  
  /**
   * The default value for the the organism type property.
   */
  static final int ORGANISM_TYPE_DEFAULT_VALUE
    = 0;

  /**
   * The mutation rate property, the probability that a particular base undergoes
   * mutation at a particular time point.
   */
  static final String MUTATION_RATE_PROPERTY
    = "mutation_rate";

  /**
   * The default value for the mutation rate property.
   */
  static final double MUTATION_RATE_DEFAULT_VALUE
    = 0.1;

  /**
   * The parent population size property, the population size of the earliest
   * generation.
   */
  static final String POPULATION_SIZE_PROPERTY
    = "population_size";

  /**
   * The default value for the population size property.
   */
  static final int POPULATION_SIZE_DEFAULT_VALUE
    = 10000;

  /**
   * The parent population growth rate property, the growth rate of the
   * population (for exponential growth).
   */
  static final String POPULATION_GROWTH_RATE_PROPERTY
    = "poulation_growth_rate";

  /**
   * The default value for the population growth rate property.
   */
  static final double POPULATION_GROWTH_RATE_DEFAULT_VALUE
    = 0.0;

  /**
   * The constant population property, specifies whether we have a population
   * that is constant or growing with a population size.
   */
  static final String CONSTANT_POPULATION_PROPERTY
    = "constant_population";

  /**
   * The default value for the constant population property.
   */
  static final boolean CONSTANT_POPULATION_DEFAULT_VALUE
    = true;

  /**
   * Single organism style names.
   */
  static final String[] ORGANISM_TYPE_NAMES
    = {
        "Haploid", "Diploid",
      };

  /**
   * Status messages that checkValidity writes into messageLabel_; INPUT_OKAY_TEXT is the only one
   * shown while validInput_ is true.
   */
  static final String PLEASE_ENTER_POPULATION_SIZE_TEXT
    = "Please enter population size";

  static final String PLEASE_ENTER_GROWTH_RATE_TEXT
    = "Please enter growth rate";

  static final String INVALID_POPULATION_SIZE_TEXT
    = "Invalid population size";

  static final String INVALID_MUTATION_RATE_TEXT
    = "Invalid mutation rate";

  static final String PARSING_PROBLEMS_TEXT
    = "Problems reading input";

  static final String INPUT_OKAY_TEXT
    = "Input okay";

  /**
   * Assigned partway through the constructor, after the components are built; checkValidity and
   * constantPopulationStateChanged write to it, so neither may run before that assignment.
   */
  PropertyStore dynamicProperties_;

  CeblTextObject populationSizeTextField_;
  CeblTextObject growthRateTextField_;
  CeblLabel growthRateLabel_;
  CeblLabel messageLabel_;
  CeblLabel mutationRateLabel_;
  CeblTextObject mutationRateTextField_;
  IndexedAccessor organismTypeIndexed_;
  CeblCheckbox constantPopulationCheckbox_;

  /**
   * Set first in the constructor because checkValidity asks it for the current units and reports
   * results to it.
   */
  Callback callback_;

  /**
   * Result of the most recent checkValidity run; false until the constructor's final call computes
   * it.
   */
  private boolean validInput_;

  /**
   * getUnits returns the units code: 0 means the mutation rate is used and must be valid, any
   * other value disables and ignores it. validityChanged is called after every check run with
   * notify set, whether or not validity actually changed.
   */
  public interface Callback
  {
    public void validityChanged(PopulationPanel source);

    public int getUnits();

  }

  public PopulationPanel(Callback callback,
                         int startingUnits,
                         GuiComponentFactory guiFactory,
                         PropertyStore dynamicProperties)
  {
    super(4);

    callback_ = callback;

    // Shared by the population size and growth rate fields, so an edit to either revalidates the
    // whole panel and notifies the callback.
    TextListener tl = new TextListener()
      {
        public void textValueChanged(TextEvent evt)
        {
          checkValidity(true);
        }
      };

    // Initial text is the stored integer, or 10000 by default, turned into a String by
    // concatenation with "".
    populationSizeTextField_
      = guiFactory.createTextField
      (
        ""+dynamicProperties.getInt(POPULATION_SIZE_PROPERTY,
                                    POPULATION_SIZE_DEFAULT_VALUE),
        7,
        tl
      );

    growthRateTextField_
      = guiFactory.createTextField
      (
        ""+dynamicProperties.getDouble(POPULATION_GROWTH_RATE_PROPERTY,
                                       POPULATION_GROWTH_RATE_DEFAULT_VALUE),
        7,
        tl
      );

    // Preselects the stored index; the default 0 selects "Haploid", which getPopulationParameter
    // treats as factor 1.
    organismTypeIndexed_
      = guiFactory.createChoice(ORGANISM_TYPE_NAMES,
                                dynamicProperties
                                .getInt(ORGANISM_TYPE_PROPERTY,
                                        ORGANISM_TYPE_DEFAULT_VALUE));

    mutationRateLabel_
      = guiFactory.createLabel("Mutation rate:");

    // Unlike the other two text fields, this one gets its own listener and no width argument, but
    // it triggers the same revalidation.
    mutationRateTextField_
      = guiFactory.createTextField
      (
        ""+dynamicProperties.getDouble(MUTATION_RATE_PROPERTY,
                                       MUTATION_RATE_DEFAULT_VALUE),
        new TextListener()
        {
          public void textValueChanged(TextEvent event)
          {
            checkValidity(true);
          }
        }
      );

    growthRateLabel_
      = guiFactory.createLabel("Growth Rate:");

    messageLabel_
      = guiFactory.createLabel(" ");

    constantPopulationCheckbox_
      = guiFactory.createCheckbox
      (
        "Constant Population?",
        dynamicProperties.getBoolean(CONSTANT_POPULATION_PROPERTY,
                                     CONSTANT_POPULATION_DEFAULT_VALUE),
        new ItemListener()
        {
          public void itemStateChanged(ItemEvent event)
          {
            constantPopulationStateChanged(true);
          }
        }
      );
    // Uses the starting units passed in, not the callback, so the mutation rate controls start
    // enabled only when startingUnits is 0.
    checkUnits(startingUnits);

    dynamicProperties_ = dynamicProperties;

    // gridy stays RELATIVE, so with gridx fixed each add goes below the previous component in that
    // column. Labels stack right-aligned in column 0 and controls stack in column 1, row by row.
    GridBagConstraints gbc = new GridBagConstraints();

    gbc.gridx = 0;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    add(guiFactory.createLabel(6,"What is the population like?"), gbc);

    gbc.gridwidth = 1;
    gbc.anchor = GridBagConstraints.EAST;
    add(guiFactory.createLabel("Organism:"), gbc);
    add(guiFactory.createLabel("Population Size (N0):"), gbc);
    add(growthRateLabel_, gbc);
    // Blank label keeps column 0 in step with the checkbox row, so the mutation rate label lines
    // up with its text field.
    add(guiFactory.createLabel(" "), gbc);
    add(mutationRateLabel_, gbc);

    gbc.gridx = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;

    add(organismTypeIndexed_, gbc);
    add(populationSizeTextField_, gbc);
    add(growthRateTextField_, gbc);
    add(constantPopulationCheckbox_, gbc);
    add(mutationRateTextField_, gbc);

    // Back to column 0 spanning the rest of the row, so the status label sits under both columns.
    gbc.gridx = 0;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    add(messageLabel_, gbc);

    // Syncs the growth rate controls with the initial checkbox state, stores that state and runs
    // the first validation without calling the callback.
    constantPopulationStateChanged(false);
  }

  /**
   * Checks the fields in order (mutation rate, population size, then growth rate), and the first
   * failure sets its message and validInput_ false. Each value that passes is written to
   * dynamicProperties_ at once, even if a later check fails. Example: units 0, rate "0.05", size
   * "500", growth rate field empty with the box unchecked stores the rate and the size, then shows
   * "Please enter growth rate". Any parse failure jumps to the catch and shows
   * PARSING_PROBLEMS_TEXT.
   */
  final void checkValidity(boolean notify)
  {
    try
      {
        boolean mutationRateOkay = true;
        // With non-zero units the mutation rate text is never parsed, so its content cannot make
        // the input invalid.
        if (callback_.getUnits() == 0)
          {
            double rate = Double.valueOf(mutationRateTextField_
                                         .getText().trim()).doubleValue();
            // Zero and negative rates are rejected; the value is not stored in that case.
            if (rate <=0 )
              {
                mutationRateOkay = false;
                validInput_ = false;
                messageLabel_.setText(INVALID_MUTATION_RATE_TEXT);
              }
            else
              {
                dynamicProperties_.set(MUTATION_RATE_PROPERTY,
                                       rate);
              }
          }

        if (mutationRateOkay)
          {
            String psText = populationSizeTextField_
              .getText().trim();

            if (psText.length() == 0)
              {
                validInput_ = false;
                messageLabel_.setText(PLEASE_ENTER_POPULATION_SIZE_TEXT);
              }
            else
              {
                // Rejects decimals such as "10.5" and values beyond int range by throwing
                // NumberFormatException, which the catch below handles.
                int ps = Integer.parseInt(psText);
                if (ps<1)
                  {
                    messageLabel_.setText(INVALID_POPULATION_SIZE_TEXT);
                    validInput_ = false;
                  }
                else
                  {
                    dynamicProperties_.set(POPULATION_SIZE_PROPERTY,
                                           ps);
                    
                    // With a constant population the growth rate text is ignored entirely, even if
                    // it does not parse.
                    if (isConstantPopulation())
                      {
                        messageLabel_.setText(INPUT_OKAY_TEXT);
                        validInput_ = true;
                      }
                    else
                      {
                        String rateText = growthRateTextField_
                          .getText().trim();
                        if (rateText.length() == 0)
                          {
                            messageLabel_.setText(PLEASE_ENTER_GROWTH_RATE_TEXT);
                            validInput_ = false;
                          }
                        else
                          {
                            // Any parseable double is accepted here, including zero and negative
                            // values.
                            double growthRate
                              = Double.valueOf(rateText).doubleValue();
                            
                            dynamicProperties_.set(POPULATION_GROWTH_RATE_PROPERTY,
                                                   growthRate);
                            messageLabel_.setText(INPUT_OKAY_TEXT);
                            validInput_ = true;
                          }
                      }
                  }
              }
          }
      }
    catch (NumberFormatException e)
      {
        messageLabel_.setText(PARSING_PROBLEMS_TEXT);
        validInput_ = false;
      }
    
    // The callback is told even when the result is unchanged; passing false lets the constructor
    // validate silently.
    if (notify)
      {
        callback_.validityChanged(this);
      }
  }

  /**
   * Units 0 enables the mutation rate label and field; every other value disables both.
   */
  private void checkUnits(int units)
  {
    boolean enable = units == 0;
    mutationRateLabel_.setEnabled(enable);
    mutationRateTextField_.setEnabled(enable);
  }

  /**
   * Converts population size to the model's parameter. The factor is 1 for choice index 0 and 2
   * for any other index. With units 0 the result is mutation rate times size times factor: rate
   * 0.1, size 10000, Diploid gives 0.1 × 10000 × 2 = 2000. Otherwise it is size times factor,
   * giving 20000. The units-0 path calls getMutationRate, which throws on invalid rate text.
   */
  private double getPopulationParameter(int populationSize, int units)
  {
    int type = organismTypeIndexed_.getSelectedIndex();
    double factor = type == 0 ? 1 : 2;

    if (units == 0)
      {
        return getMutationRate() * populationSize * factor;
      }
    else
      {
        return populationSize * factor;
      }
  }

  /**
   * Reparses the text field rather than reading the stored property, and returns only a strictly
   * positive rate. Non-numeric text or a value ≤ 0 ends in RuntimeException, whatever the current
   * units.
   */
  public double getMutationRate()
  {
    try
      {
        double rate = Double.valueOf(mutationRateTextField_
                                     .getText().trim()).doubleValue();
        if (rate > 0)
          {
            return rate;
          }
      }
    catch (NumberFormatException e)
      {
        // Drop through to throw generic RuntimeException
      }
    
    throw new RuntimeException("Assertion error ! getMutationRate() called on "+
                               "invalid input");
  }

  /**
   * Must be called when the callback's getUnits value changes; the panel does not poll it. It
   * re-enables or disables the mutation rate controls and revalidates with notification.
   */
  public void unitsChanged()
  {
    checkUnits(callback_.getUnits());
    checkValidity(true);
  }

  private boolean isConstantPopulation()
  {
    return constantPopulationCheckbox_.getState();
  }

  /**
   * Reparses on each call; the NumberFormatException is left for generateDemographicModel to
   * catch.
   */
  private int getPopulationSize()
    throws NumberFormatException
  {
    return Integer.parseInt(populationSizeTextField_
                            .getText().trim());
  }

  private double getGrowthRate()
    throws NumberFormatException
  {
    return Double.valueOf(growthRateTextField_
                          .getText().trim()).doubleValue();
  }

  /**
   * Returns the cached result of the last checkValidity run; it does not re-examine the fields.
   */
  public boolean isValidInput()
  {
    return validInput_;
  }

  /**
   * Stores the checkbox state, disables the growth rate controls when the population is constant,
   * then revalidates, because whether a growth rate is required depends on this state.
   */
  final void constantPopulationStateChanged(boolean notify)
  {
    boolean state = constantPopulationCheckbox_.getState();
    dynamicProperties_
      .set(CONSTANT_POPULATION_PROPERTY,
           state);

    growthRateLabel_.setEnabled(!state);
    growthRateTextField_.setEnabled(!state);

    checkValidity(notify);
  }

  /**
   * Rebuilds the model from the current field text rather than from validInput_ or the stored
   * properties. Size 0 or less, or any parse failure, ends in RuntimeException. A checked box
   * gives a ConstantPopulation and an unchecked one an ExponentialGrowth with the parsed growth
   * rate. The units argument is passed to the model and to getPopulationParameter, independent of
   * the callback's units.
   */
  public DemographicModel generateDemographicModel(int units)
  {
    try
      {
        int populationSize = getPopulationSize();
        
        if (populationSize > 0)
          {
            if (isConstantPopulation())
              {
                return new ConstantPopulation(getPopulationParameter(populationSize,
                                                                     units),
                                              units);
              }
            else
              {
                double growthRate = getGrowthRate();
                
                return new ExponentialGrowth(getPopulationParameter(populationSize,
                                                                    units),
                                             growthRate,
                                             units);
              }
          }
      }
    catch (NumberFormatException e)
      {
        // Drop through to throw generic RuntimeException
      }

    throw new RuntimeException("Assertion error : generateDemographicModel "+
                               "called on invalid input!");
  }

  public String getInformationText()
  {
    return "No information yet.";
  }
}
