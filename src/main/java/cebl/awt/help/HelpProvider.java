package cebl.awt.help;

/**
 * Supplies the topic and the HTML text of a piece of help.
 */
public interface HelpProvider
{
	public String getTopic();

	public String getHTMLDetails();
}
