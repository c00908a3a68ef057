/*
 * Computes the sum of one column through a ComputedPanel and writes a "Sum is : =$cs_<name>$" cell
 * into the table definition. The constructor registers the cs_ statistic, then parses the
 * definition with dom4j and builds a script from the first matching body row. It runs the script
 * on the panel and fills an existing sum row or appends a new one. After an exception, both
 * getResult and getNewXml return null.
 */
package com.jalririx.tc.core.template;

import com.pribelor.analyzer.template.ComputedData;
import com.pribelor.analyzer.template.ComputedPanel;
import com.pribelor.analyzer.template.ComputedTableModel;
import com.pribelor.analyzer.template.TableData;
import com.pribelor.analyzer.template.TableHolder;
import com.pribelor.analyzer.template.TemplateData;
import com.jalririx.tc.core.log.Log;

import java.io.StringReader;
import java.util.Iterator;

import javax.swing.JTable;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class CalculateSumAndCreateXml {
	protected transient TemplateData templateData = null;
	protected transient ComputedTableModel tableModel = null;
	protected transient JTable computedTable = null;
	protected transient ComputedData mCurrentData = null;
	protected transient ComputedPanel sumOfCol = null;
	private transient String strColumnName;
	private transient String strTableDefinition;
	private transient String resultXML;
	private transient Object result = null;
	public transient boolean bStatDoesExist;

	public CalculateSumAndCreateXml(TableData tableData, String strColumnName, TableHolder tableHolder) {
		strTableDefinition = tableData.getDefinition();
		this.strColumnName = strColumnName;
		this.templateData = tableHolder.getTemplateData();
		sumOfCol = new ComputedPanel(templateData);
		// Stripping = and $ turns a reference such as =$Cpu$ into Cpu, so the statistic is cs_Cpu
		// and compares equal to cell text normalised the same way below.
		this.strColumnName = this.strColumnName.replace("=", "");
		this.strColumnName = this.strColumnName.replace("$", "");
		bStatDoesExist = sumOfCol.statDoesExist("cs_" + this.strColumnName);
		sumOfCol.addStatistic("cs_" + this.strColumnName, "", bStatDoesExist);
		calcSumAndCreateNewXML();
		// Left listening, the hidden panel would write its stale script text back on a later change.
		templateData.removeListener(sumOfCol);
	}

	private void calcSumAndCreateNewXML() {
		SAXReader reader = new SAXReader();
		Document document;
		int rowIndex = 0;
		int columnIndex = 0;
		int columnIndex2 = -1;
		int rowIndex2 = 0;
		boolean bHaveSuumRow = false;
		boolean bStatRemoved = false;
		String script = "";
		String strColumnName = "";
		Element root;
		try {
			document = reader.read(new StringReader(strTableDefinition));
			root = document.getRootElement();
			
			// Rows are read in order, and row 0 is treated as the heading: it can fix the column
			// index but never starts the script.
			for (Iterator i = root.elementIterator(); i.hasNext();) {
				columnIndex = 0;
				Element row = (Element) i.next();
				String iterationStatName = row.attributeValue("iterate");

				for (Iterator k = row.elementIterator(); k.hasNext();) {
					Element column = (Element) k.next();
					// The replaced text is a literal backslash followed by n, not a line break.
					strColumnName = column.getText().replace("\\n", " ");
					strColumnName = strColumnName.replace("$", "");
					strColumnName = strColumnName.replace("=", "");
					
					// Once a cell matches by text, columnIndex2 fixes its position, and every
					// later row matches at that index whatever its text; a heading Cpu at index 2
					// makes cell 2 of each body row match.
					if (this.strColumnName.equals(strColumnName) || columnIndex2 == columnIndex) {
						columnIndex2 = columnIndex;
						if (rowIndex != 0) {
							// The first matching body row builds the script from its own cell text
							// and the row's iterate attribute; any later matching row counts as an
							// existing sum row, and rowIndex2 ends at the last one.
							if ("".equals(script)) {
								iterationStatName = iterationStatName.replace("\\n", " ");
								iterationStatName = iterationStatName.replace("$", "");
								iterationStatName = iterationStatName.replace("=", "");

								// The script adds the first llength entries of the column's list,
								// where the length comes from the iterate statistic; entries that
								// are empty or match N/A or - count as 0.
								script = "set sum 0\n";
								script += "set i 0\n";
								script += "foreach entry ${" + strColumnName + "} {\n";
								script += "if {$i < [llength ${" + iterationStatName + "}] } {\n";
								script += "if {$entry == \"\"} {\n";
								script += "set sum [expr $sum + 0]\n";
								script += "} else {\n";
								script += "set temp [regexp {N/A|-} $entry]\n";
								script += "if {$temp == 1} {\n";
								script += "set sum [expr $sum + 0]\n";
								script += "} else {\n";
								script += "set sum [expr $sum + $entry]}\n";
								script += "}\n";
								script += "}\n";
								script += "incr i\n";
								script += "}\n";
								script += "set result $sum";
							} else {
								bHaveSuumRow = true;
								rowIndex2 = rowIndex;
							}
						}
					}
					columnIndex++;
				}
				/*$ Do the calculation now */				
				
				if (!"".equals(script)) {
					sumOfCol.setScript(script);
					sumOfCol.doCompute();
					result = sumOfCol.getResult();
				}
				rowIndex++;
			}
			// With no script or a null result, the just-added statistic is dropped, and
			// bStatRemoved stops the catch block from removing it a second time.
			if (null == result) {
				sumOfCol.removeStatistic();
				bStatRemoved = true;
			} else {
				if (bHaveSuumRow) {
					int m = 0;
					for (Iterator i = root.elementIterator(); i.hasNext();) {
						if (m == rowIndex2) {
							Element row = (Element) i.next();
							int n = 0;
							for (Iterator j = row.elementIterator(); j.hasNext();) {
								if (n == columnIndex2) {
									Element column = (Element) j.next();

									column.setText("Sum is : =$cs_" + this.strColumnName + "$");
								} else {
									j.next();
								}
								n++;
							}
						} else {
							i.next();
						}
						m++;
					}
				} else {
					Element sumRow = root.addElement("tr");
					// columnIndex still holds the cell count of the last row read; with four cells
					// and the match at index 2, the new row reads -, -, Sum is : =$cs_Cpu$, -.
					for (int n = 0; n < columnIndex; n++) {
						Element sumColumn = sumRow.addElement("td");
						if (n == columnIndex2) {
							sumColumn.addText("Sum is : =$cs_" + this.strColumnName + "$");
						} else {
							sumColumn.addText("-");
						}
					}
				}
			}
			resultXML = document.asXML();
			// Cutting at <table> drops the XML declaration that asXML writes first; the
			// replacements then put each row and cell on its own indented line.
			int p = resultXML.indexOf("<table>");
			resultXML = resultXML.substring(p, resultXML.length());
			resultXML = resultXML.replace("\n", "");
			resultXML = resultXML.replace("<tr", "\n  <tr");
			resultXML = resultXML.replace("<td", "\n    <td");
			resultXML = resultXML.replace("</tr>", "\n  </tr>");
			resultXML = resultXML.replace("</table>", "\n</table>");

		}

		catch (Exception e) {
			// On any failure resultXML and result are null, and the added statistic is removed
			// again.
			Log.write(e);
			resultXML = null;
			result = null;
			// A statistic that existed before this call is kept.
			if (!bStatRemoved && !bStatDoesExist) {
				sumOfCol.removeStatistic();
			}
		}
	}

	public Object getResult() {
		return result;
	}

	public String getNewXml()
	{
		return resultXML;
	}
}
