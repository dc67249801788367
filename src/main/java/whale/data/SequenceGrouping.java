/*
 * A named set of substring patterns that decides whether a sequence name belongs to a group, with
 * static helpers that find a grouping by its name or by one of its members.
 */
package whale.data;

import java.io.Serializable;

public class SequenceGrouping implements Serializable
{
	private final String groupName_;
	private final String[] memberPatterns_;
	
	public SequenceGrouping(String groupName, String[] memberPatterns)
	{
		groupName_ = groupName;
		memberPatterns_ = memberPatterns;
	}
	
	public String getGroupName()
	{
		return groupName_;
	}
	
	/**
	 * A name is a member if it contains any pattern as a substring, so pattern "Hs" admits "Hs_01"
	 * and "xHsy".
	 */
	public boolean isMember(String name)
	{
		for (int i = 0; i < memberPatterns_.length; ++i)
		{
			if (name.indexOf(memberPatterns_[i]) >= 0)
				return true;
		}
		
		return false;
	}
	
	/**
	 * Linear search by exact name; the first match wins and null means none. A null array throws
	 * NullPointerException.
	 */
	public static final SequenceGrouping getGroupingByName(SequenceGrouping[] groupings, String groupOfInterestName)
	{
		for (int i = 0; i < groupings.length; ++i)
		{
			if (groupings[i].groupName_.equals(groupOfInterestName))
				return groupings[i];
		}
		
		return null;
	}
	
	/**
	 * Returns the first grouping, in array order, that admits member, so overlapping groupings
	 * resolve to the earlier one.
	 */
	public static final SequenceGrouping getRelatedGrouping(SequenceGrouping[] groupings, String member)
	{
		for (int i = 0; i < groupings.length; ++i)
		{
			if (groupings[i].isMember(member))
				return groupings[i];
		}
		
		return null;
	}
	
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		
		sb.append("(" + groupName_ + ":");
		
		for (int i = 0; i < memberPatterns_.length; ++i)
		{
			sb.append(memberPatterns_[i]);
			
			// The separator is skipped after the last pattern, giving "(g:a, b)".
			if (i != memberPatterns_.length-1)
				sb.append(", ");
		}
		
		sb.append(")");
		
		return sb.toString();
	}
}
