/*
 * Reads a tree given as free text in Newick form. absorb(String) joins the text pieces as they
 * arrive; buildResults parses the joined text with TreeTool.readTree and adds the resulting Tree
 * under the absorber name. Missing text and read errors both surface as AbsorbtionException.
 */
package pebble.data;

import cebl.data.Absorber;
import cebl.data.AbsorbtionException;
import cebl.data.DataDestination;
import cebl.util.SimpleVector;

import java.io.IOException;
import java.io.StringReader;

import pal.tree.Tree;
import pal.tree.TreeTool;

public class NewickTreeAbsorber extends Absorber.Adapter implements Absorber
{
	public static final String ABSORBER_NAME = "nwtree" ;

	// Data elements
	private SimpleVector taxa_ = null ;

	private String treeText_;

	private NewickTreeAbsorber()
	{
	}

	public void buildResults( String absorberName, DataDestination dd,
		Callback callback ) throws AbsorbtionException
	{
		try
		{
			// Missing text is raised as an IOException so it passes through the same conversion as
			// a read failure.
			if( treeText_ == null )
				throw new IOException( "No tree text" ) ;
			Tree t = TreeTool.readTree( new StringReader( treeText_ ) ) ;
			
			dd.addData( absorberName, t ) ;
		} catch(IOException e)
		{
			// The underlying exception is kept as the cause.
			throw new AbsorbtionException( 
				"Problems reading tree:" + e.toString(), e ) ;
		}
	}


	public void absorb( String freeText ) throws AbsorbtionException
	{
		// The parser may hand the text over in pieces, which are joined; blanks are skipped on reading.
		treeText_ = treeText_ == null ? freeText : treeText_ + freeText;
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
			return new NewickTreeAbsorber() ;
		}

		public Absorber.Factory[] getSubFactories()
		{
			// Lists taxa as a permitted child type.
			return new Absorber.Factory[]
			{ TaxaAbsorber.getFactory(), } ;
		}
	}

}
