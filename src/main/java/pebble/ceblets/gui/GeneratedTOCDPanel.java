/*
 * Lets the user describe a set of time-stamped samples and turns that description into
 * TimeOrderCharacterData. A checkbox group picks one of two style panels: a basic form with sample
 * count, size and spacing, or a free-text list of size/time pairs. A container shows the chosen
 * panel by tag. Both panels share one PropertyStore, which seeds their fields and stores each
 * accepted value. Every edit runs the panel's checkValidity, which records validity and reports
 * through StyleCallback to this panel, which forwards to its own Callback. Call generateTOCD only
 * after isValidInput is true, because invalid input throws a RuntimeException.
 */
package pebble.ceblets.gui;

import cebl.awt.CeblPanel;
import cebl.awt.GuiComponentFactory;
import cebl.awt.types.CeblContainer;
import cebl.awt.types.CeblLabel;
import cebl.awt.types.CeblTextObject;
import cebl.awt.types.IndexedAccessor;
import cebl.propertystore.PropertyStore;
import cebl.util.DoubleVector;
import cebl.util.SimpleVector;
import cebl.util.StringUtil;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import pal.misc.Identifier;
import pal.misc.SimpleIdGroup;
import pal.misc.TimeOrderCharacterData;
import pal.misc.Units;
import pal.tree.TreeOperation;

/**
 * Implements StyleCallback so both nested style panels can report validity changes back to this
 * panel.
 */
public class GeneratedTOCDPanel extends CeblPanel implements Constants, TOCDStylePanel.StyleCallback {

  //
  // Style information
  static final String STYLE_TYPE_PROPERTY = "tocd_style_type";
  /**
   * Index into STYLE_TYPE_NAMES, so a missing stored value starts on the Basic style.
   */
  static final int STYLE_TYPE_DEFAULT_VALUE = 0;
  static final String SAMPLE_INFORMATION_TEXT_PROPERTY = "sample_information_text";
  static final String SAMPLE_INFORMATION_TEXT_DEFAULT_VALUE = "";
  static final String UNITS_TYPE_PROPERTY = "tocd_units_type";
  static final int UNITS_TYPE_DEFAULT_VALUE = 0;
  static final String SAMPLE_SIZE_PROPERTY = "sample_size";
  /**
   * With the defaults for sample size, sample count and spacing, the basic style gives 3 samples
   * of 5 at times 0, 2 and 4.
   */
  static final int SAMPLE_SIZE_DEFAULT_VALUE = 5;
  static final String NUMBER_OF_SAMPLES_PROPERTY = "number_of_samples";
  static final int NUMBER_OF_SAMPLES_DEFAULT_VALUE = 3;
  static final String TIME_BETWEEN_SAMPLES_PROPERTY = "time_between_samples";
  static final double TIME_BETWEEN_SAMPLES_DEFAULT_VALUE = 2;
  static final String BASIC_TAG = "basic";
  static final String ADVANCED_TAG = "advanced";

  static final String[] STYLE_TYPE_NAMES = { "Basic", "Advanced" };
  static final String[] UNIT_TYPE_NAMES = { Units.UNIT_NAMES[0], Units.UNIT_NAMES[1] };
  static final int[] UNIT_TYLE_LOOKUP = { 0, 1 };

  /**
   * The constructor reads initial values from this store, and the style index is written back on
   * every style change.
   */
  PropertyStore dynamicProperties_;

  IndexedAccessor styleChoice_;
  CeblContainer styleContainer_;
  BasicStylePanel basicStyle_;
  AdvancedStylePanel advancedStyle_;

  Callback callback_;

