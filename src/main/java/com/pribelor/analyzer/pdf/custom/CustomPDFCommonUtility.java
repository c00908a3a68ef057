/*
 * Gives custom PDF report classes shared access to test results. Each getter asks the template
 * parser for a SQL query stored under a chapter and an item or attribute name, runs it through the
 * SQL reader with CustomPDFWorker, and returns either the first cell or the whole result table.
 * The constructor looks up the parser once from the configuration file name and keeps the reader
 * and report name for later calls. Several getters turn an "N/A" cell value into a display value
 * or a default.
 */
package com.pribelor.analyzer.pdf.custom;

import com.jalririx.tc.core.db.SqlReader;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Common data and util functions for Custom PDF report files.
 * Class is using as parent class.
 */
public class CustomPDFCommonUtility {
	protected CustomTemplateParser customTemplateParser = null;
	protected String pdfName = null;
	protected SqlReader sqlReader = null;
	
	protected CustomPDFCommonUtility(String pdfName, SqlReader sqlReader, String configFileName) {
		this.pdfName = pdfName;
		this.sqlReader = sqlReader;
		customTemplateParser = CustomPDFWorker.getParser(configFileName);
	}
	
	protected String getPdfName() {
		return pdfName;
	}
		
	/**
	 * Keeps the first character as returned and lower-cases the rest, so "RELATIVE" becomes
	 * "Relative"; "N/A" is passed through unchanged.
	 */
	protected String getCounterMode() {
		String query = customTemplateParser.getChapterData("General Information", "Counter Mode");
		String returnValue = CustomPDFWorker.getFirstCellValue(sqlReader, query);
	
		if ("N/A".equals(returnValue)) {
			return "N/A";
		} else {
			String temp = returnValue.toLowerCase();
			return returnValue.charAt(0) + temp.substring(1, temp.length());
		}
	}

	protected String getTestTime() {
		String query = customTemplateParser.getChapterData("Cover", "Test Time");
		return CustomPDFWorker.getFirstCellValue(sqlReader, query);
	}
	
	protected String getSoftwareVersion() {
		String query = customTemplateParser.getChapterData("General Information", "STC Software Version");
		return CustomPDFWorker.getFirstCellValue(sqlReader, query);
	}
	
	protected String getTrialDuration() {
		String query = customTemplateParser.getChapterData("General Information", "Trial Duration");
		return CustomPDFWorker.getFirstCellValue(sqlReader, query);
	}
	
	protected String getTotalTrialNumber() {
		String query = customTemplateParser.getChapterData("General Information", "Total Number of Trials");
		return CustomPDFWorker.getFirstCellValue(sqlReader, query);
	}
		
	/**
	 * Joins the first column of every row with ", " into a string of about 65 characters at most,
	 * ending with " ... " when values are left out. The query must return at least one row,
	 * because row 0 is read before the loop.
	 */
	protected String getFrameSizeString() {
		String query = customTemplateParser.getChapterData("General Information", "Custom Frame Size List");
		ArrayList<String[]> returnValue = CustomPDFWorker.getTableValue(sqlReader, query);

		int limitLength = 65;
		int lengthRemain = limitLength;
		int lengthSubFix = 5;
		
		int totalSize = returnValue.size();
		// A first value longer than 65 characters is cut to its first 60 characters (65 - 5),
		// followed by the " ... " suffix.
		if (returnValue.get(0)[0].length() > (limitLength)) {
			return returnValue.get(0)[0].subSequence(0, limitLength-lengthSubFix) + " ... ";
		} else {
			StringBuffer buffer = new StringBuffer("");
			
			for(int i = 0; i < totalSize; i++) {
				if (i != totalSize -1) {
					// For every value except the last, the room is 63 (65 - 5/2 in integer
					// arithmetic). For example, a 60-character buffer plus a 4-character value
					// gives 64 > 63, so " ... " is appended and the remaining values are dropped.
					lengthRemain = limitLength - lengthSubFix/2;
				} else {
					lengthRemain = limitLength;
				}
				if(buffer.length() + returnValue.get(i)[0].length() > lengthRemain) {
					buffer.append(" ... ");
					return buffer.toString();
				} else {
					buffer.append(returnValue.get(i)[0]);
					if(i != totalSize -1) {
						buffer.append(", ");
					}
				}
			}
			
			return buffer.toString();
		}		
	}
	
	/**
	 * Runs the same frame size query again and returns only its row count.
	 */
	protected int getFrameSizeCount() {
		String query = customTemplateParser.getChapterData("General Information", "Custom Frame Size List");
		ArrayList<String[]> returnValue = CustomPDFWorker.getTableValue(sqlReader, query);
		
		return returnValue.size();
	}
		
	protected String getTrafficPattern() {
		String query = customTemplateParser.getChapterAttribute("Port Map", "Traffic Pattern");
		String returnValue = CustomPDFWorker.getFirstCellValue(sqlReader, query);
		
		// An "N/A" result is replaced by "PAIR"; getBidirectionalTraffic() does the same with
		// "FALSE".
		if(returnValue.equals("N/A")) {
			return "PAIR";
		} else {
			return returnValue;
		}
	}
	
	protected String getBidirectionalTraffic() {
		String query = customTemplateParser.getChapterAttribute("Port Map", "Bidirectional Traffic");
		String returnValue = CustomPDFWorker.getFirstCellValue(sqlReader, query);
				
		if(returnValue.equals("N/A")) {
			return "FALSE";
		} else {
			return returnValue;
		}
	}
	
	/**
	 * Returns port tables keyed by type, in insertion order. "BACKBONE" in any letter case yields
	 * three entries: the BACKBONETx and BACKBONERx tables from their own queries, then
	 * "Bidirectional Traffic" holding one row with one cell. Any other type yields a single entry
	 * keyed by testType exactly as passed.
	 */
	protected LinkedHashMap<String,ArrayList<String[]>> getPortMap(String testType) {
		LinkedHashMap<String,ArrayList<String[]>> portList = new LinkedHashMap<String,ArrayList<String[]>>();
		
		if (testType.equalsIgnoreCase("BACKBONE")) {
			String query = customTemplateParser.getChapterAttributeByType("Port Map", "SQL", "BACKBONETx");
			ArrayList<String[]> returnValue = CustomPDFWorker.getTableValue(sqlReader, query);
			portList.put("BACKBONETx", returnValue);
			
			query = customTemplateParser.getChapterAttributeByType("Port Map", "SQL", "BACKBONERx");
			returnValue = CustomPDFWorker.getTableValue(sqlReader, query);
			portList.put("BACKBONERx", returnValue);
			
			String[] item = {getBidirectionalTraffic()};
			ArrayList<String[]> listBidi = new ArrayList<String[]>();
			listBidi.add(item);
			portList.put("Bidirectional Traffic", listBidi);
		} else {
			String query = customTemplateParser.getChapterAttributeByType("Port Map", "SQL", testType);
			ArrayList<String[]> returnValue = CustomPDFWorker.getTableValue(sqlReader, query);
			portList.put(testType, returnValue);
		}
		
		return portList;
	}
	
	protected ArrayList<String[]> getIMIXDistributionsTable() {		
		String query = customTemplateParser.getChapterAttribute("iMIX Distributions Table", "SQL");
		return CustomPDFWorker.getTableValue(sqlReader, query);
	}
}
