/*
 * Reads the block starting at the "MM4 Total Attempted Sessions" line as colon-separated
 * name-value pairs into an MM4SummaryData titled "MM4 Summary". Every line up to a blank line or
 * the end of input becomes one pair, and the data is then added to the document.
 */
package com.pribelor.analyzer.parser.block;

import com.pribelor.analyzer.components.StatusIndicator;
import com.pribelor.analyzer.data.MM4SummaryData;
import com.pribelor.analyzer.data.NameValuePairData;
import com.pribelor.analyzer.parser.LinePushbackBufferedReader;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.IOException;

public class MM4SummaryBlock implements BlockParser {

    public int canParse(String line) {
        if (line.indexOf("MM4 Total Attempted Sessions") != -1) return 1;
        return -1;
    }

    public void parse(String line, LinePushbackBufferedReader reader,
                      ResultDocument doc, StatusIndicator status) {

        MM4SummaryData data = new MM4SummaryData();
        data.setTitle("MM4 Summary");

        try {
            NameValuePairData pair = null;
            String val = null;
            do {
                // Each line must contain ':'. Without one, substring(0, -1) throws
                // StringIndexOutOfBoundsException, which the IOException handler does not catch.
                int indexOfColon = line.indexOf(':');
                // break it up into name - value
                String key = line.substring(0, indexOfColon).trim();
                // For example, ",Attempted: 12,," gives key ",Attempted", trimmed to "Attempted"
                // by dropping one leading comma, and value "12,," cut to "12".
                val = line.substring(indexOfColon + 1, line.length()).trim();
                // strip out extra garbage
                if (key.startsWith(",")) key = key.substring(1);
                while (val.endsWith(",")) val = val.substring(0, val.length() - 1);
                pair = new NameValuePairData(key, val);
                data.addPair(pair);
            } while ((line = reader.readLine()) != null && line.length() > 0);
        } catch (IOException e) {
            e.printStackTrace();
        }
        doc.addData(data);
    }

}
