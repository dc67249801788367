package pebble.subgroup;

import cebl.ml.DataTemplate;
import cebl.ml.Instance;

import pal.alignment.Alignment;
import pal.datatype.DataType;

/**
 * Static utilities that convert alignment data into the ML data model (templates and instances).
 */
public final class MLUtils
{
	/**
	 * The value to replace the blank values with.
	 */
	private static final String GAP_VALUE = "gap";
	
	/**
	 * Unknown characters map to the gap value, which is the extra last value in the template.
	 * Other characters map to their state index as a decimal string.
	 */
	public static final String getValue(DataType dt, char c)
	{
		if (dt.isUnknownChar(c))
		{
			return GAP_VALUE;
		}
		else
		{
			return "" + dt.getState(c);
		}
	}
	
	public static final Instance createInstance(DataType dt, Alignment a, int sequence, DataTemplate template, String group)
	{
		
		int numberOfSites = a.getSiteCount();
		
		// One extra slot holds the group attribute, which is always the last attribute.
		String[] values = new String[numberOfSites + 1];
		for (int site = 0; site < numberOfSites; site++)
		{
			values[site] = getValue(dt, a.getData(sequence, site));
		}
		values[numberOfSites] = group;
		
		return template.newInstance(values);		
	}
	
	
	
	public static final Instance createInstance(DataType dt, char[] sequence, DataTemplate template)
	{
		int numberOfSites = sequence.length;
		
		String[] values = new String[numberOfSites + 1];
		for (int site = 0; site < numberOfSites; site++)
		{
			values[site] = getValue(dt, sequence[site]);
		}
		// The group of a query is not known, so the class value is left null.
		values[numberOfSites] = null;
		
		return template.newInstance(values);
	}


	public static final Instance createInstance(DataType dt, int[] sequence, DataTemplate template)
	{
		int numberOfSites = sequence.length;
		
		int numberOfStates = dt.getNumStates();
		int[] values = new int[numberOfSites + 1];
		for (int site = 0; site < numberOfSites; site++)
		{
			
			// Unknown states map to numberOfStates, the index of the gap value in the template's
			// value list.
			if (dt.isUnknownState(sequence[site]))
			{
				values[site] = numberOfStates;
			}
			else
			{
				values[site] = sequence[site];
			}
		}
		// The class value is unknown for a query, so Instance.UNKNOWN_VALUE is used.
		values[numberOfSites] = Instance.UNKNOWN_VALUE;
		
		return template.newInstance(values);
	}

	/**
	 * Creates a DataTemplate with one attribute per site and a final group attribute. States are
	 * represented as strings, with an extra value for gaps.
	 */
	public static final DataTemplate createTemplate(DataType dt, int numberOfSites, Classifier.Group[] groups)
	{
		// Create an atribute for each of the states
		int numberOfStates = dt.getNumStates();
		DataTemplate.Attribute[] attributes = new DataTemplate.Attribute[numberOfSites + 1];
		
		String[] values = new String[numberOfStates + 1];
		for (int i = 0; i < numberOfStates; i++)
		{
			values[i] = i + "";
		}
		values[numberOfStates] = GAP_VALUE;
		
		for (int i = 0; i < numberOfSites; i++)
		{
			// Attribute names number sites from 1, while the array indexes them from 0.
			attributes[i] = DataTemplate.Utils.generateAttribute("Site:" + (i + 1), values);
		}
		
		String[] groupNames = new String[groups.length];
		for (int i = 0; i < groups.length; i++)
		{
			groupNames[i] = groups[i].getName();
		}
		attributes[numberOfSites] = DataTemplate.Utils.generateAttribute("Group", groupNames); 
		DataTemplate template = DataTemplate.Utils.generateDataTemplate(attributes);
		return template;
	}
	
	
}
