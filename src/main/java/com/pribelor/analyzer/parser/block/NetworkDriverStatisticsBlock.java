/*
 * Parses a "Network Driver" statistics block into a single NetworkDriverStatsData table and adds
 * it to the document. The title is the trimmed first line without trailing commas and one trailing
 * colon. The next line provides headers, and each later line is a row until a blank line or the
 * end of input, with the first cell of each dropped. The device-number adjustment runs once all
 * rows are in.
 */
package com.pribelor.analyzer.parser.block;

import com.pribelor.analyzer.components.StatusIndicator;
import com.pribelor.analyzer.components.TaskStoppedException;
import com.pribelor.analyzer.data.NetworkDriverStatsData;
import com.pribelor.analyzer.parser.LinePushbackBufferedReader;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class NetworkDriverStatisticsBlock implements BlockParser {

    public int canParse(String line) {
        if (line.length() > 0
                && line.indexOf("Network Driver") != -1) return 1;
        return -1;
    }

    public void parse(String line, LinePushbackBufferedReader reader,
                      ResultDocument doc, StatusIndicator status) throws TaskStoppedException {

        NetworkDriverStatsData data = new NetworkDriverStatsData();
        // Trimming before the comma and colon loops lets "Network Driver Statistics:, " reduce to
        // "Network Driver Statistics".
        line = line.trim();
        while (line.endsWith(","))
            line = line.substring(0, line.lastIndexOf(","));
        if (line.endsWith(":")) {
            line = line.substring(0, line.length() - 1);
        }
        data.setTitle(line);
        try {
            line = reader.readLine();
            // A missing header line returns early, so adjustDeviceNumbers is not called for a
            // title-only table.
            if (line == null || line.length() == 0) {
                doc.addData(data);
                return;
            }
            ArrayList headers = parseIntoStrings(line);
            headers.remove(0);
            data.setHeaders(headers);
            while ((line = reader.readLine()) != null && line.length() > 0) {
                // Rows are not stripped of trailing commas, so "eth0,5,," keeps a trailing empty
                // cell and stores ["5", ""].
                ArrayList row = parseIntoStrings(line);
                row.remove(0);
                data.addRow(row);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs after the loop, including when an IOException cut reading short, so it sees only
        // the rows actually read.
        data.adjustDeviceNumbers();
        doc.addData(data);
    }

    /**
     * Empty cells come only from a comma at the line start or directly after another comma;
     * ",a,,b" gives ["", "a", "", "b"].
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
