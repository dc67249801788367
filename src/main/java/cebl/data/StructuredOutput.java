package cebl.data;

/**
 * nice for debugging like BNF grammar production
 */
public interface StructuredOutput {
        /**
         * Adds a named child node and returns it, so nesting continues on the child.
         */
        public StructuredOutput appendChild( String name );

        //or just instantiate as ???
    public StructuredOutput appendChild( Class cls );

        public void addText( String text );

        public void addAttribute( String name, String value );
}
