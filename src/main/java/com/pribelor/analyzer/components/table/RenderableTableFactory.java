/*
 * Builds RenderableTable grids from either a Swing table model or an XML table definition whose
 * text and attributes are filled in through Substitutions. The XML path parses the definition
 * first. A root-level iterate attribute is treated as a list of result keys whose headers and
 * values are laid out by fillTableFromSingleQuery. Otherwise each child record is walked and emits
 * one or more rows through addRowToTable. The static totalRows field is shared by every call and
 * is written during XML builds, then passed to the table by createFromXML.
 */
package com.pribelor.analyzer.components.table;

import com.pribelor.analyzer.template.BaseData;
import com.pribelor.analyzer.template.ComputedData;
import com.pribelor.analyzer.template.ReportedData;
import com.pribelor.analyzer.template.Substitutions;
import com.jalririx.tc.core.log.Log;

import java.awt.Color;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.table.AbstractTableModel;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * This class will create a RenderableTable from different formats 
 */
public class RenderableTableFactory {
	
	/**
	 * All entry points are static, so instances are never needed.
	 */
	private RenderableTableFactory() {}
	
	/**
	 * Delegates with number formatting turned on.
	 */
	public static RenderableTable createFromTable(AbstractTableModel atm) {
		return createFromTable(atm,true);
	}

	public static RenderableTable createFromTable(AbstractTableModel atm,boolean formatNumbers) {
		
		// The first addRow opens the header row, and each later addCell appends to the most
		// recently added row.
		RenderableTable table = new RenderableTable();
		table.addRow();
		
		// add the names of the columns
        for (int col = 0; col < atm.getColumnCount(); col++) {
            // Header cells use a gray background with white text and never format numbers.
            table.addCell(new TextTableCell(atm.getColumnName(col),1,1,Color.gray,Color.white,false));
        }
		
		// add the data
        for (int row = 0; row < atm.getRowCount(); row++) {
        	
        	// Even data rows (0, 2, 4, ...) get light gray and odd rows white, giving striped
        	// rows.
        	boolean gray = (row % 2) == 0;
        	table.addRow();
        	
            for (int col = 0; col < atm.getColumnCount(); col++) {

                // Every model value must be non-null, since toString is called on it directly.
                TextTableCell cell = new TextTableCell(atm.getValueAt(row, col).toString(),1,1,gray?Color.lightGray:Color.white,Color.black,formatNumbers);
                cell.setNumberFormatting(formatNumbers);
                table.addCell(cell);
            }
        }
		
	    return table;
	}
	/**
	 * Holds the data-row count of the last XML build: getRowIterateCount's result in
	 * createFromXML, overwritten by fillTableFromSingleQuery with rows minus the header.
	 */
	protected static transient int totalRows;
	/**
	 * Appends one row from the children of recordRoot, each child giving one cell, or one cell per
	 * element of its iterate data. Substitutions use index j for an iterating field, iterateIndex
	 * when the caller marks the whole record as iterating, and otherwise 0.
	 */
	public static void addRowToTable(Substitutions substitutions, Element recordRoot, RenderableTable table,boolean formatNumbers, boolean firstIterate,int iterateIndex) {
		table.addRow();
		Iterator i2 = recordRoot.elementIterator();
		while (i2.hasNext()) {
			Element field = (Element) i2.next();
			int iterateCnt = 1;
			boolean fromIterate = false;
			String attribValue = field.valueOf("@iterate");
			if ((attribValue != null) && (attribValue.length() > 0)) {
				String attrName = Substitutions.extractKey(attribValue);
				if (attrName != null) {
					BaseData data = substitutions.getSubstitution(attrName);
					// A missing substitution gives zero iterations, so that field adds no cells at
					// all.
					iterateCnt = (null != data) ? data.getLength() : 0;
			        fromIterate = true;
				}
			}
			int colSpan = 1;
			int rowSpan = 1;
			// A non-numeric colspan or rowspan is logged and the span stays 1.
			if(!"".equals(field.valueOf("@colspan"))) {
				try { colSpan = Integer.parseInt(field.valueOf("@colspan")); } catch (Exception e) { Log.error("Exception on @colspan: "+e); }
			}
			if(!"".equals(field.valueOf("@rowspan"))) {
				try { rowSpan = Integer.parseInt(field.valueOf("@rowspan")); } catch (Exception e) { Log.error("Exception on @rowspan: "+e); }
			}
			String halign = field.valueOf("@halign");
			String href = field.valueOf("@href");
			for (int j = 0; j < iterateCnt; j++) {
				String bgColor;
				String text;
				String theBGColor = field.valueOf("@bgcolor");					
				if(fromIterate) bgColor = substitutions.doSubstitutions(theBGColor,j);
				else if(firstIterate) bgColor = substitutions.doSubstitutions(theBGColor,iterateIndex);
				else bgColor = substitutions.doSubstitutions(theBGColor,0);
				// A color string that Color.decode cannot parse leaves the cell white.
				Color theColor = Color.white;
				try {
					theColor = Color.decode(bgColor);					
				} catch (NumberFormatException e) {
				}
				String theText = field.getText();
				
				if(fromIterate) text = substitutions.doSubstitutions(theText,j);
				else if(firstIterate) text = substitutions.doSubstitutions(theText,iterateIndex);
				else text = substitutions.doSubstitutions(theText,0);
				
				// href is replaced by its substituted text, so later iterations of this field
				// substitute the already substituted value again.
				if(href != null && !href.equals("")) {
					href = substitutions.doSubstitutions(href);
				}
				
				TableCell cell;                  
				// Only the two-character text backslash followed by n splits lines, not a real
				// newline; for example a\nb becomes the lines a and b.
				if(text.indexOf("\\n") == -1) {
					// Only single-line cells receive alignment and number formatting.
					TextTableCell textCell = new TextTableCell(text,colSpan,rowSpan,theColor,formatNumbers);
					textCell.setAlignment(halign);
					textCell.setHref(href);
					cell = textCell;
				} else {
					String[] theLines = text.split("\\\\[n]");
					MultiLineTableCell multiLineCell = new MultiLineTableCell(theLines,colSpan,rowSpan,theColor);
					multiLineCell.setHref(href);
					cell = multiLineCell;
				}						
				table.addCell(cell);
			}
		}
	}
	
