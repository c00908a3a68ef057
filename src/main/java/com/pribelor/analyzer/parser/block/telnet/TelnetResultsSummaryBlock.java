/*
 * Parses a telnet summary block whose first line contains "Telnet Total Attempted Sessions". That
 * line and each following non-blank line are read as colon-separated name/value pairs. The item is
 * added to the result document only when the document's protocol registry contains "Telnet".
 * Otherwise the lines are still consumed from the reader and discarded.
 */
package com.pribelor.analyzer.parser.block.telnet;

import com.pribelor.analyzer.components.StatusIndicator;
import com.pribelor.analyzer.components.TaskStoppedException;
import com.pribelor.analyzer.data.NameValuePairData;
import com.pribelor.analyzer.data.telnet.TelnetResultsSummaryData;
import com.pribelor.analyzer.parser.LinePushbackBufferedReader;
import com.pribelor.analyzer.parser.block.BlockParser;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.IOException;

public class TelnetResultsSummaryBlock implements BlockParser {
    public int canParse(String line) {
        if (line.indexOf("Telnet Total Attempted Sessions") != -1)
            return 1;

        return -1;
    }

    public void parse(String line, LinePushbackBufferedReader reader, ResultDocument results, StatusIndicator status) throws TaskStoppedException {
        TelnetResultsSummaryData data = new TelnetResultsSummaryData();
        data.setTitle("Telnet Summary");
        try {
            do {
                // The line is split at the first colon. One leading comma is dropped from the name
                // and every trailing comma is removed from the value, so ",Telnet Total Attempted
                // Sessions: 12,," gives the name "Telnet Total Attempted Sessions" and the value
                // "12". A line without a colon makes substring throw.
                int colon = line.indexOf(':');
                String name = line.substring(0, colon).trim();
                String value = line.substring(colon + 1, line.length()).trim();
                if (name.startsWith(","))
                    name = name.substring(1);
                while (value.endsWith(",")) {
                    value = value.substring(0, value.length() - 1);
                }
                data.addPair(new NameValuePairData(name, value));
            } while ((line = reader.readLine()) != null && line.length() > 0);
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

        if (results.getProtocolRegistry().containsProtocol("Telnet"))
            results.addData(data);
    }
}
