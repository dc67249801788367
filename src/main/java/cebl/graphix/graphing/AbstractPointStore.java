/*
 * Base for point stores, adding an ordered list of x marker positions.
 */
package cebl.graphix.graphing;

public abstract class AbstractPointStore extends AbstractGraphableObject {

    double[] xMarkers_ = new double[0];

    public void addXMarker(double x) {
        // Each add copies into an array one longer, so arrays returned earlier stay unchanged.
        double newXMarkers[] = new double[xMarkers_.length + 1];
        System.arraycopy(xMarkers_, 0, newXMarkers, 0, xMarkers_.length);
        newXMarkers[xMarkers_.length] = x;
        xMarkers_ = newXMarkers;
    }

    public double[] getXMarkers() {
        return xMarkers_;
    }

    public AbstractPointStore() {
    }

    /**
     * Markers are not copied; the copy starts with none.
     */
    public AbstractPointStore(AbstractPointStore toCopy) {
        super(toCopy);
    }

}