	/**
	 * Builds a table holding only the row for position index and returns its last row. With a root
	 * iterate, the whole single-query table is built instead. Otherwise startRow counts records
	 * from 1, and endRow sums the rows each record yields so far. The second record is rendered at
	 * position index when index is below its iterate count. Later records are rendered when index
	 * >= endRow-2. Example: header, a 3-value record, footer: positions 0 to 2 give data rows, and
	 * at the footer endRow is 5, so index 3 or more gives the footer.
	 */
	public static RenderableTable.TableRow getRenderableTableRow(String tableXML, Substitutions substitutions, int index) throws Exception {
		SAXReader xmlReader = new SAXReader(); 	
		// do not resolve external entities or DTDs
		xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		xmlReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document xmlFile = xmlReader.read(new StringReader(tableXML));
        RenderableTable table = new RenderableTable();
        String attribValue = xmlFile.getRootElement().valueOf("@iterate");
		boolean firstIterate = false;
		List<String> keys = null;
		if ((attribValue != null) && (!attribValue.isEmpty())) {
			keys = substitutions.extractTableIterationKeys(attribValue);
			if (keys != null) firstIterate = true;
		}
		if(firstIterate) {
			List<BaseData> resultsList = new ArrayList<BaseData>();
			for(int iIndex = 0; iIndex < keys.size(); iIndex++) {
				BaseData data = substitutions.getSubstitution(keys.get(iIndex));
				resultsList.add(data);
			}
			fillTableFromSingleQuery(table, resultsList, tableXML);
		} else {
	        int startRow = 0;
	        int endRow = 0;
	        int iterateCnt = 0;
			Iterator i = xmlFile.getRootElement().elementIterator();
			while (i.hasNext()) {
				startRow++;
				Element element = (Element) i.next();
				boolean firstIterateNew = false;
				String attribValueNew = element.valueOf("@iterate");
				if ((attribValueNew != null) && (attribValueNew.length() > 0)) {
					String attrName = Substitutions.extractKey(attribValueNew);
					if (attrName != null) {
						// iterateCnt keeps its last value for later records, which the index <
						// iterateCnt test still reads.
						iterateCnt = substitutions.getSubstitution(attrName).getLength();
						endRow += iterateCnt;
						firstIterateNew = true;
					}
				} else {
					endRow++;
				}
				if((index < iterateCnt) && startRow == 2) {
					addRowToTable(substitutions,element,table,true,firstIterateNew,index);
				} else {
					if((index >= (endRow-2)) && startRow > 2) {
						addRowToTable(substitutions,element,table,false,firstIterateNew,0);
					}
				}
			}
		}
		return table.getRow(table.getTableSize() - 1, false);
	}
	
