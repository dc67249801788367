package cebl.document;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.Test;

public class HTMLOutputTableTest {

	static String tableRows(HTMLCreator html) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		html.output(out);
		String page = out.toString("US-ASCII");
		int start = page.indexOf('>', page.indexOf("<TABLE")) + 1;
		return page.substring(start, page.indexOf("</TABLE>"));
	}

	/** A header two columns wide above two cells is written with colspan and stands alone in its row. */
	@Test
	public void wideHeaderGetsColspan() throws IOException {
		HTMLCreator html = new HTMLCreator("spans");
		DTable table = html.outputTable(2, DContainer.ALIGNMENT_LEFT);
		table.newTableHeader(0, 0, 2, 1).outputText("H");
		table.newTableData(0, 1).outputText("a");
		table.newTableData(1, 1).outputText("b");
		assertEquals("<TR><TH colspan = 2>H</TH></TR><TR><TD>a</TD><TD>b</TD></TR>", tableRows(html));
	}

	/** A cell two rows high is written with rowspan, and the row below holds only its own cell, with no empty one in its place. */
	@Test
	public void tallCellGetsRowspanAndIsNotPaddedBelow() throws IOException {
		HTMLCreator html = new HTMLCreator("spans");
		DTable table = html.outputTable(2, DContainer.ALIGNMENT_LEFT);
		table.newTableData(0, 0, 1, 2).outputText("A");
		table.newTableData(1, 0).outputText("b");
		table.newTableData(1, 1).outputText("c");
		assertEquals("<TR><TD rowspan = 2>A</TD><TD>b</TD></TR><TR><TD>c</TD></TR>", tableRows(html));
	}
}
