package cebl.ceblet.standard;

import cebl.ceblet.Ceblet;
import cebl.ceblet.types.Performer;
import cebl.ceblet.util.CebletFactory;
import cebl.ceblet.util.SimpleCebletMaker;
import cebl.util.StatsTracker;

//==============================================================================

/**
 * Creates ceblets to gather statistics on the data it has seen.
 */
public class StatsCebletFactory implements CebletFactory
{
	
	/** @see cebl.ceblet.util.CebletFactory#createCeblets() */
	public Ceblet[] createCeblets ()
	{
		// Each entry gives a name, a description, input classes, output classes and the performer
		// run on the inputs.
		return new Ceblet[]
		{
			SimpleCebletMaker.makeSimpleCeblet
			(
				"StatsTracker", 
				"Creates a stats tracker",
				new Class[] { }, 
				new Class[] 
					{
						statsTrackerClass = lookupClass("cebl.util.StatsTracker") 
					},
				new Performer()
				{
					/** @see cebl.ceblet.types.Performer */
					public Object perform (Object[] inputs)
					{
						// Takes no inputs and returns a new, empty tracker on every run.
						return new StatsTracker();
					}
				}
			),

			SimpleCebletMaker.makeSimpleCeblet
			(
				"AddValueST", 
				"Adds a value to a StatsTracker (descturctive)",
				new Class[] 
					{
						statsTrackerClass = lookupClass("cebl.util.StatsTracker"),
						doubleClass = lookupClass("java.lang.Double")
					}, 
				new Class[] 
					{
						statsTrackerClass = lookupClass("cebl.util.StatsTracker") 
					},
				new Performer()
				{
					/** @see cebl.ceblet.types.Performer */
					public Object perform (Object[] inputs)
					{
						((StatsTracker) inputs[0]).addValue(((Double) inputs[1]).doubleValue());
						// The same tracker object is changed and returned, so every holder of that
						// tracker sees the added value.
						return inputs[0];
					}
				}
			),
			
			SimpleCebletMaker.makeSimpleCeblet
			(
				"GetMaximumST", 
				"Returns the maximum value from a StatsTracker",
				new Class[] 
					{
						statsTrackerClass = lookupClass("cebl.util.StatsTracker") 
					}, 
				new Class[] 
					{
						doubleClass = lookupClass("java.lang.Double") 
					},
				new Performer()
				{
					/** @see cebl.ceblet.types.Performer */
					public Object perform (Object[] inputs)
					{
						// Boxed to match the declared Double output class.
						return new Double(
							((StatsTracker) inputs[0]).getMaximumValue());
					}
				}
			),				
			
			SimpleCebletMaker.makeSimpleCeblet
			(
				"GetMinimumST", 
				"Returns the maximum value from a StatsTracker",
				new Class[] 
					{
						statsTrackerClass = lookupClass("cebl.util.StatsTracker") 
					}, 
				new Class[] 
					{
						doubleClass = lookupClass("java.lang.Double") 
					},
				new Performer()
				{
					/** @see cebl.ceblet.types.Performer */
					public Object perform (Object[] inputs)
					{
						return new Double(
							((StatsTracker) inputs[0]).getMinimumValue());
					}
				}
			),				
			
		};
	}
	
	/**
	 * Set only as a side effect of the lookups in createCeblets, so both stay null until it has
	 * run once.
	 */
	static Class statsTrackerClass;
	static Class doubleClass;

	//--------------------------------------------------------------------------
	
	/**
	 * Converts the array to a double[].
	 */
	protected final static double[] convert (Double[] nums)
	{
		// An empty array gives an empty result. A null element throws NullPointerException.
		double[] ds = new double[nums.length];
		for (int i=0; i<ds.length; i++)
		{
			ds[i] = nums[i].doubleValue();
		}
		return ds;
	}
	
	/**
	 * Concatenates both arrays into one double[].
	 */
	protected final static double[] convert (Double[] nums1, Double[] nums2)
	{
		// The second array is written after the first. For example, {1.0, 2.0} and {3.0} give
		// {1.0, 2.0, 3.0}.
		double[] ds = new double[nums1.length+nums2.length];
		for (int i=0; i<nums1.length; i++)
		{
			ds[i] = nums1[i].doubleValue();
		}
		for (int i=0; i<nums2.length; i++)
		{
			ds[i+nums1.length] = nums2[i].doubleValue();
		}
		
		return ds;
	}

	static Class lookupClass (String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
} // end StatsCebletFactory
