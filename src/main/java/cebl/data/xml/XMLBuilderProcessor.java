/*
 * Turns XML text into objects by running a SAX parse and handing each finished element to a
 * Builder. XBuilder keeps a stack of Level records: an element's start pushes a Level that gathers
 * its attributes, text and the objects built for its children, and its end pops it, asks the
 * Builder to construct it and files the result under the element's name in the parent Level. The
 * bottom Level has no name and collects the root results that getResults returns. SimpleCallback
 * lets a Builder load another location through the IOBase, which runs a fresh nested parse with
 * the same Builder.
 */
package cebl.data.xml;

import cebl.data.AbsorbtionException;
import cebl.data.AttributeStore;
import cebl.data.Builder;
import cebl.data.DataSource;
import cebl.util.ErrorTracker;
import cebl.util.IOBase;
import cebl.util.PowerStack;
import cebl.util.SimpleVector;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Processes SAX xml input into objects via a Builder.
 */
public class XMLBuilderProcessor
{
       /**
        * @param ioBase - for absorber callback
        */
       public XMLBuilderProcessor( final Builder builder, final IOBase ioBase )
       { builder_ = builder; ioBase_ = ioBase; }
        
       /**
        * Parses the whole reader with a new parser and a new XBuilder, then returns the objects
        * built for the top-level elements in the order getAllData gives; nested calls made through
        * absorbVia therefore never share a stack with the running parse.
        */
       public Object[] getResults( Reader r ) throws IOException
       {
              try {
                     final SAXParserFactory factory = SAXParserFactory.newInstance();
                     //no external entities
                     factory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
                     // Either setFeature call throws if the factory does not recognise or support
                     // the feature; both the SAX and the configuration errors are caught below and
                     // rethrown as IOException.
                     factory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
                     final SAXParser parser = factory.newSAXParser();
                     final XMLReader xmlReader = parser.getXMLReader();
                     
                     // XBuilder is an inner class, so it reads this processor's ioBase_ when it
                     // builds its callback.
                     final XBuilder builder = new XBuilder( builder_ );
                     xmlReader.setContentHandler( builder );
                     // The parse calls the handler methods below synchronously, so when it returns
                     // every element has been constructed and filed in the bottom Level.
                     xmlReader.parse( new InputSource( r ) );
                     return builder.getFinalResults();
              } catch ( final SAXException e ) {
                     // An AbsorbtionException from endElement arrives wrapped in the SAXException;
                     // its stack trace goes to standard error because only the message text
                     // survives into the IOException.
                     if ( e.getException() != null )
                            e.getException().printStackTrace( System.err );
                     
                     throw new IOException( "SAX Parsing Problems:" + e );
              } catch ( final ParserConfigurationException e ) {
                     throw new IOException( "Parser Problems:"  + e );
              }
       }
       
       /**
        * ContentHandler holding the element stack; one instance serves one parse, since its Levels
        * are never reset.
        */
       private class XBuilder implements ContentHandler
       {
              public void setDocumentLocator( final Locator l )
              { locator_ = l; }
              
              /**
               * Starts with the nameless bottom Level already pushed, so peek in startElement and
               * endElement always finds a parent, even for the root element.
               */
              public XBuilder( final Builder builder )
              {
                     builder_ = builder;
                    topLevel_ = new Level();
                     callback_ = new SimpleCallback( ioBase_ );
                     push( topLevel_ );
              }
              
              /**
               * Only the qualified name is kept; the namespace URI and local name are ignored, and
               * the attributes are copied at once because SAX may reuse the Attributes object
               * after this call.
               */
              public void startElement( final String nameSpaceURI, final String localName, final String qName, final Attributes atts ) throws SAXException
              {
                     final Level l = new Level( peek(), qName, atts );
                     push( l );
              }
              
