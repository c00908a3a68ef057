/*
 * Reads the SIP summary as colon-separated name/value pairs into a SipSummaryData, starting with
 * the matched line itself and ending at an empty line or end of input; the ending line is
 * consumed.
 */
package com.pribelor.analyzer.parser.block;

import com.pribelor.analyzer.components.StatusIndicator;
import com.pribelor.analyzer.data.NameValuePairData;
import com.pribelor.analyzer.data.SipSummaryData;
import com.pribelor.analyzer.parser.LinePushbackBufferedReader;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.IOException;

public class SipSummaryBlock implements BlockParser {
    @Override
    public int canParse(String line) {
        if (line.indexOf("Sip Total Attempted Sessions") != -1)
            return 1;
        return -1;
    }

    @Override
    public void parse(String currentLine, LinePushbackBufferedReader file, ResultDocument doc, StatusIndicator status) {
        SipSummaryData data = new SipSummaryData();
        data.setTitle("Sip Summary");
        try {
            String line = currentLine;
            do {
                int index = line.indexOf(':');
                // In a do-while, continue jumps to the loop condition, so a line without a colon
                // is skipped and the next line is still read.
                if (index < 0) continue;
                String key = line.substring(0, index).trim();
                String value = line.substring(index + 1, line.length()).trim();

                // For example, ",Sessions: 12,," gives key "Sessions" and value "12".
                if (key.startsWith(",")) key = key.substring(1);
                while (value.endsWith(",")) value = value.substring(0, value.length() - 1);
                data.addPair(new NameValuePairData(key, value));
            } while ((line = file.readLine()) != null && line.length() > 0);
        } catch (IOException e) {
            e.printStackTrace();
        }
        doc.addData(data);
    }
}
