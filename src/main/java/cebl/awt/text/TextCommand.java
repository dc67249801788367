package cebl.awt.text;

/**
 * A parsed text (see TextCommandFactory) that can be played to a TextProcessor any number of
 * times, for example once per layout width.
 */
public interface TextCommand
{
	public void instruct(TextProcessor tp);
}
