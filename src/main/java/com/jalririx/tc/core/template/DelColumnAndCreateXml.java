/*
 * Removes one column from a table definition and keeps the new text for getNewXml. A definition
 * without "table iterate" is parsed with dom4j, and the column's cell is deleted from the rows. An
 * iterating table instead gets the column name added to an exclude attribute. getNewXml returns
 * null if parsing or rewriting threw.
 */
package com.jalririx.tc.core.template;

import com.pribelor.analyzer.template.TableData;
import com.jalririx.tc.core.log.Log;

import java.io.StringReader;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class DelColumnAndCreateXml {
	private transient String strColumnName;
	private transient String tableDefinition;
	private transient String resultXML;

	public DelColumnAndCreateXml(TableData tableData, String strColumnName) {
		tableDefinition = tableData.getDefinition();
		this.strColumnName = strColumnName;

		int index = tableDefinition.indexOf("table iterate");
		Log.debug("index:" + index);
		if (index == -1) {
			delColumnAndCreateNewXML();
		} else {
			delColumnForSingleQueryXML();
		}
	}

	private void delColumnAndCreateNewXML()
	{
		SAXReader reader = new SAXReader();
		Document document;
		String strColumnName = "";
		int columnIndex2 = -1;
		Element root;
		try {
			document = reader.read(new StringReader(tableDefinition));
			root = document.getRootElement();

			// The column is found by exact cell text; from that row on, the cell at the found
			// index is removed from each row, while rows before the first match keep all their
			// cells.
			for (Iterator i = root.elementIterator(); i.hasNext();) {
				int columnIndex = 0;
				Element row = (Element) i.next();

				for (Iterator j = row.elementIterator(); j.hasNext();) {
					Element column = (Element) j.next();
					strColumnName = column.getText().replace("\\n", " ");

					if (this.strColumnName.equals(strColumnName) || columnIndex2 == columnIndex) {
						columnIndex2 = columnIndex;
					}
					columnIndex++;
				}

				if (columnIndex2 != -1) {
					row.elements().remove(columnIndex2);
				}
			}

			resultXML = document.asXML();
			int p = resultXML.indexOf("<table>");
			resultXML = resultXML.substring(p, resultXML.length());
			resultXML = resultXML.replace("\n", "");
			resultXML = resultXML.replace("<tr", "\n  <tr");
			resultXML = resultXML.replace("<td", "\n    <td");
			resultXML = resultXML.replace("</tr>", "\n  </tr>");
			resultXML = resultXML.replace("</table>", "\n</table>");

		} catch (DocumentException e) {
			Log.write(e);
		} catch (Exception e) {
			Log.write(e);
		}
	}

	private void delColumnForSingleQueryXML() {
		int index = tableDefinition.indexOf("exclude");
		if (index == -1) {
			// On the first exclusion of column A, the closing > becomes exclude ="A">; a later
			// call with B finds exclude and extends it to exclude ="A, B".
			resultXML = tableDefinition.replace(">\n</table>", " exclude =\"" + strColumnName + "\">\n</table>");
		} else {
			resultXML = tableDefinition.replace("\">\n</table>", ", " + strColumnName + "\">\n</table>");
		}

		Log.debug("final xml :" + resultXML);
	}

	public String getNewXml() {
		return resultXML;
	}
}
