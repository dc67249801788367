package cebl.awt.text;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Parses texts into TextCommands.
 *
 * The HTML understood is the subset the help and introduction pages use: h1 to h6, b/strong,
 * i/em, center (and its short form c), ul/ol with li, a href, img src, br, p, hr, title, meta name
 * and content, and the entities amp, lt, gt, quot, nbsp and numbered ones. Other tags (html,
 * head, body, code, tt, ...) and comments are skipped, tag names are read in any case, and
 * unclosed elements end where their parent ends or the text ends. An li closes the item still
 * open in the same list.
 */
public class TextCommandFactory
{
	public static TextCommand createHTMLCommand(String html)
	{
		return new HTMLParser(html).parse();
	}

	/**
	 * Words separated by white space; each new line character is a line break.
	 */
	public static TextCommand createPlainTextCommand(String text)
	{
		Sequence s = new Sequence();
		int start = 0;
		for (int i = 0; i <= text.length(); i++)
		{
			if (i == text.length() || text.charAt(i) == '\n')
			{
				addWords(s, text.substring(start, i));
				if (i < text.length())
					s.add(new Simple(Simple.NEW_LINE));
				start = i + 1;
			}
		}
		return s;
	}

	/**
	 * Adds the words of the text, with a space command for each run of white space.
	 */
	static void addWords(Sequence s, String text)
	{
		int i = 0, length = text.length();
		while (i < length)
		{
			if (Character.isWhitespace(text.charAt(i)))
			{
				while (i < length && Character.isWhitespace(text.charAt(i)))
					i++;
				s.add(new Simple(Simple.SPACE));
			}
			else
			{
				int start = i;
				while (i < length && !Character.isWhitespace(text.charAt(i)))
					i++;
				s.add(new Word(text.substring(start, i)));
			}
		}
	}

	// ----------------------------------------------------------------
	// Commands

	static class Sequence implements TextCommand
	{
		Vector commands_ = new Vector();

		void add(TextCommand tc)
		{
			commands_.addElement(tc);
		}

		public void instruct(TextProcessor tp)
		{
			for (int i = 0; i < commands_.size(); i++)
				((TextCommand) commands_.elementAt(i)).instruct(tp);
		}
	}

	static class Word implements TextCommand
	{
		String word_;

		Word(String word)
		{
			word_ = word;
		}

		public void instruct(TextProcessor tp)
		{
			tp.processWord(word_);
		}
	}

	static class Simple implements TextCommand
	{
		static final int SPACE = 0, NEW_LINE = 1, RULE = 2;
		int type_;

		Simple(int type)
		{
			type_ = type;
		}

		public void instruct(TextProcessor tp)
		{
			switch (type_)
			{
				case SPACE :
					tp.processSpace();
					break;
				case NEW_LINE :
					tp.newLine();
					break;
				default :
					tp.horizontalRule();
					break;
			}
		}
	}

	/**
	 * An image, title or meta tag.
	 */
	static class Information implements TextCommand
	{
		static final int IMAGE = 0, TITLE = 1, META = 2;
		int type_;
		String value_, data_;

		Information(int type, String value, String data)
		{
			type_ = type;
			value_ = value;
			data_ = data;
		}

		public void instruct(TextProcessor tp)
		{
			switch (type_)
			{
				case IMAGE :
					tp.processImage(value_);
					break;
				case TITLE :
					tp.processTitle(value_);
					break;
				default :
					tp.processMeta(value_, data_);
					break;
			}
		}
	}

	/**
	 * An element holding other commands: a heading, a mode (bold, italics, centring), a list, a
	 * list item or a link.
	 */
	static class Block extends Sequence
	{
		static final int HEADING = 0, MODE = 1, LIST = 2, ITEM = 3, LINK = 4;
		String tag_;
		int type_;
		int value_;
		String url_;

		Block(String tag, int type, int value, String url)
		{
			tag_ = tag;
			type_ = type;
			value_ = value;
			url_ = url;
		}

