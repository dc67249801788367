/*
 * Builds the HTML body of one page from what a content provider registers. Data objects go into
 * the shared MimeDataManager and are remembered here by name and id in two append-only linked
 * lists, related pages go into the shared ContentProviderManager, and buildSummary creates the
 * root InformationElementImpl that output renders. The root is a tree of paragraphs, sublevels and
 * lists, each sublevel one heading size deeper; output hands every child a position code that
 * paragraphs use to decide on <p> tags. buildSummary must run before output, and calling it again
 * replaces the root.
 */
package cebl.webresult.html;

import cebl.webresult.ContentManager;
import cebl.webresult.ContentProvider;
import cebl.webresult.ContentProviderManager;
import cebl.webresult.InformationElement;
import cebl.webresult.LinkCreator;
import cebl.webresult.List;
import cebl.webresult.MimeData;
import cebl.webresult.MimeDataManager;
import cebl.webresult.TextManager;

import java.io.PrintWriter;

public class HTMLContentManager implements ContentManager
{
    private final MimeDataManager mimeManager_;
    private final LinkCreator mimeLinkCreator_;
    private final ContentProviderManager contentManager_;
    private final LinkCreator contentLinkCreator_;
    /**
     * Related and inline objects are kept in separate lists, each in registration order.
     */
    private final DataObjectStore relatedDataObjects_ = new DataObjectStore();
    private final DataObjectStore inlineDataObjects_ = new DataObjectStore();
    private final SubPageStore subPages_ = new SubPageStore();
    private InformationElementImpl summary_;
    private String title_;






    public HTMLContentManager(MimeDataManager mimeManager, LinkCreator mimeLinkCreator,
			      ContentProviderManager contentManager, LinkCreator contentLinkCreator)
    {
	mimeManager_ = mimeManager;
	contentManager_ = contentManager;
	contentLinkCreator_ = contentLinkCreator;
	mimeLinkCreator_ = mimeLinkCreator;
    }

    public void addRelatedDataObject(String objectName, MimeData data)
    {
	// The id comes from the shared registry, so adding the same MimeData instance under two names
	// records two entries with one id.
	relatedDataObjects_.add(objectName, mimeManager_.addData(data));
    }

    public void addInlineDataObject(String objectName, MimeData data)
    {
	inlineDataObjects_.add(objectName, mimeManager_.addData(data));
    }


    public void addRelatedPage(String pageInformation, ContentProvider contentProvider)
    {
	contentManager_.addProvider(contentProvider);
    }

    public InformationElement buildSummary()
    {
	return summary_ = new InformationElementImpl(mimeManager_, mimeLinkCreator_, contentManager_, contentLinkCreator_);
    }

    


    public void output(PrintWriter pw)
    {
	// The root is rendered as ONLY: a root holding just one paragraph writes its text bare,
	// without <p> tags.
	summary_.output(pw, Element.ONLY);
    }

    public void setTitle(String title)
    {
	title_ = title;
    }

    public String getTitle()
    {
	return title_;
    }


    private static class DataObjectStore
    {
	private DataObject head_ = null;
	private DataObject end_ = null;

	public void add(String objectName, int mimeID)
	{
	    DataObject dataObject = new DataObject(objectName, mimeID);
	    // The first node becomes both head and tail; after that append links each node behind the
	    // tail and returns it as the new tail, so adds take constant time and keep insertion
	    // order.
	    if (head_ == null) {
		end_ = dataObject;
		head_ = dataObject;
	    }
	    else
		end_ = end_.append(dataObject);
	}
    }


    private static class DataObject
    {
	private DataObject next_;
	private final String objectName_;
	private final int mimeID_;


	public DataObject(String objectName, int mimeID)
	{
	    objectName_ = objectName;
	    mimeID_ = mimeID;
	}

	public DataObject append(DataObject next)
	{
	    next_ = next;
	    return next;
	}
    }

    /**
     * The same tail-append list as DataObjectStore, here pairing descriptive text with a sub-page
     * content manager.
     */
    private static class SubPageStore
    {
	private SubPage head_ = null;
	private SubPage end_ = null;

