package cebl.net.util;

public class InsertionExtractionPolicyFactory{

	//insertion
	private static final InsertionPolicy TO_FRONT_INSERT=new IPF_ToFrontPolicy();
	private static final InsertionPolicy TO_RANDOM_INSERT=new IPF_ToRandomPolicy();
	private static final InsertionPolicy TO_BACK_INSERT=new IPF_ToBackPolicy();
	
	//extraction
	private static final ExtractionPolicy FROM_FRONT_EXTRACT=new IPF_FromFrontPolicy();
	private static final ExtractionPolicy FROM_RANDOM_EXTRACT=new IPF_FromRandomPolicy();
	private static final ExtractionPolicy FROM_BACK_EXTRACT=new IPF_FromBackPolicy();
	
	/**
	 * Gives an insertion policy which inserts an object directly to the front of an ordered set of objects.
	 * @return an insertion policy which inserts an object directly to the front of an ordered set of objects.
	 */
	public static final InsertionPolicy toFront(){
		return TO_FRONT_INSERT;
	}
	
	/**
	 * Gives an insertion policy which inserts an object randomly in to an ordered set of objects.
	 * @return an insertion policy which inserts an object randomly in to an ordered set of objects..
	 */
	public static final InsertionPolicy toRandom(){
		return TO_RANDOM_INSERT;
	}
	
	/**
	 * Gives an insertion policy which inserts an object directly at the back of an ordered set of objects.
	 * @return an insertion policy which inserts an object directly at the back of an ordered set of objects.
	 */
	public static final InsertionPolicy toBack(){
		return TO_BACK_INSERT;
	}
	
	/**
	 * Gives an extraction policy from the front of an ordered set of objects.
	 * @return an extraction policy from the front of an ordered set of objects.
	 */
	public static final ExtractionPolicy fromFront(){
		return FROM_FRONT_EXTRACT;
	}
	
	/**
	 * Gives an extraction policy from a random position of an ordered set of objects.
	 * @return an extraction policy from a random position of an ordered set of objects.
	 */
	public static final ExtractionPolicy fromRandom(){
		return FROM_RANDOM_EXTRACT;
	}
	
	/**
	 * Gives an extraction policy from the back of an ordered set of objects.
	 * @return an extraction policy from the back of an ordered set of objects.
	 */
	public static final ExtractionPolicy fromBack(){
		return FROM_BACK_EXTRACT;
	}
	
}