	/**
	 * Reads the quoted value that starts after offset attr: the text between the first =" and the
	 * first "> from there, with spaces removed, lowercased and split on commas. For example
	 * includeOnly="Name, Count"> gives name and count. substring throws if either marker is
	 * absent.
	 */
	private static ArrayList<String> createTokens(String input, int attr) {
		ArrayList<String> inputToken = new ArrayList<String>();
		String includeAttr = input.substring(attr);
		int start = includeAttr.indexOf("=\"");
		int end = includeAttr.indexOf("\">");				
		includeAttr = includeAttr.substring(start+2, end);
		includeAttr = includeAttr.replaceAll(" ", "");
		includeAttr = includeAttr.toLowerCase();
		StringTokenizer st = new StringTokenizer(includeAttr,",");
		while(st.hasMoreTokens()) { inputToken.add(st.nextToken()); }
		return inputToken;
	}
	
	/**
	 * Keeps only the columns whose row-0 header, with spaces removed and lowercased, matches a
	 * token, in table order rather than token order. Example: headers Count, Name, Size with
	 * tokens name, count give attrInString 1, 0, so each row keeps columns 0 and 1 as Count, Name.
	 */
	@SuppressWarnings("unchecked")
	public static List computeAttributeIncludeOnly(int atLeastOneAttr, String input, List<List<String>> attrList) {
		ArrayList<String> inputToken = createTokens(input, atLeastOneAttr);
		int[] attrInString = new int[inputToken.size()];
		Arrays.fill(attrInString, -1);
		int idx = 0;
		List<List<String>> sortedList = new ArrayList<List<String>>();
		//first find the index of the Fields provided in String
		for(int y = 0; y < inputToken.size(); y++) {
			List<String> row0 = attrList.get(0);
			for(int x = 0; x < row0.size(); x++) {
				if((row0.get(x).replaceAll(" ", "").toLowerCase()).equals(inputToken.get(y))) {
					attrInString[idx++] = x;
				}
			}
		}
		for(int i = 0; i < attrList.size(); i++) {
			List<String> rows = attrList.get(i);
			List<String> sortedRow = new ArrayList<String>();
			for(int j = 0; j < rows.size(); j++) {
				for(int k = 0; k < inputToken.size(); k++) {
					if(attrInString[k] == j) sortedRow.add(rows.get(j));
				}
			}
			sortedList.add(sortedRow);
		}
		return sortedList;
	}
	/**
	 * Removes matching columns from every row in place and returns the same list. Only row 0 is
	 * compared by name; later rows drop the position remembered in attrIndex. Example: token size
	 * with headers Name, Size removes column 1 from each row.
	 */
	public static List computeAttributeExclude(int atLeastOneattr, String input, List attrList) {
		ArrayList<String> inputToken = createTokens(input, atLeastOneattr);
		for(int z = 0; z < inputToken.size(); z++) {
			int attrIndex = -1;
			for(int x = 0; x < attrList.size(); x++) {
				List row = (List) attrList.get(x);
				for(int y = 0; y < row.size(); y++) {
					String r = "";
					if(x == 0) r = ((String)row.get(y)).replaceAll(" ", "").toLowerCase();
					if((r.equals(inputToken.get(z))) || (attrIndex == y)) {
						attrIndex = y;
						((List<String>) attrList.get(x)).remove(attrIndex);
					}
						
				}
			}
		}
		return attrList;
	}
	
