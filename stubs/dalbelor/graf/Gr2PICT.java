// Replaces dalbelor.graf.Gr2PICT, an outside Graphics that writes a Macintosh PICT picture, for
// this project, written from this project's callers; it writes through PictOutputStream.
package dalbelor.graf;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.PathIterator;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import org.apache.xmlgraphics.java2d.AbstractGraphics2D;
import org.apache.xmlgraphics.java2d.GraphicContext;

/**
 * A Graphics that writes PICT version 2 opcodes: lines, filled polygons, text and colours; dispose
 * ends the picture.
 */
public class Gr2PICT extends AbstractGraphics2D {
	public static final int PAGEWIDTH = 600;
	public static final int PAGEHEIGHT = 800;

	private static final Graphics METRICS = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();

	private final PictOutputStream out_;
	private boolean ended_ = false;
	private final boolean picture_;

	public Gr2PICT(OutputStream out, Rectangle bounds) {
		super(false);
		gc = new GraphicContext();
		out_ = new PictOutputStream(out, bounds.width, bounds.height);
		picture_ = true;
	}

	Gr2PICT(Gr2PICT g) {
		super(g);
		out_ = g.out_;
		picture_ = false;
	}

	public Graphics create() {
		return new Gr2PICT(this);
	}

	private void colour() {
		Color c = getColor();
		out_.emitop(0x1a); // RGBFgCol
		out_.emitword(c.getRed() * 257);
		out_.emitword(c.getGreen() * 257);
		out_.emitword(c.getBlue() * 257);
	}

	/** The shape's outlines in device points, each as a list of {x, y}. */
	private ArrayList outlines(Shape s) {
		ArrayList all = new ArrayList();
		ArrayList cur = null;
		double[] p = new double[6];
		for (PathIterator it = s.getPathIterator(getTransform(), 0.5); !it.isDone(); it.next()) {
			int type = it.currentSegment(p);
			if (type == PathIterator.SEG_MOVETO || cur == null) {
				cur = new ArrayList();
				all.add(cur);
			}
			if (type == PathIterator.SEG_CLOSE) {
				cur.add(cur.get(0));
			} else {
				cur.add(new int[] {(int) Math.round(p[0]), (int) Math.round(p[1])});
			}
		}
		return all;
	}

	public void draw(Shape s) {
		colour();
		ArrayList all = outlines(s);
		for (int i = 0; i < all.size(); i++) {
			ArrayList pts = (ArrayList) all.get(i);
			for (int j = 1; j < pts.size(); j++) {
				int[] a = (int[]) pts.get(j - 1), b = (int[]) pts.get(j);
				out_.emitop(0x20); // Line: pnLoc, newPt, each as v, h
				out_.emitword(a[1]);
				out_.emitword(a[0]);
				out_.emitword(b[1]);
				out_.emitword(b[0]);
			}
		}
	}

	public void fill(Shape s) {
		colour();
		ArrayList all = outlines(s);
		for (int i = 0; i < all.size(); i++) {
			ArrayList pts = (ArrayList) all.get(i);
			Rectangle r = new Rectangle(((int[]) pts.get(0))[0], ((int[]) pts.get(0))[1], 0, 0);
			for (int j = 1; j < pts.size(); j++) {
				r.add(((int[]) pts.get(j))[0], ((int[]) pts.get(j))[1]);
			}
			out_.emitop(0x71); // paintPoly: size, bounds, points as v, h
			out_.emitword(10 + 4 * pts.size());
			out_.emitrect(r.x, r.y, r.width, r.height);
			for (int j = 0; j < pts.size(); j++) {
				out_.emitword(((int[]) pts.get(j))[1]);
				out_.emitword(((int[]) pts.get(j))[0]);
			}
		}
	}

	public void drawString(String s, float x, float y) {
		colour();
		double[] p = {x, y};
		getTransform().transform(p, 0, p, 0, 1);
		out_.emitop(0x0d); // TxSize
		out_.emitword(getFont().getSize());
		out_.emitop(0x28); // LongText: pt as v, h, count, text
		out_.emitword((int) Math.round(p[1]));
		out_.emitword((int) Math.round(p[0]));
		String t = s.length() > 255 ? s.substring(0, 255) : s;
		out_.emitbyte(t.length());
		out_.emitstring(t);
	}

	public FontMetrics getFontMetrics(Font f) {
		return METRICS.getFontMetrics(f);
	}

	/** Only the Graphics made by the public constructor ends the picture. */
	public void dispose() {
		if (picture_ && !ended_) {
			ended_ = true;
			out_.emitop(0x00ff); // OpEndPic
			try {
				out_.flush();
			} catch (IOException e) {
				out_.trouble = true;
			}
		}
	}

	public GraphicsConfiguration getDeviceConfiguration() {
		return null;
	}

	public void setXORMode(Color c) {
	}

	public void copyArea(int x, int y, int width, int height, int dx, int dy) {
	}

	public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
		return false;
	}

	public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer) {
		return false;
	}

	public void drawRenderedImage(RenderedImage img, java.awt.geom.AffineTransform xform) {
	}

	public void drawRenderableImage(RenderableImage img, java.awt.geom.AffineTransform xform) {
	}
}
