/*
 * Describes an error at three levels of detail. The nested Utils factory supplies three private
 * implementations: one with only a type and details, one that also carries a line and character
 * position, and one wrapping an Exception. Callers see only the ErrorMessage interface. Each
 * implementation's toString returns its normal description, so concatenating a message into a
 * string gives the mid-level text.
 */
package cebl.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public interface ErrorMessage
{
	public static final class Utils
	{
		public static final ErrorMessage getErrorMessage(String type, String verboseDescription)
		{
			return new SimpleErrorMessage(type, verboseDescription);
		}
		public static final ErrorMessage getErrorMessage(Exception e)
		{
			return new SimpleExceptionMessage(e);
		}

		public static final ErrorMessage getErrorMessage(String type, String verboseDescription, int lineNumber)
		{
			// The character position defaults to 0 when only a line is known.
			return getErrorMessage(type, verboseDescription, lineNumber, 0);
		}
		public static final ErrorMessage getErrorMessage(String type, String verboseDescription, int lineNumber, int characterPosition)
		{
			return new GeneralErrorMessage(type, verboseDescription, lineNumber, characterPosition);
		}

		private static final class GeneralErrorMessage implements ErrorMessage
		{
			private final String type_;
			private final String verboseDescription_;
			private final int lineNumber_;
			private final int characterPosition_;
			public GeneralErrorMessage(String type, String verboseDescription, int lineNumber, int characterPosition)
			{
				type_ = type;
				verboseDescription_ = verboseDescription;
				lineNumber_ = lineNumber;
				characterPosition_ = characterPosition;
			}
			public String getSimpleDescription()
			{
				return type_ + ".";
			}
			public String getNormalDescription()
			{
				return type_ + " at line " + lineNumber_ + ".";
			}
			public String getVerboseDescription()
			{
				return type_ + " at line " + lineNumber_ + ", characterPosition " + characterPosition_ + ".\nDetails: " + verboseDescription_ + ".";
			}
			public String toString()
			{
				return getNormalDescription();
			}
		}
		private static final class SimpleErrorMessage implements ErrorMessage
		{
			private final String type_;
			private final String verboseDescription_;

			public SimpleErrorMessage(String type, String verboseDescription)
			{
				type_ = type;
				verboseDescription_ = verboseDescription;
			}
			public String getSimpleDescription()
			{
				return type_ + ".";
			}
			/**
			 * Without position information, the normal level is the same as the simple one.
			 */
			public String getNormalDescription()
			{
				return getSimpleDescription();
			}
			public String getVerboseDescription()
			{
				return type_ + ".\nDetails: " + verboseDescription_ + ".";
			}
			public String toString()
			{
				return getNormalDescription();
			}

		}		
		private static final class SimpleExceptionMessage implements ErrorMessage
		{
			private final Exception e_;
			public SimpleExceptionMessage(Exception e)
			{
				e_ = e;
			}
			public String getSimpleDescription()
			{
				return "(Exception) " + e_ + ".";
			}
			public String getNormalDescription()
			{
				return getSimpleDescription();
			}
			/**
			 * Captures the full stack trace as a string through a PrintWriter over a StringWriter,
			 * then appends it after the exception's own text.
			 */
			public String getVerboseDescription()
			{
				StringWriter sw = new StringWriter();
				e_.printStackTrace(new PrintWriter(sw, true));
				return "(Exception) " + e_ + ".\nDetails: " + sw.toString() + ".";				
			}
			public String toString()
			{
				return getNormalDescription();
			}
		}

	}


	public String getSimpleDescription();
	public String getNormalDescription();
	public String getVerboseDescription();
}
