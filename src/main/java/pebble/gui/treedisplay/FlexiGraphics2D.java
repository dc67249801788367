package pebble.gui.treedisplay;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import java.util.Vector;

/**
 * Records lines and text in free coordinates (y growing downwards), then draws them scaled to
 * fit any area of a Graphics2D. Text keeps its size in pixels; room is left for it at the sides.
 */
public class FlexiGraphics2D {
	private final Vector items_ = new Vector();
	private Color colour_ = Color.black;
	private boolean bold_ = false;
	private boolean dashed_ = false;
	private float lineWidth_ = 1;
	private boolean keepAspectRatio_ = false;
	private Font font_ = new Font("SansSerif", Font.PLAIN, 11);

	public void setColor(Color c) { colour_ = c; }

	public void setBold(boolean bold) { bold_ = bold; }

	public void setDashed(boolean dashed) { dashed_ = dashed; }

	public void setLineWidth(float width) { lineWidth_ = width; }

	/** With the aspect ratio kept, both directions share one scale (as for unrooted trees). */
	public void setKeepAspectRatio(boolean keep) { keepAspectRatio_ = keep; }

	public void drawLine(double x1, double y1, double x2, double y2) {
		items_.addElement(new Item(null, x1, y1, x2, y2));
	}

	/**
	 * Text at (x, y), written away from the point in the direction angle (radians): starting at
	 * the point when the direction points right, ending there when it points left. It is centred
	 * vertically on the point.
	 */
	public void drawString(String s, double x, double y, double angle) {
		items_.addElement(new Item(s, x, y, Math.cos(angle), 0));
	}

	public void display(Graphics2D g, Dimension size) {
		display(g, 0, 0, size.getWidth(), size.getHeight());
	}

	public void display(Graphics2D g, double x, double y, double width, double height) {
		if (items_.size() == 0) return;
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		double minX = Double.POSITIVE_INFINITY, maxX = Double.NEGATIVE_INFINITY;
		double minY = Double.POSITIVE_INFINITY, maxY = Double.NEGATIVE_INFINITY;
		double leftRoom = 0, rightRoom = 0, textHeight = 0;
		for (int i = 0; i < items_.size(); i++) {
			Item it = (Item) items_.elementAt(i);
			minX = Math.min(minX, it.x1_); maxX = Math.max(maxX, it.x1_);
			minY = Math.min(minY, it.y1_); maxY = Math.max(maxY, it.y1_);
			if (it.text_ == null) {
				minX = Math.min(minX, it.x2_); maxX = Math.max(maxX, it.x2_);
				minY = Math.min(minY, it.y2_); maxY = Math.max(maxY, it.y2_);
			} else {
				FontMetrics fm = g.getFontMetrics(it.getFont());
				double w = fm.stringWidth(it.text_) + 4;
				if (it.x2_ < 0) leftRoom = Math.max(leftRoom, w); else rightRoom = Math.max(rightRoom, w);
				textHeight = Math.max(textHeight, fm.getHeight());
			}
		}
		double innerWidth = width - leftRoom - rightRoom, innerHeight = height - textHeight;
		double sx = maxX > minX ? innerWidth / (maxX - minX) : 0;
		double sy = maxY > minY ? innerHeight / (maxY - minY) : 0;
		if (keepAspectRatio_) sx = sy = Math.min(sx, sy);
		double ox = x + leftRoom + (innerWidth - sx * (maxX - minX)) / 2 - sx * minX;
		double oy = y + textHeight / 2 + (innerHeight - sy * (maxY - minY)) / 2 - sy * minY;
		for (int i = 0; i < items_.size(); i++) {
			Item it = (Item) items_.elementAt(i);
			g.setColor(it.colour_);
			double px = ox + sx * it.x1_, py = oy + sy * it.y1_;
			if (it.text_ == null) {
				g.setStroke(it.dashed_
						? new BasicStroke(it.width_, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[] { 4, 3 }, 0)
						: new BasicStroke(it.width_));
				g.draw(new Line2D.Double(px, py, ox + sx * it.x2_, oy + sy * it.y2_));
			} else {
				g.setFont(it.getFont());
				FontMetrics fm = g.getFontMetrics();
				double tx = it.x2_ < 0 ? px - 2 - fm.stringWidth(it.text_) : px + 2;
				g.drawString(it.text_, (float) tx, (float) (py + (fm.getAscent() - fm.getDescent()) / 2.0));
			}
		}
	}

	private final class Item {
		final String text_;
		final double x1_, y1_, x2_, y2_;
		final Color colour_ = FlexiGraphics2D.this.colour_;
		final boolean bold_ = FlexiGraphics2D.this.bold_;
		final boolean dashed_ = FlexiGraphics2D.this.dashed_;
		final float width_ = lineWidth_;

		Item(String text, double x1, double y1, double x2, double y2) {
			text_ = text;
			x1_ = x1; y1_ = y1; x2_ = x2; y2_ = y2;
		}

		Font getFont() {
			return bold_ ? font_.deriveFont(Font.BOLD) : font_;
		}
	}
}
