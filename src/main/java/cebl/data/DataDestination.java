package cebl.data;

/**
 * @todo neutralise Object[]
 * @todo where needed?
 */
public interface DataDestination {

    /**
     * Add data to associated name
     */
    public void addData( String absorberName, Object[] data );

    /**
     * Single-value form; Adapter.buildResults passes one built result through this.
     */
    public void addData( String name, Object data );
}
