package cebl.ceblet;

import cebl.ceblet.event.ElementEvent;
import cebl.ceblet.event.ElementStoreListener;
import cebl.util.Log;
import cebl.util.Logger;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;

/**
 * An implementation of ResultStore that contains one base result store and one new ResultStore.
 * Additions always go to the new ResultStore.  Queries return combinations of the applicable
 * elements in both the new and the base ResultStore (new first).  If an element exists in both
 * then both elements will be returned by the combined getter methods.
 */
public class LinkedResultStore extends AbstractElement implements ResultStore, Serializable {

	// ===========================================================================================
	//            fields 
	// ===========================================================================================
	
	/**
	 * The newResultStore_ is a result store of all NEW results beyond those in the base result store.
	 * All additions are made to the newResultStore_.
	 */
	ResultStore newResultStore_;
	
	/**
	 * The base result store holds the baser collection of results 
	 */
	ResultStore baseStore_;
	
	/**
	 * If true, removals are also passed on to baseStore_
	 */
	boolean canAlterBase_ = false;
	
	// ===========================================================================================
	//            Serialization 
	// ===========================================================================================
	
	/**
	 * Tells how to translate to an ObjectOutputStream (only our fields).
	 * 
	 * @param out to whom we write.
	 * 
	 * @throws IOException if a problem occurs writing.
	 */
	private void writeObject( ObjectOutputStream out ) throws IOException {
		// format version
		out.writeByte( 1 );
		
		// Write out stuff
		out.writeObject( newResultStore_ );
		// The base store must follow the new store, because readObject reads them back in exactly
		// this order before the flag.
		out.writeObject( baseStore_ );
		out.writeBoolean( canAlterBase_ );
	}
		
	/**
	 * Tells how to translate from an ObjectInputStream (ONLY for our fields).
	 * 
	 * @param in the ObjectInputStream that we are reading from.
	 * 
	 * @throws ClassNotFoundException due to readObject
	 * @throws IOException due to readByte, readObject.
	 */
	private void readObject( ObjectInputStream in ) throws ClassNotFoundException, IOException {
		// Read (and ignore) the format version
		in.readByte();
		
		// read in the stuff
		newResultStore_ = (ResultStore) in.readObject();
		// This must mirror writeObject: new store, then base store, then the flag. The version
		// byte read above is not checked, so every stream is read with this layout.
		baseStore_ = (ResultStore) in.readObject();
		canAlterBase_ = in.readBoolean();
	}
	
	// ===========================================================================================
	//            Constructor and Copy Constructor
	// ===========================================================================================
	
	/**
	 * This is the copy constructor.  Both the base and the new ResultStore are copied.
	 * 
	 * @param toCopy the object to make a copy of
	 * @param shallow if the copies of the stores should be shallow ones
	 */
	private LinkedResultStore( LinkedResultStore toCopy, boolean shallow ) {
		// Each store copies itself through its own getResultStoreCopy with the same shallow flag,
		// so how deep the copy goes depends on each store. A null store throws
		// NullPointerException here.
		baseStore_ = toCopy.baseStore_.getResultStoreCopy( shallow );
		newResultStore_ = toCopy.newResultStore_.getResultStoreCopy( shallow );
		canAlterBase_ = toCopy.canAlterBase_;
	}
	
	/**
	 * Create a new LinkedResultStore from the given base ResultStore and new ResultStore object.
	 * Removals will not be passed on to the base ResultStore.
	 * 
	 * @param baseStore the base (or older) set of elements to leverage off
	 * @param newResultStore the new elements to add to the store.
	 */
	public LinkedResultStore( ResultStore baseStore, ResultStore newResultStore ) {
		// Defaults canAlterBase to false, so removals reach only the new store.
		this(baseStore,newResultStore,false);
	}
	
	/**
	 * Create a new LinkedResultStore from the given base ResultStore and new ResultStore object.
	 *  
 	 * @param baseStore the base (or older) set of elements to leverage off
	 * @param newResultStore the new elements to add to the store.
	 * @param canAlterBase if true then remove operations will also be passed to the base ResultStore
	 * 		(adds will always go to the new).
	 */
	public LinkedResultStore( ResultStore baseStore, ResultStore newResultStore, boolean canAlterBase ) {
		// Both stores are kept by reference, not copied, so changes made through this object are
		// seen by anyone else holding them, and the other way round.
		baseStore_ = baseStore;
		newResultStore_ = newResultStore;
		canAlterBase_ = canAlterBase;
	}
	
	// ===========================================================================================
	//            Various methods 
	// ===========================================================================================
		