  public GeneratedTOCDPanel(Callback callback, GuiComponentFactory guiFactory, PropertyStore dynamicProperties) {
    super(4);

    callback_ = callback;
    dynamicProperties_ = dynamicProperties;

    GridBagConstraints gbc = new GridBagConstraints();

    // Style choice
    styleChoice_ = guiFactory.createCheckboxGroup(STYLE_TYPE_NAMES, dynamicProperties.getInt(STYLE_TYPE_PROPERTY, STYLE_TYPE_DEFAULT_VALUE), GridBagConstraints.VERTICAL, new ItemListener() {
      public void itemStateChanged(ItemEvent ie) {
        styleChanged(true);
      }
    });

    //
    // Insert style children
    basicStyle_ = new BasicStylePanel(this, guiFactory, dynamicProperties);
    // Both panels are built up front and keep their contents, so switching styles only changes
    // which one is shown.
    advancedStyle_ = new AdvancedStylePanel(this, guiFactory, dynamicProperties);

    styleContainer_ = guiFactory.createContainer(5);

    styleContainer_.add(guiFactory.createBordered(basicStyle_, "Basic"), BASIC_TAG);
    styleContainer_.add(guiFactory.createBordered(advancedStyle_, "Advanced"), ADVANCED_TAG);

    // Runs after both children are added so the container shows the stored style. False avoids
    // calling the callback while this panel is still being built.
    styleChanged(false);

    gbc.weightx = 0;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.insets = new Insets(2, 2, 2, 2);

    gbc.gridy = 0;
    gbc.weighty = 0.2;
    gbc.anchor = GridBagConstraints.SOUTH;
    // The heading spans the full row. Weight 0.2 with a SOUTH anchor pushes it down toward the
    // controls.
    add(guiFactory.createLabel(6,
             "How is the sample info created?"), gbc);

    gbc.weighty = 0;
    gbc.gridy++;

    gbc.fill = GridBagConstraints.NONE;
    gbc.gridwidth = 1;
    gbc.anchor = GridBagConstraints.NORTHEAST;
    add(guiFactory.createLabel("Style:"), gbc);
    gbc.anchor = GridBagConstraints.NORTHWEST;
    add(styleChoice_, gbc);

    gbc.fill = GridBagConstraints.NONE;
    gbc.gridheight = 1;
    gbc.gridwidth = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    // This overrides the gridheight of 1 set just above, so the delimiter and the style container
    // span all remaining rows.
    gbc.gridheight = GridBagConstraints.REMAINDER;

    gbc.fill = GridBagConstraints.VERTICAL;
    add(guiFactory.createThinDelimiter(GridBagConstraints.VERTICAL), gbc);
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weighty = 1.0;

    gbc.weightx = 1;
    // The container takes all spare space, since it has weight 1 in both directions and fills
    // BOTH.
    add(styleContainer_, gbc);
  }

  /**
   *
   *
   * Callback interface
   *
   *
   */
  public interface Callback {

    /**
     * Called whenever the style selection changes and whenever either style panel's validity is
     * recomputed with notification on.
     */
    void validityChanged(GeneratedTOCDPanel sender);

    /**
     * Read only by generateTreeFinisher.
     */
    double getMutationRate();

    void unitsChanged();
  }

  /**
   * getUnits always returns 0, so the result is always the scale operation built from the
   * callback's mutation rate.
   */
  public TreeOperation generateTreeFinisher() {
    int resultUnits = getUnits();
    if (resultUnits == 0) {
      return (TreeOperation.Utils.createScale(callback_.getMutationRate(), 0));
    } else
      return (TreeOperation.Utils.getNoOperation());
  }

  public TimeOrderCharacterData generateTOCD() {
    // Always passes units 1 to the selected style panel, whatever getUnits returns.
    return (getCurrentStylePanel().generateTOCD(1));
  }

  private void unitsChanged() {
    callback_.unitsChanged();
  }

  /**
   * Fixed at 0, which selects the scaling branch in generateTreeFinisher.
   */
  public final int getUnits() {
    return (0);
  }

  public void validityChanged(TOCDStylePanel tsp) {
    validityChanged();
  }

  private void validityChanged() {
    callback_.validityChanged(this);
  }

  /**
   * Index 0 maps to the basic panel; any other index maps to the advanced panel.
   */
  private TOCDStylePanel getCurrentStylePanel() {
    if (styleChoice_.getSelectedIndex() == 0)
      return (basicStyle_);
    else
      return (advancedStyle_);
  }

  public boolean isValidInput() {
    return (getCurrentStylePanel().isValidInput());
  }

  //
  // Switching between the style panels
  final void styleChanged(boolean checkValidity) {
    int style = styleChoice_.getSelectedIndex();
    // Persists the selection so a new panel built on the same store opens on the same style.
    dynamicProperties_.set(STYLE_TYPE_PROPERTY, style);

    if (style == 0)
      styleContainer_.show(BASIC_TAG);
    else
      styleContainer_.show(ADVANCED_TAG);

    // Constructor calls pass false, and only the checkbox listener passes true.
    if (checkValidity) {
      validityChanged();
    }
  }

  /**
   * Returns a short description of this component's state.
   */
  public String getInformationText() {
    return ("No information yet.");
  }

