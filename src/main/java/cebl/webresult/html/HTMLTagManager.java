/*
 * Supplies heading tags for nested levels: the top-level manager starts at heading size 0, and
 * each getSubLevel call returns a new manager one size deeper.
 */
package cebl.webresult.html;

public interface HTMLTagManager
{
    public String getHeadingTag(boolean start);
    public HTMLTagManager getSubLevel();

    
    public final static class Utils
    {
	private static final String[] HEADING_TAGS =
	{
	    "H1",
	    "H2",
	    "H3",
	    "H4",
	    "H5",
	    "H6"
	};

	public static final HTMLTagManager getGeneralTopLevel()
	{
	    return new GeneralTagManager(0);
	}

	private static final class GeneralTagManager implements HTMLTagManager
	{
	    private final int headingSize_;

	    public GeneralTagManager(int headingSize)
	    {
		headingSize_ = headingSize;
	    }

	    public HTMLTagManager getSubLevel()
	    {
		return new GeneralTagManager(headingSize_ + 1);
	    }

	    public String getHeadingTag(boolean start)
	    {
		// headingSize_ indexes HEADING_TAGS, so usable sizes are 0 to 5, giving H1 to H6; size 2
		// gives "<H3>" and "</H3>".
		return (start ? "<" + HEADING_TAGS[headingSize_] + '>' : "</" + HEADING_TAGS[headingSize_] + '>');
	    }
	}
    }
}
