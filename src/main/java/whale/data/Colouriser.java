/*
 * Decides a display colour for a leaf name by asking colourisers in order, with the first non-null
 * answer winning. SimpleColouriser matches names by substring against fixed patterns.
 * GroupColouriser hands the membership test to a named SequenceGrouping, and it returns no colour
 * until updateFrom has bound that grouping.
 */
package whale.data;

import java.awt.Color;
import java.io.Serializable;

/*
 * Colouriser:
 *
 * Provides method to decide colour of leaf nodes based
 * on leaf name.
 */

public interface Colouriser extends Serializable
{
	public Color getColour(String name);
	public void updateFrom(SequenceGrouping[] groups);

	public final static class Utils
	{
		/**
		 * Returns null when no colouriser matches, so array order sets priority: if the entries at
		 * index 0 and 1 both match, index 0's colour is returned.
		 */
		public static final Color getColour(String name, Colouriser[] colouring)
		{
			for (int i = 0; i < colouring.length; ++i)
			{
				Color c = colouring[i].getColour(name);
				if (c != null)
					return c;
			}

			return null;
		}
	}

	public final static class SimpleColouriser implements Colouriser
	{
		private final String[] patterns_;
		private final Color    colour_;

		public SimpleColouriser(String[] patterns, Color colour)
		{
			patterns_     = patterns;
			colour_       = colour;
		}

		public void updateFrom(SequenceGrouping[] groups)
		{
		}

		public Color getColour(String name)
		{
			for (int i = 0; i < patterns_.length; ++i)
			{
				// This is a substring test, not equality: pattern "Hs" colours both "Hs_01" and
				// "xHsy".
				if (name.indexOf(patterns_[i]) >= 0)
					return colour_;
			}

			return null;
		}
	}

	public final static class GroupColouriser implements Colouriser
	{
		private final String groupName_;
		private final Color colour_;
		private SequenceGrouping relatedGroup_ = null;

		public GroupColouriser(String groupName, Color colour)
		{
			groupName_    = groupName;
			colour_       = colour;
		}

		public void updateFrom(SequenceGrouping[] groups)
		{
			// Looks the group up by exact name; when no grouping has that name, relatedGroup_
			// becomes null and getColour returns null for every name.
			relatedGroup_ = SequenceGrouping.getGroupingByName(groups, groupName_);
		}

		public Color getColour(String name)
		{
			if (relatedGroup_ == null)
				return null;

			if (relatedGroup_.isMember(name))
				return colour_;

			return null;
		}

		public String toString()
		{
			// A star after the group name shows that updateFrom found a matching grouping.
			return new String("(" + groupName_ + (relatedGroup_ == null ? ", " : "*, ") + colour_ + ")");
		}
	}
}
