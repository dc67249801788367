package pebble.ceblets.gui;

import cebl.awt.CeblPanel;
import cebl.awt.GuiComponentFactory;
import cebl.awt.types.CeblLabel;
import cebl.awt.types.CeblTextObject;
import cebl.propertystore.PropertyStore;
import cebl.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import pal.mep.SteppedMutationRate;
import pal.misc.TimeOrderCharacterData;
import pal.supgma.RateHandler;
import pal.supgma.SUPGMABase;

/**
 * This panel is used to handle the arbitrary rate interval style.  It
 * doesn't do much except parse the user's input and see if it's valid.
 *
 */
public class ArbitraryPanel extends CeblPanel implements DeltaStylePanel {
	///////////////////////////////////////////////
	// Start of static variables and inner classes
	///////////////////////////////////////////////
	static final String INPUT_OKAY_TEXT = "Input okay";
	static final String PLEASE_ENTER_TIMES_TEXT = "Please enter rate change times";
	static final String INVALID_INPUT_TEXT = "Invalid input:";
	static final String TOO_MANY_INTERVALS_TEXT = "Too many intervals:";
	static final String TIMES_MUST_BE_POSITVE_TEXT = "All times must be greater than zero";
	static final String NUMBER_OF_INTERVALS_TEXT = "Number of intervals:";
	
	///////////////////////////////////////////////
	// End of static variables and inner classes
	/////////////////////////////////////////////
	
	//////////////////////////
	// Start of explicit internal state
	//////////////////////////
	
	// gui variables
	private CeblLabel messageLabel_;
	private CeblTextObject inputField_;
	
	//implementation variables
	private TimeOrderCharacterData associatedTOCD_;
	private double [] uniqueTimes_;
	private double maxSampleTime_;
	private boolean isValidInput_ = false;
	
	//callback variable
	private final ArbitraryCallback callback_;
	
	//////////////////////////
	// End of explicit internal state
	//////////////////////////

	/**
	 * Full constructor.  Note that this panel doesn't do a terrible amount with the
	 * callbacks or the GuiComponentFactory.
	 * 
	 * @param callback callback that will be informed when isValidInput() changes
	 * @param guiFactory the component factory used to construct GUI elements in a uniform fashion
	 */
	public ArbitraryPanel(ArbitraryCallback callback, GuiComponentFactory guiFactory, PropertyStore myProperties) {
		super(0, new Insets(2, 2, 2, 2)); // border layout
		callback_ = callback;
		add(guiFactory.createLabel("For general rate changes"), BorderLayout.NORTH);
		inputField_ = guiFactory.createTextArea(2, 2);
		inputField_.addTextListener(new TextListener() {
			public void textValueChanged(TextEvent te) {
				checkValidity(true);
			}
		});
		messageLabel_ = guiFactory.createLabel(" ");
		// Called with notify false so no callback runs during construction, and the label and flag
		// start in a consistent state.
		checkValidity(false); // important to do it here, get into the right state
		add(inputField_, BorderLayout.CENTER);
		add(messageLabel_, BorderLayout.SOUTH);
	}

	public final boolean isValidInput() {
		return isValidInput_;
	}
	
	/**
	 * Unlike the root panels, this notifies after every check, whether or not validity actually
	 * changed.
	 */
	final void checkValidity(boolean notify) {
		checkInput();
		if(notify) {
			callback_.validityChanged(this);
		}
	}
	
	/**
	 * Updates the rate of the SUPGMABase object to reflect the panel's
	 * state.  Assumes the validity of the input has been verified already.
	 * 
	 * @param base The base object being updated
	 * @param tocd The TOCD being analyzed
	 */
	public void updateRate(SUPGMABase base, TimeOrderCharacterData tocd) {
		// The times are parsed again when building the handler. This check only guards against
		// null or empty input.
		double [] times = getTimes();
		if(times != null && times.length != 0) {
			base.setRateHandler(RateHandler.Utils.getArbitaryIntervalHandler(getTimes()));
		} else {
			throw new RuntimeException("Assertion error : updateRate called when times invalid");
		}
	}
	
	/**
	 * Informs the panel of the Time Ordered Character Data that the generated
	 * Trees will be used to analyze 
	 * @param tocd
	 */
	public void setAssociatedTOCD(TimeOrderCharacterData tocd) {
		// A TOCD without times forces the panel invalid and notifies the callback, and the previous TOCD
		// and times are kept.
		if(tocd.hasTimes()) {
			associatedTOCD_ = tocd;
			uniqueTimes_ = tocd.getUniqueTimeArray();
			maxSampleTime_ = tocd.getMaximumTime();
			checkValidity(true);
		} else {
			isValidInput_ = false;
			callback_.validityChanged(this);
		}
	}

	
	private double [] getTimes() {
		return StringUtil.getDoubles(inputField_.getText().trim());
	}
	
	private void checkInput() {
		double [] changeTimes = getTimes();
		// Reset first so that every failing branch leaves the panel invalid.
		isValidInput_ = false;
		if(changeTimes.length == 0) {
			messageLabel_.setText(PLEASE_ENTER_TIMES_TEXT);
		} else {
			String error = SteppedMutationRate.checkMuChanges(false, changeTimes, false, uniqueTimes_, false);
			if(error == null) {
				int numberOfIntervals = RateHandler.Utils.getArbitaryIntervalCount(changeTimes, maxSampleTime_);
				// There must be fewer intervals than distinct sample times. For example, 4 unique
				// times allow at most 3 intervals.
				if(numberOfIntervals >= uniqueTimes_.length) {
					messageLabel_.setText(TOO_MANY_INTERVALS_TEXT + numberOfIntervals);
				} else {
					messageLabel_.setText(NUMBER_OF_INTERVALS_TEXT + numberOfIntervals);
					isValidInput_ = true;
				}
			} else {
				messageLabel_.setText(INVALID_INPUT_TEXT + error);
			}
		}
	}

	/**
	 * This panel is not suitable for use with CI.
	 * @return false always
	 */
	public boolean isCICompatible() {
		// Fixed answer, independent of input.
		return false;
	}
	
	//////////////////////////
	public static interface ArbitraryCallback {
		public void validityChanged(ArbitraryPanel source);
	}
}
