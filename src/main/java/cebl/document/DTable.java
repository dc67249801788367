package cebl.document;

/**
 * This interface is for outputting to a table.
 * 
 */
public interface DTable extends DComponent {

    /**
     * Start a new table cell with specified justification which spans a number of
     * columns and rows.
     * 
     * @param justification alignment of cell contents (<code>ALIGNMENT_LEFT</code>,
     *        <code>ALIGNMENT_RIGHT</code> or <code>ALIGNMENT_CENTER</code>)
     * @param colSpan number of columns to span
     * @param rowSpan number of rows to span
     * @return a DContainer to add text, etc to the cell
     */
    public DContainer newTableData(int justification, int colSpan, int rowSpan,
            int colorIndex);

    /**
     * Start a new table header cell with specified justification which spans a number of
     * columns and rows.
     * 
     * @param justification alignment of cell contents (<code>ALIGNMENT_LEFT</code>,
     *        <code>ALIGNMENT_RIGHT</code> or <code>ALIGNMENT_CENTER</code>)
     * @param colSpan number of columns to span
     * @param rowSpan number of rows to span
     * @return a DContainer to add text, etc to the cell
     */
    public DContainer newTableHeader(int justification, int colSpan, int rowSpan,
            int colorIndex);

    /**
     * Start a new table cell with specified justification.
     * 
     * @param justification alignment of cell contents (<code>ALIGNMENT_LEFT</code>,
     *        <code>ALIGNMENT_RIGHT</code> or <code>ALIGNMENT_CENTER</code>)
     * @return a DContainer to add text, etc to the cell
     */
    public DContainer newTableData(int justification, int colorIndex);

    /**
     * Start a new table header cell with specified justification.
     * 
     * @param justification alignment of cell contents (<code>ALIGNMENT_LEFT</code>,
     *        <code>ALIGNMENT_RIGHT</code> or <code>ALIGNMENT_CENTER</code>)
     * @return a DContainer to add text, etc to the cell
     */
    public DContainer newTableHeader(int justification, int colorIndex);

}