              public void endElement( final String namespaceURI, final String localName, final String qName ) throws SAXException
              {
                     // The finished Level must be popped first so that peek then yields its
                     // parent.
                     final Level finished = pop();
                     final Level current = peek();
                     
                     // callback_ is shared by every element, so its parent node name is
                     // overwritten just before each construct; for the root element the parent is
                     // the bottom Level, whose name is null.
                     try {
                            //need to do call back stuff
                            callback_.setParentNodeName( current.getName() );
                            
                            final Object result = finished.construct( builder_, callback_ );
                            // result is typed Object, so the single-object addData overload is
                            // chosen even when the Builder returns an array, and a null result is
                            // still stored as an element; with the test input, ending the second B
                            // files B(Dog) after B(Cat) under name B in A's Level.
                            current.addData( qName, result );
                     } catch ( final AbsorbtionException e ) {
                            // Wrapped as a SAXException so it can leave the ContentHandler; this
                            // stops the parse, and getResults turns it into an IOException.
                            throw new SAXException( "Problems constructing " + qName + ", at level:" + current.getName(), e );
                     }
              }
              
              /**
               * Text goes to whichever element is open and chunks are appended, so an element's
               * content is all of its direct text in order, including whitespace between its
               * children; text inside a child goes to that child's Level.
               */
              public void characters( final char[] chars, final int start, final int length ) throws SAXException
              {
                     final Level l = peek();
                     l.addText( chars, start, length );
              }
              
              public void endPrefixMapping( final String prefix ) throws SAXException {}
              
              //texty stuff??
              public void ignorableWhitespace( final char[] chars, final int start, final int length )
              { }
              
              /**
               * These events play no part in building and are ignored.
               */
              public void processingInstruction( final String target, final String data ) throws SAXException {}
              public void skippedEntity( final String name ) throws SAXException {}
              public void startPrefixMapping( final String prefix, final String uri ) throws SAXException {}
              public void startDocument() throws SAXException {}
              public void endDocument() throws SAXException {}

              /**
               * Meaningful only after a parse has finished; holds the built root results from the
               * bottom Level, one entry for a document's single root, which main reads with [0].
               */
              public final Object[] getFinalResults()
              { return topLevel_.getAllData(); }
              
              
              /**
               * The casts hold because push only ever receives a Level.
               */
              private final Level pop()
              { return (Level) levels_.pop(); }
              private final Level peek()
              { return (Level) levels_.peek(); }
                                                                   //expect somethig?
                                                          private final void push( final Level l )
                                                          { levels_.push( l ); }
       
                                                        private final boolean isEmpty()
                                                        { return levels_.isEmpty(); }
                                                                
              /**
               * Holds the bottom Level plus one Level per open element, so its depth is the
               * nesting depth plus one.
               */
              private final PowerStack levels_ = new PowerStack( 10 ); //start small
              private final Builder builder_;
              private final Level topLevel_;
              private final SimpleCallback callback_;
              private Locator locator_;
              private final ErrorTracker et_ = new ErrorTracker();
       }


       /**
        * Builder.Callback handed to the Builder during construct; absorbVia and getReader both
        * open locations through the IOBase.
        */
       private final class SimpleCallback implements Builder.Callback
       {
              public SimpleCallback( IOBase ioBase )
              {
                     ioBase_ = ioBase;
              }
              
              /**
               * Parses the XML at location as a separate document by re-entering getResults, with
               * a new parser and stack but the same Builder, and returns that document's root
               * results. The reader is closed in finally whether or not parsing succeeds. An
               * IOException from opening, parsing or closing becomes an AbsorbtionException
               * carrying only its text, so the exception object itself is not kept.
               */
              public Object[] absorbVia( final String location ) throws AbsorbtionException
              {
                     try {
                            final Reader r = ioBase_.obtainReader( location );
                            try {
                                   return getResults( r );
                            } finally {
                                   r.close();
                            }
                     } catch ( final IOException e ) {
                            throw new AbsorbtionException( "IOException:" + e );
                     }
              }
              
              /**
               * Set by endElement just before each construct; stays null until the first element
               * ends.
               */
              public void setParentNodeName( final String nodeName )
              { parentNodeName_ = nodeName; }
              
