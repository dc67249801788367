package cebl.basicFrontend;

import cebl.awt.CeblPanel;
import cebl.awt.types.CeblComponent;

/**
 * Shows one component at a time in its centre, with the background component restored by clear.
 */
public class CombinationPanel extends CeblPanel
{
  CeblComponent backgroundComponent_;
  CeblComponent currentForgroundComponent_;

  /**
   * Construct the panel with the initial component to be displayed.
   * Normally this component shows results.
   */
  public CombinationPanel(CeblComponent backgroundComponent)
  {
    setLayout(0);
    backgroundComponent_=backgroundComponent;
    add(backgroundComponent,"Center");
  }

  /**
   * Clear the display area and put the background component back
   * into view...
   */
  public void clear()
  {
    removeAll();
    add(backgroundComponent_,"Center");
    // Validate after changing children so the layout is recomputed.
    validate();
  }

  /**
   * Display the component in place of whatever is currently shown.
   */
  public void display(CeblComponent component)
  {
    // The background component is removed too; clear puts it back.
    removeAll();
    add(component,"Center");
    component.repaint();
    validate();
  }
}
