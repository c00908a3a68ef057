/*
 * Builds the header lists and row data that a PDF report of RFC2544 frame loss results is made
 * from. Query names and SQL paths come from the inherited template parser, and the queries run
 * through the shared SqlReader. For each of the "Aggregated Data" and "Iteration Summary"
 * chapters, a header method and a data method walk the same template item list and keep only the
 * items CustomPDFWorker reports as selected. Their columns match as long as the template's item
 * order follows the query's column order from index 2. Chart methods return query results
 * unfiltered, and database failures surface as IllegalStateException.
 */
package com.pribelor.analyzer.pdf.custom;

import SQLite.TableResult;

import com.jalririx.tc.core.db.SqlReader;
import com.jalririx.tc.core.db.TcDbException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CustomRFC2544FLPDFUtility extends CustomPDFCommonUtility {

    public CustomRFC2544FLPDFUtility(String pdfFullPathName, SqlReader sqlReader) {
        // The test name passed here is the same literal the selection checks below use, so the two
        // must stay in step.
        super(pdfFullPathName, sqlReader, "RFC2544 Frame Loss");
    }

    public ArrayList<String[]> getFrameLossPerFrameSize(){
        ArrayList<String[]> result = new ArrayList<String[]>();

        String currentTaskName = customTemplateParser.getChapterData("General Information", "Frame Loss per Frame Size Table");

        // column indexes whose values are formatted as doubles
        List doubleList = Arrays.asList("2", "3", "4");

        // Each row must have at least six columns or the loop throws
        // ArrayIndexOutOfBoundsException; any columns past index 5 are kept unchanged through the
        // clone.
        int length = 6;
        try{
            TableResult data = sqlReader.query(currentTaskName);
            for (int i = 0; i < data.nrows; i++) {
                String[] rowArray = (String[]) data.rows.get(i);
                // Cloning leaves the arrays held by the TableResult untouched, so only the copy
                // gets the formatted strings.
                String[] newRowArray = rowArray.clone();
                for (int j = 0; j < length; j++) {
                    // Only columns 2, 3 and 4 are reformatted; in a six-column row, columns 0, 1
                    // and 5 pass through as read.
                    if (doubleList.contains(String.valueOf(j))) {
                        newRowArray[j] = CustomPDFWorker.getDoubleString(rowArray[j]);
                    }
                }
                result.add(newRowArray);
            }
        } catch (TcDbException e) {
            // The checked database exception is wrapped unchecked, so callers get no partial
            // result list.
            throw new IllegalStateException("Frame loss per frame size query failed", e);
        }

        return result;
    }

    //get selected itemName
    public ArrayList<String> getSelectedAggregatedDataHeader(){
        ArrayList<String> result = new ArrayList<String>();
        // These two fixed labels stand for the first two raw columns that the data method copies
        // unformatted.
        result.add("Number of Trial");
        result.add("Frame Size (Bytes)");

        //load and parser xml file
        ArrayList<String> tempAllItemList = (ArrayList<String>) customTemplateParser.getAllDataItemNames("Aggregated Data");
        // Selected items are added in template order, which is the order the data method emits
        // their values.
        for(int i=0; i<tempAllItemList.size(); i++){
            if(CustomPDFWorker.isSelectedDataItem("RFC2544 Frame Loss", "Aggregated Data", tempAllItemList.get(i))){
                result.add(tempAllItemList.get(i));
            }
        }

        return result;
    }

    //get selected data value
    public ArrayList<String[]> getSelectedAggregatedData(){
        ArrayList<String[]> result = new ArrayList<String[]>();

        //read sql file and load all data items
        String filePath = customTemplateParser.getChapterAttribute("Aggregated Data", "SQL");
        ArrayList<String> tempAllItemList = (ArrayList<String>) customTemplateParser.getAllDataItemNames("Aggregated Data");

        // One list is reused for every row; clearing it per row and snapshotting it with toArray
        // keeps rows from sharing contents.
        ArrayList<String> tempValueList = new ArrayList<String>();
        int j = 0;
        try{
            TableResult data = sqlReader.query(filePath);
            for (int i = 0; i < data.nrows; i++) {
                String[] currentDataRow = (String[]) data.rows.get(i);
                tempValueList.clear();
                tempValueList.add(currentDataRow[0]);
                tempValueList.add(currentDataRow[1]);
                // Column j maps to template item j-2, so a row with more columns than items plus
                // two throws IndexOutOfBoundsException. For example, with five columns and items
                // A, B and C where B is unselected, the output row holds columns 0, 1, 2 and 4.
                for(j=2; j<currentDataRow.length; j++){
                    if(CustomPDFWorker.isSelectedDataItem("RFC2544 Frame Loss", "Aggregated Data", tempAllItemList.get(j-2))){
                        // Every selected value goes through getDoubleString, unlike the first two
                        // columns.
                        tempValueList.add(CustomPDFWorker.getDoubleString(currentDataRow[j]));
                    }
                }
                result.add(tempValueList.toArray(new String[tempValueList.size()]));
            }
        } catch (TcDbException e) {
            throw new IllegalStateException("Aggregated data query failed", e);
        }

        return result;
    }

    //get selected itemName
    public ArrayList<String> getSelectedIterationSummaryHeader(){
        ArrayList<String> result = new ArrayList<String>();
        // Like the aggregated header, the fixed labels cover the two raw leading columns of each
        // iteration row.
        result.add("Trial");
        result.add("Frame Size (Bytes)");

        //load and parser xml file
        ArrayList<String> tempAllItemList = (ArrayList<String>) customTemplateParser.getAllDataItemNames("Iteration Summary");
        for(int i=0; i<tempAllItemList.size(); i++){
            if(CustomPDFWorker.isSelectedDataItem("RFC2544 Frame Loss", "Iteration Summary", tempAllItemList.get(i))){
                result.add(tempAllItemList.get(i));
            }
        }

        return result;
    }

    //get selected data value
    public ArrayList<String[]> getSelectedIterationSummary(){
        ArrayList<String[]> result = new ArrayList<String[]>();

        //read sql file and load all data items
        String filePath = customTemplateParser.getChapterAttribute("Iteration Summary", "SQL");
        ArrayList<String> tempAllItemList = (ArrayList<String>) customTemplateParser.getAllDataItemNames("Iteration Summary");

        // Rows are built exactly as in getSelectedAggregatedData, but with the "Iteration Summary"
        // item list and selection.
        ArrayList<String> tempValueList = new ArrayList<String>();
        int j = 0;
        try{
            TableResult data = sqlReader.query(filePath);
            for (int i = 0; i < data.nrows; i++) {
                String[] currentDataRow = (String[]) data.rows.get(i);
                tempValueList.clear();
                tempValueList.add(currentDataRow[0]);
                tempValueList.add(currentDataRow[1]);
                for(j=2; j<currentDataRow.length; j++){
                    // The j-2 offset again ties columns to template items, so item order and count
                    // must fit the query's columns.
                    if(CustomPDFWorker.isSelectedDataItem("RFC2544 Frame Loss", "Iteration Summary", tempAllItemList.get(j-2))){
                        tempValueList.add(CustomPDFWorker.getDoubleString(currentDataRow[j]));
                    }
                }
                result.add(tempValueList.toArray(new String[tempValueList.size()]));
            }
        } catch (TcDbException e) {
            throw new IllegalStateException("Iteration summary query failed", e);
        }

        return result;
    }

    public ArrayList<String[]> getAggregatedFrameLossChart(){
        String currentTaskName = customTemplateParser.getChapterData("Charts", "Aggregated Frame Loss Chart");

        // Chart rows are returned as getTableValue builds them, with no item selection or number
        // formatting here.
        return CustomPDFWorker.getTableValue(sqlReader, currentTaskName);

    }

    public ArrayList<String[]> getAggregatedLatencyChart(){
        String currentTaskName = customTemplateParser.getChapterData("Charts", "Aggregated Latency Chart");

        // Same path as the frame loss chart, differing only in the template entry that names the
        // query.
        return CustomPDFWorker.getTableValue(sqlReader, currentTaskName);

    }

    public ArrayList<String[]> getAggregatedJitterChart(){
        String currentTaskName = customTemplateParser.getChapterData("Charts", "Aggregated Jitter Chart");

        // Same path again, with the jitter chart's template entry.
        return CustomPDFWorker.getTableValue(sqlReader, currentTaskName);

    }

}