              /**
               * Returns a new ContainerInfo on each call, naming the parent of the element being
               * constructed; it throws a RuntimeException before any element has ended or while
               * the root element is built, as the parent name is then null.
               */
              public Builder.ContainerInfo getParentContainerInfo()
              {
                     if ( parentNodeName_ == null )
                            throw new RuntimeException( "Assertion error : Parent node name not set!" );
                     
                     return Builder.Utils.getSimpleContainerInfo( parentNodeName_ );
              }
              
              /**
               * Unlike absorbVia, this hands back the open reader, so the caller must close it.
               */
              public Reader getReader( final String location ) throws IOException
              { return ioBase_.obtainReader( location ); }
              
              private String parentNodeName_ = null;
              private final IOBase ioBase_;
       }
       
       /**
        *
        * Level entry for in process stuff
        */
       private static final class Level implements AttributeStore, DataSource
       {
              /**
               * Bottom Level: no parent, no name and no attributes.
               */
              public Level()
              { this( null, null, null ); }
              
              /**
               * Copies each attribute's qualified name and value into parallel arrays, index for
               * index; with no Attributes both fields share one empty array. For <C a="moo"
               * b="cow"/> this gives names {a, b} and values {moo, cow}.
               */
              public Level( final Level parentLevel, final String name, final Attributes att )
              {
                     name_ = name;
                     parentLevel_ = parentLevel;
                     if ( att == null ) {
                            attributes_ = attributesValues_ = new String[0];
                     } else {
                            attributes_ = new String[ att.getLength() ]; 
                            attributesValues_ = new String[ att.getLength() ]; 
                            
                            for ( int i = 0; i < attributes_.length; i++ ) {
                                   attributes_[ i ] = att.getQName( i );
                                   attributesValues_[ i ] = att.getValue( i );
                            }
                     }
              }
              
              public String getName()
              { return name_; }
              
              public void addData( final String name, final Object[] data )
              {
                     final DataObject o = DataObject.find( name, data_ );
                     if ( o != null ) {
                            o.addData( data );
                     } else {
                            data_.addElement( new DataObject( name, data ) );
                     }
              }
              
              /**
               * Appends one object to the list already held under name, or starts a new list; each
               * list keeps arrival order, and names keep the order of their first arrival.
               */
              public void addData( final String name, final Object data )
              {
                     final DataObject o = DataObject.find( name, data_ );
                     if ( o != null ) {
                            o.addData( data );
                     } else {
                            data_.addElement( new DataObject( name, data ) );
                     }
              }
              
              /**
               * All text gathered so far by characters, or an empty string if the element had
               * none.
               */
              public String getText()
              { return text_.toString(); }
              
              /**
               * Joins every object stored under name with single spaces, using each one's string
               * form, so B values Cat and Dog give "Cat Dog" and a null element gives "null". The
               * default is returned only when nothing is stored under name and the value is not
               * mandatory.
               */
              public String getString( final String name, final String defaultValue, final boolean manditory ) throws AbsorbtionException
              {
                     final DataObject o = DataObject.find( name, data_ );
                     if ( o != null ) {
                            final Object[] os = o.getData();
                            final StringBuffer sb = new StringBuffer();
                            for ( int i = 0; i < os.length; i++ ) {
                                   sb.append( os[ i ] );
                                   if ( i != os.length - 1 ) //space for all but last
                                          sb.append( ' ' );
                            }
                            
                            return sb.toString();
                     }
                     
                     if ( manditory )
                            throw new AbsorbtionException( "Expecting data '" + name + "'" + ", at " + getName() );
                     
                     return defaultValue;
              }
              
              /**
               * Any count other than one under name is an error, even when not mandatory; in the
               * test input B holds three objects and would throw, while C holds one and is
               * returned.
               */
              public Object getSingleData( final String name, final boolean manditory ) throws AbsorbtionException
              {
                     final DataObject o = DataObject.find( name, data_ );
                     if ( o != null ) {
                            final Object[] os = o.getData();
                            if ( os.length == 1 )
                                   return os[ 0 ];
                            
                            throw new AbsorbtionException( "Expecting only single case of '" + name + "'" + ", at " + getName() );
                     }
                     
                     if ( manditory )
                            throw new AbsorbtionException( "Expecting data '" + name + "'" + ", at " + getName() );
                     
                     return null;
              }
              
