// Stand-in for JClass Chart (com.klg.jclass), a commercial chart renderer that no registry serves:
// gives a legend its items: a List of columns, each a List of JCLegendItem.
package com.klg.jclass.util.legend;

import java.awt.FontMetrics;
import java.util.List;

public interface JCLegendPopulator
{
	List getLegendItems(FontMetrics fontMetrics);
}
