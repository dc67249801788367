/*
 * Parses an XML source with SAX and turns its elements into DataPackets by way of Absorber objects
 * built from factories. getResults installs a Builder as the SAX content handler. On each start
 * tag the Builder finds a factory, either among the top-level factories or among the sub-factories
 * of the enclosing element, builds an absorber, gives it the attributes and pushes it on a stack;
 * text goes to the absorber on top. On each end tag the absorber is popped and builds its results
 * into a shared DataBucket, which are either absorbed by the parent absorber or, for a top-level
 * element, kept as final results. SimpleCallback lets absorbers read or recursively process other
 * files relative to the current IOBase.
 */
package cebl.data.xml;

import cebl.data.Absorber;
import cebl.data.AbsorbtionException;
import cebl.data.AttributeStore;
import cebl.data.DataDestination;
import cebl.data.DataPacket;
import cebl.util.ErrorTracker;
import cebl.util.IOTools;
import cebl.util.PowerStack;
import cebl.util.SimpleVector;

import java.io.IOException;
import java.io.Reader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import cebl.util.IOBase;

/**
 * A support class to extract data from XML files.  This class uses the
 * SAX library to read XML files and Absorber objects to process them.
 */

public class XMLProcessor
{
  /**
   * Factories for elements with no enclosing element; also handed to nested processors when a
   * top-level absorber calls absorbVia(location).
   */
  private final Absorber.Factory[] topLevelAbsorbers_;

  /**
   * Lazily loaded Class object for DataPacket, used as the element type when the result vector is
   * turned into a typed array.
   */
  private static Class cachedDataPacketClass;

  /**
   * Initialise a new XMLProcessor with the given top level absorber.
   *
   */
  public XMLProcessor(Absorber.Factory topLevelAbsorber)
  {
    this (new Absorber.Factory[] { topLevelAbsorber });
  }

  /**
   * Initialise a new XMLProcessor with the given top level absorbers.  When the
   * XML data is to be processed from file, any top level element that doesn't
   * match any of these absorbers causes parsing to fail.
   *
   */
  public XMLProcessor(Absorber.Factory[] topLevelAbsorbers)
  {
    this.topLevelAbsorbers_=topLevelAbsorbers;
  }

