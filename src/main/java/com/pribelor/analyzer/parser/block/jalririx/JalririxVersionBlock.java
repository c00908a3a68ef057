/*
 * Recognizes the start of a results file by a line containing the product test results banner and
 * reads the following name/value lines into a version item. Each non-blank line up to an empty
 * line or the end of the stream is split at its first comma. Afterwards the item's ID is copied
 * into its device name, and the item is added to the result document.
 */
package com.pribelor.analyzer.parser.block.jalririx;

import com.pribelor.analyzer.components.StatusIndicator;
import com.pribelor.analyzer.components.TaskStoppedException;
import com.pribelor.analyzer.data.NameValuePairData;
import com.pribelor.analyzer.data.TitleVersionData;
import com.pribelor.analyzer.parser.LinePushbackBufferedReader;
import com.pribelor.analyzer.parser.block.BlockParser;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.IOException;

public class JalririxVersionBlock implements BlockParser {
    public static final String FIRST_LINE = "Jalririx Product Test Results";
    public static final String BLOCK_IDENTIFIER = "version";

    public int canParse(String line) {
        if (line.indexOf(FIRST_LINE) != -1)
            return 1;

        return -1;
    }

    public void parse(String line, LinePushbackBufferedReader reader, ResultDocument results, StatusIndicator status) throws TaskStoppedException {
        TitleVersionData data = new TitleVersionData();
        data.setFileType("Version");
        try {
            String buff;
            // The banner line itself is not stored; only the lines after it become pairs, and each
            // must contain a comma.
            while ((buff = reader.readLine()) != null && buff.length() > 0) {
                int commaIndex = buff.indexOf(',');
                String name = buff.substring(0, commaIndex).trim();
                String value = buff.substring(commaIndex + 1, buff.length()).trim();
                data.addPair(new NameValuePairData(name, value));
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

        // This runs only after reading stops, including when an IOException ended it early, so the
        // device name reflects whatever pairs were read.
        data.setDeviceName(data.getID());
        results.addData(data);
    }
}
