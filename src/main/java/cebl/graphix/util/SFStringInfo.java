package cebl.graphix.util;

/**
 *The StrtingInfo class contains the basic information
 * about a Sig Fig string from a function
 */ 

class SFStringInfo{
        
	/**
	 * Result string paired with its carry flag; both fields are package-visible.
	 */
	String string;
	boolean carry;

        public SFStringInfo(String s, boolean c){       
		string = s;
		carry = c;
	}
}
