/*
 * Builds a panel with a "Fixed" checkbox and a value field, and mirrors both into the property
 * store. checkValidity runs once at construction and again on each checkbox or text change. It
 * stores the checkbox state, makes the field editable only while fixed, and counts the input as
 * valid only when the value is not fixed. A number parsed from the field is still stored even
 * though that fixed case stays invalid. updateRate and updateTheta set handlers on the SUPGMABase
 * without reading either control.
 */
package pebble.ceblets.gui;

import cebl.awt.CeblPanel;
import cebl.awt.GuiComponentFactory;
import cebl.awt.types.CeblCheckbox;
import cebl.awt.types.CeblLabel;
import cebl.awt.types.CeblTextObject;
import cebl.propertystore.PropertyStore;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import pal.misc.TimeOrderCharacterData;
import pal.supgma.RateHandler;
import pal.supgma.SUPGMABase;
import pal.supgma.ThetaHandler;

/**
 * The single value style of the delta (rate) and theta panels: one rate, or one theta, for all
 * samples, estimated by sUPGMA. The user may ask for a fixed value instead; the pal.supgma
 * replacement estimates every parameter, so a fixed value is refused with a message.
 */
public class ConstantPanel extends CeblPanel implements DeltaStylePanel, ThetaStylePanel
{
	static final String ESTIMATED_TEXT = "Estimated";
	static final String FIXED_NOT_AVAILABLE_TEXT = "Fixed values cannot be used by sUPGMA here";
	static final String INVALID_VALUE_TEXT = "Invalid value";

	private final ConstantCallback callback_;
	private final PropertyStore properties_;
	private final String fixedProperty_, valueProperty_;
	private final CeblCheckbox fixed_;
	private final CeblTextObject value_;
	private final CeblLabel messageLabel_;
	private boolean isValid_;

	public ConstantPanel(ConstantCallback callback, GuiComponentFactory guiFactory, PropertyStore properties,
		String fixedProperty, boolean fixedDefault, String valueProperty, double valueDefault,
		String name, String description, boolean isTheta)
	{
		super(4);
		callback_ = callback;
		properties_ = properties;
		fixedProperty_ = fixedProperty;
		valueProperty_ = valueProperty;
		fixed_ = guiFactory.createCheckbox("Fixed " + name, properties.getBoolean(fixedProperty, fixedDefault), new ItemListener() {
			public void itemStateChanged(ItemEvent ie) {
				checkValidity(true);
			}
		});
		value_ = guiFactory.createTextField(String.valueOf(properties.getDouble(valueProperty, valueDefault)), 8, new TextListener() {
			public void textValueChanged(TextEvent te) {
				checkValidity(true);
			}
		});
		messageLabel_ = guiFactory.createLabel(" ");
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridwidth = 2;
		gbc.gridx = 0;
		add(guiFactory.createLabel(description), gbc);
		gbc.gridwidth = 1;
		add(fixed_, gbc);
		gbc.gridx = 1;
		add(value_, gbc);
		gbc.gridx = 0;
		gbc.gridwidth = 2;
		add(messageLabel_, gbc);
		checkValidity(false);
	}

	final void checkValidity(boolean notify)
	{
		boolean fixed = fixed_.getState();
		properties_.set(fixedProperty_, fixed);
		// The value can be edited only while it is marked fixed.
		value_.setEditable(fixed);
		// Validity depends only on the checkbox; the parsing below changes just the message and
		// the stored value.
		isValid_ = !fixed;
		if (fixed) {
			try {
				// The value is stored only when it parses, so "abc" keeps the earlier stored value
				// and shows INVALID_VALUE_TEXT instead.
				properties_.set(valueProperty_, Double.parseDouble(value_.getText().trim()));
				messageLabel_.setText(FIXED_NOT_AVAILABLE_TEXT);
			} catch (NumberFormatException e) {
				messageLabel_.setText(INVALID_VALUE_TEXT);
			}
		} else {
			messageLabel_.setText(ESTIMATED_TEXT);
		}
		if (notify) {
			callback_.validityChanged(this);
		}
	}

	public boolean isValidInput() { return isValid_; }

	/** Sample times give one rate; without them, one divergence per sample interval. */
	public void updateRate(SUPGMABase base, TimeOrderCharacterData tocd)
	{
		// With sample times, one rate is used for all samples; without them, there is one handler
		// value per sample interval.
		base.setRateHandler(tocd.hasTimes() ? RateHandler.Utils.getSingleRateHandler() : RateHandler.Utils.getOneRatePerIntervalHandler());
	}

	public void updateTheta(SUPGMABase base, TimeOrderCharacterData tocd)
	{
		base.setThetaHandler(ThetaHandler.Utils.getSingleThetaHandler());
	}

	/**
	 * Does nothing; this style needs no per-sample set-up.
	 */
	public void setAssociatedTOCD(TimeOrderCharacterData tocd) { }

	public boolean isCICompatible() { return true; }

	public static interface ConstantCallback
	{
		public void validityChanged(ConstantPanel source);
	}
}
