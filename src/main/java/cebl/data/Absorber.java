package cebl.data;

import java.io.IOException;
import java.io.Reader;

/**
 * Inner data objects to convert to true java object format
 */
public interface Absorber {


    /**
     * Responsible for construction and setting up attributes and... passing stuff to absorber
     * that has callback access to stuff.
     */
    public static interface Callback {
        /**
         * Absorb a subObject "moniker" using the given factories
         * @param subObjectMoniker
         * @param factories
         * @return can be null
         * @throws AbsorbtionException
         */
        public DataPacket[] absorbVia( String subObjectMoniker, Factory[] factories ) throws AbsorbtionException;

        /**
         * Absorb a subObject "moniker"
         * @param subObjectMoniker
         * @return can be null
         * @throws AbsorbtionException
         */
        public DataPacket[] absorbVia( String subObjectMoniker ) throws AbsorbtionException;

        /**
         * Get a Reader for an IO element
         * @throws IOException (of course)
         */
        public Reader getReader( String elementName ) throws IOException;

    }

    /**
     * Factory is created by configurator node
     */
    public static interface Factory {
        /**
         * Name of associated absorber element (string from config file)
         */
        public String getAbsorberName();

        /**
         * Build the actual absorber when an element from name is found
         */
        public Absorber buildAbsorber();

        /**
         * Factories for elements allowed beneath this one's element. An empty array, as
         * LinkAbsorber returns, gives child elements no absorber.
         */
        public Factory[] getSubFactories();
    }

    /**
     * Add data to the destination
     * @throws AbsorbtionException
     */
    public void buildResults( String absorberName, DataDestination dest, Callback callback ) throws AbsorbtionException;

    /**
     * Fills in attributes as required
     */
    public void absorb( AttributeStore attributes, Callback intermediaryDsinator ) throws AbsorbtionException;

    /**
     * Note we can get multiple free text inputs (which technically are all concatenated (across children))
     * @param freeText can be null for unspecified free text text
     */
    public void absorb( String freeText ) throws AbsorbtionException;

    //TODO make consistent for why and when raw types are used

    /**
     * Passes data from child elements
     * @param name can be null for unspecified element data
     * @param subData
     */
    public void absorb( String name, Object subData ) throws AbsorbtionException;



    /**
     * Default bodies so a subclass overrides only what it needs. It does not implement Absorber
     * itself; subclasses such as LinkAbsorber add the interface.
     */
    public static abstract class Adapter {
        public void absorb( AttributeStore attributes ) throws AbsorbtionException
        { }

        /**
         * Forwards to the one-argument form, so a subclass that needs no callback can override
         * just absorb( attributes ).
         */
        public void absorb( AttributeStore attributes, Callback intermediaryDsinator ) throws AbsorbtionException
        { absorb( attributes ); }

        /**
         * Child data is dropped by default; absorbers that collect children must override this.
         */
        public void absorb( String name, Object subData ) throws AbsorbtionException
        { }

        /**
         * Free text is ignored by default.
         */
        public void absorb( String freeText ) throws AbsorbtionException
        { }

        /**
         * NOTE : object that gets added MUST already be type-correct....
         */
        public void buildResults( String absorberName, DataDestination dest, Callback callback ) throws AbsorbtionException
        {
            //this is correct for most...
            dest.addData( absorberName, buildResult() );
        }

        //default result (called by most absorbers)
        public Object buildResult() throws AbsorbtionException
        { throw new RuntimeException( "I shouldn't be called!" ); }
    }
}