  /**
   * Common base for the style panels: tracks whether the input is valid and
   * notifies the callback on changes.
   */
  private abstract static class AbstractStylePanel extends CeblPanel implements TOCDStylePanel {

    /**
     * Stays false until the subclass constructor runs checkValidity(false).
     */
    private boolean validInput_ = false;
    private TOCDStylePanel.StyleCallback callback_;

    public AbstractStylePanel(int layoutManager, TOCDStylePanel.StyleCallback callback) {
      super(layoutManager);
      callback_ = callback;
    }

    public AbstractStylePanel(int layoutManager, Object layoutConstraints, TOCDStylePanel.StyleCallback callback) {
      super(layoutManager, layoutConstraints);
      callback_ = callback;
    }

    /**
     * Constructors pass false so the callback isn't reached while the panels are still being set
     * up.
     */
    protected final void setValidInput(boolean v, boolean notify) {
      validInput_ = v;
      if (notify) {
        callback_.validityChanged(this);
      }
    }

    public final boolean isValidInput() {
      return (validInput_);
    }

    public abstract TimeOrderCharacterData generateTOCD(int units);
  }

  /**
   * Handles input for the "Basic" style of TOCD generation. The user can specify the number of samples, the size of each, and the
   * time between samples (in generations).
   */
  static class BasicStylePanel extends AbstractStylePanel {

    CeblTextObject sampleSizeTextField_;
    CeblTextObject numberOfSamplesTextField_;
    CeblTextObject timeBetweenSamplesTextField_;

    PropertyStore dynamicProperties_;

    /**
     * Creates a new instance of BasicStylePanel
     */
    public BasicStylePanel(TOCDStylePanel.StyleCallback callback, GuiComponentFactory guiFactory, PropertyStore dynamicProperties) {
      super(4, callback);

      dynamicProperties_ = dynamicProperties;

      TextListener tl = new TextListener() {
        public void textValueChanged(TextEvent te) {

          checkValidity(true);
        }
      };

      // Fields are seeded from the store. The spacing is a double, so the default shows as "2.0".
      sampleSizeTextField_ = guiFactory.createTextField("" + dynamicProperties.getInt(SAMPLE_SIZE_PROPERTY, SAMPLE_SIZE_DEFAULT_VALUE), 7, tl);
      numberOfSamplesTextField_ = guiFactory.createTextField("" + dynamicProperties.getInt(NUMBER_OF_SAMPLES_PROPERTY, NUMBER_OF_SAMPLES_DEFAULT_VALUE), 7, tl);
      timeBetweenSamplesTextField_ = guiFactory.createTextField("" + dynamicProperties.getDouble(TIME_BETWEEN_SAMPLES_PROPERTY, TIME_BETWEEN_SAMPLES_DEFAULT_VALUE), 7, tl);

      GridBagConstraints gbc = new GridBagConstraints();

      gbc.gridx = 0;
      gbc.fill = GridBagConstraints.NONE;
      gbc.anchor = GridBagConstraints.EAST;
      add(guiFactory.createLabel("Number of Samples:"), gbc);
      add(guiFactory.createLabel("Sample Size:"), gbc);
      // Each label goes below the previous one in column 0. The fields go into column 1 in the
      // same order, so each label lines up with its field.
      add(guiFactory.createLabel("Generations Between Samples:"), gbc);

      gbc.gridx = 1;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.anchor = GridBagConstraints.WEST;
      add(numberOfSamplesTextField_, gbc);
      add(sampleSizeTextField_, gbc);
      add(timeBetweenSamplesTextField_, gbc);

      checkValidity(false);
    }

    /**
     * Rejects values below 1 and stores only accepted values, so even a plain validity check
     * updates the store.
     */
    private final int getNumberOfSamples() throws NumberFormatException {
      int value = Integer.parseInt(numberOfSamplesTextField_.getText().trim());

      if (value < 1)
        throw new NumberFormatException("Must have more than zero samples!");

      dynamicProperties_.set(NUMBER_OF_SAMPLES_PROPERTY, value);

      return (value);
    }

    private final int getSampleSize() throws NumberFormatException {
      int value = Integer.parseInt(sampleSizeTextField_.getText().trim());

      if (value < 1)
        throw new NumberFormatException("Must have more than zero sample size!");

      dynamicProperties_.set(SAMPLE_SIZE_PROPERTY, value);

      return (value);
    }

