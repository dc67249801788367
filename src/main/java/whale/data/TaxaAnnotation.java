/*
 * Joins one dataset's name mappings (TaxaInfo) with its ordered colourisers and turns them into
 * the label mappings, name colourisers and node annotations that tree displays use. The
 * constructor binds every colouriser to the given groupings through updateFrom, so later colour
 * queries see those groupings. A null colouring array disables colouring: getColour returns null,
 * annotate does nothing and constructNameColouriser returns an empty object. Null infos make
 * constructLabelMapping return an empty mapping.
 */
package whale.data;

import java.awt.Color;

import pal.gui.NameColouriser;
import pal.misc.IdGroup;
import pal.misc.LabelMapping;
import pal.misc.Utils;
import pal.treesearch.NodeAccess;

import pebble.gui.treedisplay.GeneralNodeAnnotation;

public class TaxaAnnotation
{
	private final TaxaInfo[] infos_;
	private final Colouriser[] colouring_;
	
	public TaxaAnnotation(TaxaInfo[] infos, Colouriser[] colouring, SequenceGrouping[] groupings)
	{
		infos_ = infos;
		colouring_ = colouring;
		
		// This binding must happen before any colour query, because a GroupColouriser returns null
		// until updateFrom has run.
		if (colouring_ != null)
			for (int i = 0; i < colouring_.length; ++i)
				colouring_[i].updateFrom(groupings);
	}
	
	public final boolean isMapped(String name)
	{
		return TaxaInfo.isMapped(name, infos_);
	}

	public final String getMapped(String name)
	{
		return TaxaInfo.getMapped(name, infos_);
	}
	
	public final Color getColour(String name)
	{
		if (colouring_ == null)
			return null;
		return Colouriser.Utils.getColour(name, colouring_);
	}
	
	public final LabelMapping constructLabelMapping(IdGroup ids)
	{
		LabelMapping lm = new LabelMapping();
		
		if (infos_ == null)
			return lm;
		
		// getMapped returns the name itself when it has no entry, so unmapped ids are added as
		// identity mappings. Only a null mapped name is skipped.
		for (int i = 0; i < ids.getIdCount(); ++i)
		{
			String name = ids.getIdentifier(i).getName();
			String mapped = getMapped(name);
			
			if (mapped != null)
				lm.addMapping(name, mapped);
		}
		
		return lm;
	}
	
	public final NameColouriser constructNameColouriser(IdGroup ids)
	{
		NameColouriser nc = new NameColouriser();
		
		if (colouring_ == null)
			return nc;
		
		for (int i = 0; i < ids.getIdCount(); ++i)
		{
			String name = ids.getIdentifier(i).getName();
			Color c = getColour(name);
			
			// Names that no colouriser matches still get an entry, in black with the extra
			// argument 1.
			if (c != null)
				nc.addMapping(name, c);
			else
				nc.addMapping(name, Color.black, 1);
		}
		
		return nc;
	}
	
	public final String[] getMappedNames(String[] names)
	{
		String[] mapped = new String[names.length];
	
		// Names with no entry pass through unchanged.
		for (int i = 0; i < mapped.length; ++i)
			mapped[i] = TaxaInfo.getMapped(names[i], infos_);
		
		return mapped;
	}

	public final void annotate(NodeAccess[] nodes, String[] queryNames)
	{
		if (colouring_ == null)
			return;
		
		for (int i = 0; i < nodes.length; ++i)
		{
			if (nodes[i].isLeaf())
			{
				String label = nodes[i].getLabel();
				Color c = getColour(label);
				// Leaves whose label appears in queryNames are bold; boldness does not depend on
				// whether a colour was found.
				boolean bold = Utils.isContains(queryNames, label);
				
				if (c != null)
					nodes[i].setAnnotation(new GeneralNodeAnnotation(c, bold));
				else
					nodes[i].setAnnotation(new GeneralNodeAnnotation(bold));
			}
		}
	}
}