		public void instruct(TextProcessor tp)
		{
			switch (type_)
			{
				case HEADING :
					tp.startHeading(value_);
					super.instruct(tp);
					tp.endHeading();
					break;
				case MODE :
					tp.processModeRequest(value_, true);
					super.instruct(tp);
					tp.processModeRequest(value_, false);
					break;
				case LIST :
					TextProcessor list = tp.startList(value_ == 1);
					super.instruct(list);
					list.endList();
					break;
				case ITEM :
					TextProcessor item = tp.startListItem();
					super.instruct(item);
					item.endListItem();
					break;
				default :
					TextProcessor link = tp.startLink(url_);
					super.instruct(link);
					link.endLink();
					break;
			}
		}
	}

	// ----------------------------------------------------------------
	// Parsing

	static class HTMLParser
	{
		static final Hashtable MODES = new Hashtable();
		static
		{
			MODES.put("b", Integer.valueOf(TextProcessor.BOLD_MODE));
			MODES.put("strong", Integer.valueOf(TextProcessor.BOLD_MODE));
			MODES.put("i", Integer.valueOf(TextProcessor.ITALIC_MODE));
			MODES.put("em", Integer.valueOf(TextProcessor.ITALIC_MODE));
			MODES.put("center", Integer.valueOf(TextProcessor.CENTRED_MODE));
			MODES.put("c", Integer.valueOf(TextProcessor.CENTRED_MODE));
		}

		String html_;
		int position_ = 0;
		Sequence root_ = new Sequence();
		/**
		 * The open blocks, innermost last.
		 */
		Vector open_ = new Vector();
		/**
		 * Collects the text of an open title; null outside a title.
		 */
		StringBuffer title_ = null;

		HTMLParser(String html)
		{
			html_ = (html == null ? "" : html);
		}

		Sequence current()
		{
			return open_.isEmpty() ? root_ : (Sequence) open_.lastElement();
		}

		Sequence parse()
		{
			int length = html_.length();
			while (position_ < length)
			{
				int tagStart = html_.indexOf('<', position_);
				if (tagStart < 0)
					tagStart = length;
				if (tagStart > position_)
					text(decode(html_.substring(position_, tagStart)));
				if (tagStart == length)
					break;
				if (html_.startsWith("<!--", tagStart))
				{
					int end = html_.indexOf("-->", tagStart + 4);
					position_ = (end < 0 ? length : end + 3);
					continue;
				}
				int tagEnd = html_.indexOf('>', tagStart);
				if (tagEnd < 0)
				{
					// A lone '<' is text.
					text("<");
					position_ = tagStart + 1;
					continue;
				}
				tag(html_.substring(tagStart + 1, tagEnd));
				position_ = tagEnd + 1;
			}
			return root_;
		}

		void text(String text)
		{
			if (title_ != null)
				title_.append(text);
			else
				addWords(current(), text);
		}

		void tag(String content)
		{
			content = content.trim();
			boolean end = content.startsWith("/");
			if (end)
				content = content.substring(1).trim();
			int nameEnd = 0;
			while (nameEnd < content.length() && Character.isLetterOrDigit(content.charAt(nameEnd)))
				nameEnd++;
			String name = content.substring(0, nameEnd).toLowerCase();
			if (name.length() == 0)
				return;	// <!DOCTYPE ...>, <?xml ...?> and the like
			if (end)
				endTag(name);
			else
				startTag(name, attributes(content.substring(nameEnd)));
		}

		void startTag(String name, Hashtable attributes)
		{
			if (name.equals("title"))
			{
				title_ = new StringBuffer();
				return;
			}
			Sequence s = current();
			if (name.equals("br"))
				s.add(new Simple(Simple.NEW_LINE));
			else if (name.equals("p"))
			{
				s.add(new Simple(Simple.NEW_LINE));
				s.add(new Simple(Simple.NEW_LINE));
			}
			else if (name.equals("hr"))
				s.add(new Simple(Simple.RULE));
			else if (name.equals("img"))
			{
				if (attributes.containsKey("src"))
					s.add(new Information(Information.IMAGE, (String) attributes.get("src"), null));
			}
			else if (name.equals("meta"))
			{
				if (attributes.containsKey("name") && attributes.containsKey("content"))
					s.add(new Information(Information.META, (String) attributes.get("name"),
						(String) attributes.get("content")));
			}
			else if (name.length() == 2 && name.charAt(0) == 'h' && name.charAt(1) >= '1' && name.charAt(1) <= '6')
				open(new Block(name, Block.HEADING, name.charAt(1) - '0', null));
			else if (MODES.containsKey(name))
				open(new Block(name, Block.MODE, ((Integer) MODES.get(name)).intValue(), null));
			else if (name.equals("ul") || name.equals("ol"))
				open(new Block(name, Block.LIST, name.equals("ol") ? 1 : 0, null));
			else if (name.equals("li"))
			{
				// Close the item still open in the innermost list.
				for (int i = open_.size() - 1; i >= 0; i--)
				{
					int type = ((Block) open_.elementAt(i)).type_;
					if (type == Block.ITEM)
					{
						closeFrom(i);
						break;
					}
					if (type == Block.LIST)
						break;
				}
				open(new Block(name, Block.ITEM, 0, null));
			}
			else if (name.equals("a"))
			{
				if (attributes.containsKey("href"))
					open(new Block(name, Block.LINK, 0, (String) attributes.get("href")));
			}
		}

