/*
 * Lets the user split a set of identifier strings into two lists, a primary group and a subgroup,
 * and reports the panel valid only while the subgroup is non-empty. The constructor builds both
 * lists and four buttons, lays them out in three columns, and seeds the lists so no identifier
 * appears in both. Each button handler moves elements between the lists and then re-runs
 * checkValidity. Selection listeners on each list enable or disable the matching arrow button.
 * getSubgroup reads out the final subgroup.
 */
package pebble.ceblets.gui;

import cebl.awt.GuiComponentFactory;
import cebl.awt.OCDialog;
import cebl.awt.ValidInputPanel;
import cebl.awt.types.CeblButton;
import cebl.awt.types.CeblList;
import cebl.propertystore.PropertyStore;
import cebl.util.SimpleVector;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class GroupDialog extends ValidInputPanel {

  private final CeblList primaryGroupList_;
  private final CeblList subgroupList_;
  private final CeblButton toSubgroupButton_;
  private final CeblButton toPrimaryGroupButton_;
  private final CeblButton toSubgroupViaPatternButton_;
  private final CeblButton resetButton_;
  private final PropertyStore dynamicProperties_;

  private final GuiComponentFactory guiFactory;

  /**
   * Starts with an empty subgroup, so every identifier begins in the primary list.
   */
  public GroupDialog(GuiComponentFactory guiFactory, PropertyStore dynamicProperties,
     String[] identifiers, String primaryName, String subName) {
    this(guiFactory, dynamicProperties, identifiers, primaryName, subName, new String[0]);
  }

  public GroupDialog(GuiComponentFactory guiFactory, PropertyStore dynamicProperties,
      String[] identifiers, String primaryName, String subName, String[] currentGroupMembers) {
    super(4);

    dynamicProperties_ = dynamicProperties;
    this.guiFactory = guiFactory;

    // Both lists are created with the same true flag, and their listeners only toggle the arrow
    // button that moves elements out of that list.
    primaryGroupList_ = guiFactory.createList(true, new ItemListener() {
      public void itemStateChanged(ItemEvent ie) {
        primaryListSelectionChanged();
      }
    });

    subgroupList_ = guiFactory.createList(true, new ItemListener() {
      public void itemStateChanged(ItemEvent ie) {
        subgroupListSelectionChanged();
      }
    });

    toSubgroupButton_ = guiFactory.createButton(">>", new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        toSubgroupAction();
      }
    });
    toSubgroupViaPatternButton_ = guiFactory.createButton(">> Pattern", new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        toSubgroupViaPatternAction();
      }
    });
    toPrimaryGroupButton_ = guiFactory.createButton("<<", new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        toPrimaryGroupAction();
      }
    });
    resetButton_ = guiFactory.createButton("Reset", new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        resetAction();
      }
    });


    // Column 0 holds the primary list spanning every row. Column 1 stacks the four buttons one per
    // row, since gridy stays relative, and gives them no horizontal weight. Column 2 holds the
    // subgroup list, so extra width goes only to the two lists.
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;

    gbc.insets = new Insets(2, 2, 2, 2);
    gbc.gridheight = GridBagConstraints.REMAINDER;
    gbc.weightx = 1;
    gbc.weighty = 1;
    gbc.fill = GridBagConstraints.BOTH;
    add(guiFactory.createBordered(primaryGroupList_, primaryName), gbc);

    gbc.weightx = 0;
    gbc.gridheight = 1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.gridx++;
    add(toSubgroupButton_, gbc);
    add(toSubgroupViaPatternButton_, gbc);
    add(toPrimaryGroupButton_, gbc);
    add(resetButton_, gbc);

    gbc.gridx++;
    gbc.weightx = 1;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.gridheight = GridBagConstraints.REMAINDER;
    add(guiFactory.createBordered(subgroupList_, subName), gbc);

    // Keeps only the current members that are real identifiers, then drops those members from the
    // identifiers. For example, identifiers {a,b,c} and members {b,z} become primary {a,c} and
    // subgroup {b}.
    currentGroupMembers = stripNotMatching(currentGroupMembers, identifiers);
    identifiers = stripMatching(identifiers, currentGroupMembers);

    primaryGroupList_.addElements(identifiers);
    subgroupList_.addElements(currentGroupMembers);

    // Nothing is selected yet, so neither arrow button has anything to move.
    toSubgroupButton_.setEnabled(false);
    toPrimaryGroupButton_.setEnabled(false);

    // Sends the initial validity, which is false when the seeded subgroup is empty.
    checkValidity();
  }

  /**
   * Compares with equals, so toCheck must not be null; returns false for an empty matchChecks.
   */
  private final boolean contains(String toCheck, String[] matchChecks) {
    for (int i = 0; i < matchChecks.length; i++) {
      if (toCheck.equals(matchChecks[i]))
        return true;
    }
    return false;
  }

  /**
   * Keeps the entries of group that occur in matchChecks, in their original order and with
   * duplicates kept.
   */
  private final String[] stripNotMatching(String[] group, String[] matchChecks) {
    SimpleVector sv = new SimpleVector(group.length);
    for (int i = 0; i < group.length; i++) {
      if (contains(group[i], matchChecks))
        sv.addElement(group[i]);
    }
    return sv.toStringArray();
  }

  /**
   * Keeps the entries of group that do not occur in matchChecks; the complement of
   * stripNotMatching.
   */
  private final String[] stripMatching(String[] group, String[] matchChecks) {
    SimpleVector sv = new SimpleVector(group.length);
    for (int i = 0; i < group.length; i++) {
      if (!contains(group[i], matchChecks))
        sv.addElement(group[i]);
    }
    return sv.toStringArray();
  }

  /**
   * The panel is valid only while the subgroup holds at least one element.
   */
  private final void checkValidity() {
    int count = subgroupList_.getElementCount();
    fireValidityEvent(count > 0);
  }


  final void primaryListSelectionChanged() {
    int count = primaryGroupList_.getSelectedElementCount();
    toSubgroupButton_.setEnabled((count > 0));
  }

  final void subgroupListSelectionChanged() {
    int count = subgroupList_.getSelectedElementCount();
    toPrimaryGroupButton_.setEnabled((count > 0));
  }

  /**
   * Moves the selected primary elements to the end of the subgroup. The pattern button stays
   * enabled only while the primary list still has elements.
   */
  final void toSubgroupAction() {
    Object[] selected = primaryGroupList_.removeSelectedElements();
    subgroupList_.addElements(selected);
    toSubgroupButton_.setEnabled(false);
    toSubgroupViaPatternButton_.setEnabled(primaryGroupList_.getElementCount() > 0);
    checkValidity();
  }

  /**
   * Opens a modal dialog for pattern details, backed by the "pattern_details" sub-store so the
   * settings persist between uses.
   */
  final void toSubgroupViaPatternAction() {
    PatternDetailsPanel pdp = new PatternDetailsPanel(guiFactory,
        dynamicProperties_.getSubStore("pattern_details", true));
    OCDialog dialog = new OCDialog(guiFactory, getParentFrame(),
        "To Subgroup via Pattern", true, pdp);
    dialog.setVisible(true);
    if (dialog.isOkay()) {
      pdp.getPattern(); // result unused; called for its side effects
      // All primary elements are pulled into a vector and the list is cleared. Whatever extract
      // leaves in unallocated is put back in the primary list, and whatever it puts in extracted
      // is appended to the subgroup.
      SimpleVector unallocated = new SimpleVector(primaryGroupList_.getElements());
      primaryGroupList_.removeAll();
      SimpleVector extracted = new SimpleVector(unallocated.size());
      pdp.extract(unallocated, extracted);
      primaryGroupList_.addElements(unallocated.getAsArray());
      subgroupList_.addElements(extracted.getAsArray());
      toPrimaryGroupButton_.setEnabled(false);
      toSubgroupButton_.setEnabled(false);
      // The lists were rebuilt, so selections are cleared and both arrow buttons are disabled to
      // match.
      primaryGroupList_.selectNone();
      subgroupList_.selectNone();
      toSubgroupViaPatternButton_.setEnabled(primaryGroupList_.getElementCount() > 0);
    }
    // Runs even when the dialog is cancelled, which leaves validity unchanged.
    checkValidity();
  }

  /**
   * Mirror of toSubgroupAction: moves the selected subgroup elements back to the end of the
   * primary list.
   */
  final void toPrimaryGroupAction() {
    Object[] selected = subgroupList_.removeSelectedElements();
    primaryGroupList_.addElements(selected);
    toPrimaryGroupButton_.setEnabled(false);
    toSubgroupViaPatternButton_.setEnabled(primaryGroupList_.getElementCount() > 0);
    checkValidity();
  }

  /**
   * Appends every subgroup element to the primary list and empties the subgroup, which always
   * makes the panel invalid.
   */
  final void resetAction() {
    primaryGroupList_.addElements(subgroupList_.getElements());
    subgroupList_.removeAll();
    toPrimaryGroupButton_.setEnabled(false);
    toSubgroupButton_.setEnabled(false);
    toSubgroupViaPatternButton_.setEnabled(true);
    checkValidity();
  }

  /**
   * Converts each subgroup element with toString, in list order; returns an empty array when the
   * subgroup is empty.
   */
  public final String[] getSubgroup() {
    Object[] os = subgroupList_.getElements();
    String[] ss = new String[os.length];
    for (int i = 0; i < os.length; i++)
      ss[i] = os[i].toString();
    return ss;
  }

}