              /**
               * Returns every object stored under name in arrival order, or null when absent and
               * not mandatory.
               */
              public Object[] getData( final String name, final boolean manditory ) throws AbsorbtionException
              {
                     final DataObject o = DataObject.find( name, data_ );
                     if ( o != null ) {
                            return o.getData();
                     }
                     
                     if ( manditory )
                            throw new AbsorbtionException( "Expecting data '" + name + "'" + ", at " + getName() );
                     
                     return null;
              }
              
              /**
               * The array comes from getAsArray with the component class; TestBuilder's cast to
               * B[] succeeds only if that array's runtime type is B[].
               */
              public Object[] getData( final String name, final Class componentClass, final boolean manditory ) throws AbsorbtionException
              {
                     final DataObject o = DataObject.find( name, data_ );
                     if ( o != null ) {
                            return o.getData( componentClass );
                     }
                     
                     if ( manditory )
                            throw new AbsorbtionException( "Expecting data '" + name + "'" + ", at " + getName() );
                     
                     return null;
              }
              
              /** Found attribute. -1 if not */
              private final int getAttributeIndex( final String name )
              {
                     // Linear search by qualified name in which the first match wins; name must be
                     // non-null because equals is called on it.
                     for ( int i = 0; i < attributes_.length; i++ ) {
                            if ( name.equals( attributes_[ i ] ) )
                                   return i;
                     }
                     
                     return -1;
              }
              
              public boolean hasValue( final String name )
              { return getAttributeIndex( name ) >= 0; }
              
              /**
               * Absent attributes yield null only when not mandatory; hasValue lets a caller check
               * first without risking the exception.
               */
              public String getValue( final String name, final boolean manditory ) throws AbsorbtionException
              {
                     final int index = getAttributeIndex( name );
                     if ( index < 0 ) {
                            if ( manditory )
                                   throw new AbsorbtionException( "Expecting attribute '" + name + "'" + ", at " + getName() );
                            
                            return null;
                     }
                     
                     return attributesValues_[ index ];
              }
              
              public void addText( final char[] chars, final int start, final int length )
              { text_.append( chars, start, length ); }

              //gather all data (for a pass through level or other optimise??)
              public Object[] getAllData() {
                     // Flattens all stored lists into one array, grouped by name in order of each
                     // name's first arrival rather than document order: for A's children B(Cat),
                     // B(Dog), C, B(Chicken) the result is Cat, Dog, Chicken, then C.
                     final SimpleVector sv = new SimpleVector();

                     for ( int i = 0; i < data_.size(); i++ )
                             ((DataObject)data_.elementAt( i )).addDataTo( sv );

              return sv.getAsArray();
              }
              
              /**
               * Passes this Level twice, as attribute store and as child data source, along with
               * its collected text; the Builder may return null.
               */
              public Object construct( Builder builder, Builder.Callback callback ) throws AbsorbtionException
              {
                return builder.construct( name_, this, this, getText(), callback );
              }
              
              
              private final String name_;
              private final String[] attributes_;
              private final String[] attributesValues_;
              private final SimpleVector data_ = new SimpleVector();
              private final StringBuffer text_ = new StringBuffer();
              private final Level parentLevel_;
       }
       /**
        * A named, ordered list of built objects; the stored name must be non-null because find
        * calls equals on it.
        */
       private static final class DataObject
       {
              public DataObject( final String name, final Object data )
              {
                     name_ = name;
                     data_.addElement( data );
              }
              
              public DataObject( final String name, final Object[] data )
              {
                     name_ = name;
                     data_.addElements( data );
              }
              
              public Object[] getData()
              { return data_.getAsArray(); }
              
              public Object[] getData( final Class componentClass )
              { return data_.getAsArray( componentClass ); }
              
