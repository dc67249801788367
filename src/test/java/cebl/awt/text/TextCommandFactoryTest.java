package cebl.awt.text;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The HTML subset read by createHTMLCommand, as the calls it makes on a processor. */
public class TextCommandFactoryTest {

	/** Writes each call down, nesting shown by braces; modes as &lt;n ... n&gt;. */
	static class Recorder implements TextProcessor {
		StringBuffer sb = new StringBuffer();

		public void processWord(String word) { sb.append(word).append(' '); }
		public void processSpace() {}
		public void processImage(String location) { sb.append("img(" + location + ") "); }
		public void processTitle(String title) { sb.append("title(" + title + ") "); }
		public void processMeta(String name, String data) { sb.append("meta(" + name + "=" + data + ") "); }
		public void processModeRequest(int mode, boolean enable) { sb.append(enable ? "<" + mode + " " : mode + "> "); }
		public void newLine() { sb.append("/ "); }
		public void horizontalRule() { sb.append("-- "); }
		public void startHeading(int level) { sb.append("h" + level + "{ "); }
		public void endHeading() { sb.append("} "); }
		public TextProcessor startList(boolean ordered) { sb.append(ordered ? "ol{ " : "ul{ "); return this; }
		public TextProcessor endList() { sb.append("} "); return this; }
		public TextProcessor startListItem() { sb.append("li{ "); return this; }
		public TextProcessor endListItem() { sb.append("} "); return this; }
		public TextProcessor startLink(String url) { sb.append("a(" + url + "){ "); return this; }
		public TextProcessor endLink() { sb.append("} "); return this; }
	}

	private static String play(String html) {
		Recorder r = new Recorder();
		TextCommandFactory.createHTMLCommand(html).instruct(r);
		return r.sb.toString().trim();
	}

	/**
	 * Headings, modes, lists and links nest as written; an li closes the open item of its list,
	 * an end tag closes what was opened inside its element, and a stray end tag is ignored.
	 */
	@Test
	public void elementsNestAndCloseAsHelpPagesWriteThem() {
		assertEquals("h2{ Getting started } ul{ li{ one } li{ two <0 bold 0> } } a(x.html){ go }",
			play("<H2>Getting started</h2><ul><li>one<li>two <b>bold</b></ul><a href = \"x.html\">go</a>"));
		assertEquals("<2 ol{ li{ a ul{ li{ b } } c } } d 2>",
			play("<c><ol><li>a<ul><li>b</ul>c</ol>d</c>"));
		assertEquals("<1 a b 1> c", play("<i>a</b>b</i>c"));
		// An anchor without href, unknown tags and an unterminated tag hold no structure.
		assertEquals("x y < z", play("<a name=top>x</a><code>y</code> < z"));
	}

	/** Breaks, rules, images, the title and meta tags, comments and entities. */
	@Test
	public void singleTagsEntitiesAndComments() {
		assertEquals("title(Help) meta(topic=Trees) a / b / / -- img(pic one.gif) a&b<A\u00a0B",
			play("<html><head><title> Help </title><meta name=\"topic\" content='Trees'></head>"
				+ "<!-- <b>hidden</b> -->a<br>b<p><hr/><img src=\"pic one.gif\">a&amp;b&lt;&#65;&nbsp;B"));
	}

	/** The text without markup, one line per break, heading and item. */
	@Test
	public void simpleStringKeepsWordsSpacesAndLines() {
		TextCommand c = TextCommandFactory.createHTMLCommand(
			"<h1>Title</h1>Some <b>bold</b>text.<ul><li>one</li><li>two</li></ul>");
		assertEquals("Title\nSome boldtext.\none\ntwo", TextProcessor.Utils.toSimpleString(c));
		assertEquals("first line\nsecond",
			TextProcessor.Utils.toSimpleString(TextCommandFactory.createPlainTextCommand("first  line\nsecond")));
	}
}
