package cebl.graphix;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class HistogramGraphPainterTest {

	/** Four data series are drawn in every draw style, the colours starting over after the third. */
	@Test
	public void fourSeriesArePaintedInEachStyle() {
		HistogramGraphPainter hgp = new HistogramGraphPainter(new double[][] { { 1.0, 3.0, 5.0 }, { 2, 4, 10 },
				{ 5.0, 1.0, 3.0 }, { 4, 2, 8 } });
		hgp.ensureMinimum(0.0);
		BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		for (int style : new int[] { HistogramGraphPainter.LINE, HistogramGraphPainter.DOT, HistogramGraphPainter.BAR }) {
			hgp.drawStyle_ = style;
			hgp.paint(g, 0, 0, 300, 300);
		}
		g.dispose();
	}
}
