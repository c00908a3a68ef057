package com.pribelor.analyzer.template;

import com.pribelor.analyzer.components.table.RenderableTable;
import com.pribelor.analyzer.csv.CsvReportGraph;
import com.pribelor.analyzer.csv.table.CsvReportTable;
import com.jalririx.tc.core.log.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

/**
 * This class is used to generate the CSV report file based on the user selected template
 */
public class TemplateToCSV
{
	/**
	 * To generate the template IR report.
	 * @param iTables : List of TableData from template
	 * @param iGraphs : List of GraphData from template
	 * @param templateData : template data 
	 * @param iFile : filename for report
	 * @param iTableOnly : boolean variable to indicate if only tables are exported, not graphs
	 * @param iDateAndTime : date and time of test
	 * @param iExportTime : last exported time of report
	 */
	public void generate(List<TableData> iTables, List<GraphData> iGraphs,  TemplateData templateData, File iFile,boolean iTableOnly, String iDateAndTime, String iExportTime){
		// FileWriter replaces any existing file at this path.
		try (FileWriter writer = new FileWriter(iFile)) {
			for(TableData tableData:iTables){
				RenderableTable table = tableData.getRenderableTable(templateData.createSubstitutions(),false);
				// A table with one row or none is left out of the CSV.
				if(table.getRowCount() > 1){
					CsvReportTable.transform(writer,table,tableData.getName(), iTableOnly, iDateAndTime,iExportTime);
				}
			}
			// Graphs are written only after all tables, and none when only tables are exported.
			if(!iTableOnly){
				for(GraphData graphData:iGraphs){
					CsvReportGraph.transform(writer, templateData,graphData.getGraphName());
				}
			}
			Log.debug("Done writing to CSV");
		} catch (IOException e) {
			// Failures are only logged and never rethrown, so the caller gets no signal that the
			// CSV is missing or partial.
			Log.write(e);
		} catch (Exception e) {
			Log.write(e);
		}
	}
}
