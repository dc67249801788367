package cebl.data;

import java.io.IOException;
import java.io.Reader;

/**
 * Builds the final markup object (in whatever form)
 */
public interface Builder {

       /**
        * Build a data object from level.
        */
        public Object construct( String name, AttributeStore attributes, DataSource subData, String content, Callback callback ) throws AbsorbtionException;

    /**
     * Describes the element enclosing the one being built; for now only its node name.
     */
    public static interface ContainerInfo {
        /** Node name (eg A) */
        public String getNodeName();
        //more info eg galantry reference
    }


       /**
        * Callback does the actual loading etc (allows remote, or shared loading etc)
        */
        public static interface Callback {  //TODO this is basically same access as intermediary absorber callback
            /**
             * @return can be an object array(for 0 -any number) or single object (returned as array of 1)
             * @param location is uri (or simple value or othr) eg path etc
             */
            public Object[] absorbVia( String location ) throws AbsorbtionException;

            /**
             * Not ideal but we need the inputSource to allow file reading AFAIR
             */
            public Reader getReader( String location ) throws IOException;

            /**
             * Info on the element that will receive the result of the current construct call.
             */
            public ContainerInfo getParentContainerInfo();
        };

    public static final class Utils {
        //builders to becomes multiple
        public static final Builder getCombinedBuilders( Builder main, Builder sub ) {
            return new Combined( main, sub );
        }

        public static final ContainerInfo getSimpleContainerInfo( String nodeName ) {
            return new SimpleContainerInfo( nodeName );
        }

        /**
         * Chains two builders: main is tried first, and sub only when main returns null, so null
         * means "not handled" here.
         */
        private static final class Combined implements Builder {
            private final Builder main_, sub_;

            public Combined( Builder main, Builder sub ) {
                main_ = main;
                sub_ = sub;
            }

            public Object construct( String name, AttributeStore attributes, DataSource subData, String content, Callback callback ) throws AbsorbtionException {
                Object out = main_.construct( name, attributes, subData, content, callback );

                //series for now (simpler really)...
                if ( out != null )
                    return out;

                // Sub gets exactly the same arguments; sub may itself be a Combined, giving a
                // longer chain.
                return sub_.construct( name, attributes, subData, content, callback );
            }
        }

        private static final class SimpleContainerInfo implements ContainerInfo {
            private final String nodeName_;

            public SimpleContainerInfo( String nodeName ) {
                nodeName_ = nodeName;
            }

            public String getNodeName()
            { return nodeName_; }

        }
    }
}
