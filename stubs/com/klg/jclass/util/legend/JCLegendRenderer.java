// Stand-in for JClass Chart (com.klg.jclass), a commercial chart renderer that no registry serves:
// draws a legend item: its symbol, then its text.
package com.klg.jclass.util.legend;

import java.awt.Font;
import java.awt.Graphics;

public interface JCLegendRenderer
{
	void drawLegendItemSymbol(Graphics graphics, JCLegend legend, JCLegendItem item);

	void drawLegendItem(Graphics graphics, Font font, JCLegendItem item);
}
