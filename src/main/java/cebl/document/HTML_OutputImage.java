package cebl.document;

import java.io.IOException;

/**
 * Writes one self-contained IMG tag with src and, optionally, width and height.
 */
class HTML_OutputImage extends HTMLTextOutputObject {
    /**
     * Filename of the image to output (can be any picture format including <code>PNG</code>
     * or <code>GIF</code>.
     */
    String imageFileName_;

    /**
     * If non-negative, indicates the width of the image in the HTML document.
     */
    int width_;

    /**
     * Height of the image in the HTML document, used when the width is non-negative.
     */
    int height_;

    /**
     * Construct an image object with a filename but unknown sizes.
     * 
     * @param imageFileName filename of image
     */
    public HTML_OutputImage(String imageFileName) {
        // -1 marks the size as unknown, so no width or height attributes are written.
        this(imageFileName, -1, -1);
    }

    /**
     * Construct an image object with a filename and known sizes.
     * 
     * @param imageFileName filename of image
     * @param width width of image (pixels)
     * @param height height of image (pixels)
     */
    public HTML_OutputImage(String imageFileName, int width, int height) {
        imageFileName_ = imageFileName;
        width_ = width;
        height_ = height;
    }

    /**
     * Output the image objects. If sizing values are not set they are not used or
     * displayed in the HTML contained file.
     * 
     * @param hos HTMLOutputStream object to write the HTML text to
     * @throws IOException whenever an error occurs during outputting
     */
    public void outputHTML(HTMLOutputStream hos) throws IOException {
        String[] options;

        // Only the width is tested. Once it is non-negative, the height is written as given, even
        // if it is negative.
        if (width_ < 0) {
            // The filename is escaped because it sits inside a double-quoted attribute.
            options = new String[] { "src=\"" + escape(imageFileName_) + "\"" };

        } else {
            // For example, ("a.png", 100, 50) gives <IMG src="a.png" width=100 height=50 />.
            options = new String[] { "src=\"" + escape(imageFileName_) + "\"", "width=" + width_,
                    "height=" + height_ };
        }

        hos.selfContainedTag(HTMLOutputStream.IMAGE_TAG, options);
    }

    private static String escape(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
            case '&': sb.append("&amp;"); break;
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '"': sb.append("&quot;"); break;
            case '\'': sb.append("&#39;"); break;
            default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
