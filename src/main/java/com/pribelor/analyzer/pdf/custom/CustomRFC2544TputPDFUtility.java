/*
 * Supplies the table rows and column headers for an RFC2544 throughput PDF report. Each method
 * reads SQL text stored in the XML template through the inherited customTemplateParser and runs it
 * against the inherited sqlReader, either through CustomPDFWorker.getTableValue or directly. A
 * chapter's header and data methods are meant to be used as a pair. Both keep the two leading
 * columns and then the same selected data items in template order, so header positions line up
 * with row positions.
 */
package com.pribelor.analyzer.pdf.custom;

import SQLite.TableResult;

import com.jalririx.tc.core.db.SqlReader;
import com.jalririx.tc.core.db.TcDbException;

import java.util.ArrayList;

public class CustomRFC2544TputPDFUtility extends CustomPDFCommonUtility {

	public CustomRFC2544TputPDFUtility(String pdfFullPathName, SqlReader sqlReader) {
		super(pdfFullPathName, sqlReader, "RFC2544 Throughput");
	}
	
	/**
	 * Runs the SQL held as the text of the throughput-per-frame-size data item of the General
	 * Information chapter, and returns the rows as CustomPDFWorker.getTableValue builds them.
	 */
	public ArrayList<String[]> getThroughputPerFrameSize() {
		String sql = customTemplateParser.getChapterData("General Information", "Throughput (%) per Frame Size Table");
		return CustomPDFWorker.getTableValue(sqlReader, sql);
	}
	
	/**
	 * Two fixed titles come first, then each Aggregated Data item name that CustomPDFWorker
	 * reports as selected, in template order. For items A, B and C with only B selected, the
	 * header is Number of Trial, Frame Size (Bytes), B.
	 */
	public ArrayList<String> getSelectedAggregatedDataHeader() {
		ArrayList<String> header = new ArrayList<String>();
		header.add("Number of Trial");
		header.add("Frame Size (Bytes)");
		
		ArrayList<String> dataNames = (ArrayList<String>)customTemplateParser.getAllDataItemNames("Aggregated Data");	
		for (int i=0; i<dataNames.size(); i++) {
			if (CustomPDFWorker.isSelectedDataItem("RFC2544 Throughput", "Aggregated Data", dataNames.get(i))) {
				header.add(dataNames.get(i));
			}
		}
			
		return header;
	}
	
	/**
	 * Query columns from index 2 onward are matched by position to the chapter's data item names,
	 * so column i belongs to item i-2. A row with more columns than two plus the item count makes
	 * get(i-2) throw IndexOutOfBoundsException.
	 */
	public ArrayList<String[]> getSelectedAggregatedData() {
		ArrayList<String[]> data = new ArrayList<String[]>();
		String sql = customTemplateParser.getChapterAttribute("Aggregated Data", "SQL");
		
		//get all data item names under Aggregated Data.
		ArrayList<String> dataItemNames = (ArrayList<String>)customTemplateParser.getAllDataItemNames("Aggregated Data");
				
		// One list is reused for every row. Clearing it at the top of the loop and copying it out
		// with toArray keeps each stored array apart from the rows that follow.
		ArrayList<String> row = new ArrayList<String>();
		String[] rowStr = null;
		TableResult result = null;
		try {
			result = sqlReader.query(sql);
			for(int j = 0; j < result.nrows; j++) {
				rowStr = (String[])result.rows.get(j);
				row.clear();								
				//the first two columns are always displayed.
				row.add(rowStr[0]);
				row.add(rowStr[1]);
				
				//other columns
				for(int i=2; i<rowStr.length; i++) {
					if (CustomPDFWorker.isSelectedDataItem("RFC2544 Throughput", "Aggregated Data", dataItemNames.get(i-2))) {
						// Only the selected columns go through getDoubleString; the first two are
						// copied as they are.
						row.add(CustomPDFWorker.getDoubleString(rowStr[i]));
					}
				}
				data.add(row.toArray(new String[row.size()]));
			}
		} catch (TcDbException e) {
			// A database failure becomes an unchecked exception, so callers get no partial table.
			throw new IllegalStateException("Aggregated data query failed", e);
		}
		return data;
	}
	
	/**
	 * Follows the same layout rule as the aggregated header, with Trial as the first fixed title
	 * and Iteration Summary as the chapter.
	 */
	public ArrayList<String> getSelectedIterationSummaryHeader() {
		ArrayList<String> header = new ArrayList<String>();
		
		header.add("Trial");
		header.add("Frame Size (Bytes)");
		
		ArrayList<String> dataNames = (ArrayList<String>)customTemplateParser.getAllDataItemNames("Iteration Summary");
		for (int i=0; i<dataNames.size(); i++) {
			if (CustomPDFWorker.isSelectedDataItem("RFC2544 Throughput", "Iteration Summary", dataNames.get(i))) {
				header.add(dataNames.get(i));
			}
		}
		
		return header;
	}
	
	/**
	 * Works like getSelectedAggregatedData for the Iteration Summary chapter, so its query columns
	 * after the first two must follow that chapter's data item order.
	 */
	public ArrayList<String[]> getSelectedIterationSummary() {
		ArrayList<String[]> data = new ArrayList<String[]>();
		
		String sql = customTemplateParser.getChapterAttribute("Iteration Summary", "SQL");
		
		//get all data item names under Iteration Summary.
		ArrayList<String> dataItemNames = (ArrayList<String>)customTemplateParser.getAllDataItemNames("Iteration Summary");
		
		ArrayList<String> row = new ArrayList<String>(); 
		String[] rowStr = null;
		TableResult result = null;
		try {
			result = sqlReader.query(sql);
			for(int j = 0; j < result.nrows; j++) {
				rowStr = (String[])result.rows.get(j);
				row.clear();
				//the first two columns are always displayed.
				row.add(rowStr[0]);
				row.add(rowStr[1]);
				
				//other columns
				for(int i=2; i<rowStr.length; i++) {
					if (CustomPDFWorker.isSelectedDataItem("RFC2544 Throughput", "Iteration Summary", dataItemNames.get(i-2))) {
						row.add(CustomPDFWorker.getDoubleString(rowStr[i]));
					}
				}
				data.add(row.toArray(new String[row.size()]));
			}
		} catch (TcDbException e) {
			throw new IllegalStateException("Iteration summary query failed", e);
		}
		return data;
	}
	
	/**
	 * The SQL comes from the TxRx Frame Count Chart item of the Charts chapter.
	 */
	public ArrayList<String[]> getThroughputByFrameSizeChart() {
		String sql = customTemplateParser.getChapterData("Charts", "TxRx Frame Count Chart");
		return CustomPDFWorker.getTableValue(sqlReader, sql);
	}
	
	public ArrayList<String[]> getAggregatedFrameLossChart() {
		String sql = customTemplateParser.getChapterData("Charts", "Aggregated Frame Loss Chart");
		return CustomPDFWorker.getTableValue(sqlReader, sql);
	}
}
