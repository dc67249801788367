package cebl.awt.tree;

import cebl.awt.font.FontMetricsProvider;

import java.awt.Graphics;
import java.awt.Image;

// for TreeCanvas

public interface TreeNodeContainer extends FontMetricsProvider {
  int getWidth(Image i); // get the width of the image
  int getHeight(Image i); // get the height of the image
  void recalculatePositions(); // size of tree container may have changed
  void drawImage(Graphics g, Image i, int x, int y);
  /**
   * Nodes obtain their renderer through this factory; TreeCanvas returns its constructor's
   * factory.
   */
  NodeRenderer.Factory getRendererFactory();
  public void redrawAll();
}
