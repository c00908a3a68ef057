// Stand-in for JClass Chart (com.klg.jclass), a commercial chart renderer that no registry serves:
// a text label attached to a data point (attach method 3 + data index); a dwell label shows only as a
// tooltip while the mouse rests on its point.
package com.klg.jclass.chart;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class JCChartLabel
{
	private JComponent component;
	private int anchor;
	private int attachMethod;
	private JCDataIndex dataIndex;
	private boolean dwellLabel;

	public JCChartLabel()
	{
		this("");
	}

	public JCChartLabel(String text)
	{
		component = new JLabel(text);
	}

	public JComponent getComponent() { return component; }

	public void setComponent(JComponent component) { this.component = component; }

	public String getText()
	{
		if (component instanceof JLabel)
			return ((JLabel)component).getText();
		return component != null ? component.toString() : "";
	}

	public int getAnchor() { return anchor; }

	public void setAnchor(int anchor) { this.anchor = anchor; }

	public void setAttachMethod(int method) { attachMethod = method; }

	public JCDataIndex getDataIndex() { return dataIndex; }

	public void setDataIndex(JCDataIndex index) { dataIndex = index; }

	public boolean isDwellLabel() { return dwellLabel; }

	public void setDwellLabel(boolean dwell) { dwellLabel = dwell; }
}