		/**
		 * Combine two Result arrays into one large array
		 * 
		 * @param rsOne one 
		 * @param rsTwo the other
		 * 
		 * @return their combination
		 */
		private static final Result[] combine( Result[] rsOne, Result[] rsTwo ) {
			// rsOne's entries come first, then rsTwo's, with no removal of duplicates. For
			// example, lengths 2 and 3 give a 5-entry array with rsTwo starting at index 2. A null
			// argument throws NullPointerException.
			Result[] output = new Result[rsOne.length + rsTwo.length];
			System.arraycopy( rsOne , 0 , output, 0 , rsOne.length );
			System.arraycopy( rsTwo , 0 , output, rsOne.length , rsTwo.length );
			return output;
		}

		/**
		 * Combine two Element arrays into one large array
		 * 
		 * @param rsOne one 
		 * @param rsTwo the other
		 * 
		 * @return their combination
		 */
		private static final Element[] combine( Element[] rsOne, Element[] rsTwo ) {
			// This uses the same layout as the Result version: rsOne first, then rsTwo from index
			// rsOne.length.
			Element[] output = new Element[rsOne.length + rsTwo.length];
			System.arraycopy( rsOne , 0 , output, 0 , rsOne.length );
			System.arraycopy( rsTwo , 0 , output, rsOne.length , rsTwo.length );
			return output;
		}

		/**
		 * Combine two String arrays into one large array
		 * 
		 * @param rsOne one 
		 * @param rsTwo the other
		 * 
		 * @return their combination
		 */
		private static final String[] combine( String[] rsOne, String[] rsTwo ) {
			// This uses the same layout as the Result version: rsOne first, then rsTwo from index
			// rsOne.length.
			String[] output = new String[rsOne.length + rsTwo.length];
			System.arraycopy( rsOne , 0 , output, 0 , rsOne.length );
			System.arraycopy( rsTwo , 0 , output, rsOne.length , rsTwo.length );
			return output;
		}

	
	// ===========================================================================================
	//            ResultStore implementation 
	// ===========================================================================================
	/**
	 * Query pass through.
	 */
	public Result[] getAllResults() {
		// New results come first, then base results. An element held by both stores appears twice.
		return combine( newResultStore_.getAllResults() , baseStore_.getAllResults() );
	}
	
	
	/**
	 * Query pass through.
	 */
	public Result[] getCompatibleResults( ParameterDescriptor requiredInputType ) {
		// New-store matches come first, then base-store matches, with duplicates kept.
		return combine( newResultStore_.getCompatibleResults( requiredInputType ) , baseStore_.getCompatibleResults( requiredInputType ) );
	}
	
	
	/**
	 * Query pass through.
	 */
	public Result[] getCompatibleResults( Class requiredClass ) {
		return combine( newResultStore_.getCompatibleResults( requiredClass ) , baseStore_.getCompatibleResults( requiredClass ) );
	}

	
	/**
	 * Always adds in the new Result Store.
	 * 
	 * @param ds the Result to add.
	 */
	public void addElement( Result ds ) {
		// Additions never reach the base store, even when canAlterBase_ is true.
		newResultStore_.addElement( ds );
	}

	
	/**
	 * Always adds in the new Result Store.
	 * 
	 * @param ds the Result to add.
	 */
	public void addResult( Result ds ) {
		newResultStore_.addResult( ds );
	}
	
	
	/**
	 * Removes the element in the new store, and optionally removes in the base store
	 * if so configured.
	 * 
	 * @param ds the Result 
	 */
	public void removeResult( Result ds ) {
		// The new store always loses ds. The base store loses it only when canAlterBase_ is set;
		// otherwise a copy in the base stays visible through the getters.
		newResultStore_.removeElement( ds );
		if ( canAlterBase_ ) baseStore_.removeResult( ds );
	}
	
	
	/**
	 * First checks in the new store, then in the base store.
	 * 
	 * @param name the name to get the Result by
	 * 
	 * @return null if no such Result exists, the Result otherwise
	 */
	public Result getResult( String name ) {
		// The new store shadows the base. If both hold the name, the new store's Result wins,
		// unlike the combined getters, which return both.
		Result r = newResultStore_.getResult( name );
		if ( r == null ) {
			r = baseStore_.getResult( name );
		}
		return r;
	}
	
	
	/**
	 * Query pass through.
	 */
	public Result[] getCompatibleResults2( ParameterDescriptor requiredInputType ) {
		// The new store is asked with getCompatibleResults and the base with
		// getCompatibleResults2. New-store results come first.
		return combine( newResultStore_.getCompatibleResults( requiredInputType ) , baseStore_.getCompatibleResults2( requiredInputType ) );
	}
	
	
	/**
	 * Adds the compatible Results files from the disk to the new ResultStore.
	 * 
	 * @param fileName the location of the saved Results file
	 * 
	 * @throws IOException propogated from the reading of the file.
	 */
	public void addResultsFromDisk( String fileName ) throws IOException {
		// Loaded results go only into the new store, and the base is left untouched.
		newResultStore_.addResultsFromDisk( fileName );
	}
	
	
	/**
	 * Adds the compatible Results files from the disk to the new ResultStore
	 * 
	 * @param fileName the location of the saved Results file
	 * @param log the log to write any messages to
	 * 
	 * @throws IOException propogated from the reading of the file.
	 */
	public void addResultsFromDisk( String fileName, Logger log ) throws IOException {
		newResultStore_.addResultsFromDisk( fileName, log );
	}
	
	
	/**
	 * Not supported.
	 */
	public void saveToFile( String fileName ) {
		// This always throws, so a LinkedResultStore cannot be saved through this method.
		throw new RuntimeException( "Not supported exception" );
	}
	
	
	/**
	 * Not supported.
	 */
	public void saveToFile( Log log, String fileName ) {
		throw new RuntimeException( "Not supported exception" );
	}
	

