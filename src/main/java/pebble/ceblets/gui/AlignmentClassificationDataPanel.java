/*
 * Lets the user sort the sequence names of an alignment into named groups and turns the result
 * into AlignmentClassificationData. setSequences loads every name into the unallocated list and
 * clears all groups, so it has to run before the other actions or generateACD. Each group is kept
 * twice: as a name in the groups_ list and as a GroupStore in groupVector_. The two are appended
 * together, so a list index finds the matching store. Handlers move names between the unallocated
 * list, the shown group's member list and that group's GroupStore, then set which buttons are
 * enabled. Most button handlers end with checkStatus, which reports validity to listeners.
 */
package pebble.ceblets.gui;

import cebl.awt.GuiComponentFactory;
import cebl.awt.OCDialog;
import cebl.awt.ValidInputPanel;
import cebl.awt.types.CeblButton;
import cebl.awt.types.CeblContainer;
import cebl.awt.types.CeblLabel;
import cebl.awt.types.CeblList;
import cebl.awt.types.CeblTextObject;
import cebl.awt.types.ListAccessor;
import cebl.propertystore.PropertyStore;
import cebl.util.GrammerTokenizer;
import cebl.util.SimpleVector;
import cebl.util.StringUtil;
import cebl.util.exceptions.ParseException;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Enumeration;
import java.util.Vector;

import pal.alignment.Alignment;
import pal.misc.Identifier;

import pebble.alignment.Utils;
import pebble.subgroup.AlignmentClassificationData;
import pebble.subgroup.Classifier;

/**
 * Provides a means for grouping the sequences of an alignment.
 *
 */
public class AlignmentClassificationDataPanel extends ValidInputPanel {
    /**
     * The <code>PropertyStore</code> for keeping dynamic properties.
     */
    PropertyStore dynamicProperties_;
    /**
     * The <code>PropertyStore</code> for keeping static properties.
     */
    PropertyStore staticProperties_;
    /**
     * The <code>GuiComponentFactory</code> for creating the GUI.
     */
    GuiComponentFactory guiFactory;
    /**
     * The CeblList of groups.
     */
    CeblList groups_;
    /**
     * The CeblList of unallocated sequence names.
     */
    CeblList unallocatedSequences_;
    /**
     * The CeblList of group members.
     */
    CeblList groupMembers_;
    /**
     * The status of the alignment classification data.
     */
    CeblLabel statusLabel_;
    /**
     * The Add to Group button.
     */
    CeblButton addToGroupButton_;
    /**
     * addGroupAction enables this button; most other actions enable it only while unallocated
     * names remain, and removeGroupAction and setSequences turn it off, because
     * addViaPatternAction writes into the shown group.
     */
    CeblButton addViaPatternButton_;
    CeblButton addViaTableButton_;
    CeblButton addGroupButton_;
    CeblButton removeGroupButton_;
    CeblButton groupDetailsButton_;
    CeblButton removeMemberButton_;
    CeblButton removeAllMembersButton_;
    /**
     * The current alignment.
     */
    Alignment currentAlignment_;
    /**
     * The currently selected group.
     */
    GroupStore currentGroupStore_ = null;
    /**
     * The set of <code>GroupStore</code>s.
     */
    Vector groupVector_ = new Vector();
    /**
     * Prefix put before every message written to statusLabel_.
     */
    private static final String STATUS_WORD = "Status: ";

