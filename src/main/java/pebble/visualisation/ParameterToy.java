package pebble.visualisation;

import cebl.algorithmics.general.UnaryOperator;
import cebl.awt.CeblPanel;
import cebl.awt.GuiComponentFactory;
import cebl.awt.ViewFactory;
import cebl.awt.types.CeblChoice;
import cebl.awt.types.CeblComponent;
import cebl.awt.types.CeblContainer;
import cebl.awt.types.CeblLabel;
import cebl.awt.types.CeblTextObject;
import cebl.propertystore.PropertyStore;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import pal.misc.Parameterized;

/**
 * Lets the user set each parameter of a Parameterized object, within its limits, and apply
 * operations to it, watching the result in the chosen view. Modelled on OperationsToy.
 */
public class ParameterToy extends CeblPanel
{
    private static final String SELECT_PHRASE = "Select Operation";

    Parameterized subject_;
    ViewFactory[] viewFactories_;
    UnaryOperator[] operations_;
    PropertyStore dynamicProperties_, staticProperties_;
    GuiComponentFactory guiFactory;
    CeblContainer viewContainer_;
    CeblChoice viewChoice_, parameterChoice_, operationChoice_;
    CeblTextObject valueField_;
    CeblLabel messageLabel_;
    CeblComponent[] views_;
    int currentView_ = 0;

    public ParameterToy(GuiComponentFactory guiFactory, Parameterized subject, ViewFactory[] viewFactories,
        UnaryOperator[] operations, PropertyStore staticProperties, PropertyStore dynamicProperties)
    {
        this.guiFactory = guiFactory;
        setLayout(0);
        viewContainer_ = guiFactory.createContainer(5);
        viewChoice_ = guiFactory.createChoice(new String[0], 0, new ItemListener() {
            public void itemStateChanged(ItemEvent ie) { viewChanged(); }
        });
        parameterChoice_ = guiFactory.createChoice(new String[0], 0, new ItemListener() {
            public void itemStateChanged(ItemEvent ie) { parameterChanged(); }
        });
        operationChoice_ = guiFactory.createChoice(new String[]{SELECT_PHRASE});
        valueField_ = guiFactory.createTextField("", 12);
        messageLabel_ = guiFactory.createLabel(" ");

        ActionListener set = new ActionListener() {
            public void actionPerformed(ActionEvent ae) { setParameterAction(); }
        };
        valueField_.addActionListener(set);
        CeblContainer c = guiFactory.createContainer(4);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(3, 3, 3, 3);
        gbc.gridy = 0;
        c.add(guiFactory.createLabel("View:"), gbc);
        c.add(viewChoice_, gbc);
        gbc.gridy = 1;
        c.add(parameterChoice_, gbc);
        c.add(valueField_, gbc);
        c.add(guiFactory.createButton("Set", set), gbc);
        gbc.gridy = 2;
        c.add(operationChoice_, gbc);
        c.add(guiFactory.createButton("Perform", new ActionListener() {
            public void actionPerformed(ActionEvent ae) { performOperationAction(); }
        }), gbc);
        gbc.gridy = 3;
        gbc.gridwidth = 3;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        c.add(messageLabel_, gbc);

        add(viewContainer_, BorderLayout.CENTER);
        add(c, BorderLayout.SOUTH);
        updateData(subject, viewFactories, operations, staticProperties, dynamicProperties);
    }

    void viewChanged()
    {
        currentView_ = viewChoice_.getSelectedIndex();
        viewContainer_.show(viewFactories_[currentView_].getID());
        updateCurrentView();
    }

    void parameterChanged()
    {
        int p = parameterChoice_.getSelectedIndex();
        if (p >= 0) {
            valueField_.setText(String.valueOf(subject_.getParameter(p)));
            messageLabel_.setText("Between " + subject_.getLowerLimit(p) + " and " + subject_.getUpperLimit(p));
        }
    }

    /** Values outside the parameter's limits are refused. */
    void setParameterAction()
    {
        int p = parameterChoice_.getSelectedIndex();
        if (p < 0) {
            return;
        }
        try {
            double value = Double.parseDouble(valueField_.getText().trim());
            if (value < subject_.getLowerLimit(p) || value > subject_.getUpperLimit(p)) {
                messageLabel_.setText("Out of range: " + subject_.getLowerLimit(p) + " to " + subject_.getUpperLimit(p));
                return;
            }
            subject_.setParameter(value, p);
            messageLabel_.setText("Parameter " + (p + 1) + " = " + value);
            updateCurrentView();
        } catch (NumberFormatException e) {
            messageLabel_.setText("Not a number: " + valueField_.getText());
        }
    }

    void performOperationAction()
    {
        int operation = operationChoice_.getSelectedIndex() - 1;
        if (operation >= 0) {
            try {
                subject_ = (Parameterized) operations_[operation].unaryOp(subject_);
                updateParameters();
                updateCurrentView();
            } catch (Exception e) {
                messageLabel_.setText(e.toString());
            }
        }
    }

    final void updateCurrentView()
    {
        if (viewFactories_.length > 0) {
            ViewFactory current = viewFactories_[currentView_];
            current.update(views_[currentView_], subject_, dynamicProperties_.getSubStore(current.getID(), true));
        }
    }

    private void updateParameters()
    {
        parameterChoice_.removeAll();
        for (int i = 0; i < subject_.getNumParameters(); i++) {
            parameterChoice_.addElement("Parameter " + (i + 1), i);
        }
        if (subject_.getNumParameters() > 0) {
            parameterChoice_.select(0);
        }
        parameterChanged();
    }

    public void updateData(Parameterized subject, ViewFactory[] viewFactories, UnaryOperator[] operations,
        PropertyStore staticProperties, PropertyStore dynamicProperties)
    {
        subject_ = subject;
        viewFactories_ = viewFactories;
        operations_ = operations;
        staticProperties_ = staticProperties;
        dynamicProperties_ = dynamicProperties;

        viewContainer_.removeAll();
        viewChoice_.removeAll();
        views_ = new CeblComponent[viewFactories.length];
        for (int i = 0; i < viewFactories.length; i++) {
            String id = viewFactories[i].getID();
            viewChoice_.addElement(id, i);
            views_[i] = viewFactories[i].createViewComponent(null, subject, dynamicProperties.getSubStore(id, true));
            viewContainer_.add(views_[i], id);
        }
        operationChoice_.removeAll();
        operationChoice_.addElement(SELECT_PHRASE);
        for (int i = 0; i < operations.length; i++) {
            operationChoice_.addElement(operations[i].getID(), i + 1);
        }
        operationChoice_.select(0);
        updateParameters();
        currentView_ = 0;
        if (viewFactories.length > 0) {
            viewContainer_.show(viewFactories[0].getID());
        }
        validate();
    }

    public Parameterized getSubject()
    {
        return subject_;
    }
}
