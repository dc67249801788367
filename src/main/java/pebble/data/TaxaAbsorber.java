/*
 * Absorbs one taxa element into a name and sequence pair. absorb(AttributeStore) takes the name
 * attribute, absorb(String) builds the sequence from free text, and buildResult wraps both in a
 * Sequence. AlignmentAbsorber collects these Sequence objects and turns them into an alignment
 * through Sequence.constructAlignment.
 */
package pebble.data;

import cebl.data.Absorber;
import cebl.data.AbsorbtionException;
import cebl.data.AttributeStore;
import cebl.util.StringUtil;

import pal.alignment.Alignment;
import pal.alignment.SimpleAlignment;
import pal.datatype.DataType;
import pal.misc.Identifier;

public class TaxaAbsorber extends Absorber.Adapter implements Absorber
{
	public static final String NAME_ATTRIBUTE_NAME = "name" ;
	public static final String ABSORBER_NAME = "taxa" ;

	// Interim (heap) data used for construction ...
	private String name_ ;
	/**
	 * Null until absorb(String) is first called; otherwise the concatenation of every
	 * whitespace-stripped piece.
	 */
	private String sequence_ ;

	public Object buildResult()
	{
		// With no free text absorbed, the Sequence carries a null sequence string.
		return new Sequence( name_, sequence_ ) ;
	}

	public void absorb( AttributeStore attributes )
			throws AbsorbtionException
	{
		// A second call replaces the earlier name.
		name_ = attributes.getValue( NAME_ATTRIBUTE_NAME, true ) ;
	}

	public void absorb( String freeText )
	{
		// All spaces, tabs and line breaks are removed so wrapped sequence text joins into one
		// string. A later call appends to the earlier sequence.
		String piece = StringUtil.remove( freeText, " \r\n\t" ) ;
		sequence_ = ( sequence_ == null ) ? piece : sequence_ + piece ;
	}

	public static Absorber.Factory getFactory()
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
			return new TaxaAbsorber() ;
		}

		public Absorber.Factory[] getSubFactories()
		{
			// Empty array: taxa is a leaf with no child absorbers.
			return new Absorber.Factory[] {} ;
		}
	}

	/**
	 * Immutable name and sequence pair, passed from TaxaAbsorber to AlignmentAbsorber.
	 */
	public static final class Sequence
	{
		private final String name_ ;
		private final String sequence_ ;

		public Sequence( String name, String sequence )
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
		public static final Alignment constructAlignment( Sequence[] seqs,
			DataType dt )
		{
			// Parallel arrays, so for two inputs ("a", "ACGT") and ("b", "ACGA") row 0 is a with
			// ACGT and row 1 is b with ACGA.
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
