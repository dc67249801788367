/*
 * Absorbs an alignment element in one of two ways. absorb(AttributeStore) records the optional src
 * location and, unless src ends in "nxs", requires a datatype of dna, rna or protein;
 * absorb(String, Object) collects Sequence objects from taxa children. buildResults then either
 * reads the alignment from src through the callback's reader, or assembles it from the collected
 * taxa. Attributes and children must arrive before buildResults, which adds the Alignment under
 * the absorber name.
 */
package pebble.data;

import cebl.data.Absorber;
import cebl.data.AbsorbtionException;
import cebl.data.AttributeStore;
import cebl.data.DataDestination;
import cebl.util.IOTools;
import cebl.util.SimpleVector;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

import pal.alignment.Alignment;
import pal.alignment.AlignmentParseException;
import pal.alignment.AlignmentReaders;
import pal.datatype.AminoAcids;
import pal.datatype.DataType;
import pal.datatype.Nucleotides;

import pebble.molevol.NexusReader;

public class AlignmentAbsorber extends Absorber.Adapter implements Absorber
{
	public static final String ABSORBER_NAME = "alignment" ;

	public static final String ALIGNMENT_SRC_LOCATION_ATTRIBUTE_NAME = "src" ;
	public static final String DATA_TYPE_ATTRIBUTE_NAME = "datatype" ;

	/**
	 * Stays null for Nexus sources, where the file itself carries the type.
	 */
	private DataType dataType_ = null ; // to signal it is not yet set
	private String alignmentSrcLocation_ = null ; // to signal no other data
													// yet

	// Data elements
	private SimpleVector taxa_ = null ; // to determine if we have inline
										// constructed alignment

	private Reader alignmentReader_ ;

	/**
	 * Instances come only from FactoryImpl.buildAbsorber.
	 */
	private AlignmentAbsorber()
	{
	}

	public void buildResults( String absorberName, DataDestination dd,
		Callback callback ) throws AbsorbtionException
	{
		if ( alignmentSrcLocation_ != null ) // this will be set when an
											// alignment should be obtained
		{
			System.out.println( "Building alignment from src location:"
				+ alignmentSrcLocation_ ) ;
			try
			{
				Reader r = callback.getReader( alignmentSrcLocation_ ) ;

				try
				{
					// First read file
					String alignmentText = IOTools
						.readToStringLeavingNewLines( r ) ;

					// Case-insensitive suffix test, so "data.NXS" also takes the Nexus path; the
					// early return skips the datatype check.
					if ( alignmentSrcLocation_.toLowerCase().endsWith( "nxs" ) )
					{
						NexusReader nr = new NexusReader() ;

						dd.addData( absorberName, 
							nr.readAlignment( new StringReader( alignmentText ) ) ) ;
						return ;
					}

					// The Phylip, Clustal and newline readers all need a datatype, which only
					// absorb(AttributeStore) supplies.
					if ( dataType_ == null )
					{
						throw new AbsorbtionException( "No data type specified" ) ;
					}

					Alignment a ;

					try
					{
						a = AlignmentReaders.readPhylipClustalAlignment(
							new StringReader( alignmentText ), dataType_ ) ;
					} catch (AlignmentParseException ape)
					{
						// On a Phylip or Clustal parse failure, the same text is retried as
						// newline-separated sequences.
						a = AlignmentReaders.readNewLineSeperatedSequences(
							new StringReader( alignmentText ), dataType_ ) ;
					}
					dd.addData( absorberName, a ) ;
				} finally
				{
					// Closes the reader on every path, including the Nexus return and thrown
					// exceptions.
					r.close() ;
				}

			} catch (IOException ioe)
			{
				// I/O failures while getting or reading the source are printed and rethrown as
				// AbsorbtionException.
				ioe.printStackTrace() ;
				throw new AbsorbtionException(
					"Problems reading alignment:" + ioe ) ;
			}
		}
		else
		// we will construct an explicit alignment ...
		{
			if ( taxa_ == null )
			{
				throw new AbsorbtionException( "No alignment content!" ) ;
			}

			// Sequences keep the order in which the taxa children were absorbed, which becomes the
			// row order.
			TaxaAbsorber.Sequence[] sequences = 
				new TaxaAbsorber.Sequence[ taxa_.size() ] ;
			taxa_.copyInto( sequences ) ;
			dd.addData( absorberName, 
				TaxaAbsorber.Sequence.constructAlignment( sequences, 
				dataType_ ) ) ;

		}
	}

	public void absorb( AttributeStore attributes )
			throws AbsorbtionException
	{
		// src is optional. A Nexus file skips the datatype attribute entirely.
		alignmentSrcLocation_ = attributes.getValue( 
			ALIGNMENT_SRC_LOCATION_ATTRIBUTE_NAME, false ) ;

		// NB If nexus we know the datatype!
		if ( alignmentSrcLocation_ == null
			|| !alignmentSrcLocation_.toLowerCase().endsWith( "nxs" ) )
		{
			String dataTypeName = attributes.getValue( 
				DATA_TYPE_ATTRIBUTE_NAME, true ) ;

			if ( dataTypeName == null )
			{
				throw new AbsorbtionException( "No Datatype given!" ) ;
			}

			// Matching ignores case: "DNA" gives Nucleotides(false), "RNA" gives
			// Nucleotides(true), "Protein" gives AminoAcids; anything else, such as "aa", throws.
			if ( dataTypeName.equalsIgnoreCase( "dna" ) )
			{
				dataType_ = new Nucleotides( false ) ;
			}
			else if ( dataTypeName.equalsIgnoreCase( "rna" ) )
			{
				dataType_ = new Nucleotides( true ) ;
			}
			else if ( dataTypeName.equalsIgnoreCase( "protein" ) )
			{
				dataType_ = new AminoAcids() ;
			}
			else
			{
				throw new AbsorbtionException( 
					"Unknown datatype:" + dataTypeName ) ;
			}

		} // end of if not nexus
	}

	public void absorb( String absorberName, Object data )
			throws AbsorbtionException
	{
		// Only data from the taxa sub-absorber is accepted, one Sequence per call, appended in
		// arrival order; any other source throws.
		if ( absorberName == TaxaAbsorber.ABSORBER_NAME )
		{
			if ( taxa_ == null )
			{
				taxa_ = new SimpleVector() ;
			}
			taxa_.addElement( data ) ;
		}
		else
		{
			throw new AbsorbtionException( 
				"Unexpected data:" + absorberName ) ;
		}
	}

	public static final Absorber.Factory getFactory()
	{
		return FactoryImpl.INSTANCE ;
	}

	private static final class FactoryImpl implements Absorber.Factory
	{
		public static final Absorber.Factory INSTANCE = 
			new FactoryImpl() ;

		private FactoryImpl()
		{
		}

		public String getAbsorberName()
		{
			return ABSORBER_NAME ;
		}

		public Absorber buildAbsorber()
		{
			return new AlignmentAbsorber() ;
		}

		/**
		 * Declares taxa as the one child type, whose results reach absorb(String, Object).
		 */
		public Absorber.Factory[] getSubFactories()
		{
			return new Absorber.Factory[]
			{ TaxaAbsorber.getFactory(), } ;
		}
	}

}
