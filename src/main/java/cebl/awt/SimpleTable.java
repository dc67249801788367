package cebl.awt;

import cebl.awt.types.BasicTable;
import cebl.awt.types.CeblContainer;
import cebl.awt.types.CeblTextObject;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;

/**
 * A table of text cells under a row of column titles. Cells of type 0 are read only, others can
 * be edited; the column weights share the width. When fewer rows are displayed than there are,
 * the rows scroll under the titles.
 */
public class SimpleTable extends CeblPanel implements BasicTable
{
	public SimpleTable(GuiComponentFactory guiFactory, String[] titles, int[] types, double[] weights,
		int numberOfRows, int displayedRows)
	{
		super(0);
		CeblContainer titleRow = guiFactory.createContainer(4);
		final CeblContainer rows = guiFactory.createContainer(4);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		for (int column = 0; column < titles.length; column++)
		{
			gbc.gridx = column;
			gbc.weightx = weights[column];
			gbc.gridy = 0;
			titleRow.add(guiFactory.createLabel(5, titles[column]), gbc);
			for (int row = 0; row < numberOfRows; row++)
			{
				gbc.gridy = row;
				CeblTextObject cell = guiFactory.createTextField("", 8);
				cell.setEditable(types[column] != 0);
				rows.add(cell, gbc);
			}
		}
		add(titleRow, "North");
		if (displayedRows < numberOfRows && numberOfRows > 0)
		{
			final int shown = displayedRows;
			final int total = numberOfRows;
			CeblContainer pane = new CeblScrollPane() {
				public Dimension getPreferredSize()
				{
					Dimension d = ((Component) rows).getPreferredSize();
					return new Dimension(d.width + 20, d.height * shown / total + 4);
				}
			};
			pane.add(rows);
			add(pane, "Center");
		}
		else
			add(rows, "Center");
	}
}
