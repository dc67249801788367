/*
 * Shows an object through switchable views and lets the user apply operations to it and undo the
 * last one. Two kinds of operation are offered in separate choices. A UnaryOperator returns a new
 * object, so the previous object is kept in lastSubject_ and undo swaps the two. An
 * UndoableOperation changes the object in place, so it is kept in lastOperation_ and undo calls
 * its undo. Each choice starts with a prompt at index 0, and picking a real entry in one resets
 * the other, so the single Perform button acts on whichever is set.
 */
package pebble.visualisation;

import cebl.algorithmics.general.UnaryOperator;
import cebl.algorithmics.general.UndoableOperation;
import cebl.awt.CeblPanel;
import cebl.awt.GuiComponentFactory;
import cebl.awt.ViewFactory;
import cebl.awt.types.CeblButton;
import cebl.awt.types.CeblChoice;
import cebl.awt.types.CeblComponent;
import cebl.awt.types.CeblContainer;
import cebl.propertystore.PropertyStore;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 *  Handler for operations of form UnaryOperation.
 */


public class OperationsToy extends CeblPanel
{
    private static final String SELECT_PHRASE = "Select Operation";

    private static final int ACCURACY = 1000;

    /**
     * The object currently shown; it is replaced by a UnaryOperator's result, or changed in place
     * by an UndoableOperation.
     */
    Object                      subject_;
    /**
     * Object from before the last unary operation; when it is non-null, undo swaps it with
     * subject_ instead of calling lastOperation_.
     */
    Object                      lastSubject_ = null;
    /**
     * Last in-place operation applied; undo uses it only while lastSubject_ is null.
     */
    UndoableOperation           lastOperation_ = null;
    ViewFactory[]                   viewFactories_;
    UnaryOperator[]           operations_;
    UndoableOperation[]         undoOperations_;
    PropertyStore                   dynamicProperties_, staticProperties_;
    GuiComponentFactory         guiFactory;
    CeblContainer                   viewContainer_;
    CeblButton                  performOperationButton_, 
                                undoOperationButton_;
    CeblChoice                  undoOperationChoice_;
    CeblChoice                  operationChoice_;
    CeblChoice                  viewChoice_;

    int                         currentView_ = 0;
    CeblComponent[]                 views_;


    /**
     * createControlPanel and createViewPanel must run before updateData, which clears and refills
     * the choices and disables the undo button that they create.
     */
    public OperationsToy(
        GuiComponentFactory         guiFactory,
        Object                      subject,
        ViewFactory[]                   viewFactories,
        UnaryOperator[]           operations,
        UndoableOperation[]         undoOperations,
        PropertyStore                   dynamicProperties,
        PropertyStore                   staticProperties
    )
    {
        this.guiFactory = guiFactory;
        setLayout(0);

        viewContainer_ = guiFactory.createContainer(5);
        add(viewContainer_, BorderLayout.CENTER);

        add(createControlPanel(), BorderLayout.SOUTH);
        add(createViewPanel(), BorderLayout.NORTH);

        updateData(
            subject, viewFactories, operations, undoOperations, 
            dynamicProperties, staticProperties
        );
    }

