package cebl.net.util;

import cebl.util.SimpleVector;

/**
 * Gives the possible extraction policies for an insertion/extraction "list thing". This way the policy may
 * be modified while the implementation remains (more or less) the same.
 */
public interface ExtractionPolicy{ 
	public Object extractFrom(SimpleVector objects);
}
