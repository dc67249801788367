package cebl.data;

/**
 * This load uri via an intermediary
 * @todo make relevant for specific parents only??
 */
public class LinkAbsorber extends Absorber.Adapter implements Absorber {
    /**
     * File attribute name is in config file
     */
    public static final String SOURCE_ATTRIBUTE_NAME = "src";
    /**
     * Absorber name
     */
    public static final String ABSORBER_NAME = "link";

    /**
     * Instances come only from the factory.
     */
    private LinkAbsorber()
    {  }

    public static final Absorber.Factory getFactory() {
        return FactoryImpl.INSTANCE;
    }

    private static final class FactoryImpl implements Absorber.Factory {
        private FactoryImpl()
        { }

        public String getAbsorberName()
        { return ABSORBER_NAME; }

        public Absorber buildAbsorber()
        { return new LinkAbsorber(); }

        public Absorber.Factory[] getSubFactories()
        { return new Absorber.Factory[0]; } //can do nowt with stuff below cos it will be parsed into our object

        /**
         * One shared factory; each buildAbsorber call gives a fresh absorber, since results are
         * held per instance.
         */
        public static final Absorber.Factory INSTANCE = new FactoryImpl();
    }

    public void absorb( AttributeStore attributes, Absorber.Callback callback ) throws AbsorbtionException
    {
        // src is mandatory, so a missing attribute throws before any loading.
        String fileLocation = attributes.getValue( SOURCE_ATTRIBUTE_NAME, true );
        System.out.println( "Link:" + fileLocation );
        // Loading happens when attributes are absorbed; the packets are held until buildResults. A
        // null result is allowed and later adds nothing.
        results_ = callback.absorbVia( fileLocation );
        if ( results_ == null )
            System.out.println( "Link result is null");
    }

    public void absorb( String name, Object subData ) throws AbsorbtionException
    { }

/**
 * NOTE : object that gets added MUST already be type-correct....
 */
public void buildResults( String absorberName, DataDestination dest, Absorber.Callback callback ) {
    // Each packet goes out under its own name; absorberName is not used.
    if ( results_ != null ) {
        for ( int i = 0; i < results_.length; i++ ) {
            final DataPacket dp = results_[ i ];
            dest.addData( dp.getName(), dp.getDataArray() );
        }
    }
}

    private String src_;
    private DataPacket[] results_;
}