	/**
	 * Returns a new LinkedResultStore containing copies of the base and new ResultStores.
	 * 
	 * @param shallowCopy whether or not the copy should be a shallow or deep one
	 * @return a copy of this ResultStore
	 */
	public ResultStore getResultStoreCopy( boolean shallowCopy ) {
		// The copy keeps canAlterBase_ and copies both stores with the same shallow flag.
		return ( new LinkedResultStore( this, shallowCopy ) );
	}

	/**
	 * Method does nothing.
	 */
	public void elementChanged( ElementEvent ee ) {
		// Element change events are ignored here. Listeners are attached to the new store instead,
		// see addElementStoreListener.
		;
	}
	
	
	/**
	 * Returns an unlinked ArrayResultStore of this LinkedResultStore.
	 * 
	 * @return a ArrayResultStore containing all the Results of this ResultStore
	 */
	public ResultStore getCompactResultStore() {
		// The base store is passed before the new store, so the compacted order is base then new,
		// the reverse of the combined getters.
		return ( new ArrayResultStore( new ResultStore[] { baseStore_ , newResultStore_ } , false ) );
	}

	
	// ===========================================================================================
	//            ElementStore implementation 
	// ===========================================================================================
	public void addElement( Element ds ) {
		// Additions never reach the base store.
		newResultStore_.addElement( ds );
	}
	
	
	/**
	 * Forwards the call to the new ResultStore
	 */
	public boolean addElement( Element ds, boolean overwrite ) {
		// The answer is the new store's alone. The base store is not consulted, so an element of
		// the same name in the base plays no part.
		return newResultStore_.addElement( ds , overwrite );
	}
	
	
	/**
	 * Removes the Element from the newResultStore_, and from the baseStore_ if so configured.
	 * 
	 * @param ds the Element to remove
	 */
	public void removeElement( Element ds ) {
		newResultStore_.removeElement( ds );
		// This follows the same rule as removeResult: the base store is touched only when
		// canAlterBase_ is true.
		if ( canAlterBase_ ) baseStore_.removeElement( ds );
	}
	
	
	/**
	 * Removes the Elements from the newResultStore_, and from the baseStore_ if so configured.
	 * 
	 * @param ds the Elements to remove
	 */
	public void removeElements( Element[] ds ) {
		newResultStore_.removeElements( ds );
		// The base store receives the same array only when canAlterBase_ is true.
		if ( canAlterBase_ ) baseStore_.removeElements( ds );
	}
	
	
	/**
	 * Combine the lists of results from the base and new ResultStore's.
	 * 
	 * @return the complete list of results
	 */
	public Element[] getAllElements() {
		return combine( newResultStore_.getAllElements() , baseStore_.getAllElements() ); 
	}
	
	
	/**
	 * Not implemented.
	 */
	public void getAllElements( Element[] coolElements ) {
		// This always throws.
		throw new RuntimeException( "Not implemented yet" );
	}
	
	
	/**
	 * The number of elements in both stores
	 */
	public int getNumberOfElements() {
		// A name held by both stores is counted twice, which matches the length of getAllElements.
		return ( baseStore_.getNumberOfElements() + newResultStore_.getNumberOfElements() );
	}

	
	/**
	 * This method does not work exactly as expected so avoid use when possible!  It returns the 
	 * index element in the newResultStore_ store and continues counting at the first element of the baseStore_.
	 * 
	 * @param index the index of the element
	 * 
	 * @return the element
	 */
	public Element getElement( int index ) {
		// TODO: Remove this statement and dump stack - unusual call...
		System.err.println( "*****Warning - code may not be correct" );
		// Every call prints a warning and a stack trace to standard error before the lookup.
		Thread.dumpStack();
		
		// Indices run over the new store first, then the base. With 3 new elements, index 3 maps
		// to base index 0. Indices past both stores go to the base after subtraction.
		if ( index < newResultStore_.getNumberOfElements() ) {
			return newResultStore_.getElement( index );
		} else {
			return baseStore_.getElement( index - newResultStore_.getNumberOfElements() );
		}
	}
	
	
	/**
	 * First checks in the new ResultStore, then in the base ResultStore
	 * 
	 * @param name the name to get
	 * 
	 * @return the named Element if it can be found, null otherwise
	 */
	public Element getElement( String name ) {
		// The new store shadows the base, as in getResult.
		Element e = newResultStore_.getElement( name );
		if ( e == null ) {
			e = baseStore_.getElement( name );
		}
		return e;
	}
	
	
	/**
	 * Searches both the new and base.
	 */
	public boolean containsElement( String name ) {
		// return as soon as one is true
		if ( newResultStore_.containsElement( name ) ) return true;
		return baseStore_.containsElement( name );
	}
	

