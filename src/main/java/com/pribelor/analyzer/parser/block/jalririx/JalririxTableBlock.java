/*
 * Turns a block that starts with a line beginning "Table" into one column-oriented table item. The
 * header line supplies the title and the next line the column headers. All following non-blank
 * lines are buffered as raw strings. The inherited statistics helpers then infer a type for each
 * column, allocate typed column arrays and fill them from the buffered rows. The item is
 * normalized and indexed, then titled and added to the result document.
 */
package com.pribelor.analyzer.parser.block.jalririx;

import com.pribelor.analyzer.components.StatusIndicator;
import com.pribelor.analyzer.components.TaskStoppedException;
import com.pribelor.analyzer.data.RealTimeData;
import com.pribelor.analyzer.parser.LinePushbackBufferedReader;
import com.pribelor.analyzer.parser.block.BaseStatisticsBlockParser;
import com.pribelor.analyzer.parser.block.BlockParser;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.IOException;
import java.util.ArrayList;

public class JalririxTableBlock extends BaseStatisticsBlockParser implements BlockParser {
    public int canParse(String line) {
        if (line.trim().startsWith("Table"))
            return 1;

        return -1;
    }

    public void parse(String line, LinePushbackBufferedReader reader, ResultDocument results, StatusIndicator status) throws TaskStoppedException {
        line = line.trim();
        int comma = line.indexOf(',');
        String title = line;
        if (comma != -1) {
            title = (line.substring(comma + 1)).trim();
        }

        RealTimeData data = new RealTimeData();
        String buff = null;
        // The capacity only presizes the buffer; tables with more rows still fit.
        ArrayList lines = new ArrayList(60000);
        try {
            buff = reader.readLine();
            ArrayList headers = parseIntoStrings(buff);
            for (int i = 0; i < headers.size(); i++) {
                String bareValue = (String) headers.get(i);
                headers.set(i, bareValue);
            }

            data.setHeaders(headers);
            while ((buff = reader.readLine()) != null && buff.length() > 0) {
                lines.add(buff);

                // Status is reported every 1000 rows, at 1000, 2000 and so on, and skipped when no
                // indicator was passed.
                if (lines.size() % 1000 == 0) {
                    if (null != status)
                        status.setTaskStatus("Examining row: " + lines.size());
                }
            }

            int lineCount = lines.size();
            // Column types come from scanning every buffered row, so all rows must be read before
            // any conversion. With zero data rows no columns or types are set, but normalization
            // and indexing below still run.
            if (lineCount > 0) {
                int[] types = createColumnTypes(lines, status);
                ArrayList columnArrays = createColumns(types, lineCount, status);

                convertLinesToColumns(lines, columnArrays, types, status);
                data.setColumns(columnArrays, lineCount);
                data.setColumnTypes(types);
            }

            if ( null != status )
                status.setTaskStatus("Indexing data");

            data.normalizeColumnCount();
            data.computeNonZeroColumnsIndexes(status);

        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

        // The title is set after the try, so the item is titled and added even if an IOException
        // cut reading short.
        data.setTitle(title);
        results.addData(data);
    }
}
