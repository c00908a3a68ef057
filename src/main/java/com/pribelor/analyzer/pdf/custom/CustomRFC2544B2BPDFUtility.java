/*
 * Gathers the data for an RFC2544 Back-To-Back PDF by taking SQL strings from the type's template
 * parser and running them on the database reader, both inherited from the superclass constructor.
 * Table methods format numeric cells through CustomPDFWorker.getDoubleString. The selection
 * methods filter columns with CustomPDFWorker.isSelectedDataItem. Each header method yields its
 * labels in the same order as the columns of the matching data method, so a creator can pair them.
 */
package com.pribelor.analyzer.pdf.custom;

import SQLite.TableResult;

import com.jalririx.tc.core.db.SqlReader;
import com.jalririx.tc.core.db.TcDbException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This class is used to get template file or ResultDB data needed for creating RFC2544 Back-to-Back PDF
 */
public class CustomRFC2544B2BPDFUtility extends CustomPDFCommonUtility {

	public CustomRFC2544B2BPDFUtility(String pdfFullPathName, SqlReader sqlReader) {
		super(pdfFullPathName, sqlReader, CustomPDFWorker.RFC2544_BACK_TO_BACK);
	}

	public String getAcceptableFrameLoss()
	{
		String SQL = this.customTemplateParser.getChapterData("General Information", "Acceptable Frame Loss (%)");
		return CustomPDFWorker.getFirstCellValue(sqlReader, SQL);
	}
	
