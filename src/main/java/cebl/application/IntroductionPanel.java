/*
 * Stacks an optional title component above a scrollable HTML view of helpText, in a single column.
 * The title keeps its natural size, while the help view fills and takes all extra space.
 */
package cebl.application;

import cebl.awt.CeblPanel;
import cebl.awt.GuiComponentFactory;
import cebl.awt.types.CeblComponent;

import java.awt.GridBagConstraints;
import java.awt.Insets;

public class IntroductionPanel extends CeblPanel
{


  public IntroductionPanel( final GuiComponentFactory guiFactory,
			    final CeblComponent titleComponent,
			    final String helpText )
  {
    setLayout( 4 );
    final GridBagConstraints gbc = new GridBagConstraints();


    // Fixing gridx at 0 puts each later add directly below the previous one.
    gbc.gridx = 0;

    if( titleComponent != null )
    {
      gbc.fill = GridBagConstraints.NONE;
      
      gbc.weighty = 0.0;
      gbc.weightx = 0.0;
      add( titleComponent, gbc );
    }

    gbc.fill = GridBagConstraints.BOTH;
    gbc.weighty = 1.0;
    gbc.weightx = 1.0;
    gbc.insets = new Insets( 5, 5, 5, 5 );
    
    add( guiFactory.createScrollableComponent( guiFactory.createHTMLDisplay( helpText ) ), gbc );
  }

}
