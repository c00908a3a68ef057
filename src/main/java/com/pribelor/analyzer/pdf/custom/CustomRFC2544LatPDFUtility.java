/*
 * Builds the report data for the RFC2544 Latency test item by reading SQL text from the custom
 * template and running it against the analyzer database. The simple getters take a query stored
 * under a template chapter and hand it to CustomPDFWorker to get one cell or a whole table. The
 * Aggregated Data and Iteration Summary tables come in pairs: a header method and a data method.
 * Both filter columns by the same selected data items in the same order, so their columns line up.
 */
package com.pribelor.analyzer.pdf.custom;

import SQLite.TableResult;

import com.jalririx.tc.core.db.SqlReader;
import com.jalririx.tc.core.db.TcDbException;

import java.util.ArrayList;

/**
 * This class is used to parse template for RFC2544 Latency test item of TestCenter Analyzer.
 */

public class CustomRFC2544LatPDFUtility extends CustomPDFCommonUtility
{
	public CustomRFC2544LatPDFUtility(String pdfFullPathName, SqlReader reader)
	{
		super(pdfFullPathName,reader,"RFC2544 Latency");
	}
	
	public String getLatencyType()
	{
		// The latency type is the first cell of the result of the query stored under General
		// Information.
		String latencyTypeTblSql=customTemplateParser.getChapterData("General Information", "Latency Type");
        return CustomPDFWorker.getFirstCellValue(sqlReader, latencyTypeTblSql);
	}
	
	/**
	 * Returns latency collected by frame size and load for RFC2544 Latency
	 */
	public ArrayList<String[]> getLatencyFrameSizeAndLoad()
	{
		String latencyFrameSize=customTemplateParser.getChapterData("General Information", "Latency per Frame Size and Load Table");
        return CustomPDFWorker.getTableValue(sqlReader, latencyFrameSize);
	}
	
	/**
	 * The two fixed labels match the first two query columns that getSelectedAggregatedData copies
	 * through. Each selected item is added in template order, giving one header per kept data
	 * column.
	 */
	public ArrayList<String> getSelectedAggregatedDataHeader()
	{
		ArrayList<String> header = new ArrayList<String>();
		header.add("Number of Trial");
		header.add("Frame Size (Bytes)");
		ArrayList<String> selectDataHeadItems = (ArrayList<String>)this.customTemplateParser.getAllDataItemNames("Aggregated Data");
		for(int index=0;index<selectDataHeadItems.size();index++)
		{
			if(CustomPDFWorker.isSelectedDataItem("RFC2544 Latency", "Aggregated Data", selectDataHeadItems.get(index)))
			{
				header.add(selectDataHeadItems.get(index));
			}
		}
		return header;
	}
	
	public ArrayList<String[]> getSelectedAggregatedData()
	{
		ArrayList<String[]> returnTblVal = new ArrayList<String[]>();
		TableResult tmpTable = null;
		String sqlTxt = this.customTemplateParser.getChapterAttribute("Aggregated Data", "SQL");
		ArrayList<String> selectDataItems = (ArrayList<String>)this.customTemplateParser.getAllDataItemNames("Aggregated Data");
		ArrayList<String> selTblRowVal = new ArrayList<String>();
		try {
			tmpTable = sqlReader.query(sqlTxt);
			// Each row reuses selTblRowVal. It is cleared first so that values from the previous
			// row do not carry over.
			for (int i = 0; i < tmpTable.nrows; i++) 
			{
				String[] tmpTxt = (String[]) tmpTable.rows.get(i);
				selTblRowVal.clear();
				selTblRowVal.add(tmpTxt[0]);
				selTblRowVal.add(tmpTxt[1]);
				// Column j maps to data item j-2, so the query must return at most two columns
				// plus one per data item. For example, the row [1, 64, a, b, c] with items [Min,
				// Avg, Max] and Avg unselected becomes [1, 64, fmt(a), fmt(c)].
				for(int j=2;j<tmpTxt.length;j++)
				{
					if(CustomPDFWorker.isSelectedDataItem("RFC2544 Latency", "Aggregated Data", selectDataItems.get(j-2)))
					{
						selTblRowVal.add(CustomPDFWorker.getDoubleString(tmpTxt[j]));
					}
				}
				// toArray copies the list's current contents into a new array. Clearing the shared
				// list on the next row therefore leaves the rows already added unchanged.
				returnTblVal.add(selTblRowVal.toArray(new String[selTblRowVal.size()]));
			}
		} 
		catch (TcDbException e) 
		{
			// A database failure is rethrown unchecked, so callers get no partial table.
			throw new IllegalStateException("Aggregated Data query failed", e);
		}
		return returnTblVal;
	}
	