	/**
	 * statValueList row 0 is headers and is skipped. Its row cnt is appended to dataRows row cnt−1.
	 */
	private static void createReportedListStatsValueList(List<List<String>> dataRows, List<List<String>> statValueList, int len) {
		// With statValueList no longer than dataRows, the bound is dataRows.size()+1, so cnt still
		// visits every existing data row even after the stat rows run out.
		int maxSize = 0;
		if(statValueList.size() > dataRows.size()) maxSize = statValueList.size();
		else if(statValueList.size() <= dataRows.size()) maxSize = dataRows.size()+1;
		for(int cnt = 1; cnt < maxSize; cnt++) {
			List<String> item=null;
			try {	
				item = statValueList.get(cnt);
				try {
					for(int index = 0; index < item.size(); index++) {
						dataRows.get(cnt-1).add(item.get(index));
					}
				} catch (IndexOutOfBoundsException e2) {
					Log.debug("Index Out Of Bounds for Reported Data. Filling cells with -");
					// A row that dataRows lacks is created and front-padded to len cells. For example,
					// with len 5 and 2 values, the row is -, -, -, a, b.
					int index = len - item.size();
					List<String> newList = new ArrayList<String>();
					for(int cntr = 0; cntr < index; cntr++) {
						newList.add("-");
					}
					for(int itemIndex = 0; itemIndex < item.size(); itemIndex++) {
						newList.add(item.get(itemIndex));
					}
					dataRows.add(newList);
				}
			} catch (IndexOutOfBoundsException e) {
				Log.debug("Index Out Of Bounds for Reported Data. Filling cells with -");
				// No stat row cnt exists, so data row cnt-1 is padded with dashes to len cells; a
				// 3-cell row with len 5 gains 2 dashes.
				item = dataRows.get(cnt-1);
				for(int cntr = item.size()-1; cntr < (len-1); cntr++) {
					item.add("-");
				}
			}
		}
	}
	
	/**
	 * Appends all values to row 0, creating it when dataRows is empty. Every later row gets the same
	 * number of dashes so the columns stay aligned.
	 */
	private static void createReportedStatValueList(List<List<String>> dataRows, String[] statValueList) {
		int len = 0;
		try {
			List<String> row = dataRows.get(0);
			for(len = 0; len < statValueList.length; len++) {
				row.add(statValueList[len]);
			}
		} catch (IndexOutOfBoundsException e) {
			List<String> row = new ArrayList<String>();
			for(len = 0; len < statValueList.length; len++) {
				row.add(statValueList[len]);
			}
			dataRows.add(row);
		}
		//for all the rows missed values
		if(dataRows.size() > 1) {
			// The count added to each later row equals statValueList.length; for example values a
			// and b give rows 1 onward two dashes each.
			int rowLen = dataRows.get(1).size();
			int newLIDEnd = rowLen + statValueList.length;
			for(int index = 1; index < dataRows.size(); index++) {
				for(int idx = rowLen; idx < newLIDEnd; idx++) {
					dataRows.get(index).add("-");
				}
			}
		}
	}
	
	/**
	 * Value 0 is a header appended to headerRow. Value i goes to data row i−1. A missing row gets
	 * headerRow.size()−1 leading dashes, then the value.
	 */
	private static void createComputedStatValueList(List<List<String>> dataRows, List<String> headerRow, String[] statValueList) {
		for(int index = 0; index < statValueList.length; index++) {
			if(index == 0) headerRow.add(statValueList[index]); //headers list
			else {
				try {
					dataRows.get(index-1).add(statValueList[index]);
				} catch (IndexOutOfBoundsException e) {
					Log.debug("Index Out Of Bounds for Computed Data. Filling cells with -");
					int len = headerRow.size()-1;
					List<String> newList = new ArrayList<String>();
					for(int cntr = 0; cntr < len; cntr++) {
						newList.add("-");
					}
					newList.add(statValueList[index]);
					dataRows.add(newList);
				}
			}
		}
		//for all the rows missed values
		if(statValueList.length > 0 && dataRows.size() >= statValueList.length) {
			// Rows from length-1 onward, which got no value, receive one dash each. Example:
			// values H, v1, v2 with 4 data rows put v1 in row 0 and v2 in row 1, then dash rows 2
			// and 3.
			for(int index = statValueList.length-1; index < dataRows.size(); index++) {
				dataRows.get(index).add("-");
			}
		}
	}
	