  /**
   * Use this data processor to parse an XML file and build the appropriate data.
   * An XMLProcessor can be used as many times as desired.
   */
  public DataPacket[] getResults(IOBase base,String fileName) throws IOException
  {
    try
    {
      // Each call builds its own factory, reader and Builder, so no parse state carries over
      // between calls; this is what allows one XMLProcessor to be reused.
      SAXParserFactory factory=SAXParserFactory.newInstance();
      // do not resolve external entities or DTDs
      factory.setFeature("http://xml.org/sax/features/external-general-entities",false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
      // If the parser implementation does not recognise one of these features, setFeature throws a
      // SAXException subclass, which reaches the caller as an IOException.
      factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",false);
      XMLReader parser=factory.newSAXParser().getXMLReader();

      Builder builder=new Builder(topLevelAbsorbers_,base);

      parser.setContentHandler(builder);
      // The reader comes from the IOBase, so fileName is resolved against base; parse drives the
      // Builder callbacks synchronously and returns only once the document is done.
      parser.parse(new InputSource(base.obtainReader(fileName)));

      // Reading results here is only valid after parse returns, because top-level packets are
      // added at each top-level end tag.
      return DataPacket.getOptimised(builder.getFinalResults());
    } catch (SAXException se)
    {
      // SAX errors, including the one startElement throws for an unknown element, reach the caller
      // as IOException carrying the original message.
      throw new IOException("SAX Parsing Problems:"+String.valueOf(se));
    } catch (ParserConfigurationException pce)
    {
      throw new IOException("Parser Problems:"+String.valueOf(pce));
    }
  }

  /**
   * Linear search: the element name is lower-cased and compared with equals, so "Track" matches a
   * factory whose getAbsorberName returns "track" but not one returning "Track". The first match
   * wins on duplicates; null means no match or an empty array.
   */
  private final static Absorber.Factory getFactory(Absorber.Factory[] factories,String absorberName)
  {
    absorberName=absorberName.toLowerCase();

    for (int i=0;i<factories.length;i++)
    {
      if (absorberName.equals(factories[i].getAbsorberName()))
      {
        return factories[i];
      }
    }

    return null;
  }

  /**
   * Turns the checked ClassNotFoundException into an Error so callers need not declare it.
   */
  static Class loadClass(String className)
  {
    try
    {
    return Class.forName(className);
    } catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }


  /**
   * Adapts SAX Attributes to AttributeStore, treating an empty attribute value like an absent one.
   */
  private static final class AttributeStoreWrapper implements AttributeStore
  {
    private final Attributes attributes_;
    public AttributeStoreWrapper(Attributes attributes)
    {
      this.attributes_=attributes;
    }

    public boolean hasValue(String attributeName)
    {
      String value=attributes_.getValue(attributeName);
      return (value!=null) && (value.length()!=0);
    }

    /**
     * For x="", a mandatory lookup throws, while a non-mandatory one returns ""; a non-mandatory
     * lookup of an absent attribute returns the null that SAX getValue gives.
     */
    public String getValue(String attributeName,boolean mandatory) throws AbsorbtionException
    {
      if (mandatory)
      {
        if (!hasValue(attributeName))
        {
          throw new AbsorbtionException("Expecting attribute '"+attributeName+"'");
        }
      }
      return attributes_.getValue(attributeName);
    }
  }


  /**
   * One stack frame per open element: the absorber built for it and the factory it came from,
   * whose sub-factories decide which child elements are allowed.
   */
  private static final class Level
  {
    private final Absorber absorber_;
    private final Absorber.Factory factory_;
    private final Absorber.Factory[] subFactories_;

    public Level(Absorber.Factory factory,Absorber absorber)
    {
      absorber_=absorber;
      factory_=factory;
      subFactories_=factory.getSubFactories();
    }

    public Absorber getAbsorber()
    {
      return absorber_;
    }

    public Absorber.Factory getFactory()
    {
      return factory_;
    }

    public Absorber.Factory[] getSubFactories()
    {
      return subFactories_;
    }

    public Absorber buildAbsorber(String name)
    {
      Absorber.Factory factory=getFactory(name);
      if (factory!=null)
      {
        return factory.buildAbsorber();
      } else
      {
        return null;
      }
    }

    /**
     * Resolves a child element name against this level's sub-factories; null means the child is
     * not allowed here.
     */
    public final Absorber.Factory getFactory(String absorberName)
    {
      return XMLProcessor.getFactory(factory_.getSubFactories(),absorberName);
    }
  }

  /**
   * Holds the named results of one finished absorber. Builder reuses a single instance, clearing
   * it before each buildResults call, then either turns the entries into DataPackets or replays
   * them into the parent absorber.
   */
  private static final class DataBucket implements DataDestination
  {
    private final SimpleVector dataObjects_;
    public DataBucket()
    {
      dataObjects_=new SimpleVector();
    }

    public final void clear()
    {
      dataObjects_.removeAllElements();
    }

    public void addData(String dataName,Object[] data)
    {
      dataObjects_.addElement(new Data(dataName,data));
    }

    public void addData(String dataName,Object data)
    {
      dataObjects_.addElement(new Data(dataName,data));
    }

    public void addTo(SimpleVector sv)
    {
      for(int i=0;i<dataObjects_.size();i++)
      {
        ((Data)dataObjects_.elementAt(i)).addTo(sv);
      }
    }

    /**
     * Each value of each entry goes to absorb separately under the entry's name, so an entry
     * holding three values yields three absorb calls.
     */
    public void absorbTo(Absorber upLevel) throws AbsorbtionException
    {
      for(int i=0;i<dataObjects_.size();i++)
      {
        ((Data)dataObjects_.elementAt(i)).absorbTo(upLevel);
      }
    }

    private static final class Data
    {
      private final String name_;
      private final Object[] data_;

      /**
       * Wraps a single value in a one-element array, so both addData forms are handled alike by
       * addTo and absorbTo.
       */
      public Data(String name,Object data)
      {
        this(name,new Object[] { data });
      }

      public Data(String name,Object[] data)
      {
        this.name_=name;
        this.data_=data;
      }

      public void addTo(SimpleVector sv)
      {
        sv.addElement(new DataPacket(name_,data_));
      }

      public void absorbTo(Absorber upLevel) throws AbsorbtionException
      {
        for (int i=0;i<data_.length;i++)
        {
          upLevel.absorb(name_,data_[i]);
        }
      }
    }
  }

  /**
   * Given to absorbers so they can reach other files; each location is split into directory and
   * file name, and the directory is resolved against io_ with getChangeDirectory.
   */
  private static final class SimpleCallback implements Absorber.Callback
  {
    private final Absorber.Factory[] levelFactories_;
    private final IOBase io_;

    public SimpleCallback(Absorber.Factory[] levelFactories,IOBase io)
    {
      this.levelFactories_=levelFactories;
      this.io_=io;
    }

    public Reader getReader(String location) throws IOException
    {
      String path=IOTools.getPath(location);
      String name=IOTools.getFileName(location);
      return io_.getChangeDirectory(path).obtainReader(name);
    }

    /**
     * Parses the referenced file with a fresh XMLProcessor whose top-level factories are the given
     * ones, wrapping I/O and parse failures in AbsorbtionException.
     */
    public DataPacket[] absorbVia(String location,Absorber.Factory[] factories) throws AbsorbtionException
    {
      String path=IOTools.getPath(location);
      String name=IOTools.getFileName(location);

      System.out.println("Absorbing via:"+location);
      DataPacket[] result={};

      try
      {
        XMLProcessor p=new XMLProcessor(factories);

        result=p.getResults(io_.getChangeDirectory(path),name);
        System.out.println("successful:"+String.valueOf(result.length));
      } catch (IOException e)
      {
        throw new AbsorbtionException("IOException:"+String.valueOf(e));
      }

      return result;
    }

    /**
     * Uses the factories valid where the callback was made, so the included file's root element
     * must be one allowed at that position.
     */
    public DataPacket[] absorbVia(String location) throws AbsorbtionException
    {
      String path=IOTools.getPath(location);
      String name=IOTools.getFileName(location);

      System.out.println("Absorbing via:"+location);

      try
      {
        XMLProcessor p=new XMLProcessor(levelFactories_);

        return p.getResults(io_.getChangeDirectory(path),name);
      } catch (IOException e)
      {
        e.printStackTrace();
        throw new AbsorbtionException("IOException:"+String.valueOf(e));
      }
    }
  }


  /**
   * This version creates a builder for the current SAX stream.
   */
  private class Builder implements ContentHandler
  {
    private Locator locator_;
    /**
     * Stack of Level objects, one per open element; it is empty between top-level elements.
     */
    private final PowerStack absorbers_;
    /**
     * Collects absorption errors so they do not stop the parse.
     */
    private final ErrorTracker et_;
    /**
     * DataPackets from finished top-level elements, in document order.
     */
    private final SimpleVector finalResults_;
    private final Absorber.Factory[] topLevelAbsorberFactories_;
    private final IOBase io_;

    private final DataBucket bucket_;

    public Builder(Absorber.Factory[] topLevelAbsorberFactories, IOBase io)
    {
      this.absorbers_=new PowerStack(10);
      this.et_=new ErrorTracker();
      this.finalResults_=new SimpleVector();
      this.bucket_=new DataBucket();
      this.topLevelAbsorberFactories_ = topLevelAbsorberFactories;
      this.io_=io;
    }
    public void setDocumentLocator(Locator l)
    {
      this.locator_=l;
    }

    public final DataPacket[] getFinalResults()
    {
      return (DataPacket[])finalResults_.getAsArray( ((cachedDataPacketClass==null)? (cachedDataPacketClass=loadClass("cebl.data.DataPacket")) :cachedDataPacketClass ));
    }

    private final Level pop()
    {
      return (Level)absorbers_.pop();
    }

    private final void push(Absorber.Factory factory,Absorber absorber)
    {
      absorbers_.push(new Level(factory,absorber));
    }

    private final Level peek()
    {
      return (Level)absorbers_.peek();
    }

    private final boolean isEmpty()
    {
      return absorbers_.isEmpty();
    }

    /**
     * The level is popped first so isEmpty reveals whether the finished element was top-level. If
     * buildResults or a parent absorb throws, the error is recorded and parsing continues, and the
     * remaining bucket entries of that element are not passed on.
     */
    public void endElement(String namespaceURI,String localName,String qName) throws SAXException
    {
      Absorber finished=pop().getAbsorber();

      Absorber.Factory[] levelFactories;

      if (isEmpty())
      {
        getFactory(topLevelAbsorberFactories_,qName);
        levelFactories=topLevelAbsorberFactories_;
      } else
      {
        Level current=peek();
        levelFactories=current.getSubFactories();
        current.getFactory(qName);
      }

      try
      {
        // The bucket is shared, so without clearing, an earlier element's data would be passed on
        // again.
        bucket_.clear();
        finished.buildResults(qName,bucket_,new SimpleCallback(levelFactories,io_));

        if (isEmpty()) // top level element: its results go to the final results
        {
          bucket_.addTo(finalResults_);
        } else
        {
          // The parent receives the child's results by name through absorb(name,value).
          Absorber up=peek().getAbsorber();
          bucket_.absorbTo(up);
        }
      }catch (AbsorbtionException e)
      {
        et_.addError("End Element",e.getMessage());
      }
    }

    public void endPrefixMapping(String prefix) throws SAXException
    {
    }

    public void skippedEntity(String name) throws SAXException
    {
    }

    public void startPrefixMapping(String prefix,String uri) throws SAXException
    {
    }

    public void startDocument() throws SAXException
    {
    }

    public void endDocument() throws SAXException
    {
    }

    /**
     * For <a><b/></a> with a top-level factory "a" whose sub-factories include "b": start a gives
     * stack [a]; start b is looked up in a's sub-factories, giving [a,b]; end b absorbs b's
     * results into a; end a adds a's results to finalResults_.
     */
    public void startElement(String nameSpaceURI,String localName,String qName,Attributes atts) throws SAXException
    {
      Absorber.Factory factory;

      Absorber.Factory[] levelFactories;

      if (isEmpty())
      {
        factory=getFactory(topLevelAbsorberFactories_,qName);
        levelFactories=topLevelAbsorberFactories_;
      } else
      {
        Level current=peek();
        levelFactories=current.getSubFactories();
        factory=current.getFactory(qName);
      }

      // An unknown element aborts the whole parse, unlike absorber errors, which are only
      // recorded.
      if (factory==null)
      {
        throw new SAXException("Cannot build from component:"+String.valueOf(qName));
      }

      Absorber newAbsorber=factory.buildAbsorber();

      try
      {
        // Attribute errors are recorded and the absorber is still pushed, so the matching end tag
        // always has a level to pop.
        newAbsorber.absorb(new AttributeStoreWrapper(atts),new SimpleCallback(levelFactories,io_));
      }
      catch (AbsorbtionException e)
      {
        et_.addError("Absorb (Attributes)",e.getMessage());
      }
      push(factory,newAbsorber);
    }

    /**
     * SAX may split one element's text over several calls, so an absorber can receive its text in
     * pieces; whitespace between child elements arrives here too.
     */
    public void characters(char[] characters,int start,int length) throws SAXException
    {
      Absorber current=peek().getAbsorber();

      try
      {
        current.absorb(new String(characters,start,length));
      } catch (AbsorbtionException e)
      {
        et_.addError("Absorb (text)",e.getMessage());
      }
    }

    /**
     * ignorableWhitespace is only reported by validating parsers, and is dropped here.
     */
    public void ignorableWhitespace(char[] whitespace,int start,int length) throws SAXException{}
    public void processingInstruction(String target,String data) throws SAXException{}
  }
}
