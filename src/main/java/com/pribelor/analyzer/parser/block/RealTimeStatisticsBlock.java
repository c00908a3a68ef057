/*
 * Parses the real-time statistics table, whose header row contains "Seconds Elapsed", into a
 * RealTimeData column store and adds it to the document. Every data row up to the next empty line
 * is buffered first, because column types are inferred from all rows before the base class helpers
 * build and fill the columns. For reflector files the result is then split into time-contiguous
 * subsets, which are attached as children.
 */
package com.pribelor.analyzer.parser.block;

import com.pribelor.analyzer.components.StatusIndicator;
import com.pribelor.analyzer.components.TaskStoppedException;
import com.pribelor.analyzer.data.RealTimeData;
import com.pribelor.analyzer.data.RealTimeSubset;
import com.pribelor.analyzer.parser.LinePushbackBufferedReader;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.IOException;
import java.util.ArrayList;

public class RealTimeStatisticsBlock extends BaseStatisticsBlockParser implements BlockParser {
    /**
     * Returns 1 for a non-empty line containing "Seconds Elapsed", otherwise -1.
     */
    @Override public int canParse(String line) {
        if (line.length() > 0 && line.indexOf("Seconds Elapsed") != -1)
            return 1;
        return -1;
    }

    @Override public void parse(String currentLine, LinePushbackBufferedReader file, ResultDocument doc, StatusIndicator status) throws TaskStoppedException {
        RealTimeData data = new RealTimeData();
        ArrayList headers = parseIntoStrings(currentLine);

        //Replaces SimUser with the same text, so the headers stay unchanged.
        for (int index = 0; index < headers.size(); index++) {
            headers.set(index, ((String) headers.get(index)).replaceAll("SimUser", "SimUser"));
        }

        data.setHeaders(headers);

        // This is only the initial capacity; the buffer grows past 60000 rows if needed.
        ArrayList lineBuffer = new ArrayList(60000);
        try {
            String line = null;
            // Reading stops at the first empty line or at end of input; the empty line is consumed
            // and not returned to the reader.
            while((line = file.readLine()) != null && line.length() > 0) {
                lineBuffer.add(line);
                if (lineBuffer.size() % 1000 == 0) if (status != null) status.setTaskStatus("Examining row: " + lineBuffer.size());
            }
            int numRows = lineBuffer.size();
            // With zero rows no columns are set, so the data keeps only its headers.
            if (numRows > 0) {
                // The order matters: types are decided from all buffered lines, then columns are
                // allocated for numRows, and only then are they filled.
                int[] columnTypes = createColumnTypes(lineBuffer, status);
                ArrayList columns = createColumns(columnTypes, numRows, status);
                convertLinesToColumns(lineBuffer, columns, columnTypes, status);
                data.setColumns(columns, numRows);
                data.setColumnTypes(columnTypes);
            }

            if (status != null) status.setTaskStatus("Indexing data");

            data.normalizeColumnCount(); //make sure each column is the same length.
            data.computeNonZeroColumnsIndexes(status);
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        data.setTitle("Real Time Statistics");
        doc.addData(data);

        //Split the data into subsets wherever the elapsed time jumps by more than diff seconds.
        if (doc.getFileType() == ResultDocument.REFLECTOR_FILE) {
            // A new subset starts only where a value exceeds the previous one by strictly more
            // than 30. Times 0, 10, 20, 100, 110 give subsets 0-2 and 3-4, titled "Subset (0.0 -
            // 20.0)" and "Subset (100.0 - 110.0)". A gap of exactly 30 does not split.
            double diff = 30; //diff seconds
            double[] timeColumn = data.getColumnAsDoubleArray("Seconds Elapsed", null);
            if (timeColumn != null && timeColumn.length > 0) {
                double prev = timeColumn[0];
                int start = 0;
                // At index 0 prev equals the value, so the loop never splits before the first row.
                for (int index = 0; index < timeColumn.length; index++) {
                    double newVal = timeColumn[index];
                    if (prev + diff < newVal) {
                        int end = index - 1;
                        double sec = timeColumn[start];
                        sec -= 4;
                        // The last argument is the start time minus 4, truncated to int; for
                        // example, 100.0 gives 96.
                        RealTimeSubset subSet = new RealTimeSubset(data, start, end, (int)sec);
                        subSet.setTitle("Subset (" + timeColumn[start] + " - " + timeColumn[end] + ")");
                        data.addChild(subSet);
                        start = index;
                    }
                    prev = newVal;
                }
                // The run from the last split to the end always forms a subset, so one subset
                // covering all rows is added when no gap is found.
                int end = timeColumn.length - 1;
                double sec = timeColumn[start];
                sec -= 4;
                RealTimeSubset subSet = new RealTimeSubset(data, start, end, (int) sec);
                subSet.setTitle("Subset (" + timeColumn[start] + " - " + timeColumn[end] + ")");
                data.addChild(subSet);
            }
        }
    }
}