	/**
	 * Merges each result into one header row (row) and a list of data rows (row2), applies the
	 * exclude and include filters, then turns every value into a MultiLineTableCell. includeOnly
	 * and exclude are found by plain text search over the whole XML, so the word appearing
	 * anywhere in the definition enables filtering.
	 */
	private static void fillTableFromSingleQuery(RenderableTable table, List<BaseData> resultsList, String input) {
		int includeOnly = input.indexOf("includeOnly");
		int excludeAttr = input.indexOf("exclude");
		List<List<String>> parent1 = new ArrayList<List<String>>();
		List<String> row = new ArrayList<String>();
		List<List<String>> row2 = new ArrayList<List<String>>();
		for(int index = 0; index < resultsList.size(); index++) {
			BaseData data = resultsList.get(index);
			String[] values = null;
			if (data instanceof ReportedData) {
				if (data.getIsError()) {
					values = new String[1];
					// An error result adds the single placeholder value __ErrorDetails__ to row 0
					// instead of its data.
					values[0] = new String("__ErrorDetails__");
					createReportedStatValueList(row2, values);
				} else if(data.getValueObject() instanceof List) {
					// For a list value, element 0 supplies the headers and the later elements are
					// data rows.
					List<List<String>> statMultiValue =  (List<List<String>>) data.getValueObject();
					List<String> statHeaderValue =	 statMultiValue.get(0);
					for(int p = 0; p < statHeaderValue.size(); p++) {
						row.add(statHeaderValue.get(p));
					}
					createReportedListStatsValueList(row2, statMultiValue, row.size());
				} else {
					for(int p = 0; p < data.getHeadersList().size(); p++) {
						row.add((String) data.getHeadersList().get(p));
					}
					try {
						values = (String[]) data.getValueObject();
						if(null != values) createReportedStatValueList(row2,values);
					} catch (ClassCastException e) {
						Log.debug("Excetion in Rendering Table"+e);
					}
				}
			} else if (data instanceof ComputedData){
				try {
					values = (String[]) data.getValueObject();
					createComputedStatValueList(row2,row,values);
				} catch (ClassCastException e) {
					Log.debug("Excetion in Rendering Table"+e);
				}
			}
		}
		parent1.add(row);
		for(int q = 0; q < row2.size(); q++) {
			parent1.add(row2.get(q));
		}
		int index = 0;
		// exclude runs before includeOnly, so includeOnly sees the already reduced columns.
		if(excludeAttr != -1) { parent1 =  computeAttributeExclude(excludeAttr, input, parent1); }
		if(includeOnly != -1) { parent1 = computeAttributeIncludeOnly(includeOnly, input, parent1); }
		// Subtracts one for the header row.
		totalRows = parent1.size() - 1;		
		for(List<String> object : parent1) {
			table.addRow();
			List<String> rows = object;			
			if(null != rows) {
				for(Object objct : rows) {
					Color color = Color.white;
					MultiLineTableCell multiLineCell;
					// index counts only non-null rows, so the first emitted row is treated as the
					// header.
					if(0 == index) {
						color = Color.decode("#eeeeee");
						// Header text is split on spaces so each word renders on its own line;
						// Total Count becomes Total and Count.
						StringTokenizer strTokenizer = new StringTokenizer(objct.toString()," ");
						ArrayList<String> lines = new ArrayList<String>();
						while(strTokenizer.hasMoreTokens()) { lines.add(strTokenizer.nextToken()); }
						String[] theLines = new String[lines.size()];
						for(int indx=0; indx < lines.size(); indx++) {
							theLines[indx] = lines.get(indx);
						}
						multiLineCell = new MultiLineTableCell(theLines, 1,1 ,color);
					} else {
						multiLineCell = new MultiLineTableCell(objct.toString(),1,1,color);
					}
					table.addCell(multiLineCell);
				}
				index++;
			}
		}	
		table.setTotalRowCount(parent1.size());
	}

	/**
	 * Sums the rows the records produce: one per non-iterating record, and the data length per
	 * iterating one, or none when the data is missing. One is subtracted for the header. Example:
	 * header, a 3-value record and a footer give 5-1 = 4.
	 */
	public static int getRowIterateCount(Document xmlFile, Substitutions substitutions) {
        int iterateCnt = 0;
		Iterator i = xmlFile.getRootElement().elementIterator();
		while (i.hasNext()) {
			Element record = (Element) i.next();
			String attribValue = record.valueOf("@iterate");
			if ((attribValue != null) && (attribValue.length() > 0)) {
				String attrName = Substitutions.extractKey(attribValue);
				if (attrName != null) {
					BaseData data = substitutions.getSubstitution(attrName);					
					if(null != data) {
						iterateCnt += data.getLength();
					}
				}
			} else {
				iterateCnt++;
			}
		}
		return iterateCnt-1;

	}
	
