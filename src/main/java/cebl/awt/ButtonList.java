/*
 * A panel that adds one button per addItem call, in call order. The button comes from the factory
 * when one is set, or is a plain AWT button otherwise, and itemCount counts the added items.
 */
package cebl.awt;

public class ButtonList extends CeblPanel {
  int itemCount = 0;
  int lastSelectedButton = -1;
  /**
   * A null factory selects plain java.awt.Button instances.
   */
  GuiComponentFactory guiFactory = null;

  public ButtonList() {
    this(null);
  }

  public ButtonList(GuiComponentFactory guiFactory) {
    this.guiFactory = guiFactory;
  }

  public void addItem(String label) {
    addItem(label, null);
  }

  public void addItem(String label, java.awt.Image logo) {

    new ButtonListener(itemCount);
    if (guiFactory == null) {

      java.awt.Button b = new java.awt.Button(label);
      this.add(b);
    }
    else {
      this.add(guiFactory.createButton(label));
    }

    itemCount++;
  }

  class ButtonListener implements java.awt.event.ActionListener {
    int index = 0;

    public ButtonListener(int index) {
      this.index = index;
    }

    public void actionPerformed(java.awt.event.ActionEvent ae) {
    }
  }
}