	public void add(String information, HTMLContentManager subPage)
	{
	    SubPage sp = new SubPage(information, subPage);
	    if (head_ == null) {
		end_ = sp;
		head_ = sp;
	    }
	    else
		end_ = end_.append(sp);
	}
    }


    private static class SubPage
    {
	private SubPage next_;
	private final String inforamtion_;
	private final HTMLContentManager subPage_;


	public SubPage(String information, HTMLContentManager subPage)
	{
	    inforamtion_ = information;
	    subPage_ = subPage;
	}

	public SubPage append(SubPage next)
	{
	    next_ = next;
	    return next;
	}
    }

    /**
     * One section of the tree: an optional title and an ordered, growable array of child elements,
     * all sharing the page's registries and link creators and using one tag manager for this
     * level's heading.
     */
    private static class InformationElementImpl implements InformationElement, Element
    {
	private final MimeDataManager mimeManager_;
	private final LinkCreator mimeLinkCreator_;
	private final ContentProviderManager contentManager_;
	private final LinkCreator contentLinkCreator_;
	private final HTMLTagManager tagManager_;
	private String title_;
	private Element[] elements_ = new Element[10];
	private int numberOfElements_ = 0;

	public InformationElementImpl(MimeDataManager mimeManager, LinkCreator mimeLinkCreator,
				      ContentProviderManager contentManager, LinkCreator contentLinkCreator)
	{
	    this(mimeManager, mimeLinkCreator, contentManager, contentLinkCreator, HTMLTagManager.Utils.getGeneralTopLevel());
	}

	public InformationElementImpl(MimeDataManager mimeManager, LinkCreator mimeLinkCreator,
				      ContentProviderManager contentManager, LinkCreator contentLinkCreator, HTMLTagManager tagManager)
	{
	    mimeManager_ = mimeManager;
	    contentManager_ = contentManager;
	    contentLinkCreator_ = contentLinkCreator;
	    mimeLinkCreator_ = mimeLinkCreator;
	    tagManager_ = tagManager;
	}


	private final void checkElementSpace()
	{
	    // Doubles when full, e.g. 10 slots become 20; since the array starts at 10,
	    // numberOfElements_ * 2 is never zero here.
	    if (elements_.length == numberOfElements_) {
		Element[] newElements = new Element[numberOfElements_ * 2];
		System.arraycopy(elements_, 0, newElements, 0, numberOfElements_);
		elements_ = newElements;
	    }
	}

	private final void addElement(Element e)
	{
	    checkElementSpace();
	    elements_[numberOfElements_++] = e;
	}


	public TextManager addParagraph()
	{
	    // The same text manager is wrapped as a child and returned, so text the caller adds later
	    // still shows up when this element is output.
	    HTMLTextManager tm = new HTMLTextManager(mimeManager_, mimeLinkCreator_, contentManager_, contentLinkCreator_, tagManager_);
	    addElement(new ParagraphElement(tm));
	    return tm;

	}

	public InformationElement newSubLevel(String levelTitle)
	{
	    // The sublevel's tag manager is one size deeper: under a root whose title is H1, the
	    // sublevel's title is H2.
	    InformationElementImpl newIEI = new InformationElementImpl(mimeManager_, mimeLinkCreator_, contentManager_, contentLinkCreator_, tagManager_.getSubLevel());
	    newIEI.setTitle(levelTitle);
	    addElement(newIEI);
	    return newIEI;
	}

	public String getTitle()
	{
	    return title_;
	}

	public void setTitle(String title)
	{
	    title_ = title;
	}


	public List newList(String listName, boolean ordered)
	{
	    // The list's name and its items use the next heading size down.
	    ListImpl li = new ListImpl(listName, ordered, mimeManager_, mimeLinkCreator_, contentManager_, contentLinkCreator_, tagManager_.getSubLevel());
	    addElement(li);
	    return li;
	}

