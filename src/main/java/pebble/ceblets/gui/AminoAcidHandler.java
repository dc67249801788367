/*
 * Shared base for amino-acid model handlers: it shows a fixed HTML message, always reports valid
 * input and the default amino-acid data type, and leaves the default frequencies and rate matrix
 * to subclasses.
 */
package pebble.ceblets.gui;

import cebl.awt.CeblPanel;
import cebl.awt.GuiComponentFactory;

import java.awt.BorderLayout;

import pal.datatype.AminoAcids;
import pal.datatype.DataType;
import pal.substmodel.RateMatrix;

/**
 * Abstract ModelHandler class containing functionality common to 
 * handlers used to specify AminoAcid models.
 *
 */
abstract class AminoAcidHandler extends CeblPanel implements ModelHandler {
	ModelHandler.Callback callback_;
	protected AminoAcidHandler(GuiComponentFactory guiFactory, ModelHandler.Callback callback, String message) {
		super(0); // border layout
		callback_ = callback;
		add(guiFactory.createHTMLLabel(message, 200), BorderLayout.CENTER);
	}
	/**
	 * This reports valid immediately, because there are no editable fields that could be invalid.
	 */
	public void start() {
		callback_.setValid(this, true);
	}
	
	public DataType getDataType() {
		return AminoAcids.DEFAULT_INSTANCE;
	}
	public boolean isValidInput() {
		return true;
	}
	
	public abstract double [] getDefaultEquilibriumFrequencies();
	public abstract RateMatrix getRateMatrix(double [] equilibriumFrequencies);
}