	public ArrayList<String[]> getBackToBackResults()
	{
		ArrayList<String[]> result = new ArrayList<String[]>();
		TableResult tr = null; // access result set by rows
		String SQL = this.customTemplateParser.getChapterData("General Information", "Back to Back Results Table");
		
		// Only columns 1, 3, 4 and 5 among the first eight are reformatted as numbers; the other
		// columns keep the raw strings.
		List<String> indexes = Arrays.asList(new String[]{"1", "3", "4", "5"});
		
		int valueCount = 8;
		
		try {
			tr = sqlReader.query(SQL);
			for (int i = 0; i < tr.nrows; i++)
			{ // Go through all rows
				String[] values = ((String[])tr.rows.get(i));
				// Formatting goes into a copy, so the row array held by the query result is left
				// unchanged.
				String[] temp = values.clone();
				
				for (int j = 0; j < valueCount; j++)
				{
					if (indexes.contains(String.valueOf(j)))
					{
						temp[j] = CustomPDFWorker.getDoubleString(values[j]);
					}
				}
				
				result.add(temp);
			}
		} catch (TcDbException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Two fixed labels come first, then each selected item in template order; this matches the
	 * columns that getSelectedAggregatedData keeps.
	 */
	public ArrayList<String> getSelectedAggregatedDataHeader()
	{
		ArrayList<String> result = new ArrayList<String>();
		result.add("Number of Trial");
		result.add("Frame Size (Bytes)");
		
		ArrayList<String> allDataItems = (ArrayList<String>) this.customTemplateParser.getAllDataItemNames("Aggregated Data");
		
		for (int i = 0; i < allDataItems.size(); i++)
		{
			if (CustomPDFWorker.isSelectedDataItem("RFC2544 Back-To-Back", "Aggregated Data", allDataItems.get(i)))
			{
				result.add(allDataItems.get(i));
			}
		}
			
		return result;
	}
	
	/**
	 * Columns 0 and 1 are kept raw, and column j maps to template item j-2, kept only if selected.
	 * A query failure is rethrown as IllegalStateException, unlike the chart methods, which return
	 * an empty list.
	 */
	public ArrayList<String[]> getSelectedAggregatedData() 
	{
		ArrayList<String[]> result = new ArrayList<String[]>();
		TableResult tr = null; // access result set by rows
		String SQL = this.customTemplateParser.getChapterAttribute("Aggregated Data", "SQL");
		ArrayList<String> allDataItems = (ArrayList<String>) this.customTemplateParser.getAllDataItemNames("Aggregated Data");
		
		ArrayList<String> temp = new ArrayList<String>();
		
		try {
			tr = sqlReader.query(SQL);
			for (int i = 0; i < tr.nrows; i++)
			{ // Go through all rows
				String[] values = ((String[])tr.rows.get(i));
				temp.clear();
				temp.add(values[0]);
				temp.add(values[1]);
				
				for (int j = 2; j < values.length; j++)
				{
					if (CustomPDFWorker.isSelectedDataItem("RFC2544 Back-To-Back", "Aggregated Data", allDataItems.get(j-2)))
					{
						temp.add(CustomPDFWorker.getDoubleString(values[j]));
					}
				}
				
				// temp is reused for each row, so each row is copied out into its own array before
				// the list is cleared again.
				result.add(temp.toArray(new String[temp.size()]));
			}
		} catch (TcDbException e) {
			throw new IllegalStateException("Aggregated data query failed", e);
		}
		
		return result;
	}
	
	/**
	 * Same layout as the aggregated header, with the label "Trial" and the "Iteration Summary"
	 * chapter; it lines up with getSelectedIterationSummary.
	 */
	public ArrayList<String> getSelectedIterationSummaryHeader()
	{
		ArrayList<String> result = new ArrayList<String>();
		result.add("Trial");
		result.add("Frame Size (Bytes)");
		
		ArrayList<String> allDataItems = (ArrayList<String>) this.customTemplateParser.getAllDataItemNames("Iteration Summary");
		
		for (int i = 0; i < allDataItems.size(); i++)
		{
			if (CustomPDFWorker.isSelectedDataItem("RFC2544 Back-To-Back", "Iteration Summary", allDataItems.get(i)))
			{
				result.add(allDataItems.get(i));
			}
		}
			
		return result;
	}
	
	/**
	 * Same column mapping as getSelectedAggregatedData, applied to the "Iteration Summary"
	 * chapter's SQL.
	 */
	public ArrayList<String[]> getSelectedIterationSummary()
	{
		ArrayList<String[]> result = new ArrayList<String[]>();
		TableResult tr = null; // access result set by rows
		String SQL = this.customTemplateParser.getChapterAttribute("Iteration Summary", "SQL");
		ArrayList<String> allDataItems = (ArrayList<String>) this.customTemplateParser.getAllDataItemNames("Iteration Summary");
		
		ArrayList<String> temp = new ArrayList<String>();
		
		try {
			tr = sqlReader.query(SQL);
			for (int i = 0; i < tr.nrows; i++)
			{ // Go through all rows
				String[] values = ((String[])tr.rows.get(i));
				temp.clear();
				temp.add(values[0]);
				temp.add(values[1]);
				
				for (int j = 2; j < values.length; j++)
				{
					if (CustomPDFWorker.isSelectedDataItem("RFC2544 Back-To-Back", "Iteration Summary", allDataItems.get(j-2)))
					{
						temp.add(CustomPDFWorker.getDoubleString(values[j]));
					}
				}
				
				result.add(temp.toArray(new String[temp.size()]));
			}
		} catch (TcDbException e) {
			throw new IllegalStateException("Iteration summary query failed", e);
		}
		
		return result;
	}
	
	/**
	 * Chart rows are returned unformatted apart from null cells becoming "(null)"; an empty SQL or
	 * a failed query gives an empty list.
	 */
	public ArrayList<String[]> getTrafficDurationChart()
	{
		String SQL = this.customTemplateParser.getChapterData("Charts", "Traffic Duration Chart");
		
		return CustomPDFWorker.getTableValue(sqlReader, SQL);
	}
	
	public ArrayList<String[]> getAggregatedLatencyChart()
	{
		String SQL = this.customTemplateParser.getChapterData("Charts", "Aggregated Latency Chart");
		
		return CustomPDFWorker.getTableValue(sqlReader, SQL);
	}
	
	public ArrayList<String[]> getAggregatedJitterChart()
	{
		String SQL = this.customTemplateParser.getChapterData("Charts", "Aggregated Jitter Chart");
		
		return CustomPDFWorker.getTableValue(sqlReader, SQL);
	}
}
