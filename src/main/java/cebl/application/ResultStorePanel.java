/*
 * Shows the results held in a result store as either a tree or a flat list, chosen by the static
 * property "show_rs_as_tree", and passes selection changes and user actions to a Callback supplied
 * by the host. Each selection change becomes a viewResults or clearResultPanel call.
 * setHaveSelectedItem then recomputes the selection count and the exportable and editable flags
 * the host uses to enable its actions. Delete reads the non-fundamental selection, while save and
 * edit read the fundamental selection, which is a separate query on the collection. The
 * constructor asks the callback for its ClassDescriptionManager when building the tree, so the
 * callback must be able to answer before the panel is fully built.
 */
package cebl.application;

import cebl.awt.CeblPanel;
import cebl.awt.GuiComponentFactory;
import cebl.awt.Util;
import cebl.awt.types.CeblComponent;
import cebl.ceblet.ClassDescriptionManager;
import cebl.ceblet.Element;
import cebl.ceblet.OutputDescriptor;
import cebl.ceblet.Result;
import cebl.ceblet.ResultCollection;
import cebl.ceblet.ResultStore;
import cebl.ceblet.gui.ResultCoolTreePanel;
import cebl.ceblet.gui.ResultList;
import cebl.propertystore.PropertyStore;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class ResultStorePanel extends CeblPanel
            implements Config {

    /**
     * Fixed width reported by getPreferredSize, and so by getMinimumSize, whatever width the
     * children ask for.
     */
    final int DEFAULT_RESULT_PANEL_WIDTH = 300;
    /**
     * Whichever of the tree or list view was built; every selection query and the item listener go
     * through it.
     */
    ResultCollection resultCollection;
    GuiComponentFactory guiFactory;
    ResultStore resultStore;
    /**
     * Stays null when the list view is chosen, and then setDoubleBuffering and refresh do nothing.
     */
    ResultCoolTreePanel resultCoolTree = null;

    Callback callback_;

    /**
     * Hooks the panel calls to show, clear, delete, save and edit results, and to learn whether an
     * output type has writers or editors.
     */
    public interface Callback {
        public void viewResults(Result[] resultsToView);
        public void setResultsSelected(int numberSelected, boolean exportable, boolean editable);
        public void clearResultPanel();
        public ClassDescriptionManager getClassDescriptionManager();

        public void createEditDetailsDialog(Result res);

        public boolean isGeneralSavingEnabled();
        public void deleteResults(Result[] rs);
        public void saveResults(Result[] rs);
        public void editResults(Result[] rs);

        public boolean areWriters(OutputDescriptor od);
        public boolean areEditors(OutputDescriptor od);
    }

    PropertyStore staticProperties_;
    PropertyStore themeProperties_;

    public ResultStorePanel(
        Callback callback,
        GuiComponentFactory guiFactory,
        ResultStore resultStore,
        PropertyStore staticProperties,
        PropertyStore themeProperties) {

        this.guiFactory = guiFactory;
        callback_ = callback;
        this.resultStore = resultStore;
        staticProperties_ = staticProperties;
        themeProperties_ = themeProperties;

        setLayout(7);

        // The tree view is the default when the property is absent.
        if(staticProperties.getBoolean("show_rs_as_tree", true)) {
            resultCoolTree = new ResultCoolTreePanel(guiFactory, resultStore,
                                callback_.getClassDescriptionManager());
            resultCoolTree.setSubOpenMaximum(10);
           add((CeblComponent)resultCoolTree);
           resultCollection = resultCoolTree;
        } else {
            ResultList elist = new ResultList(guiFactory, resultStore);
            add((CeblComponent)elist);
            resultCollection = elist;
        }

        // initially can't do anything
        setHaveSelectedItem( null );

        // add a listener to the list
        resultCollection.addItemListener(
        new ItemListener() {
            public void itemStateChanged(ItemEvent ie) {
                // Any selection event re-reads the whole current selection rather than using the
                // single item in the event, and a deselection clears the viewer.
                handleResultSelected(ie.getStateChange()==ItemEvent.SELECTED);
            }
        });

    }

    /**
     * A selection sends the non-fundamental selected results to the viewer before the action flags
     * are recomputed from the same array; a deselection clears the viewer and resets the flags to
     * nothing selected.
     */
    final void handleResultSelected(boolean selected) {
        if (selected) {
            Result rs[] = resultCollection.getNonFundamentalSelectedResults();

            callback_.viewResults(rs);

            setHaveSelectedItem( rs );

        } else {
            callback_.clearResultPanel();
            setHaveSelectedItem( null );

        }
    }

    public String getTitle() {
        return themeProperties_.getString("resource_label", "Resources");
    }

    public Color getTitleColour() {
        return Util.decodeColor(themeProperties_.getString("resource_label_colour", "black"));
    }

    /**
     * Nothing is deleted unless the user confirms the dialog; on confirmation the flags and viewer
     * are reset before deleteResults is called with the array read before the dialog opened.
     */
    public void deleteAction() {
        // get the stuff selected, and delete it
        Result[] toDelete = resultCollection.getNonFundamentalSelectedResults();
        String messageHTML;
        // Single and multiple deletions read different property keys, each with its own default
        // text.
        if(toDelete.length == 1) {
            messageHTML =
                staticProperties_.getString("delete_message_single",
                "Are you sure you wish to delete the selected element?");
        } else {
            messageHTML =
                staticProperties_.getString("delete_message_multi",
                "Are you sure you wish to delete the selected elements?");
        }
        if(guiFactory.showOkayCancelDialog(Util.getParentFrame(this), "Please confirm",
                messageHTML)) {
            // clear the current selection
            setHaveSelectedItem(null);
            callback_.clearResultPanel();
            callback_.deleteResults(toDelete);
        }
    }

    /**
     * The fundamental selection goes straight to the host with no confirmation step; editAction
     * below follows the same pattern.
     */
    public void saveAction() {
        // get the stuff selected, and save it
        Result[] toSave = resultCollection.getFundamentalSelectedResults();
        callback_.saveResults(toSave);
    }


    public void editAction() {
        Result[] toEdit = resultCollection.getFundamentalSelectedResults();
        callback_.editResults(toEdit);
    }

    public void editDetailsAction() {
        // The cast assumes the selected element is a Result; any other Element type would throw
        // ClassCastException here.
        callback_.createEditDetailsDialog((Result)resultCollection.getSelectedElement());
    }

    public void setDoubleBuffering(boolean value) {
        if(resultCoolTree != null) {
            resultCoolTree.setDoubleBuffering(value);
        }
    }

    /**
     * A null array counts as zero selected. Exportable needs general saving enabled and exactly
     * one result whose output type has writers. Editable needs at least one result and every
     * result's type to have editors. For example, two results whose types both have editors give
     * count 2, exportable false, editable true.
     */
    void setHaveSelectedItem(Result[] selectedResults) {

        int numberSelected = (selectedResults == null)
                            ? 0
                            : selectedResults.length;
        boolean selected = numberSelected != 0;
        boolean exportable = false;
        if(callback_.isGeneralSavingEnabled()) {
            if(selected && selectedResults.length == 1) {
                Result r = selectedResults[0];
                exportable = callback_.areWriters(r.getOutputType());
            }
        }
        boolean editable;
        if(numberSelected != 0) {
            editable = true;
            // Stops at the first result without an editor, since one is enough to make the
            // selection not editable.
            for(int i = 0; i < numberSelected; ++i) {
                Result r = selectedResults[i];
                if(!callback_.areEditors(r.getOutputType())) {
                    editable = false;
                    break;
                }
            }
        } else {
            editable = false;
        }
        callback_.setResultsSelected(numberSelected, exportable, editable);
    }

    public Result[] getNonFundamentalSelectedResults() {
        return resultCollection.getNonFundamentalSelectedResults();
    }

    public Element[] getSelectedElements() {
        return resultCollection.getSelectedElements();
    }

    public void refresh() {
        if(resultCoolTree != null) resultCoolTree.repaint();
    }


    /**
     * Keeps the height the layout computes but always replaces the width with 300.
     */
    public Dimension getPreferredSize() {
        Dimension superSize = super.getPreferredSize();
        superSize.width = DEFAULT_RESULT_PANEL_WIDTH;
        return superSize;
    }

    public Dimension getMinimumSize() {
        return getPreferredSize();
    }
}
