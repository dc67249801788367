/*
 * Converts between structured alignment/sequence nodes and PAL alignments in both directions. When
 * reading, construct turns each sequence node directly under an alignment node into a MySequence
 * holding its name and whitespace-stripped text, then turns the alignment node into a
 * SimpleAlignment built from those holders and its datatype attribute. When writing, outputAsChild
 * emits an alignment node with a datatype attribute and one sequence child per row. The single
 * shared instance holds no state; the only static state is a lazily cached Class object.
 */
package pebble.data;

import cebl.data.AbsorbtionException;
import cebl.data.AttributeStore;
import cebl.data.Builder;
import cebl.data.DataSource;
import cebl.data.StructuredOutput;
import cebl.util.StringUtil;

import pal.alignment.Alignment;
import pal.alignment.SimpleAlignment;
import pal.datatype.AminoAcids;
import pal.datatype.DataType;
import pal.datatype.IUPACNucleotides;
import pal.datatype.Nucleotides;
import pal.misc.Identifier;

public class AlignmentBuilder implements Builder
{
	/**
	 * Node names shared by the reading and writing paths.
	 */
	public static final String ALIGNMENT_OBJECT_NAME = "alignment" ;
	public static final String SEQUENCE_OBJECT_NAME = "sequence" ;

	// ---------------------------------------------------------------------
	//
	// Defined constants
	//
	// ---------------------------------------------------------------------

	// Attribute names for different nodes
	public static final String ALIGNMENT_SRC_LOCATION_ATTRIBUTE_NAME = "src" ;

	public static final String SEQUENCE_NAME_ATTRIBUTE_NAME = "name" ;

	public static final String DATA_TYPE_ATTRIBUTE_NAME = "datatype" ;

	// Attribute VALUES for different nodes
	public static final String NUCLEOTIDES_ATTIRUBTE_VALUE = "nucleotides" ;
	public static final String IUPAC_NUCLEOTIDES_ATTIRUBTE_VALUE = "iupac" ;
	public static final String AMINO_ACIDS_ATTIRUBTE_VALUE = "aa" ;

	public static final String PROTEIN_ATTIRUBTE_VALUE = "proteins" ;
	public static final String RNA_ATTIRUBTE_VALUE = "rna" ;
	public static final String DNA_ATTIRUBTE_VALUE = "dna" ;

	// ---------------------------------------------------------------------
	//
	// Singleton stuff ...
	//
	// ---------------------------------------------------------------------

	private static final AlignmentBuilder INSTANCE = 
		new AlignmentBuilder() ;

	private AlignmentBuilder()
	{
	}

	// ---------------------------------------------------------------------
	//
	// Builder stuff
	//
	// ---------------------------------------------------------------------

	private final Alignment constructAlignment( 
		AttributeStore attributes, DataSource data ) throws AbsorbtionException
	{
		// Child sequence data is requested by MySequence's class, loaded by name on first use and
		// cached in sequenceClass; the result is cast to a MySequence array.
		MySequence[] sequences = (MySequence[])data.getData( 
			AlignmentBuilder.SEQUENCE_OBJECT_NAME, 
			sequenceClass == null ? (sequenceClass = classForName( 
				"pebble.data.AlignmentBuilder$MySequence" )) : sequenceClass,
			true ) ;
		// Optional here; when absent, convertToDataType falls back to IUPAC nucleotides.
		String dataTypeName = attributes.getValue( 
			AlignmentBuilder.DATA_TYPE_ATTRIBUTE_NAME, false ) ;

		return MySequence.constructAlignment( sequences, 
			convertToDataType( dataTypeName ) ) ;
	}

	public Object construct( String nodeName, AttributeStore attributes,
		DataSource data, String freeText, Callback callback )
			throws AbsorbtionException
	{
		// A sequence node is built only when its parent is an alignment node; a misplaced
		// sequence, or any other node name, yields null.
		if ( nodeName.equals( SEQUENCE_OBJECT_NAME ) )
		{
			if ( callback.getParentContainerInfo().getNodeName().equals( ALIGNMENT_OBJECT_NAME ) )
			{
				return constructSequence( attributes, freeText ) ;
			}
		}
		else if ( nodeName.equals( ALIGNMENT_OBJECT_NAME ) )
		{
			return constructAlignment( attributes, data ) ;
		}

		return null ; // just kill it ...
	}

	private final static MySequence constructSequence( 
		AttributeStore attributes, String freeText )
			throws AbsorbtionException
	{
		String name = attributes.getValue(
			AlignmentBuilder.SEQUENCE_NAME_ATTRIBUTE_NAME, true ) ;

		// Strips spaces, carriage returns, newlines and tabs, so "ACG T\nGCA" becomes "ACGTGCA".
		freeText = StringUtil.remove( freeText, " \r\n\t" ) ;
		
		return new MySequence( name, freeText ) ;
	}

