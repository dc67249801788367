/*
 * Base for graph handlers that keeps axis preferences and notifies registered listeners of
 * changes. It holds desired axis minima and extents, each paired with an ignore flag that starts
 * true, plus label counts that start at 3. Its setters only store values and fire no events.
 * Subclasses call fireGraphChangedEvent after changing their data, which hands each registered
 * listener a GraphEvent whose source is this handler.
 */
package cebl.graphix.graphing;

import cebl.graphix.event.GraphEvent;
import cebl.graphix.event.GraphListener;

import java.util.Enumeration;
import java.util.Vector;

public abstract class AbstractGraphHandler extends AbstractGraphableObject {

    private double desiredMinimumX_ = 0;

    double desiredMinimumY_ = 0;

    double desiredWidth_ = 0;

    double desiredHeight_ = 0;

    int numberOfHorizontalLabels_ = 3;

    int numberOfVerticalLabels_ = 3;

    boolean ignoreDesiredMinimumX_ = true;

    boolean ignoreDesiredMinimumY_ = true;

    boolean ignoreDesiredWidth_ = true;

    boolean ignoreDesiredHeight_ = true;

    /**
     * Created on the first add and reset to null when the last listener leaves, so firing skips
     * the loop when nobody listens; being transient it is also null after deserialization, which
     * addGraphListener handles by recreating it.
     */
    private transient Vector graphListeners_ = null;

    public void addGraphListener(GraphListener gl) {
        if (this.graphListeners_ == null) {
            this.graphListeners_ = new Vector();
        }
        // Duplicates are kept, so a listener added twice is notified twice.
        this.graphListeners_.addElement(gl);
    }

    public void removeGraphListener(GraphListener gl) {
        if (this.graphListeners_ != null) {
            // Removes only the first matching entry; removing a listener that was never added
            // changes nothing.
            this.graphListeners_.removeElement(gl);
            if (this.graphListeners_.size() == 0) {
                this.graphListeners_ = null;
            }
        }
    }

    public double getDesiredMinimumX() {
        return desiredMinimumX_;
    }

    public void setDesiredMiminumX(double value) {
        desiredMinimumX_ = value;
    }

    public double getDesiredMinimumY() {
        return desiredMinimumY_;
    }

    public void setDesiredMiminumY(double value) {
        desiredMinimumY_ = value;
    }

    public double getDesiredWidth() {
        return desiredWidth_;
    }

    public void setDesiredWidth(double value) {
        desiredWidth_ = value;
    }

    public double getDesiredHeight() {
        return desiredHeight_;
    }

    public void setDesiredHeight(double value) {
        desiredHeight_ = value;
    }

    public int getNumberOfHorizontalLabels() {
        return numberOfHorizontalLabels_;
    }

    public int getNumberOfVerticalLabels() {
        return numberOfVerticalLabels_;
    }

    public void setNumberOfHorizontalLabels(int num) {
        numberOfHorizontalLabels_ = num;
    }

    public void setNumberOfVerticalLabels(int num) {
        numberOfVerticalLabels_ = num;
    }

    public boolean isIgnoreDesiredMinimumX() {
        return ignoreDesiredMinimumX_;
    }

    public void setIgnoreDesiredMinimumX(boolean value) {
        this.ignoreDesiredMinimumX_ = value;
    }

    public void setIgnoreDesiredMinimumY(boolean value) {
        this.ignoreDesiredMinimumY_ = value;
    }

    public void setIgnoreDesiredWidth(boolean value) {
        this.ignoreDesiredWidth_ = value;
    }

    public void setIgnoreDesiredHeight(boolean value) {
        this.ignoreDesiredHeight_ = value;
    }

    public boolean isIgnoreDesiredMinimumY() {
        return ignoreDesiredMinimumY_;
    }

    public boolean isIgnoreDesiredWidth() {
        return ignoreDesiredWidth_;
    }

    public boolean isIgnoreDesiredHeight() {
        return ignoreDesiredHeight_;
    }

    protected void fireGraphChangedEvent() {
        if (this.graphListeners_ != null) {
            Enumeration e = graphListeners_.elements();
            while (e.hasMoreElements()) {
                ((GraphListener) e.nextElement()).graphChanged(new GraphEvent(this));
            }
        }
    }
}