	/**
	 * no implemented!
	 */
	public Enumeration getElementEnumerator() {
		// This always throws.
		throw new RuntimeException( "Not implemented yet" );
	}

	
	/**
	 * Gets the element names of both stores
	 */
	public String[] getElementNames() {
		// New names come first, then base names. A name held by both appears twice.
		return combine( newResultStore_.getElementNames() , baseStore_.getElementNames() );
	}

	
	/**
	 * Adds the listener to the new ResultStore.
	 */
	public void addElementStoreListener( ElementStoreListener esl ) {
		// Listeners see only the new store. Changes made directly to the base store are not
		// reported through this object.
		newResultStore_.addElementStoreListener( esl );
	}
	
	
	/**
	 * Removes the listener from the new ResultStore.
	 */
	public void removeElementStoreListener( ElementStoreListener esl ) {
		newResultStore_.removeElementStoreListener( esl );
	}
	
	
	/**
	 * Passed on to the new ResultStore.
	 */
	public void setListenToElements( boolean listen ) {
		// Only the new store's listening is switched.
		newResultStore_.setListenToElements( listen );
	}
	
	
	/**
	 * Returns a copy of this LinkedResultStore.
	 */
	public ElementStore getElementStoreCopy( boolean shallowCopy ) {
		return new LinkedResultStore( this , shallowCopy );
	}
	
	
	/**
	 * Writes out all the elements in the baseStore_ followed by those in the newResultStore_.
	 * 
	 * @param out the OOS to write to
	 * 
	 * @return the number of elements written
	 * @throws IOException propogated
	 */
	public int outputElements( ObjectOutputStream out ) throws IOException {
		// Base elements are written before new ones and the counts are added. For example, 4 base
		// plus 2 new returns 6.
		return baseStore_.outputElements( out ) + newResultStore_.outputElements( out );
	}

	
	/**
	 * Reads from the OIS All Elements and puts them into the newResultStore_
	 * 
	 * @param in the OIS to get them from.
	 * 
	 * @return the number of elements read
	 * @throws IOException any IOException durring input
	 */
	public int inputElements( ObjectInputStream in ) throws IOException {
		// Everything read lands in the new store, so a stream from outputElements comes back with
		// base and new merged into the new store.
		return newResultStore_.inputElements( in );
	}
	
	
	/**
	 * Reads from the OIS All Elements and puts them into the newResultStore_
	 * 
	 * @param in the OIS to get them from.
	 * @param log the Log to write any messages to
	 * 
	 * @return the number of elements read
	 * @throws IOException any IOException durring input
	 */
	public int inputElements( ObjectInputStream in , Logger log ) throws IOException {
		return newResultStore_.inputElements( in , log );
	}
	

	public Object getWriteLock() {
		// Writers lock on the new store's object, where all additions go.
		return newResultStore_.getWriteLock();
	}

	public boolean isAlteredSinceLastSave() {
		// This is true if either store has changed.
		return baseStore_.isAlteredSinceLastSave() || newResultStore_.isAlteredSinceLastSave();
	}
	
}
