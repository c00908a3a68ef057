// Stand-in for JClass Chart (com.klg.jclass), a commercial chart renderer that no registry serves:
// told of picks.
package com.klg.jclass.chart;

public interface JCPickListener
{
	void pick(JCPickEvent event);
}
