/*
 * Graph handler whose points live in a PointStore it wraps. Adding or clearing points updates the
 * store first and then fires a graph-changed event, so listeners already see the new data. The
 * text getters return this handler's own value when set and otherwise the store's.
 */
package cebl.graphix.graphing;

import cebl.graphix.util.PointEnumerator;

public abstract class AbstractPointGraphHandler extends AbstractGraphHandler {

    PointStore pointStore_;

    /**
     * The store is not checked; with a null store every later call fails with
     * NullPointerException.
     */
    public AbstractPointGraphHandler(PointStore points) {
        pointStore_ = points;
    }

    public void addPoint(double independent, double dependent) {
        pointStore_.addPoint(independent, dependent);
        fireGraphChangedEvent();
    }

    public void addPoint(double independent, double dependent, Object extraInfo) {
        pointStore_.addPoint(independent, dependent, extraInfo);
        fireGraphChangedEvent();
    }

    public void removeAllPoints() {
        pointStore_.removeAllPoints();
        fireGraphChangedEvent();
    }

    protected PointEnumerator getPointEnumerator() {
        return pointStore_.getPointEnumerator();
    }

    protected double[] getXMarkers() {
        return pointStore_.getXMarkers();
    }

    public String getTitle() {
        // For example, with no title set here and a store titled "Run 1", "Run 1" is returned;
        // setting a title here overrides it.
        if (super.getTitle() != null) {
            return super.getTitle();
        }
        else {
            return pointStore_.getTitle();
        }
    }

    public String getCaption() {
        if (super.getCaption() != null) {
            return super.getCaption();
        }
        else {
            return pointStore_.getCaption();
        }
    }

    public String getVerticalLabel() {
        if (super.getVerticalLabel() != null) {
            return super.getVerticalLabel();
        }
        else {
            return pointStore_.getVerticalLabel();
        }
    }

    public String getHorizontalLabel() {
        if (super.getHorizontalLabel() != null) {
            return super.getHorizontalLabel();
        }
        else {
            return pointStore_.getHorizontalLabel();
        }
    }

    public String getName() {
        if (super.getName() != null) {
            return super.getName();
        }
        else {
            return pointStore_.getName();
        }
    }

}
