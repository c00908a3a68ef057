/*
 * Parses a results summary block into a ResultsSummaryData of name/value pairs and adds it to the
 * document. The block ends at an empty line, at end of input, at a line holding "No Results
 * Summary" (kept as a pair), or at the first line of the statistics that follow, which is returned
 * to the reader. Which lines count as that next start depends on whether the document's protocol
 * registry lists HTTP.
 */
package com.pribelor.analyzer.parser.block;

import com.pribelor.analyzer.components.StatusIndicator;
import com.pribelor.analyzer.components.TaskStoppedException;
import com.pribelor.analyzer.data.NameValuePairData;
import com.pribelor.analyzer.data.ResultsSummaryData;
import com.pribelor.analyzer.parser.LinePushbackBufferedReader;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.IOException;

public class ResultsSummaryBlock implements BlockParser {
    @Override
    public int canParse(String line) {
        if (line.indexOf("Results Summary") != -1) {
            return 1;
        }
        return -1;
    }

    @Override public void parse(String currentLine, LinePushbackBufferedReader file, ResultDocument doc, StatusIndicator status) throws TaskStoppedException {
        ResultsSummaryData data = new ResultsSummaryData();
        // The title is the heading text before its first comma, or the whole line if it has no
        // comma.
        int index = currentLine.indexOf(",");
        String title = currentLine;
        if (index != -1) title = currentLine.substring(0, index);
        data.setTitle(title);
        try {
            boolean done = false;
            String line = null;
            boolean hasHttp = doc.getProtocolRegistry().containsProtocol("HTTP");
            while (!done && (line = file.readLine()) != null) {
                if (line.length() == 0)
                    break;//done
                
                if (doneParsing(hasHttp, line)) {
                    file.unreadLine(line);
                    done = true;
                    continue;//get out of the loop
                }
                
                String key = "";
                String value = "";

                // A line without a colon becomes a key with an empty value. For example, ",Total
                // Hits:  42,," yields key "Total Hits" and value "42".
                index = line.indexOf(':');
                if (index != -1) {
                    key = line.substring(0, index).trim();
                    value = line.substring(index + 1, line.length()).trim();
                }
                else {
                    key = line;
                }
                if (key.startsWith(",")) key = key.substring(1);
                while (value.endsWith(",")) value = value.substring(0, value.length() - 1);
                data.addPair(new NameValuePairData(key, value));
                if (line.indexOf("No Results Summary") != -1)
                    done = true;
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        doc.addData(data);
    }

    /**
     * With HTTP present, the block ends at the HTTP transaction lines; otherwise it ends at "Total
     * Attempted TCP Connections", the line TCPSummaryBlock starts from.
     */
    private boolean doneParsing(boolean hasHttp, String line) {
        if (hasHttp) {//Then we end on http stats
            return ((line.indexOf("HTTP: Attempted Transactions") != -1)
                 || (line.indexOf("Attempted Transactions/Sec") != -1));
        }
        return (line.indexOf("Total Attempted TCP Connections") != -1);
    }
}
