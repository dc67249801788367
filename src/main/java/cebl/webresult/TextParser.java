/*
 * Turns raw text into calls on a text manager; the simple parser hands the whole string to addText
 * unchanged.
 */
package cebl.webresult;

public interface TextParser
{
    public void parse(String rawText, TextManager textHandler);

    
    public final static class Utils
    {
	public TextParser getSimpleParser()
	{
	    return SimpleParser.INSTANCE;
	}


	private static final class SimpleParser implements TextParser
	{
	    /**
	     * One shared instance serves all callers, since the parser keeps no state.
	     */
	    public static final TextParser INSTANCE = new SimpleParser();

	    public void parse(String rawText, TextManager textHandler)
	    {
		textHandler.addText(rawText);
	    }
	}
    }
}