	/**
	 * Matching is case-insensitive: "RNA" gives Nucleotides(true), and "AA" or "Proteins" gives
	 * amino acids; null or anything else gives IUPAC nucleotides.
	 */
	private final static DataType convertToDataType( String name )
	{
		if ( name == null ) // then default
		{
			return IUPACNucleotides.DEFAULT_INSTANCE ;
		}

		name = name.toLowerCase() ;

		if ( name.equals( AlignmentBuilder.RNA_ATTIRUBTE_VALUE ) )
		{
			return new Nucleotides( true ) ;
		}
		else if ( name.equals( AlignmentBuilder.AMINO_ACIDS_ATTIRUBTE_VALUE )
			|| name.equals( AlignmentBuilder.PROTEIN_ATTIRUBTE_VALUE ) )
		{
			return AminoAcids.DEFAULT_INSTANCE ;
		}
		return IUPACNucleotides.DEFAULT_INSTANCE ;
	}

	/**
	 * Only two values are ever written: "aa" for type id DataType.AMINO_ACIDS and "nucleotides"
	 * otherwise.
	 * convertToDataType accepts both.
	 */
	private final static String convertFromDataType( DataType dt )
	{
		// Any non-amino-acid type, RNA included, is written as "nucleotides", which reads back as
		// IUPAC nucleotides.
		int id = dt.getTypeID() ;

		if ( id == DataType.AMINO_ACIDS ) // amino acid type id
		{
			return AMINO_ACIDS_ATTIRUBTE_VALUE ;
		}
		else
		{
			return NUCLEOTIDES_ATTIRUBTE_VALUE ;
		}
	}

	// ---------------------------------------------------------------------
	//
	// Static stuff
	//
	// ---------------------------------------------------------------------

	// Utility method used for outputting alignments

	private static final String getSequence( Alignment a, int sequence )
	{
		// One character per site for the given row, so the string's length equals the site count.
		char[] data = new char[ a.getSiteCount() ] ;

		for ( int i = 0 ; i < data.length ; i++ )
		{
			data[ i ] = a.getData( sequence, i ) ;
		}

		return new String( data ) ;
	}

	/**
	 * Appends a single alignment child; sequence children follow the alignment's row order, each
	 * named by its row identifier.
	 */
	public static final void outputAsChild( StructuredOutput so, 
		Alignment a )
	{
		StructuredOutput alignmentObject = 
			so.appendChild( ALIGNMENT_OBJECT_NAME ) ;
		int numberOfSequences = a.getSequenceCount() ;

		// We already known datatype! Add as attribute ...
		alignmentObject.addAttribute( DATA_TYPE_ATTRIBUTE_NAME, 
			convertFromDataType( a.getDataType() ) ) ;

		// Add sequences one by one ...
		for ( int i = 0 ; i < numberOfSequences ; i++ )
		{
			StructuredOutput sequenceObject = 
				alignmentObject.appendChild( SEQUENCE_OBJECT_NAME ) ;
			sequenceObject.addAttribute(
				AlignmentBuilder.SEQUENCE_NAME_ATTRIBUTE_NAME, 
					a.getIdentifier( i ).getName() ) ;
			sequenceObject.addText( getSequence( a, i ) ) ;
		}
	}

	public static final AlignmentBuilder getInstance()
	{
		return INSTANCE ;
	}
	
	/**
	 * A ClassNotFoundException becomes a NoClassDefFoundError, an Error, so callers need not
	 * declare it.
	 */
	static Class classForName(String s)
	{
		try { return Class.forName( s ) ; }
		catch (ClassNotFoundException e) 
		{
			throw new NoClassDefFoundError(e.getMessage()); 
		}
	}	
	
	/**
	 * Filled on the first alignment construction and shared by all later calls.
	 */
	static private Class sequenceClass ;

	// ---------------------------------------------------------------------
	//
	// Nested helper classes - necessary for storing data for builders!
	//
	// ---------------------------------------------------------------------

	// Hard coded within Builder

	private static final class MySequence
	{
		private final String name_ ;
		private final String sequence_ ;

		public MySequence( String name, String sequence )
		{
			name_ = name ;
			sequence_ = sequence ;
		}

		public final String getName()
		{
			return name_ ;
		}

		public final String getSequence()
		{
			return sequence_ ;
		}

		// Utility static methods
		public static final Alignment constructAlignment( MySequence[] seqs,
			DataType dt )
		{
			// Parallel arrays: identifier i names sequence string i, keeping the input order as
			// row order.
			String[] sequenceStrings = new String[ seqs.length ] ;
			Identifier[] ids = new Identifier[ seqs.length ] ;

			for ( int i = 0 ; i < seqs.length ; i++ )
			{
				sequenceStrings[ i ] = seqs[ i ].getSequence() ;
				ids[ i ] = new Identifier( seqs[ i ].getName() ) ;
			}

			return new SimpleAlignment( ids, sequenceStrings, dt ) ;
		}
	}

}
