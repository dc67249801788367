/*
 * Wraps content with its MIME type string, to be written to a stream or, for text, returned
 * inline. Utils parses type/subtype strings and builds two implementations: General writes raw
 * bytes and has no inline text, while TextInline writes its string through a PrintWriter and also
 * returns it as inline text.
 */
package cebl.webresult;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;

public interface MimeData
{
    public static final String IMAGE_TYPE = "image";
    public static final String TEXT_TYPE = "text";
    public static final String AUDIO_TYPE = "audio";
    public static final String VIDEO_TYPE = "video";

    public String getContentType();
    public void output(OutputStream os) throws IOException;
    public String getInlineText();


    public final static class Utils
    {
	public static final boolean isValidContentType(String contentType)
	{
	    // Valid means a slash that is neither first nor last: "text/plain" passes, while "/plain",
	    // "text/" and "text" fail, the last because indexOf gives -1.
	    int colonIndex = contentType.indexOf('/');
	    return (colonIndex > 0 && colonIndex < contentType.length() - 1);
	}

	public static final String getType(String contentType)
	{
	    // Meant for valid types; the part before the slash is trimmed, so "text / html" gives
	    // "text" and "image/ gif" would give subtype "gif".
	    int colonIndex = contentType.indexOf('/');
	    return contentType.substring(0, colonIndex).trim();
	}

	public static final String getSubType(String contentType)
	{
	    int colonIndex = contentType.indexOf('/');
	    return contentType.substring(colonIndex + 1).trim();
	}

	public static final MimeData getGeneral(String contentType, byte[] data)
	{
	    return new General(contentType, data);
	}

	public static final MimeData generateTextInline(String contentType, String data)
	{
	    return new TextInline(contentType, data);
	}

	public static final MimeData generatePlainText(String text)
	{
	    return new TextInline("text/plain", text);
	}


	public static final boolean isImage(MimeData md)
	{
	    return isType(md, IMAGE_TYPE);
	}

	public static final boolean isText(MimeData md)
	{
	    return isType(md, TEXT_TYPE);
	}

	public static final boolean isType(MimeData md, String matchType)
	{
	    // Validity is checked first so getType never sees a string without a slash; the match is
	    // case-sensitive, so "Image/gif" is not an image.
	    String ct = md.getContentType();
	    if (isValidContentType(ct)) {
		String type = getType(ct);
		if (type.equals(matchType))
		    return true;
	    }
	    return false;
	}


	private static final class General implements MimeData
	{
	    private final String contentType_;
	    private final byte[] data_;
	

	    public General(String contentType, byte[] data)
	    {
		contentType_ = contentType;
		data_ = data;
	    }

	    public String getContentType()
	    {
		return contentType_;
	    }

	    public void output(OutputStream os) throws IOException
	    {
		os.write(data_);
	    }

	    public String getInlineText()
	    {
		return null;
	    }
	}

	private static final class TextInline implements MimeData
	{
	    private final String contentType_;
	    private final String data_;


	    public TextInline(String contentType, String data)
	    {
		contentType_ = contentType;
		data_ = data;
	    }

	    public String getContentType()
	    {
		return contentType_;
	    }

	    public void output(OutputStream os) throws IOException
	    {
		// PrintWriter swallows IOExceptions, so checkError after the flush is how a failed write
		// is detected; the writer is not closed, which leaves os open for the caller.
		PrintWriter pw = new PrintWriter(os, true);
		pw.print(data_);
		pw.flush();
		if (pw.checkError())
		    throw new IOException("Failed to write text data");
	    }

	    public String getInlineText()
	    {
		return data_;
	    }
	}
    }
}