    /**
     * Construct me.
     *
     * @param guiFactory the <code>GuiComponentFactory</code> for creating the GUI.
     */
    public AlignmentClassificationDataPanel(GuiComponentFactory guiFactory) {
        super(4);
        this.guiFactory = guiFactory;
        statusLabel_ = guiFactory.createLabel(5, STATUS_WORD + "ready...");
        // Each list sends its selection changes to a handler that works out again which buttons
        // may be pressed.
        unallocatedSequences_ = guiFactory.createList(true, new ItemListener() {
            public void itemStateChanged(ItemEvent ie) {
                unallocatedSequenceSelected();
            }
        });
        groups_ = guiFactory.createList(false, new ItemListener() {
            public void itemStateChanged(ItemEvent ie) {
                groupSelected();
            }
        });
        groupMembers_ = guiFactory.createList(true, new ItemListener() {
            public void itemStateChanged(ItemEvent ie) {
                groupMembersSelected();
            }
        });
        addGroupButton_ = guiFactory.createButton("Add Group", new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                addGroupAction();
            }
        });
        removeGroupButton_ = guiFactory.createButton("Remove Group", new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                removeGroupAction();
            }
        });
        addToGroupButton_ = guiFactory.createButton("Add Selected", new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                addToGroupAction();
            }
        });
        addViaPatternButton_ = guiFactory.createButton("Add Pattern", new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                addViaPatternAction();
            }
        });
        addViaTableButton_ = guiFactory.createButton("Add Table", new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                addViaTableAction();
            }
        });
        groupDetailsButton_ = guiFactory.createButton("Group Details", new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                groupDetailsAction();
            }
        });
        removeMemberButton_ = guiFactory.createButton("Remove Members", new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                removeMembersAction();
            }
        });
        removeAllMembersButton_ = guiFactory.createButton("Remove All Members", new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                removeAllMembersAction();
            }
        });
        // The buttons go into three containers: group actions, ways of allocating unallocated
        // names, and member removals.
        CeblContainer groupButtons = guiFactory.createContainer(3);
        groupButtons.add(addGroupButton_);
        groupButtons.add(groupDetailsButton_);
        groupButtons.add(removeGroupButton_);
        CeblContainer memberButtons = guiFactory.createContainer(3);
        memberButtons.add(removeMemberButton_);
        memberButtons.add(removeAllMembersButton_);
        CeblContainer allocationButtons = guiFactory.createContainer(3);
        allocationButtons.add(addToGroupButton_);
        allocationButtons.add(addViaPatternButton_);
        allocationButtons.add(addViaTableButton_);

        // Row 0 holds the two headings, and the unallocated list and the group controls sit side
        // by side below them; the status label takes the last row.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 0;
        gbc.insets = new Insets(4, 4, 4, 4);
        gbc.weighty = 0;
        gbc.weightx = 1;
        gbc.anchor = gbc.WEST;
        gbc.fill = gbc.BOTH;
        add(guiFactory.createLabel("Unallocated Sequences"), gbc);
        add(guiFactory.createLabel("Groups"), gbc);
        gbc.gridy++; // next grid row
        // A height of 4 makes the unallocated list span rows 1 to 4, beside the groups list, group
        // buttons, member heading and member list.
        gbc.gridheight = 4;
        // Only the lists get vertical weight, so they take any extra height while labels and
        // button rows keep their natural size.
        gbc.weighty = 1;
        add(unallocatedSequences_, gbc);
        gbc.gridheight = 1;
        add(groups_, gbc);
        gbc.weighty = 0;
        gbc.gridy++;
        add(groupButtons, gbc);
        gbc.gridy++;
        add(guiFactory.createLabel("Group Sequences"), gbc);
        gbc.weighty = 1;
        gbc.gridy++;
        add(groupMembers_, gbc);
        gbc.weighty = 0;
        gbc.gridy++;
        add(allocationButtons, gbc);
        add(memberButtons, gbc);
        gbc.gridy++;
        // The status label spans both columns of the final row.
        gbc.gridwidth = 2;
        add(statusLabel_, gbc);
        validate();
    }

    /**
     * Finds the first GroupStore whose name equals groupName exactly, or creates one. For example,
     * table lines "alpha p" then "alpha q" create alpha on the first line and reuse it on the
     * second. A new group goes through addGroup, which selects it and makes it current, so its
     * members are also appended to the shown member list.
     */
    private void addToGroup(String groupName, String[] members) {
        GroupStore matchingGS = null;
        for (Enumeration e = groupVector_.elements(); e.hasMoreElements();) {
            GroupStore gs = (GroupStore) e.nextElement();
            if (gs.getName().equals(groupName)) {
                matchingGS = gs;
                break;
            }
        }
        if (matchingGS == null) {
            matchingGS = new GroupStore(groupName, "Implied from table");
            addGroup(matchingGS);
        }
        matchingGS.addMembers(members);
        // Only the shown group's members appear in groupMembers_; other groups are updated in
        // their store alone.
        if (matchingGS == currentGroupStore_) {
            groupMembers_.addElements(members);
        }
    }

    /**
     * Builds one GroupDetails per group, in groupVector_ order, from the group's name and
     * description and from the names in the alignment cut from currentAlignment_ down to that
     * group's members. With no groups the result holds an empty details array.
     */
    public AlignmentClassificationData generateACD() {
        Classifier.Group[] classifierGroups = new Classifier.Group[groupVector_.size()];
        pal.alignment.Alignment[] alignments = new pal.alignment.Alignment[groupVector_.size()];
        int index = 0;
        for (Enumeration e = groupVector_.elements(); e.hasMoreElements();) {
            GroupStore gs = (GroupStore) e.nextElement();
            classifierGroups[index] = gs.generateGroup();
            alignments[index] = gs.generateAlignment(currentAlignment_);
            index++;
        }
        // After the loop, index equals the number of groups, so every array slot is filled.
        AlignmentClassificationData.GroupDetails[] details = new AlignmentClassificationData.GroupDetails[index];
        for (int i = 0; i < index; i++) {
            details[i] = new AlignmentClassificationData.GroupDetails(classifierGroups[i], Identifier.getNames(alignments[i]));
        }
        return new AlignmentClassificationData(currentAlignment_, details);
    }

    /**
     * Appends the name and the store at the same position so that list indexes map to stores. It
     * then selects the new group and calls groupSelected directly to make it current and refresh
     * the member list.
     */
    private void addGroup(GroupStore gs) {
        groups_.addElement(gs.getName());
        groupVector_.addElement(gs);
        groups_.selectElement(gs.getName());
        groupSelected();
    }

    /**
     * A modal dialog asks for name and description. Nothing changes unless it is closed with OK.
     */
    void addGroupAction() {
        GroupDetailsPanel gdp = new GroupDetailsPanel();
        OCDialog dialog = new OCDialog(guiFactory, getParentFrame(), "Add Group", true, gdp);
        dialog.setVisible(true);
        if (dialog.isOkay()) {
            GroupStore gs = gdp.createGroupStore();
            addGroup(gs);
            // The new group is now current, so adding selected names depends only on whether any
            // unallocated names are selected.
            setAddToGroupEnable(unallocatedSequences_.getSelectedElementCount() > 0);
            addViaPatternButton_.setEnabled(true);
            checkStatus();
        }
    }

    void setAddToGroupEnable(boolean value) {
        addToGroupButton_.setEnabled(value);
    }

    /**
     * Reads a table of lines, each with a group name followed by a pattern. Names matching the
     * pattern move from the unallocated list into that group, and unknown group names create new
     * groups.
     */
    void addViaTableAction() {
        TableDetailsPanel pdp = new TableDetailsPanel(guiFactory, dynamicProperties_.getSubStore("table_details", true));
        OCDialog dialog = new OCDialog(guiFactory, getParentFrame(), "Add to Group via Table", true, pdp);
        dialog.setVisible(true);
        if (dialog.isOkay()) {
            String pattern = pdp.getPattern();
            String[] lines = StringUtil.toLines(pattern);
            // The list's names are copied into a vector and the list is emptied. The vector then
            // loses each matched name, and what remains refills the list after all lines are
            // processed.
            SimpleVector unallocated = new SimpleVector(unallocatedSequences_.getElements());
            unallocatedSequences_.removeAll();
            for (int i = 0; i < lines.length; i++) {
                String[] line = StringUtil.toWords(lines[i]);
                // Only lines of exactly two words count. For "alpha p" the group is alpha and the
                // pattern p; lines with one word or three words are skipped without notice.
                if (line.length == 2) {
                    String groupName = line[0];
                    String nextPattern = line[1];
                    try {
                        GrammerTokenizer gTok = new GrammerTokenizer(nextPattern);
                        // Lines run in order against the shrinking vector, so a name taken by an
                        // earlier line cannot be matched by a later one.
                        String[] matches = gTok.removeMatching(unallocated);
                        addToGroup(groupName, matches);
                    }
                    catch (ParseException e) {
                        // A pattern that fails to parse only skips its line; the other lines still
                        // apply.
                        e.printStackTrace();
                    }
                }
            }
            unallocatedSequences_.addElements(unallocated.getAsArray());
            // This handler may have created and selected a new group, so the pattern and
            // remove-all buttons are judged again against whichever group is now current.
            addViaPatternButton_.setEnabled(currentGroupStore_ != null && unallocatedSequences_.getElementCount() > 0);
            removeAllMembersButton_.setEnabled(currentGroupStore_ != null && currentGroupStore_.hasMembers());
            checkStatus();
        }
    }

    /**
     * Moves every unallocated name that the dialog's pattern extracts into the current group's
     * store and member list. It relies on a current group, since currentGroupStore_ is used
     * without a null check.
     */
    void addViaPatternAction() {
        PatternDetailsPanel pdp = new PatternDetailsPanel(guiFactory, dynamicProperties_.getSubStore("pattern_details", true));
        OCDialog dialog = new OCDialog(guiFactory, getParentFrame(), "Add to Group via Pattern", true, pdp);
        dialog.setVisible(true);
        if (dialog.isOkay()) {
            pdp.getPattern();
            SimpleVector unallocated = new SimpleVector(unallocatedSequences_.getElements());
            SimpleVector extracted = new SimpleVector(unallocated.size());
            // extract fills extracted, and the names left in unallocated are what refill the list
            // afterwards.
            pdp.extract(unallocated, extracted);
            unallocatedSequences_.removeAll();
            String[] extractedMembers = extracted.toStringArray();
            groupMembers_.addElements(extractedMembers);
            currentGroupStore_.addMembers(extractedMembers);
            unallocatedSequences_.addElements(unallocated.getAsArray());
            // The unallocated list was rebuilt, so no selection remains and adding selected names
            // is disabled.
            addToGroupButton_.setEnabled(false);
            addViaPatternButton_.setEnabled(unallocatedSequences_.getElementCount() > 0);
            removeAllMembersButton_.setEnabled(currentGroupStore_.hasMembers());
            checkStatus();
        }
    }

    /**
     * Removes the selected group and returns all its members to the unallocated list. The same
     * index is used for groupVector_ and groups_, which depends on the two being kept in step.
     */
    void removeGroupAction() {
        int index = groups_.getSelectedIndex();
        GroupStore gs = (GroupStore) groupVector_.remove(index);
        groups_.remove(index);
        Object[] members = gs.removeAllMembers();
        unallocatedSequences_.addElements(members);
        groupMembers_.removeAll();
        // No group is shown after removal, so every button that acts on a current group is turned
        // off.
        currentGroupStore_ = null;
        groupDetailsButton_.setEnabled(false);
        setAddToGroupEnable(false);
        removeAllMembersButton_.setEnabled(false);
        removeGroupButton_.setEnabled(false);
        removeMemberButton_.setEnabled(false);
        addViaPatternButton_.setEnabled(false);
        checkStatus();
    }

    /**
     * Moves the selected unallocated names into the current group. The button is enabled only when
     * both a group and at least one name are selected.
     */
    void addToGroupAction() {
        Object[] selected = unallocatedSequences_.removeSelectedElements();
        for (int i = 0; i < selected.length; i++) {
            currentGroupStore_.addMember(selected[i].toString());
        }
        groupMembers_.addElements(selected);
        setAddToGroupEnable(false);
        removeAllMembersButton_.setEnabled(currentGroupStore_.hasMembers());
        addViaPatternButton_.setEnabled(unallocatedSequences_.getElementCount() > 0);
        checkStatus();
    }

    /**
     * The first group with no members makes the input invalid and is named in the status.
     * Otherwise the input is valid and the status counts the unallocated names. For example,
     * groups A with 2 members and B with none give "Status: Group B has no members.", while all
     * non-empty groups and 3 leftover names give "Status: 3 sequences unaccounted for." With no
     * groups at all, the input is valid.
     */
    void checkStatus() {
        for (Enumeration e = groupVector_.elements(); e.hasMoreElements();) {
            GroupStore gs = (GroupStore) e.nextElement();
            if (gs.hasMembers() == false) {
                statusLabel_.setText(STATUS_WORD + "Group " + gs.getName() + " has no members.");
                fireValidityEvent(false);
                return;
            }
        }
        if (unallocatedSequences_.getElementCount() == 0) {
            statusLabel_.setText(STATUS_WORD + "All sequences accounted for.");
        }
        else {
            statusLabel_.setText(STATUS_WORD + unallocatedSequences_.getElementCount() + " sequences unaccounted for.");
        }
        fireValidityEvent(true);
    }

    /**
     * Edits the current group's name and description. The dialog opens already filled from the
     * current store.
     */
    void groupDetailsAction() {
        GroupDetailsPanel gdp = new GroupDetailsPanel(currentGroupStore_);
        OCDialog dialog = new OCDialog(guiFactory, getParentFrame(), "Add Group", true, gdp);
        dialog.setVisible(true);
        if (dialog.isOkay()) {
            int index = groupVector_.indexOf(currentGroupStore_);
            GroupStore gs = gdp.createGroupStore();
            // The new store takes over the old store's member vector itself, so members carry over
            // without copying.
            gs.names_ = currentGroupStore_.names_;
            // The group keeps its position: the list entry and the store are replaced at the same
            // index.
            groups_.replaceElement(gs.getName(), index);
            groupVector_.set(index, gs);
            currentGroupStore_ = gs;
        }
    }

    /**
     * Moves the selected members back to the unallocated list. removeMember drops one matching
     * entry from the store for each selected name.
     */
    void removeMembersAction() {
        Object[] selected = groupMembers_.removeSelectedElements();
        for (int i = 0; i < selected.length; i++) {
            currentGroupStore_.removeMember(selected[i].toString());
        }
        unallocatedSequences_.addElements(selected);
        removeAllMembersButton_.setEnabled(currentGroupStore_.hasMembers());
        removeMemberButton_.setEnabled(false);
        addViaPatternButton_.setEnabled(unallocatedSequences_.getElementCount() > 0);
        checkStatus();
    }

    /**
     * Empties the current group into the unallocated list, keeping the group itself.
     */
    void removeAllMembersAction() {
        Object[] allElements = currentGroupStore_.removeAllMembers();
        groupMembers_.removeAll();
        unallocatedSequences_.addElements(allElements);
        removeAllMembersButton_.setEnabled(false);
        removeMemberButton_.setEnabled(false);
        addViaPatternButton_.setEnabled(unallocatedSequences_.getElementCount() > 0);
        checkStatus();
    }

    /**
     * Adding needs both a group and at least one unallocated name selected.
     */
    void unallocatedSequenceSelected() {
        setAddToGroupEnable(groups_.getSelectedElementCount() > 0
                && unallocatedSequences_.getSelectedElementCount() > 0);
    }

    /**
     * Clears the member list and, when a group is selected, refills it from the matching store.
     * With no selection, the current group becomes null.
     */
    void groupSelected() {
        boolean selected = groups_.getSelectedElementCount() > 0;
        groupMembers_.removeAll();
        if (selected) {
            setAddToGroupEnable(unallocatedSequences_.getSelectedElementCount() > 0);
            // The selected list index picks the store, relying on groups_ and groupVector_ sharing
            // positions.
            currentGroupStore_ = (GroupStore) groupVector_.elementAt(groups_.getSelectedIndex());
            removeGroupButton_.setEnabled(true);
            removeAllMembersButton_.setEnabled(currentGroupStore_.hasMembers());
            currentGroupStore_.addTo(groupMembers_);
        }
        else {
            currentGroupStore_ = null;
            removeGroupButton_.setEnabled(false);
            setAddToGroupEnable(false);
            removeAllMembersButton_.setEnabled(false);
        }
        groupDetailsButton_.setEnabled(selected);
        // The member list was just rebuilt and has no selection, so removing selected members
        // starts disabled.
        removeMemberButton_.setEnabled(false);
    }

    void groupMembersSelected() {
        removeMemberButton_.setEnabled(groupMembers_.getSelectedElementCount() > 0);
    }

    /**
     * Set the <code>PropertyStore</code>s to store properties.
     *
     * @param staticPropertyStore  the static properties.
     * @param dynamicPropertyStore the dynamic properties.
     */
    public void setPropertyStores(PropertyStore staticPropertyStore, PropertyStore dynamicPropertyStore) {
        staticProperties_ = staticPropertyStore;
        dynamicProperties_ = dynamicPropertyStore;
    }

    /**
     * Set the sequences from which to allocate to groups.
     *
     * @param alignment the <code>Alignment</code>.
     */
    public void setSequences(Alignment alignment) {
        // Resets all state for the new alignment: groups and members are cleared and every
        // sequence name starts unallocated.
        currentAlignment_ = alignment;
        groups_.removeAll();
        groupVector_.removeAllElements();
        currentGroupStore_ = null;
        groupMembers_.removeAll();
        unallocatedSequences_.removeAll();
        String[] names = Identifier.getNames(alignment);
        unallocatedSequences_.addElements(names);
        // After a reset, adding a group is enabled and the buttons that need a group or a
        // selection are off.
        addGroupButton_.setEnabled(true);
        setAddToGroupEnable(false);
        removeAllMembersButton_.setEnabled(false);
        removeMemberButton_.setEnabled(false);
        removeGroupButton_.setEnabled(false);
        addViaPatternButton_.setEnabled(false);
        groupDetailsButton_.setEnabled(false);
    }

    /**
     * Holds one group's name, description and member names. Members stay in insertion order, and
     * adding a name does not check whether an equal one is already there.
     */
    static class GroupStore {
        SimpleVector names_ = new SimpleVector();
        String name_;
        String description_;

        public GroupStore(String name, String description) {
            name_ = name;
            description_ = description;
        }

        public void addMember(String memberName) {
            names_.addElement(memberName);
        }

        public void addMembers(String[] memberNames) {
            names_.addElements(memberNames);
        }

        public void removeMember(String memberName) {
            names_.removeElement(memberName);
        }

        /**
         * Copies the members out before clearing them, so callers get an array unaffected by the
         * emptied vector.
         */
        public Object[] removeAllMembers() {
            Object[] toRemove = new Object[names_.size()];
            names_.copyInto(toRemove);
            names_.removeAllElements();
            return toRemove;
        }

        /**
         * Appends this group's members to the given list without clearing it first; groupSelected
         * clears the list before calling this.
         */
        public void addTo(ListAccessor list) {
            Object[] elements = new Object[names_.size()];
            names_.copyInto(elements);
            list.addElements(elements);
        }

        public final boolean hasMembers() {
            return names_.size() > 0;
        }

        public String getName() {
            return name_;
        }

        public String getDescription() {
            return description_;
        }

        /**
         * The classifier group carries only the name and description; members are supplied
         * separately by generateACD.
         */
        public Classifier.Group generateGroup() {
            return new Classifier.Group(name_, description_);
        }

        /**
         * Passes this group's member names to Utils.getStrippedSequences together with the full
         * alignment.
         */
        public Alignment generateAlignment(Alignment full) {
            final String[] names = new String[names_.size()];
            names_.copyInto(names);
            return Utils.getStrippedSequences(full, names, true);
        }
    }

    /**
     * Dialog body for entering a group's name and description. It is an inner class so it can use
     * the outer panel's guiFactory. It reports validity through fireValidityEvent, based on
     * whether the name has any non-space character.
     */
    class GroupDetailsPanel extends ValidInputPanel implements ActionListener, TextListener {
        CeblTextObject nameTextField_;
        CeblTextObject detailsTextField_;

        public GroupDetailsPanel() {
            this(null);
        }

        /**
         * With a base store, the fields start from its name and description; with null they start
         * empty.
         */
        public GroupDetailsPanel(GroupStore base) {
            super(4);
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.insets = new Insets(3, 3, 3, 3);
            gbc.gridwidth = 2;
            gbc.anchor = gbc.CENTER;
            gbc.fill = gbc.NONE;
            add(guiFactory.createLabel(5, "Please enter group details."), gbc);
            gbc.gridwidth = 1;
            gbc.weightx = 0;
            gbc.anchor = gbc.WEST;
            add(guiFactory.createLabel("Group Name:"), gbc);
            add(guiFactory.createLabel("Description:"), gbc);
            // Labels fill column 0 below the heading. Moving to column 1 places the two text
            // fields beside them, each below the heading that spans both columns.
            gbc.gridx++;
            gbc.weightx = 1;
            gbc.fill = gbc.HORIZONTAL;
            String name, description;
            if (base != null) {
                name = base.getName();
                description = base.getDescription();
            }
            else {
                description = "";
                name = "";
            }
            // The panel listens to text changes in the name field only, so validity is checked
            // again as the name is typed.
            nameTextField_ = guiFactory.createTextField(name, this);
            nameTextField_.addActionListener(this);
            detailsTextField_ = guiFactory.createTextField(description);
            detailsTextField_.addActionListener(this);
            add(nameTextField_, gbc);
            add(detailsTextField_, gbc);
        }

        /**
         * Pressing Enter in either field sends a "Selected" action event.
         */
        public void actionPerformed(ActionEvent ae) {
            fireActionEvent("Selected");
        }

        public void textValueChanged(TextEvent te) {
            checkName();
        }

        /**
         * A name of only spaces, such as "  ", trims to length 0 and marks the input invalid.
         */
        void checkName() {
            String name = nameTextField_.getText();
            fireValidityEvent(name.trim().length() > 0);
        }

        /**
         * The text is taken as typed, so leading or trailing spaces stay in the group name.
         */
        public GroupStore createGroupStore() {
            return new GroupStore(nameTextField_.getText(), detailsTextField_.getText());
        }
    }
}
