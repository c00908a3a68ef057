package com.pribelor.analyzer.csv.table;

import com.pribelor.analyzer.components.table.MultiLineTableCell;
import com.pribelor.analyzer.components.table.NumberTableCell;
import com.pribelor.analyzer.components.table.RenderableTable;
import com.pribelor.analyzer.components.table.TableCell;
import com.pribelor.analyzer.components.table.TextTableCell;
import com.pribelor.analyzer.sqlite.CsvOutputCallback;
import com.jalririx.tc.core.log.Log;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class CsvReportTable {

	/**
	 * Row 0 of the table is the header. With showTotalRowCount only the data row count is written,
	 * e.g. 11 rows give 10, and no rows are exported.
	 */
	public static void transform(FileWriter writer, RenderableTable table, String graphname, boolean showTotalRowCount, String startIndex, String exportRowCount) {
		PrintWriter opw = new PrintWriter(writer);
		opw.println(graphname);
		int numRows = table.getRowCount();
		// First data row; row 0 is the header row, which is always exported
		int rowIndex = 1;
		int maxRowToExport = numRows;			
		if ( showTotalRowCount ) {
			// Just return the row count -1 because first row is heading row
			opw.println("TotalRowCount");				
			opw.println(numRows-1);
			opw.println("");
			opw.flush();
		} else {
			// TODO Should be a common setting for this MIN_ROWS
			final int MIN_ROWS = 1;
			
			// see if we get a start Index
			try {
				if (!"".equals(startIndex) && null != startIndex) {
					// startIndex counts data rows from zero; adding MIN_ROWS skips the header, so
					// "0" starts at row 1.
					rowIndex = Integer.parseInt(startIndex);
					rowIndex = rowIndex+MIN_ROWS;
				}
			} catch (NumberFormatException ne) {
				Log.debug("StartIndex is not a numerical value. Default set to first row");
			}
			// see if we get a end Index
			try {
				// -1 means no limit, and it also stays -1 when the count does not parse. Example:
				// startIndex 5 and count 10 give rows 6 to 15.
				maxRowToExport = -1;
				if (!"".equals(exportRowCount) && null != exportRowCount) {
					int maxRows = Integer.parseInt(exportRowCount);
					// if we have a max Rows to export, end after that many rows
					maxRowToExport = rowIndex + maxRows;
				}
			} catch (NumberFormatException ne) {
				Log.debug("ExportRowCount is not a numerical value. Default set to all rows");
			}
			if ( maxRowToExport < numRows && maxRowToExport != -1) {
				numRows = maxRowToExport;
			}
			// Write the Heading row
			 writeData(table, 0, (0 + MIN_ROWS), opw);
			// Write the data
			if (rowIndex > numRows-MIN_ROWS ) {
				opw.println("No Data was found starting from row Index: " + startIndex);
				opw.println("");
				opw.flush();
			} else {				 
				writeData(table, rowIndex, numRows, opw);
				opw.println("");
				opw.flush();
			}
		}
	}
	
	/**
	 * Write the output
	 * @param table
	 * @param rowIndex
	 * @param numRows
	 * @param opw
	 */
	private static void writeData(RenderableTable table, int rowIndex, int numRows, PrintWriter opw) {
		// numRows is an exclusive end row.
		for (int m = rowIndex; m < numRows; m++) {
			RenderableTable.TableRow row = table.getRow(m);
			
			for (int n=0;n<row.getColumnCount();n++) {
				TableCell tc = row.get(n);
				if (n>0) {
					opw.print(",");
				}
				// Null cells and EmptyCell write only their separator, as do other cell types.
				if (tc!=null  && !(tc instanceof RenderableTable.EmptyCell)) {
					if (tc instanceof MultiLineTableCell) {
						MultiLineTableCell mltc = (MultiLineTableCell)tc;
						List<?> l = mltc.getLines();
						StringBuffer s = new StringBuffer();
						boolean first = true;
						for (Object o : l) {
							if (!first) {
								s.append(" ");
							}
							s.append((String)o);
							first = false;
						}
						opw.print(CsvOutputCallback.csvField(s.toString()));
					} else if (tc instanceof NumberTableCell) {
						NumberTableCell ntc = (NumberTableCell)tc;
						String s = ntc.getText();
						opw.print(s);
					} else if (tc instanceof TextTableCell) {
						TextTableCell ttc = (TextTableCell)tc;
						String s = ttc.getText();
						// Newlines become spaces so each table row stays on one CSV line.
						if ( s.indexOf("\n") != -1 ) {
							s = s.replace("\n", " ");
						}
						opw.print(CsvOutputCallback.csvField(s));
					}
				}
			}
			// flush every 1000 rows
			if ( (m - rowIndex)%1000 == 0) {
				opw.flush();
			}
			opw.println("");
		}
		// flush the remaining rows
		opw.flush();
	}
		
	public static void transform(FileWriter writer, AbstractTableModel model, String graphname) {
		PrintWriter opw = new PrintWriter(writer);
		opw.println(graphname);
		int numRows = model.getRowCount();
		int numCols = model.getColumnCount();
		opw.println("");
		for (int n=0;n<numCols;n++) {
			String c = model.getColumnName(n);
			if (n>0) {
				opw.print(", ");
			}
			opw.print(c);
		}
		opw.println("");
		for (int m=0;m<numRows;m++) {
			for (int n=0;n<numCols;n++) {
				// Every model value must be a String or the cast throws; a null value is printed
				// as "null".
				String s = (String)model.getValueAt(m, n);
				if (n>0) {
					opw.print(", ");
				}
				opw.print(s);
			}
			opw.println("");
			opw.flush();
		}
		opw.println("");
		opw.flush();
	}
}