	public static RenderableTable createFromXML(String tableXML, Substitutions substitutions) throws Exception {
		return createFromXML(tableXML,substitutions,true);
	}
	
	public static RenderableTable createFromXML(String tableXML, Substitutions substitutions,boolean formatNumbers) throws Exception {
		// Defaults to starting each iteration at position 0, with 200 as the end.
		return createFromXML(tableXML,substitutions,formatNumbers,0,200);
	}
	
	/**
	 * Either lays out a root-iterate single-query table, or walks the records. An iterating record
	 * emits rows for positions startRow up to its length-1, and any other record emits one row.
	 * rowCnt adds each record's full length regardless of startRow; startRow 2 with length 5
	 * renders positions 2 to 4 but counts 5.
	 */
	public static RenderableTable createFromXML(String tableXML, Substitutions substitutions,boolean formatNumbers, int startRow, int endRow) throws Exception {
		Log.debug("Call createFromXML ...");
		
		SAXReader xmlReader = new SAXReader(); 	
		// do not resolve external entities or DTDs
		xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		xmlReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document xmlFile = xmlReader.read(new StringReader(tableXML));

		String attrName = null;
		
        String attribValue = xmlFile.getRootElement().valueOf("@iterate");
		boolean firstIterate = false;
		List<String> keys = null;
		if ((attribValue != null) && (!attribValue.isEmpty())) {
			keys = substitutions.extractTableIterationKeys(attribValue);
			if (keys != null) firstIterate = true;
		}
		
		boolean hasHref = false;
		String hasHrefValue_Table = xmlFile.getRootElement().valueOf("@href");
		String hrefValue_Table = null;
		// The table-level href is kept only when the root attribute is non-empty and substitution
		// yields non-null.
		if ((hasHrefValue_Table != null) && (!hasHrefValue_Table.isEmpty())) {
			hrefValue_Table = substitutions.doSubstitutions(hasHrefValue_Table);
			if (hrefValue_Table != null) hasHref = true;
		}
		int rowItrCount = getRowIterateCount(xmlFile, substitutions);
		totalRows = rowItrCount;
		Log.debug("RenderableTableFactory.createFromXML  the rowItrCount = "+rowItrCount);
        RenderableTable table = new RenderableTable();
        if(firstIterate) {
			List<BaseData> resultsList = new ArrayList<BaseData>();
			for(int iIndex = 0; iIndex < keys.size(); iIndex++) {
				BaseData data = substitutions.getSubstitution(keys.get(iIndex));
				resultsList.add(data);
			}
			fillTableFromSingleQuery(table, resultsList, tableXML);
        } else {
	    	int rowCnt = 0;        	
	    	int itrCnt = 0;
			Iterator i = xmlFile.getRootElement().elementIterator();
			while (i.hasNext()) {
				Element record = (Element) i.next();
				boolean fromIterate = false;
				String attribValueNew = record.valueOf("@iterate");
				if ((attribValueNew != null) && (attribValueNew.length() > 0)) {
					attrName = Substitutions.extractKey(attribValueNew);
					if (attrName != null) {
						BaseData data = substitutions.getSubstitution(attrName);
						if(null != data) {
							itrCnt = data.getLength();
						} else {
							itrCnt = 0;
						}
						rowCnt = itrCnt + rowCnt;
						// Once any record iterates, the table keeps the substitutions and the raw
						// XML.
						table.setSubstitutions(substitutions);
							table.setXmlDefinition(tableXML);
							fromIterate = true;
					}
				} else {
					rowCnt = rowCnt + 1;
				}
				if(fromIterate) {
					// fromIterate is passed as the firstIterate argument, so addRowToTable
					// substitutes each field with position j.
					for(int j = startRow; j < itrCnt; j++) {
						addRowToTable(substitutions,record,table,formatNumbers,fromIterate,j);						
					}
				} else {
					addRowToTable(substitutions,record,table,formatNumbers,fromIterate,0);
				}
			}
           	table.setTotalRowCount(rowCnt);			
        }
		if(hasHref)	 {
			table.mHref = hrefValue_Table;
		}
		// Receives the getRowIterateCount result, or the single-query data-row count when
		// fillTableFromSingleQuery ran.
		table.setTableData(totalRows);
	    return table;
	}
}