	/**
	 * An element with no title and no children writes nothing.
	 */
	public void output(PrintWriter pw, int type)
	{
	    // The title heads this level, e.g. <H2>Results</H2> for a first sublevel.
	    if (title_ != null)
		pw.println(tagManager_.getHeadingTag(true) + title_ + tagManager_.getHeadingTag(false));
	    // A lone child receives this element's own position code; with several, the first gets
	    // FIRST only if this element is FIRST, the last gets LAST only if this element is LAST,
	    // and the rest get TYPICAL. So a root output as ONLY with three paragraphs wraps all three
	    // in <p>, while three children under a FIRST parent get FIRST, TYPICAL, TYPICAL.
	    if (numberOfElements_ == 1)
		elements_[0].output(pw, type);
	    else {
		for (int i = 0; i < numberOfElements_; i++) {
		    int subType;
		    if (i == 0 && type == Element.FIRST)
			subType = Element.FIRST;
		    else if (i == numberOfElements_ - 1 && type == Element.LAST)
			subType = Element.LAST;
		    else
			subType = Element.TYPICAL;
		    elements_[i].output(pw, subType);
		}
	    }
	}
    }

    // The type passed to output tells an element its position within its parent.
    private interface Element
    {
	/**
	 * ParagraphElement only tells ONLY from the rest, ListImpl ignores the code, and
	 * InformationElementImpl uses FIRST and LAST to pick codes for its children.
	 */
	public static final int TYPICAL = 0;
	public static final int FIRST = 1;
	public static final int LAST = 2;
	public static final int ONLY = 3;

	public void output(PrintWriter pw, int type);
    }

    private static final class ParagraphElement implements Element
    {
	private final HTMLTextManager paragraph_;

	public ParagraphElement(HTMLTextManager paragraph)
	{
	    paragraph_ = paragraph;
	}

	public void output(PrintWriter pw, int type)
	{
	    System.out.println("TYPE:" + type);
	    // A paragraph that is its parent's only child is written bare; in any other position it is
	    // wrapped in <p> tags.
	    if (type == Element.ONLY)
		paragraph_.output(pw);
	    else {
		pw.println("<p>");
		paragraph_.output(pw);
		pw.println("</p>");
	    }
	}
    }

    /**
     * A named list whose items are information elements, each written between <li> tags inside
     * <ol> when ordered and <ul> otherwise.
     */
    private static final class ListImpl implements List, Element
    {
	private final MimeDataManager mimeManager_;
	private final LinkCreator mimeLinkCreator_;
	private final ContentProviderManager contentManager_;
	private final LinkCreator contentLinkCreator_;
	private final HTMLTagManager tagManager_;
	private final boolean ordered_;
	private final String listName_;
	private Element[] elements_ = new Element[10];
	private int numberOfElements_ = 0;


	public ListImpl(String listName, boolean ordered,
			MimeDataManager mimeManager, LinkCreator mimeLinkCreator,
			ContentProviderManager contentManager, LinkCreator contentLinkCreator, HTMLTagManager tagManager)
	{
	    ordered_ = ordered;
	    mimeManager_ = mimeManager;
	    contentManager_ = contentManager;
	    contentLinkCreator_ = contentLinkCreator;
	    mimeLinkCreator_ = mimeLinkCreator;
	    tagManager_ = tagManager;
	    listName_ = listName;
	}

	private final void checkSpace()
	{
	    if (elements_.length == numberOfElements_) {
		Element[] newElements = new Element[numberOfElements_ * 2];
		System.arraycopy(elements_, 0, newElements, 0, numberOfElements_);
		elements_ = newElements;
	    }
	}

	public InformationElement addItem()
	{
	    InformationElementImpl iei = new InformationElementImpl(mimeManager_, mimeLinkCreator_, contentManager_, contentLinkCreator_, tagManager_);
	    checkSpace();
	    elements_[numberOfElements_++] = iei;
	    return iei;
	}

	public void output(PrintWriter pw, int type)
	{
	    // The name is written as a heading whatever position code arrives, since this method does
	    // not read type.
	    pw.println(tagManager_.getHeadingTag(true) + listName_ + tagManager_.getHeadingTag(false));
	    pw.print(ordered_ ? "<ol>" : "<ul>");
	    for (int i = 0; i < numberOfElements_; i++) {
		pw.print("<li>");
		// Each item is output as ONLY, so an item holding one paragraph shows its text directly
		// inside <li>.
		elements_[i].output(pw, Element.ONLY);
		pw.println("</li>");
	    }
	    pw.print(ordered_ ? "</ol>" : "</ul>");
	}
    }
}
