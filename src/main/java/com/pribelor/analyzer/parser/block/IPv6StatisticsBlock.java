/*
 * Parses an "IPv6 Statistics" block into titled tables added to the document. The first line
 * without trailing commas is the title, the next line the headers, and following lines rows until
 * a blank line or the end of input. A line reducing to one cell adds the current table and begins
 * another, titled by that cell, whose headers are read from the line after it.
 */
package com.pribelor.analyzer.parser.block;

import com.pribelor.analyzer.components.StatusIndicator;
import com.pribelor.analyzer.components.TaskStoppedException;
import com.pribelor.analyzer.data.IPv6StatisticsData;
import com.pribelor.analyzer.data.TitledSpreadsheetData;
import com.pribelor.analyzer.parser.LinePushbackBufferedReader;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class IPv6StatisticsBlock implements BlockParser {

    /**
     * Returns 1 if a non-empty line contains "IPv6 Statistics", otherwise -1.
     */
    public int canParse(String line) {
        if (line.length() > 0
                && line.indexOf("IPv6 Statistics") != -1) return 1;
        return -1;
    }

    public void parse(String line, LinePushbackBufferedReader reader,
                      ResultDocument doc, StatusIndicator status) throws TaskStoppedException {

        TitledSpreadsheetData data = new IPv6StatisticsData();

        while (line.endsWith(","))
            line = line.substring(0, line.lastIndexOf(","));
        data.setTitle(line);

        try {
            line = reader.readLine();
            if (line == null || line.length() == 0) {
                // No header row: the block ends with the title alone.
                doc.addData(data);
                return;
            }
            data.setHeaders(parseHeaders(line));
            while ((line = reader.readLine()) != null
                    && line.length() > 0) {

                // Stripping trailing commas first keeps them from producing extra empty cells;
                // "x,1,," would otherwise split to ["x", "1", ""].
                while (line.endsWith(","))
                    line = line.substring(0, line.lastIndexOf(","));

                ArrayList parsed = parseIntoStrings(line);

                // For example, "Errors," strips to "Errors" and yields one cell, so it becomes the
                // next table's title. The new table is a plain TitledSpreadsheetData.
                if (parsed.size() == 1) {
                    doc.addData(data);
                    data = new TitledSpreadsheetData();
                    data.setTitle((String) parsed.get(0));
                    line = reader.readLine();
                    // A missing header line ends the block, and the title-only table is added
                    // after the try block.
                    if (line == null || line.length() == 0) break;
                    data.setHeaders(parseHeaders(line));
                } else if (parsed.size() > 0) {
                    // The first cell of every data row is discarded, matching parseHeaders, which
                    // drops the first header cell.
                    parsed.remove(0);
                    data.addRow(parsed);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        doc.addData(data);
    }

    /**
     * Precondition: the line must yield at least one cell, since the first is removed
     * unconditionally.
     */
    protected ArrayList parseHeaders(String line) {
        while (line.endsWith(","))
            line = line.substring(0, line.lastIndexOf(","));
        ArrayList retVal = parseIntoStrings(line);
        retVal.remove(0);
        return retVal;
    }

    protected ArrayList parseIntoStrings(String line) {
        ArrayList retVal = new ArrayList();
        // extract out the name - value pairs
        StringTokenizer tokenizer = new StringTokenizer(line, ",", true);
        boolean lastWasDelim = true;
        String temp;
        // breaks up the string into tokens
        while (tokenizer.hasMoreTokens()) {
            temp = tokenizer.nextToken().trim();
            if (temp.length() == 0) continue;
            if (temp.equals(",")) {
                // A comma adds an empty cell only when no value came since the previous comma or
                // the line start, so ",a,,b" gives ["", "a", "", "b"].
                if (lastWasDelim) retVal.add("");
                lastWasDelim = true;
                continue;
            }
            retVal.add(temp);
            lastWasDelim = false;
        }
        return retVal;
    }
}
