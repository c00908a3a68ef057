package com.jalririx.tc.dynamicresultview;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.renderer.DefaultTreeRenderer;
import org.jdesktop.swingx.renderer.StringValue;

/**
 * Tree table of a Dynamic Result View. Columns come from DrvColumnFactory, so they can be neither
 * edited nor sorted; the tree column shows the row's first value without icons (the renderer is
 * given the row node itself, not its empty user object).
 */
public class DrvJxTreeTable extends JXTreeTable
{
	private static final long serialVersionUID = 1L;

	public DrvJxTreeTable()
	{
		super();
		setColumnFactory(new DrvColumnFactory());
		setRootVisible(false);
		setShowsRootHandles(true);
		setTreeCellRenderer(new DefaultTreeRenderer(new BlankIconValue(), new StringValue()
		{
			private static final long serialVersionUID = 1L;

			public String getString(Object value)
			{
				// A row node shows its first column value; anything else its own text.
				if (value instanceof DrvMutableTreeTableNode)
				{
					DrvMutableTreeTableNode node = (DrvMutableTreeTableNode) value;
					return (node.getColumnCount() > 0) ? String.valueOf(node.getValueAt(0)) : "";
				}
				return (null == value) ? "" : value.toString();
			}
		}, false));
	}
}
