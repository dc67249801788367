package cebl.awt;

import cebl.util.FrequencyInfoSummary;

import java.awt.LayoutManager;

/**
 * One way of showing a FrequencyInfoSummary. The mode is an int that the display can be put back
 * into, so a viewer can keep it between summaries.
 */
abstract class SummaryDisplay extends CeblPanel {

    protected int currentMode_ = 0;

    public SummaryDisplay(LayoutManager lm) {
        super(lm);
    }

    public abstract void setToDisplay(FrequencyInfoSummary toDisplay);

    public abstract void display();

    /** The name of this display, shown on its tab. */
    public abstract String getTag();

    public int getCurrentMode() {
        return currentMode_;
    }

    public void setCurrentMode(int mode) {
        currentMode_ = mode;
    }
}
