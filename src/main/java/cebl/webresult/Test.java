/*
 * Scratch driver: testHTML wires the registries to link creators that prefix ids with "mime?" or
 * "content?", adds text, a link and two inline objects to a text manager and prints its string
 * form, while main prints bikeStuff for four inputs.
 */
package cebl.webresult;

import cebl.webresult.html.HTMLContentManager;
import cebl.webresult.html.HTMLTagManager;
import cebl.webresult.html.HTMLTextManager;

import java.net.URL;

public class Test
{
    private static final void testHTML()
    {
	MimeDataManager mdm = new MimeDataManager();
	LinkCreator mimeLinkCreator = new LinkCreator()
	{
	    // The id is appended after the prefix, so id 3 gives "mime?3".
	    public String createLinkAddress(int id)
	    {
		return "mime?" + id;
	    }
	};
	LinkCreator contentLinkCreator = new LinkCreator()
	{
	    public String createLinkAddress(int id)
	    {
		return "content?" + id;
	    }
	};
	ContentProviderManager cpm = new ContentProviderManager();
	new HTMLContentManager(mdm, mimeLinkCreator, cpm, contentLinkCreator);

	HTMLTextManager tm = new HTMLTextManager(mdm, mimeLinkCreator, cpm, contentLinkCreator, HTMLTagManager.Utils.getGeneralTopLevel());
	try {
	    tm.addText("Hello mister cow");
	    tm.addLink("Link", new URL("http://www.yahoo.cow"));
	    tm.addInlineObject("cow_image", MimeData.Utils.getGeneral("image/gif", new byte[20]));
	    tm.addText("Moo Moo Moo");
	    tm.addInlineObject("text", MimeData.Utils.generatePlainText("Happy Happy Happy"));
	    tm.addText("Moo Moo Moo");
	    System.out.println("TM:" + tm.toString());
	}
	catch (Exception e) {
	    // The URL constructor's checked MalformedURLException is among the exceptions reported
	    // here.
	    e.printStackTrace();
	}
	System.out.println("End");
    }

    private static final double bikeStuff(double l)
    {
	double a = 12.35;
	double b = 270 - a;
	double c = 1056.25;
	// Computes the square root of (270 - a)^2 + l^2 + c - a^2 using the fixed a and c above.
	return Math.sqrt(b * b + l * l + c - a * a);
    }

    public static void main(String[] args)
    {
	System.out.println("19:" + bikeStuff(19.0));
	System.out.println("31:" + bikeStuff(31.0));
	System.out.println("20.5:" + bikeStuff(20.5));
	System.out.println("32.5:" + bikeStuff(32.5));
    }
}
