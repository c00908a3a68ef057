// Stand-in for JClass Chart (com.klg.jclass), a commercial chart renderer that no registry serves:
// the result of a pick on the chart.
package com.klg.jclass.chart;

import java.util.EventObject;

public class JCPickEvent extends EventObject
{
	private final JCDataIndex result;

	public JCPickEvent(Object source, JCDataIndex result)
	{
		super(source);
		this.result = result;
	}

	public JCDataIndex getPickResult() { return result; }
}
