// Replaces dalbelor.graf.PSGr, an outside Graphics that writes PostScript, for this project,
// written from this project's callers; the PostScript drawing is done by xmlgraphics-commons.
package dalbelor.graf;

import java.awt.Rectangle;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.xmlgraphics.java2d.GraphicContext;
import org.apache.xmlgraphics.java2d.ps.PSDocumentGraphics2D;

/**
 * A Graphics that writes one PostScript page of the bounds' size to a stream; dispose ends the page
 * and the document.
 */
public class PSGr extends PSDocumentGraphics2D {
	public static final int PAGEWIDTH = 600;
	public static final int PAGEHEIGHT = 800;

	private boolean finished_ = false;

	public PSGr(OutputStream out, Rectangle bounds) throws IOException {
		super(false);
		setGraphicContext(new GraphicContext());
		setupDocument(out, bounds.width, bounds.height);
		translate(-bounds.x, -bounds.y);
	}

	public void dispose() {
		if (!finished_) {
			finished_ = true;
			try {
				finish();
			} catch (IOException e) {
				throw new RuntimeException(e.toString());
			}
		}
	}
}
