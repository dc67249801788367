package cebl.document;

/**
 * Format constants used in document creation.
 */
public interface DConstants {

    /**
     * A flow layout with left to right and left to right orientations.
     */
    public static final int FLOW_LAYOUT_LEFT = 0;

    /**
     * A flow layout with left to right and right to left orientations.
     */
    public static final int FLOW_LAYOUT_RIGHT = 1;

    /**
     * A flow layout with left to right and centered orientations.
     */
    public static final int FLOW_LAYOUT_CENTER = 2;

    /**
     * Component alinged to the left, note that floats this component to the left where
     * ever it is used.
     */
    public static final int ALIGNMENT_LEFT = 10;

    /**
     * Component alinged to the right, note that floats the component right where ever it
     * is used.
     */
    public static final int ALIGNMENT_RIGHT = 11;

    /**
     * Component alinged to the center.
     */
    public static final int ALIGNMENT_CENTER = 12;

    /**
     * Plain table style.
     */
    public static final int PLAIN_TABLE_STYLE = 0;

    /**
     * A table style, passed to outputTable alongside PLAIN_TABLE_STYLE. Table styles reuse the
     * values 0 and 1 of the flow layouts, so an int alone does not say which set it belongs to.
     * Alignments (10 to 12) and headings (15 to 17) do not overlap with them.
     */
    public static final int LINE_GUIDE_TABLE_STYLE = 1;

    /**
     * Heading style similar to <code>H1</code> in HTML.
     */
    public static final int HEADING_ONE = 15;

    /**
     * Heading style similar to <code>H2</code> in HTML.
     */
    public static final int HEADING_TWO = 16;

    /**
     * Heading style similar to <code>H3</code> in HTML.
     */
    public static final int HEADING_THREE = 17;

}
