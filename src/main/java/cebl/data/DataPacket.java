package cebl.data;

import cebl.util.SimpleVector;

/**
 * Basic imutable data packet
 * Note : Object[] should be fored read only!
 */
public final class DataPacket {
    private final String name_; //or ID?
    /**
     * Kept as given, not copied, so callers must not change the array after building the packet.
     */
    private final Object[] data_;

    /**
     * Convenience for if have only one item
     */
    public DataPacket( String name, Object data ) {
        // Wraps one item as a one-element array.
        this( name, new Object[] { data } );
    }

    public DataPacket( String name, Object[] data ) {
        name_ = name;
        data_ = data;
    }

    public String getName()
    { return name_; }

    public Object[] getDataArray()
    { return data_; }

   //,multiple types etc??? for now forget

    //TODO move elsewhere???
    public static final DataPacket[] getOptimised( DataPacket[] packets ) {
        // Merges packets that share a name, keeping first-seen name order and item order. E.g.
        // x:{1}, y:{2}, x:{3} gives x:{1,3}, y:{2}.
        SimpleVector sv = new SimpleVector();

        for ( int i = 0; i < packets.length; i++ ) {
            DataBuilder.addTo( sv, packets[ i ] );
        }

        DataPacket[] dps = new DataPacket[ sv.size() ];
        for ( int i = 0; i < dps.length; i++ ) {
            dps[ i ] = ((DataBuilder)sv.elementAt( i )).getPacket();
        }

        return dps;
    }

    //TODO interfacing with DataPacket array (no-optimsed) move elsewhere??
    public static final Object[] getFirstOfType( DataPacket[] packets, String name ) {
        // Only the first packet with this name counts; later ones are ignored. Null if none
        // matches. Packet names must not be null.
        for ( int i = 0; i < packets.length; i++ ) {
            if ( packets[ i ].name_.equals( name ) ) {
                //this one
                return packets[ i ].data_;
            }
        }

        return null;
    }

    private static final class DataBuilder {
        public DataBuilder( String name, Object[] base ) {
            name_ = name;
            base_ = base;
        }

        public void addData( Object[] data ) {
            // A new array each time, so the first packet's own array is never written. E.g. base
            // of 2 plus 3 items gives a length of 5.
            Object[] os = new Object[ base_.length + data.length ];

            System.arraycopy( base_, 0, os, 0, base_.length ); //old onto new
            System.arraycopy( data, 0, os, base_.length, data.length ); //added data after old

            base_ = os;
        }

        public DataPacket getPacket()
        { return new DataPacket( name_, base_ ); }

        public static final void addTo( SimpleVector sv, DataPacket dp ) {
        addTo( sv, dp.getName(), dp.getDataArray() );
        }

        public static final void addTo( SimpleVector sv, String name, Object[] data ) {

            // Linear scan by name; each packet costs one pass over the distinct names seen so far.
            for ( int i = 0; i < sv.size(); i++ ) {
                DataBuilder db = (DataBuilder) sv.elementAt( i );
                if ( db.name_.equals( name ) ) {
                    db.addData( data );
                    return;
                }
            }

            //have to create a new one... this one
            sv.addElement( new DataBuilder( name, data ) );
        }
        private final String name_; //TODO  or ID??
        private Object[] base_;
    }
}