	/**
	 * This mirrors the Aggregated Data header, but the first label is "Trial". It pairs with
	 * getSelectedIterationSummary column for column.
	 */
	public ArrayList<String> getSelectedIterationSummaryHeader()
	{
		ArrayList<String> header = new ArrayList<String>();
		header.add("Trial");
		header.add("Frame Size (Bytes)");
		ArrayList<String> selectDataHeadItems = (ArrayList<String>)this.customTemplateParser.getAllDataItemNames("Iteration Summary");
		for(int index=0;index<selectDataHeadItems.size();index++)
		{
			if(CustomPDFWorker.isSelectedDataItem("RFC2544 Latency", "Iteration Summary", selectDataHeadItems.get(index)))
			{
				header.add(selectDataHeadItems.get(index));
			}
		}
		return header;
	}
	
	public ArrayList<String[]> getSelectedIterationSummary()
	{
		ArrayList<String[]> returnTblVal = new ArrayList<String[]>();
		TableResult tmpTable = null;
		String sqlTxt = this.customTemplateParser.getChapterAttribute("Iteration Summary", "SQL");
		ArrayList<String> selectDataItems = (ArrayList<String>)this.customTemplateParser.getAllDataItemNames("Iteration Summary");
		ArrayList<String> selTblRowVal = new ArrayList<String>();
		try {
			tmpTable = sqlReader.query(sqlTxt);
			for (int i = 0; i < tmpTable.nrows; i++) 
			{
				String[] tmpTxt = (String[]) tmpTable.rows.get(i);
				selTblRowVal.clear();
				selTblRowVal.add(tmpTxt[0]);
				selTblRowVal.add(tmpTxt[1]);
				// The same column-to-item mapping holds here: column j is kept only when Iteration
				// Summary item j-2 is selected.
				for(int j=2;j<tmpTxt.length;j++)
				{
					if(CustomPDFWorker.isSelectedDataItem("RFC2544 Latency", "Iteration Summary", selectDataItems.get(j-2)))
					{
						selTblRowVal.add(CustomPDFWorker.getDoubleString(tmpTxt[j]));
					}
				}
				returnTblVal.add(selTblRowVal.toArray(new String[selTblRowVal.size()]));
			}
		} 
		catch (TcDbException e) 
		{
			throw new IllegalStateException("Iteration Summary query failed", e);
		}
		return returnTblVal;
	}
	
	/**
	 * Returns data for the Aggregated Latency Chart for RFC2544 Latency
	 */
	public ArrayList<String[]> getAggregatedLatencyChart()
	{
		// Chart data comes straight from CustomPDFWorker.getTableValue, without the data-item
		// filtering used by the two summary tables.
		String getLatencyChartSQL=customTemplateParser.getChapterData("Charts", "Aggregated Latency Chart");
        return CustomPDFWorker.getTableValue(sqlReader, getLatencyChartSQL);
	}
	
	/**
	 * Returns latency jitter information for Aggregated Jitter Chart for RFC2544 Latency
	 */
	public ArrayList<String[]> getAggregatedJitterChart()
	{
		String getLatencyJitterChartSQL=customTemplateParser.getChapterData("Charts", "Aggregated Jitter Chart");
        return CustomPDFWorker.getTableValue(sqlReader, getLatencyJitterChartSQL);
	}
}