    private final double getTimeBetweenSamples() throws NumberFormatException {
      double value = Double.valueOf(timeBetweenSamplesTextField_.getText().trim());

      // A spacing below 1, such as 0.5, is rejected, though fractions such as 2.5 pass.
      if (value < 1)
        throw new NumberFormatException("Must have more than zero sample size!");

      dynamicProperties_.set(TIME_BETWEEN_SAMPLES_PROPERTY, value);

      return (value);
    }

    /**
     * The getters run in order and the first failure skips the rest, so later fields are not
     * stored while an earlier one is invalid.
     */
    final void checkValidity(boolean notify) {
      boolean valid;
      try {
        getNumberOfSamples();
        getSampleSize();
        getTimeBetweenSamples();
        valid = true;
      } catch (NumberFormatException nfe) {
        valid = false;
      }

      setValidInput(valid, notify);
    }

    /**
     * Example: 3 samples of size 5 with spacing 2 give times 0, 2 and 4, which expand to 15
     * identifiers. The getters run again here, so the store gets the current values.
     */
    public TimeOrderCharacterData generateTOCD(int units) {
      try {
        int numberOfSamples = getNumberOfSamples();
        int sampleSize = getSampleSize();
        double timeBetweenSamples = getTimeBetweenSamples();

        SampleInfo[] sis = new SampleInfo[numberOfSamples];

        double time = 0;

        for (int i = 0; i < sis.length; i++) {
          sis[i] = new SampleInfo(sampleSize, time);
          time += timeBetweenSamples;
        }

        return (SampleInfo.generateTOCD(sis, units));
      } catch (NumberFormatException nfe) {
        // Any parse failure becomes an unchecked exception, so callers must check isValidInput
        // first.
        throw new RuntimeException("Assertion error : generateTOCD() called on invalid parameters!");
      }
    }
  }

  /**
   * Handles input for the "Advanced" style of TOCD generation. The user can specify any number of samples, each with its own size
   * and time.
   *
   * The input is a sequence of integer pairs, optionally wrapped in '(n1, n2)' or '[n1, n2]' and separated by commas, spaces, newlines
   * etc. n1 is the sample size and n2 is the time of the sample. For example, '(2,5), (1,1), [4,0]'
   */
  static class AdvancedStylePanel extends AbstractStylePanel {

    CeblTextObject sampleInformationTextArea_;
    CeblLabel messageLabel_;

    static final String ENTER_SAMPLE_TEXT = "Enter sample info please";
    static final String PROBLEMS_PARSIING_TEXT = "Read no samples.";
    static final String INVALID_VALUES_TEXT = "Invalid values";

    final PropertyStore dynamicProperties_;

    /**
     * Creates a new instance of AdvancedStylePanel
     */
    public AdvancedStylePanel(TOCDStylePanel.StyleCallback callback, GuiComponentFactory guiFactory, PropertyStore dynamicProperties) {
      super(6, new Insets(4, 4, 4, 4), callback);

      messageLabel_ = guiFactory.createLabel(ENTER_SAMPLE_TEXT);

      dynamicProperties_ = dynamicProperties;

      sampleInformationTextArea_ = guiFactory.createTextArea(4, 3);

      // Restores the last text that passed validation.
      sampleInformationTextArea_.setText(dynamicProperties.getString(SAMPLE_INFORMATION_TEXT_PROPERTY, SAMPLE_INFORMATION_TEXT_DEFAULT_VALUE));

      sampleInformationTextArea_.addTextListener(new TextListener() {
        public void textValueChanged(TextEvent te) {

          checkValidity(true);
        }
      });

      //
      // Message label first, then the sample info text area.
      add(messageLabel_, "0");
      add(sampleInformationTextArea_, "1");

      checkValidity(false);
    }

    /**
     * Scans the words for integers, skipping any word that doesn't parse once "()[]," are removed.
     * The first integer found is a size and the next one a time. A size below 1 or a time below 0
     * returns null. If the words run out mid-pair, the pairs found so far are returned. Example:
     * the words 2, 5, 1, 1, 4 give two samples (size 2 at 5, size 1 at 1), and the lone 4 is
     * dropped.
     */
    private SimpleVector readSampleInfo() {
      String[] words = StringUtil.toWords(sampleInformationTextArea_.getText());

      SimpleVector sv = new SimpleVector(words.length);

      int currentIndex = 0;

      while (currentIndex < words.length) {
        int sampleSize = -1;

        while (currentIndex < words.length) {
          String currentWord = words[currentIndex++];
          try {
            // Times are parsed the same way, so a word like 1.5 is skipped rather than read as a
            // time.
            sampleSize = Integer.parseInt(StringUtil.remove(currentWord, "()[],"));
            if (sampleSize < 1)
              return (null);

            break;
          } catch (NumberFormatException e) {
            ; // simply try the next one
          }
        }

        // Still -1 means no further integer was found, so the scan ends normally.
        if (sampleSize < 1)
          return (sv);

        double time = -1;

        while (currentIndex < words.length) {
          String currentWord = words[currentIndex++];
          try {
            time = Integer.parseInt(StringUtil.remove(currentWord, "()[],"));
            if (time < 0)
              return (null);

            break;
          } catch (NumberFormatException e) {
            ;
          }
        }

        // A size with no following time is dropped, not reported as invalid.
        if (time < 0)
          return (sv);

        sv.addElement(new SampleInfo(sampleSize, time));
      }

      return (sv);
    }

