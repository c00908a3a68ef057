// Stand-in for JClass Chart (com.klg.jclass), a commercial chart renderer that no registry serves:
// a change the user made to a chart.
package com.klg.jclass.chart;

import java.util.EventObject;

public class JCChartEvent extends EventObject
{
	public JCChartEvent(Object source)
	{
		super(source);
	}
}
