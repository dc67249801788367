package cebl.awt.text;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * Receives a text, word by word with its structure, from a TextCommand. The start methods of the
 * nested structures return the processor that takes their contents and the matching end call.
 * The mode requests switch bold (0), italics (1) and centring (2) on and off.
 */
public interface TextProcessor
{
	public static final int BOLD_MODE = 0;
	public static final int ITALIC_MODE = 1;
	public static final int CENTRED_MODE = 2;

	/**
	 * Prepares a processor that draws straight to a graphics area of the given size; processors
	 * that lay the text out themselves ignore this and the next three calls.
	 */
	public default void init(Graphics output, int width, int height)
	{
	}

	/**
	 * The line alignment, as a GridBagConstraints anchor: 17 left, 13 right, 10 centred.
	 */
	public default void setOrientation(int orientation)
	{
	}

	public default void setFont(Font font, FontMetrics fm)
	{
	}

	/**
	 * Called once all the text has been played.
	 */
	public default void finish()
	{
	}

	public void processWord(String word);

	/**
	 * White space between words.
	 */
	public void processSpace();

	public void processImage(String imageLocation);

	public void processTitle(String title);

	public void processMeta(String metaName, String metaData);

	public void processModeRequest(int newMode, boolean enable);

	public void newLine();

	public void horizontalRule();

	/**
	 * level runs from 1 (the largest) to 6.
	 */
	public void startHeading(int level);

	public void endHeading();

	public TextProcessor startList(boolean ordered);

	public TextProcessor endList();

	public TextProcessor startListItem();

	public TextProcessor endListItem();

	public TextProcessor startLink(String url);

	public TextProcessor endLink();

	public static final class Utils
	{
		/**
		 * The words of the text with its spaces and line breaks, and without its markup: a
		 * heading, list item or rule starts a new line, as does the text after a heading or list.
		 */
		public static final String toSimpleString(TextCommand command)
		{
			SimpleStringProcessor ssp = new SimpleStringProcessor();
			command.instruct(ssp);
			return ssp.sb_.toString().trim();
		}

		private static final class SimpleStringProcessor implements TextProcessor
		{
			StringBuffer sb_ = new StringBuffer();

			private void lineBreak()
			{
				// Several breaks in a row give one empty line at most.
				int length = sb_.length();
				if (!(length >= 2 && sb_.charAt(length - 1) == '\n' && sb_.charAt(length - 2) == '\n'))
					sb_.append('\n');
			}

			public void processWord(String word)
			{
				sb_.append(word);
			}

			public void processSpace()
			{
				if (sb_.length() != 0 && sb_.charAt(sb_.length() - 1) != '\n' && sb_.charAt(sb_.length() - 1) != ' ')
					sb_.append(' ');
			}

			public void processImage(String imageLocation)
			{
			}

			public void processTitle(String title)
			{
			}

			public void processMeta(String metaName, String metaData)
			{
			}

			public void processModeRequest(int newMode, boolean enable)
			{
			}

			public void newLine()
			{
				lineBreak();
			}

			public void horizontalRule()
			{
				lineBreak();
			}

			public void startHeading(int level)
			{
				lineBreak();
			}

			public void endHeading()
			{
				lineBreak();
			}

			public TextProcessor startList(boolean ordered)
			{
				return this;
			}

			public TextProcessor endList()
			{
				lineBreak();
				return this;
			}

			public TextProcessor startListItem()
			{
				lineBreak();
				return this;
			}

			public TextProcessor endListItem()
			{
				return this;
			}

			public TextProcessor startLink(String url)
			{
				return this;
			}

			public TextProcessor endLink()
			{
				return this;
			}
		}
	}
}