		void endTag(String name)
		{
			if (name.equals("title"))
			{
				if (title_ != null)
					root_.add(new Information(Information.TITLE, title_.toString().trim(), null));
				title_ = null;
				return;
			}
			// Closes the innermost open block of that name and those inside it; an end tag
			// without a start is ignored.
			for (int i = open_.size() - 1; i >= 0; i--)
			{
				if (((Block) open_.elementAt(i)).tag_.equals(name))
				{
					closeFrom(i);
					return;
				}
			}
		}

		void open(Block b)
		{
			current().add(b);
			open_.addElement(b);
		}

		void closeFrom(int index)
		{
			open_.setSize(index);
		}

		/**
		 * Reads name=value pairs; values may be quoted with " or ', names are lower cased.
		 */
		Hashtable attributes(String s)
		{
			Hashtable attributes = new Hashtable();
			int i = 0, length = s.length();
			while (i < length)
			{
				while (i < length && (Character.isWhitespace(s.charAt(i)) || s.charAt(i) == '/'))
					i++;
				int nameStart = i;
				while (i < length && !Character.isWhitespace(s.charAt(i)) && s.charAt(i) != '=')
					i++;
				String name = s.substring(nameStart, i).toLowerCase();
				while (i < length && Character.isWhitespace(s.charAt(i)))
					i++;
				String value = "";
				if (i < length && s.charAt(i) == '=')
				{
					i++;
					while (i < length && Character.isWhitespace(s.charAt(i)))
						i++;
					if (i < length && (s.charAt(i) == '"' || s.charAt(i) == '\''))
					{
						char quote = s.charAt(i++);
						int end = s.indexOf(quote, i);
						if (end < 0)
							end = length;
						value = s.substring(i, end);
						i = end + 1;
					}
					else
					{
						int valueStart = i;
						while (i < length && !Character.isWhitespace(s.charAt(i)))
							i++;
						value = s.substring(valueStart, i);
					}
				}
				if (name.length() != 0)
					attributes.put(name, decode(value));
			}
			return attributes;
		}

		static final String[] ENTITIES = {"amp", "lt", "gt", "quot", "nbsp", "apos"};
		static final char[] ENTITY_CHARACTERS = {'&', '<', '>', '"', '\u00a0', '\''};

		/**
		 * Replaces the entities; an unknown one is left as it is. A non breaking space stays
		 * inside its word.
		 */
		static String decode(String s)
		{
			if (s.indexOf('&') < 0)
				return s;
			StringBuffer sb = new StringBuffer(s.length());
			int i = 0;
			while (i < s.length())
			{
				char c = s.charAt(i);
				int end = (c == '&' ? s.indexOf(';', i) : -1);
				if (end > i + 1 && end - i <= 10)
				{
					String entity = s.substring(i + 1, end);
					int character = -1;
					for (int e = 0; e < ENTITIES.length; e++)
						if (ENTITIES[e].equalsIgnoreCase(entity))
							character = ENTITY_CHARACTERS[e];
					if (entity.startsWith("#"))
					{
						try
						{
							character = (entity.startsWith("#x") || entity.startsWith("#X"))
								? Integer.parseInt(entity.substring(2), 16)
								: Integer.parseInt(entity.substring(1));
						}
						catch (NumberFormatException nfe)
						{
							character = -1;
						}
					}
					if (character >= 0)
					{
						sb.append((char) character);
						i = end + 1;
						continue;
					}
				}
				sb.append(c);
				i++;
			}
			return sb.toString();
		}
	}
}
