/*
 * Renders row-header cells to match the table header, copying its border, colors and font. For a
 * ResultTable, each data row gets its cell's SQL query as a tooltip. Multi-line values become HTML
 * paragraphs, and a stored preference shared by all instances switches labels to a vertical UI.
 */
package com.pribelor.analyzer.sqlite;

import java.awt.Component;
import java.util.prefs.Preferences;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicLabelUI;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * <code>RowHeaderRenderer</code> decorates row header cells with tooltips and the table header's border, colors and font.
 *
 */
class RowHeaderRenderer extends DefaultTableCellRenderer
{
	public static final boolean DEFAULT_VERTICAL_LABEL = false;
	public static final String VERTICAL_LABEL = "Vertical Label";
	private static boolean bVerticalLabel = DEFAULT_VERTICAL_LABEL;
	private static Preferences prefs;

	/**
	 * Reads the stored vertical-label choice once, when the class loads, from the user preferences
	 * node for this package.
	 */
	static
	{
		prefs = Preferences.userNodeForPackage(RowHeaderRenderer.class);
		bVerticalLabel = prefs.getBoolean(VERTICAL_LABEL, DEFAULT_VERTICAL_LABEL);
	}

	/**
	 * Sets the static flag, so every renderer uses it on its next paint, and persists it for later
	 * sessions.
	 */
	public static void setVerticalLabel(boolean b)
	{
		bVerticalLabel = b;
		prefs.putBoolean(VERTICAL_LABEL, b);
	}

	public static boolean getVerticalLabel()
	{
		return bVerticalLabel;
	}

	/**
	* Called from the containing JTable when engaging any cell.
	*/
	public Component
		getTableCellRendererComponent(
		JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int column)
	{
		if (table instanceof ResultTable)
		{
			ResultTable resultTable = (ResultTable)table;

			// Negative rows are skipped, so only real data rows get a query tooltip.
			if (row >= 0)
			{
				setToolTipText( resultTable.getQueryForCell(row, column, false) );
			}
		}

		//multi-line values are rendered as HTML paragraphs
		String preLabelText = (null != value) ? value.toString() : "";
		// Example: a\nb becomes <html><body><p> a </p><p> b </p></body></html>; split drops
		// trailing empty pieces, so a trailing newline adds no paragraph.
		if (preLabelText.indexOf("\n") != -1)
		{
			String[] contents = preLabelText.split("\n");
			StringBuffer contentsBuffer = new StringBuffer();
			contentsBuffer.append("<html><body>");
			for (int i = 0; i < contents.length; i++)
			{
				contentsBuffer.append("<p> " + contents[i] + " </p>");
			}
			contentsBuffer.append("</body></html>");

			value = contentsBuffer.toString();
		}

		Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		JTableHeader header = table.getTableHeader();
		boolean isHeader = c instanceof JLabel;

		if (isHeader)
		{
			JLabel l = (JLabel)c;
			l.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
			if (bVerticalLabel)
			{
				// The vertical UI is given the raw text rather than the HTML built above.
				l.setText(preLabelText);
				l.setUI(new VerticalLabelUI(true));
			}
			else
			{
				l.setUI(new BasicLabelUI());
			}
		}
		c.setForeground(header.getForeground());
		c.setBackground(header.getBackground());
		c.setFont(header.getFont());
		return c;
    	}
}
