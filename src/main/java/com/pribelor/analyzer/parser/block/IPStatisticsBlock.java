/*
 * Turns a block headed by an "IP Statistics" or "IPv4 Statistics" line into one or more titled
 * tables and adds them to the result document. The heading, minus trailing commas, is the title.
 * The next line gives the column headers, and each later line is a row until a blank line or the
 * end of input. A row that splits into one cell closes the current table and starts a new one,
 * whose headers come from the line after it.
 */
package com.pribelor.analyzer.parser.block;

import com.pribelor.analyzer.components.StatusIndicator;
import com.pribelor.analyzer.components.TaskStoppedException;
import com.pribelor.analyzer.data.IPStatisticsData;
import com.pribelor.analyzer.data.TitledSpreadsheetData;
import com.pribelor.analyzer.parser.LinePushbackBufferedReader;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class IPStatisticsBlock implements BlockParser {

    /**
     * Returns 1 for either heading and -1 otherwise. The IPv4 form needs its own test because
     * "IPv4 Statistics" does not contain "IP Statistics".
     */
    public int canParse(String line) {
        if (line.length() > 0
                && line.indexOf("IP Statistics") != -1) return 1;
        else if (line.length() > 0
                && line.indexOf("IPv4 Statistics") != -1) return 1;
        else
            return -1;
    }

    public void parse(String line, LinePushbackBufferedReader reader,
                      ResultDocument resultDocument, StatusIndicator status) throws TaskStoppedException {

        TitledSpreadsheetData data = new IPStatisticsData();

        while (line.endsWith(","))
            line = line.substring(0, line.lastIndexOf(","));
        data.setTitle(line);

        try {
            line = reader.readLine();
            if (line == null || line.length() == 0) {
                resultDocument.addData(data);
                return;
            }
            data.setHeaders(parseHeaders(line));
            while ((line = reader.readLine()) != null
                    && line.length() > 0) {

                while (line.endsWith(","))
                    line = line.substring(0, line.lastIndexOf(","));

                ArrayList parsed = parseIntoStrings(line);

                // A single cell marks a sub-table title. For example, "Fragments,,," strips to
                // "Fragments" and splits to one cell, but ",Sent,4" gives ["", "Sent", "4"] and is
                // a data row. Tables after the first are plain TitledSpreadsheetData, not
                // IPStatisticsData.
                if (parsed.size() == 1) {
                    resultDocument.addData(data);
                    data = new TitledSpreadsheetData();
                    data.setTitle((String) parsed.get(0));
                    line = reader.readLine();
                    // With no header line, the loop ends, and the title-only table is still added
                    // after the try block.
                    if (line == null || line.length() == 0) break;
                    data.setHeaders(parseHeaders(line));
                } else if (parsed.size() > 0) {
                    // Drops the first cell, which for ",Sent,4" is the empty cell from the leading
                    // comma, leaving ["Sent", "4"].
                    parsed.remove(0);
                    data.addRow(parsed);
                }
            }
        } catch (IOException e) {
            // On a read failure the trace is printed, and the table built so far is still added
            // below.
            e.printStackTrace();
        }

        resultDocument.addData(data);
    }

    protected ArrayList parseHeaders(String line) {
        while (line.endsWith(","))
            line = line.substring(0, line.lastIndexOf(","));
        ArrayList retVal = parseIntoStrings(line);
        retVal.remove(0);
        return retVal;
    }

    /**
     * Splits on commas and trims each cell, skipping cells that are blank after trimming. An empty
     * string is added only for a comma that starts the line or follows another comma, so "a,,b"
     * gives ["a", "", "b"] and ",a" gives ["", "a"].
     */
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
