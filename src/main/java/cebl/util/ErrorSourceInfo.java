/*
 * Names the four possible causes of an error by integer code and gives each one a display name and
 * an explanatory text. The codes USER to UNIMPLEMENTED_FEATURE index four parallel arrays: the
 * built-in names and details here, and the property keys in Utils. All four arrays must therefore
 * keep the same order. The Utils methods look up the key in a PropertyStore and pass the built-in
 * text as the fallback argument.
 */
package cebl.util;

import cebl.propertystore.PropertyStore;

public interface ErrorSourceInfo
{
	public static final class Utils
	{
		private static final String USER_NAME_PROPERTY = "user_name";
		private static final String UNKNOWN_NAME_PROPERTY = "unknown_name";
		private static final String PROGRAMMER_NAME_PROPERTY = "programmer_name";
		private static final String UNIMPLEMENTED_FEATURE_NAME_PROPERTY = "unimplemented_feature_name";

		private static final String[] NAME_PROPERTIES = {USER_NAME_PROPERTY, UNKNOWN_NAME_PROPERTY, PROGRAMMER_NAME_PROPERTY, UNIMPLEMENTED_FEATURE_NAME_PROPERTY};

		private static final String USER_DETAILS_PROPERTY = "user_details";
		private static final String UNKNOWN_DETAILS_PROPERTY = "unknown_details";
		private static final String PROGRAMMER_DETAILS_PROPERTY = "programmer_details";
		private static final String UNIMPLEMENTED_FEATURE_DETAILS_PROPERTY = "unimplemented_feature_details";

		private static final String[] DETAILS_PROPERTIES = {USER_DETAILS_PROPERTY, UNKNOWN_DETAILS_PROPERTY, PROGRAMMER_DETAILS_PROPERTY, UNIMPLEMENTED_FEATURE_DETAILS_PROPERTY};

		public static final String getErrorSourceName(PropertyStore staticProperties, int sourceType)
		{
			// Codes outside the array range get a readable message instead of an exception. The
			// same bound also protects NAME_PROPERTIES and DETAILS_PROPERTIES, because every one
			// of these arrays has four entries. Example: sourceType 2 uses the key
			// "programmer_name" with "Programmer/Developer" as the fallback.
			if ((sourceType < 0) || (sourceType >= ERROR_SOURCE_NAMES.length))
			{
				return "Undefined source type:" + sourceType;
			}
			return staticProperties.getString(NAME_PROPERTIES[sourceType], ERROR_SOURCE_NAMES[sourceType]);
		}

		public static final String getErrorSourceDetails(PropertyStore staticProperties, int sourceType)
		{
			if ((sourceType < 0) || (sourceType >= ERROR_SOURCE_NAMES.length))
			{
				return "Undefined source type:" + sourceType;
			}
			return staticProperties.getString(DETAILS_PROPERTIES[sourceType], ERROR_SOURCE_DETAILS[sourceType]);
		}

	}
	public static final String DEFAULT_DETAILS = "No details.";

	public static final int USER = 0;
	public static final int UNKNOWN = 1;
	public static final int PROGRAMMER = 2;
	public static final int UNIMPLEMENTED_FEATURE = 3;

	public static final String[] ERROR_SOURCE_NAMES = 
	{
		"User", "Unknown", "Programmer/Developer", "Unimplemented Feature"
	};

	public static final String[] ERROR_SOURCE_DETAILS = 
	{		
		"The error was probably caused by something you did.",
		"It's not known why the error occured.  It's too early to point fingers.",
		"The problem is caused by a bug in this program.  It's not your fault.",
		"You were trying to do something that has not been finished yet."
	};
}
