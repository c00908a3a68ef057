/*
 * Renders report tables as HTML strings for embedding in a larger page. The RenderableTable
 * overload walks each row's cells and maps each cell kind to a td with its span, optional
 * background colour and alignment. The AbstractTableModel overload writes a header row of column
 * names, then body rows whose backgrounds alternate by row index. Both overloads build the text in
 * a StringWriter, prefix most lines with the caller's indent and return the finished markup.
 */
package com.pribelor.analyzer.html.table;

import com.pribelor.analyzer.components.table.ColoredTableCell;
import com.pribelor.analyzer.components.table.MultiLineTableCell;
import com.pribelor.analyzer.components.table.NumberTableCell;
import com.pribelor.analyzer.components.table.RenderableTable;
import com.pribelor.analyzer.components.table.TableCell;
import com.pribelor.analyzer.components.table.TextTableCell;

import java.awt.Color;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class HTMLReportTable 
	{
	/**
	 * Returns the full table markup as one String and writes nothing elsewhere. sIndentText is
	 * printed before each tr, td and table line so the block can nest inside indented HTML.
	 * bFixedWidth only adds width=100% to the opening tag.
	 */
	public static String transform(RenderableTable table, String sIndentText, boolean bFixedWidth)
		{
		StringWriter buffer = new StringWriter();
		PrintWriter writer = new PrintWriter(buffer);
		
		writer.print(sIndentText);
		if (bFixedWidth == true)
			writer.println("<table class=data_table border=1 width=100%>");
		else
			writer.println("<table class=data_table border=1>");
		int nRowCount = table.getRowCount();
		table.getColumnCount();
		
		for (int r = 0; r < nRowCount; r++)
			{
			RenderableTable.TableRow row = table.getRow(r);
			writer.print(sIndentText);writer.println("  <tr class=data_table_title>");
			for (int c = 0; c < row.getColumnCount(); c++)
				{
				TableCell cell = row.get(c);
				if (cell != null)
					{
					// EmptyCell entries produce no td at all, and null cells are skipped the same
					// way.
					if (cell instanceof RenderableTable.EmptyCell)
						continue;
					
					writer.print(sIndentText);
					// Spans are copied straight from the cell, so a cell with colspan 2 prints
					// colspan=2 rowspan=1 when its row span is 1.
					writer.print("    <td colspan=" + cell.getColSpan() + " rowspan=" + cell.getRowSpan() + " ");
					if (cell instanceof ColoredTableCell)
						{
						ColoredTableCell ctc = (ColoredTableCell)cell;
						Color bkgColor = ctc.getBackground();
						// Example: Color(10, 200, 255) prints 0a, c8 and ff, giving
						// bgcolor=#0ac8ff.
						writer.print("bgcolor=#");
						// Each component is written as two hex digits
						if (bkgColor.getRed() < 16)
							writer.print("0");
						writer.print(Integer.toHexString(bkgColor.getRed()));
						if (bkgColor.getGreen() < 16)
							writer.print("0");
						writer.print(Integer.toHexString(bkgColor.getGreen()));
						if (bkgColor.getBlue() < 16)
							writer.print("0");
						writer.print(Integer.toHexString(bkgColor.getBlue()));
						writer.print(" ");
						}
					
					if (cell instanceof MultiLineTableCell)
						{
						MultiLineTableCell multiLine = (MultiLineTableCell)cell;
						writer.print("align=center>");
						List lines = multiLine.getLines();
						// The lines are joined with single spaces inside one paragraph, so
						// ["Total", "Time"] becomes <p>Total Time</p>. An empty list gives
						// <p></p>.
						boolean firstTime = true;
						writer.print("<p>");
						for (Iterator iter = lines.iterator(); iter.hasNext(); )
							{
							String s = (String)iter.next();
							if (firstTime == false) writer.print(" ");
							writer.print(s);
							firstTime = false;
							}
						writer.print("</p>");						
						}
					else if (cell instanceof NumberTableCell)
						{
						NumberTableCell number = (NumberTableCell)cell;
						writer.print("align=right>");
						writer.print(number.getText());						
						}
					else if (cell instanceof TextTableCell)
						{
						TextTableCell tcell = (TextTableCell)cell;
						// An alignment value of 2 gives right and 1 gives left. Any other value
						// falls through to center.
						if (tcell.getAlignment() == 2)
							writer.print("align=right>");
						else if (tcell.getAlignment() == 1)
							writer.print("align=left>");
						else
							writer.print("align=center>");
						writer.print(tcell.getText());	
						}
					writer.println("</td>");
					}
				}
			writer.print(sIndentText);writer.println("  </tr>");
			}
		writer.print(sIndentText);writer.println("</table>");
		
		// Flushing before reading the StringWriter ensures all printed text is in the returned
		// string.
		writer.flush();

		return buffer.getBuffer().toString();
		}

	
	/**
	 * Same output as the three-argument form, with no indentation.
	 */
	public static String transform(RenderableTable table, boolean bFixedWidth)
		{
		return transform(table, "", bFixedWidth);
		}	
	
	
	/**
	 * Every model value must be a String or null because of the cast below. A null value leaves
	 * its cell empty.
	 */
	public static String transform(AbstractTableModel model, String sIndentText, boolean bFixedWidth)
		{		
		StringWriter buffer = new StringWriter();
		PrintWriter writer = new PrintWriter(buffer);
		
		writer.print(sIndentText);
		if (bFixedWidth == true)
			writer.println("<table class=data_table border=1 width=100%>");
		else
			writer.println("<table class=data_table border=1>");
		int nRowCount = model.getRowCount();
		int nColCount = model.getColumnCount();
		
		// This prints a blank line between the table tag and the header row.
		writer.println("");
		writer.print(sIndentText);writer.println("  <tr class=data_table_title>");
		for (int c = 0; c < nColCount; c++)
			{
			writer.print("    <td>");
			String colName = model.getColumnName(c);
			writer.print(colName);
			writer.println("</td>");
			}
		writer.print(sIndentText);writer.println("  </tr>");
		
		for (int r = 0; r < nRowCount; r++)
			{
			writer.print(sIndentText);
			// Row 0 gets ffffff and row 3 gets e0ffff, since 3 % 2 is 1.
			String bgcolor = "";
			// Set a light-blue background color on every-other row
			if ((r % 2) == 0)
				bgcolor = "ffffff";
			else
				bgcolor = "e0ffff";

			writer.println("  <tr>");
			for (int c = 0; c < nColCount; c++)
				{
				String val = (String)model.getValueAt(r, c);
				writer.print(sIndentText);
				writer.print("    <td bgcolor=\"#" + bgcolor + "\" >");
				if (val != null)
					{
					writer.print(val);					
					}
				writer.println("</td>");
				}
			writer.print(sIndentText);writer.println("  </tr>");
			}
		writer.print(sIndentText);writer.println("</table>");
		
		writer.flush();

		return buffer.getBuffer().toString();
		}
	}