    private CeblContainer createViewPanel()
    {
        CeblContainer c = guiFactory.createContainer(4);

        viewChoice_ = guiFactory.createChoice();
        viewChoice_.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent ie)
            {
                viewChanged();
            }
        });

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 0;
        c.add(
            guiFactory.createLabel("Select view here -->"), gbc
        );
        c.add(viewChoice_, gbc);

        return c;
    }

    private CeblContainer createControlPanel()
    {
        CeblContainer c = guiFactory.createContainer(4);

        operationChoice_ = guiFactory.createChoice(new String[] 
            { SELECT_PHRASE });
        operationChoice_.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent ie)
            {
                operationChanged();
            }
        });

        undoOperationChoice_ = guiFactory.createChoice(new String[] 
            { SELECT_PHRASE });
        undoOperationChoice_.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent ie)
            {
                undoOperationChanged();
            }
        });

        performOperationButton_ = guiFactory.createButton("Peform", 
            new ActionListener()
            {
                public void actionPerformed(ActionEvent ae)
                {
                    performOperationAction();
                }
            }
        );

        undoOperationButton_ = guiFactory.createButton("Undo", 
            new ActionListener()
            {
                public void actionPerformed(ActionEvent ae)
                {
                    undoOperationAction();
                }
            }
        );

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(3, 3, 3, 3);

        gbc.gridx = 0;
        gbc.weightx = 0;
        gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0;
        gbc.fill = GridBagConstraints.NONE;
        c.add(operationChoice_, gbc);
        c.add(undoOperationChoice_, gbc);
        
        gbc.fill = GridBagConstraints.NONE;
        // The buttons go in the column after the two choices.
        gbc.gridx++;
        c.add(performOperationButton_, gbc);
        c.add(undoOperationButton_, gbc);

        return c;
    }

    /**
     * The choice index matches the viewFactories_ index because updateData adds each ID with its
     * own index i.
     */
    void viewChanged()
    {
        currentView_ = viewChoice_.getSelectedIndex();
        viewContainer_.show(viewFactories_[currentView_].getID());

        updateCurrentView();
    }

    /**
     * Keeps at most one of the two choices off its prompt. Choosing an operation resets the
     * undoable choice; returning to the prompt leaves Perform enabled only if the other choice is
     * still set.
     */
    void operationChanged()
    {
        if (operationChoice_.getSelectedIndex() > 0)
        {
            performOperationButton_.setEnabled(true);
            undoOperationChoice_.select(0);
        }
        else
        {
            performOperationButton_.setEnabled(
                undoOperationChoice_.getSelectedIndex() > 0
            );
        }
    }

    /**
     * Mirror of operationChanged for the undoable choice.
     */
    void undoOperationChanged()
    {
        if (undoOperationChoice_.getSelectedIndex() > 0)
        {
            performOperationButton_.setEnabled(true);
            operationChoice_.select(0);
        }
        else
        {
            performOperationButton_.setEnabled(
                operationChoice_.getSelectedIndex() > 0
            );
        }
    }

    /**
     * After a unary operation, undo swaps subject_ and lastSubject_ and leaves the button enabled,
     * so pressing it again redoes: the subject is A, the operation gives B, undo shows A, and undo
     * again shows B. After an in-place operation, undo calls undo on the subject once and then
     * disables the button.
     */
    void undoOperationAction()
    {
         if (lastSubject_ != null)
         {
             Object temp = subject_;
             subject_ = lastSubject_;
             lastSubject_ = temp;
             updateCurrentView();
         }
         else
         {
             if (lastOperation_ != null) 
             {
                 lastOperation_.undo(subject_);
             }
             
             lastOperation_ = null;
             updateCurrentView();
             undoOperationButton_.setEnabled(false);
         }
    }

    void performOperationAction()
    {
        // Index 0 of each choice is the prompt, so entry i + 1 maps to array index i; -1 means no
        // unary operation is selected.
        int operation = operationChoice_.getSelectedIndex() - 1;
        if (operation >= 0)
        {
            try
            {
                Object temp = subject_;
                subject_ = operations_[operation].unaryOp(subject_);
                 // lastSubject_ is set only after unaryOp returns, so a throwing operation leaves
                 // both subject_ and the undo state unchanged.
                 lastSubject_ = temp;
                updateCurrentView();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            try 
            {
                // If the prompt is still selected here, the index is -1 and the array access
                // throws; the catch then clears the undo state, as it does for a failed operation.
                operation = undoOperationChoice_
                    .getSelectedIndex() - 1;
                undoOperations_[operation].operateOn(subject_);
                lastOperation_ = undoOperations_[operation];
                // Clearing lastSubject_ makes undoOperationAction take the undo() path for this
                // operation.
                lastSubject_ = null;
                updateCurrentView();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // On failure no operation is recorded for undo, the view is redrawn from the
                // subject as it now stands, and the early return keeps the undo button disabled.
                lastOperation_ = null;
                lastSubject_ = null;
                updateCurrentView();
                undoOperationButton_.setEnabled(false);
                return;
            }
        }
        // This runs even when the unary operation threw, because it is outside its try block.
        undoOperationButton_.setEnabled(true);
    }

    /**
     * Redraws only the selected view, with the current subject_ and that view's property sub-store
     * keyed by its factory ID.
     */
    final void updateCurrentView()
    {
        ViewFactory current = viewFactories_[currentView_];
        current.update(views_[currentView_], subject_,
            dynamicProperties_.getSubStore(current.getID(), true));
    }

    /**
     * Rebuilds every view for the new subject and refills both operation choices, with the prompt
     * at index 0 and each ID at i + 1; viewFactories needs at least one entry because view 0 is
     * shown at the end.
     */
    public void updateData(
        Object                      subject,
        ViewFactory[]                   viewFactories,
        UnaryOperator[]           operations,
        UndoableOperation[]         undoOperations,
        PropertyStore                   dynamicProperties,
        PropertyStore                   staticProperties
    )
    {
        viewFactories_ = viewFactories;
        operations_ = operations;
        undoOperations_ = undoOperations;
        dynamicProperties_ = dynamicProperties;
        staticProperties_ = staticProperties;

        subject_ = subject;
        lastSubject_ = null;
        lastOperation_ = null;

        viewContainer_.removeAll();
        views_ = new CeblComponent[viewFactories.length];
        viewChoice_.removeAll();

        for (int i = 0; i < viewFactories.length; i++)
        {
            String id = viewFactories[i].getID();
            viewChoice_.addElement(id, i);
            // need to ensure all important info is created for each view when
            // it is first created.
            views_[i] = viewFactories_[i].createViewComponent(null, 
                subject, dynamicProperties.getSubStore(id, true));
            viewContainer_.add(views_[i], id);
        }

        operationChoice_.removeAll();
        operationChoice_.addElement(SELECT_PHRASE);
        for (int i = 0; i < operations_.length; i++)
        {
            operationChoice_.addElement(operations_[i].getID(), 
                i + 1);
        }
        operationChoice_.select(0);

        undoOperationChoice_.removeAll();
        undoOperationChoice_.addElement(SELECT_PHRASE);
        for (int i = 0; i < undoOperations_.length; i++)
        {
            undoOperationChoice_.addElement(
                undoOperations_[i].getID(), i + 1
            );
        }
        undoOperationChoice_.select(0);
        // No operation has been applied yet, so undo starts disabled; operationChanged then
        // disables Perform, since both choices are on the prompt.
        undoOperationButton_.setEnabled(false);

        operationChanged();

        currentView_ = 0;
        viewContainer_.show(viewFactories_[currentView_].getID());
    }

    /**
     * Returns the current object, which after a unary operation is a different object from the one
     * passed to updateData.
     */
    public Object getSubject()
    {
        return subject_;
    }

}
