/*
 * Reads an "NDP Statistics" block into NDPStatisticsData as name-value pairs separated by commas
 * and adds it to the document. The title is the first line without trailing commas. Each following
 * line up to a blank line or the end of input becomes one pair, split at its first comma.
 */
package com.pribelor.analyzer.parser.block;

import com.pribelor.analyzer.components.StatusIndicator;
import com.pribelor.analyzer.components.TaskStoppedException;
import com.pribelor.analyzer.data.NDPStatisticsData;
import com.pribelor.analyzer.data.NameValuePairData;
import com.pribelor.analyzer.parser.LinePushbackBufferedReader;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.IOException;

public class NDPStatisticsBlock implements BlockParser {

    public int canParse(String line) {
        if (line.length() > 0 &&
                line.indexOf("NDP Statistics") != -1) return 1;
        return -1;
    }

    public void parse(String line, LinePushbackBufferedReader reader, ResultDocument doc, StatusIndicator status) throws TaskStoppedException {
        NDPStatisticsData data = new NDPStatisticsData();

        try {
            while (line.endsWith(","))
                line = line.substring(0, line.lastIndexOf(","));
            data.setTitle(line);
            line = null;
            while ((line = reader.readLine()) != null && line.length() > 0) {
                // For example, ",,Router Solicitations,5,," loses trailing then leading commas to
                // become "Router Solicitations,5", giving key "Router Solicitations" and value
                // "5".
                while (line.endsWith(","))
                    line = line.substring(0, line.lastIndexOf(","));
                while (line.startsWith(","))
                    line = line.substring(1).trim();
                // Only a comma separates. "Sent: 5" becomes key "Sent: 5" with an empty value, and
                // "a,b,c" gives key "a" and value "b,c".
                int indexOfComma = line.indexOf(',');
                String key = "";
                String val = "";
                if (indexOfComma == -1)
                    key = line;
                else {
                    if (indexOfComma > -1)
                        key = line.substring(0, indexOfComma).trim();
                    if (indexOfComma + 1 < line.length())
                        val = line.substring(indexOfComma + 1, line.length()).trim();
                }
                NameValuePairData pair = new NameValuePairData(key, val);
                data.addPair(pair);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        doc.addData(data);
    }

}
