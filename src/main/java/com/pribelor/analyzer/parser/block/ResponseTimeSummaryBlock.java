/*
 * Collects the name/value lines of the response-time summary into a ResponseTimeSummaryData,
 * starting with the line that matched, and adds it to the document. It stops at an empty line, at
 * end of input, or at a line containing "Minimum URL Response Time", which is returned to the
 * reader with unreadLine.
 */
package com.pribelor.analyzer.parser.block;

import com.pribelor.analyzer.components.StatusIndicator;
import com.pribelor.analyzer.components.TaskStoppedException;
import com.pribelor.analyzer.data.NameValuePairData;
import com.pribelor.analyzer.data.ResponseTimeSummaryData;
import com.pribelor.analyzer.parser.LinePushbackBufferedReader;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.IOException;

public class ResponseTimeSummaryBlock implements BlockParser {
    public static final String FIRST_LINE = "Minimum Time To First Data Byte";


    @Override public int canParse(String line) {
        if (line.indexOf(FIRST_LINE) != -1)
            return 1;
        return -1;
    }

    @Override public void parse(String currentLine, LinePushbackBufferedReader file, ResultDocument doc, StatusIndicator status) throws TaskStoppedException {
        ResponseTimeSummaryData data = new ResponseTimeSummaryData();
        data.setTitle("Response Time Summary");
        try {
            int index = -1;
            boolean done = false;
            String line = currentLine;
            do {
                // The stop check runs first, including on the starting line itself.
                index = line.indexOf("Minimum URL Response Time");
                if (index != -1) {
                    file.unreadLine(line);
                    done = true;
                }
                else{
                    // Splitting at the last colon lets names contain colons: ",A: b: 3" gives key
                    // "A: b" and value "3" once the leading comma is dropped.
                    index = line.lastIndexOf(':');
                    String key = line.substring(0, index).trim();
                    String value = line.substring(index + 1, line.length()).trim();
                    if (key.startsWith(",")) key = key.substring(1);

                    data.addPair(new NameValuePairData(key, value));
                }
            } while (!done && (line = file.readLine()) != null && line.length() > 0);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        doc.addData(data);
    }
}