              public void addData( final Object[] data )
              { data_.addElements( data ); }
              
              public void addData( final Object data )
              { data_.addElement( data ); }

              //TODO should this be in Data... (packet) object???????
              public void addDataTo( final SimpleVector sv ) {
                      sv.addElements( data_.getAsArray() );
              }
              
              /**
               * Returns the first DataObject whose name equals name, or null; Level.addData always
               * searches before creating, so each name appears at most once per Level.
               */
              public static final DataObject find( final String name, final SimpleVector sv )
              {
                     for ( int i = 0; i < sv.size(); i++ ) {
                            final DataObject o = (DataObject) sv.elementAt( i );
                            if ( o.name_.equals( name ) )
                                   return o;
                     }
                     
                     return null;
              }
              
              private final String name_;
              private final SimpleVector data_ = new SimpleVector();
       }

       /**
        * Sample Builder for main: maps elements A, B and C to the sample classes and returns null
        * for any other name, which endElement still stores.
        */
       private static final class TestBuilder implements Builder {
        public Object construct( String name, AttributeStore attributes, DataSource subData, String content, Callback callback ) throws AbsorbtionException {
              // A needs at least one B and one C child, both mandatory; only the first C is used
              // and any further ones are ignored.
              if ( name.equals( "A" ) )
                      return new A( (B[])subData.getData( "B", B.class, true ), (C)subData.getData( "C", true )[ 0 ] );
              // A B's value is its text, e.g. Cat.
              if ( name.equals( "B" ) )
                      return new B( content );
              // C needs both attributes a and b, or construction fails with an
              // AbsorbtionException.
              if ( name.equals( "C" ) )
                      return new C( attributes.getValue( "a", true ), attributes.getValue( "b", true ) );

                return null;
        }
       }
       private final static class C {
        public C( String a, String b ) {
                        a_ = a;
                        b_ = b;
                }

        public String toString()
        { return "(C:" + a_ + ", " + b_ + ")"; }
        private final String a_, b_;
       }
        
       private final static class B {
        public B( String s  ) {
                        s_ = s;
                }

        public String toString()
        { return  "(B:" + s_ + ")"; }
        private final String s_;
       }
        
       private final static class A {
        public A( B[] bs, C c ) {
                        bs_ = bs; c_ = c;
                }

        public String toString() {
                        final StringBuffer sb = new StringBuffer();
                        sb.append( "A(" );
                        sb.append( "Bs:" );
                        for ( int i = 0; i < bs_.length; i++ )
                                sb.append( bs_[ i ] );

                        sb.append( "\nC:" + c_ );
                        sb.append( ")" );

                        return sb.toString();
                }
                
        private final B[] bs_;
        private final C c_;
       }

        /**
         * Parses the sample and prints the root object. Chicken comes after C in the input, yet it
         * lands with the other Bs because Level groups data by name, so the output is
         * A(Bs:(B:Cat)(B:Dog)(B:Chicken) followed on a new line by C:(C:moo, cow)).
         */
        public static final void main( final String[] args ) throws IOException {
           final String test = "<A><B>Cat</B><B>Dog</B><C a=\"moo\" b=\"cow\"/><B>Chicken</B></A>";

                final XMLBuilderProcessor p = new XMLBuilderProcessor( new TestBuilder(), IOBase.Utils.getBaseIOBase() );
           // The document has one root and TestBuilder builds an A for it, so entry 0 is that A.
           final Object result = p.getResults( new StringReader( test ) )[ 0 ];
                System.out.println( "Result:" + result );
                //could wire for cb xml test?
        }

       /**
        * Read by each SimpleCallback through XBuilder, so nested loads open locations through the
        * same IOBase.
        */
       private final IOBase ioBase_;
        /**
         * Shared by every parse this processor runs, including nested ones started through
         * absorbVia.
         */
        private final Builder builder_;
}

//TODO use SAX builders to construct classes (log and perserve parents, fail -allow fail, etc -ALL must be done by current SAX parser impl... cos can'T store lists of elements...)
