/*
 * Reads the TCP summary as name/value pairs into TCPSummaryData, starting with the matched "Total
 * Attempted TCP Connections" line. It ends at an empty line, at end of input, or at a "Minimum
 * Time To First Data Byte" line, which is returned to the reader; that is the line
 * ResponseTimeSummaryBlock starts from.
 */
package com.pribelor.analyzer.parser.block;

import com.pribelor.analyzer.components.StatusIndicator;
import com.pribelor.analyzer.components.TaskStoppedException;
import com.pribelor.analyzer.data.NameValuePairData;
import com.pribelor.analyzer.data.TCPSummaryData;
import com.pribelor.analyzer.parser.LinePushbackBufferedReader;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.IOException;

public class TCPSummaryBlock implements BlockParser {
    public static final String FIRST_LINE = "Total Attempted TCP Connections";
    /**Constructor*/
    public TCPSummaryBlock() {

    }

    @Override
    public int canParse(String line) {
        if (line.indexOf(FIRST_LINE) != -1)
            return 1;
        return -1;
    }

    @Override
    public void parse(String currentLine, LinePushbackBufferedReader file, ResultDocument doc, StatusIndicator status) throws TaskStoppedException {
        TCPSummaryData data = new TCPSummaryData();
        data.setTitle("TCP Summary");
        try {
            String line = currentLine;
            boolean done = false;
            do {
                if (line.indexOf("Minimum Time To First Data Byte") != -1) {
                    file.unreadLine(line);
                    done = true;
                }
                else{
                    // The last colon separates name from value, so names may contain colons. A
                    // leading comma on the name and any trailing commas on the value are removed:
                    // ",Total Attempted TCP Connections: 10," gives key "Total Attempted TCP
                    // Connections" and value "10".
                    int index = line.lastIndexOf(':');
                    String key = line.substring(0, index).trim();
                    String value = line.substring(index + 1, line.length()).trim();
                    if (key.startsWith(",")) key = key.substring(1);
                    while (value.endsWith(",")) value = value.substring(0, value.length() - 1);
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