    /**
     * Checks run in order: empty text, then out-of-range values (null), then no complete pair.
     * Only text that passes all three is stored, trimmed.
     */
    final void checkValidity(boolean notify) {
      String sitat = sampleInformationTextArea_.getText().trim();

      if (sitat.length() == 0) {
        messageLabel_.setText(ENTER_SAMPLE_TEXT);
        setValidInput(false, notify);
        return;
      }

      SimpleVector sv = readSampleInfo();

      if (sv == null) {
        messageLabel_.setText(INVALID_VALUES_TEXT);
        setValidInput(false, notify);
        return;
      }

      if (sv.size() == 0) {
        messageLabel_.setText(PROBLEMS_PARSIING_TEXT);
        setValidInput(false, notify);
        return;
      }

      messageLabel_.setText("Read " + sv.size() + " samples");

      dynamicProperties_.set(SAMPLE_INFORMATION_TEXT_PROPERTY, sitat);
      setValidInput(true, notify);
    }

    /**
     * Parses the current text again rather than reusing the result from checkValidity.
     */
    public TimeOrderCharacterData generateTOCD(int units) {
      SimpleVector siv = readSampleInfo();
      if (siv == null || siv.size() == 0)
        throw new RuntimeException("Assertion error : generateTOCD() called on invalid parameters");

      SampleInfo[] sis = new SampleInfo[siv.size()];
      siv.copyInto(sis);

      return (SampleInfo.generateTOCD(sis, units));
    }
  }

  private static class SampleInfo {

    int sampleSize_;
    double time_;

    /**
     * Names for sample indices 0 to 44. Any index past the table gets a number instead.
     */
    static final String[] SAMPLE_NAMES = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X",
      "Y", "Z", "CAT", "DOG", "SHEEP", "FISH", "TREE", "JEDI", "ORC", "ELF", "MEN", "HOBBIT", "ENT", "GOBLIN", "TROLL", "PIXIE", "TABLE", "UMBRELLA", "PIANO", "FERMATS LAST THEOREM", "POTATO" };

    public SampleInfo(int sampleSize, double time) {
      sampleSize_ = sampleSize;
      time_ = time;
    }

    public void addIdentifiers(SimpleVector store, int sample) {
      // Example: with 45 names, sample 45 is named "0" and sample 46 "1". Sample 0 of size 2
      // yields identifiers "A:0" and "A:1".
      String sampleName = sample < SAMPLE_NAMES.length ? SAMPLE_NAMES[sample] : ("" + (sample - SAMPLE_NAMES.length));

      for (int i = 0; i < sampleSize_; i++)
        store.addElement(new Identifier("" + sampleName + ":" + i));
    }

    public void addTimes(DoubleVector store) {
      for (int i = 0; i < sampleSize_; i++)
        store.addElement(time_);
    }

    /**
     * Identifiers and times are appended together for each sample, so the i-th time belongs to the
     * i-th identifier. The same units go to both the constructor and setTimes.
     */
    public static final TimeOrderCharacterData generateTOCD(SampleInfo[] sis, int units) {
      SimpleVector ids = new SimpleVector();
      DoubleVector times = new DoubleVector();

      for (int i = 0; i < sis.length; i++) {
        sis[i].addIdentifiers(ids, i);
        sis[i].addTimes(times);
      }

      Identifier[] idArray = new Identifier[ids.size()];
      ids.copyInto(idArray);

      TimeOrderCharacterData tocd = new TimeOrderCharacterData(new SimpleIdGroup(idArray), units);

      tocd.setTimes(times.getAsArray(), units);

      return (tocd);
    }
  }
}
