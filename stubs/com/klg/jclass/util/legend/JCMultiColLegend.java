// Stand-in for JClass Chart (com.klg.jclass), a commercial chart renderer that no registry serves:
// a legend in several columns; the number is kept, the items are laid out as in JCLegend.
package com.klg.jclass.util.legend;

public class JCMultiColLegend extends JCLegend
{
	private int numColumns = 1;

	public void setNumColumns(int columns) { numColumns = columns; }
}
