/*
 * Reads a titled block of name/value pairs. The header line starts with "Summary", and the text
 * after its first comma becomes the title. Each following non-blank line is split at its first
 * comma into a pair. The block ends at an empty line or the end of the stream, and the item is
 * added to the result document even when an IOException stops reading partway.
 */
package com.pribelor.analyzer.parser.block.jalririx;

import com.pribelor.analyzer.components.StatusIndicator;
import com.pribelor.analyzer.components.TaskStoppedException;
import com.pribelor.analyzer.data.NameValuePairData;
import com.pribelor.analyzer.data.TitledNameValuePairsData;
import com.pribelor.analyzer.parser.LinePushbackBufferedReader;
import com.pribelor.analyzer.parser.block.BlockParser;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.IOException;

public class JalririxSummaryBlock implements BlockParser {
    public static final String BLOCK_IDENTIFIER = "jalririx summary";

    public int canParse(String line) {
        if (line.trim().startsWith("Summary"))
            return 1;

        return -1;
    }

    public void parse(String line, LinePushbackBufferedReader reader, ResultDocument results, StatusIndicator status) throws TaskStoppedException {
        line = line.trim();
        int comma = line.indexOf(',');
        String title = line;
        // Without a comma the whole trimmed header, such as "Summary", is the title; "Summary,
        // Ports" gives "Ports".
        if (comma != -1) {
            title = (line.substring(comma + 1)).trim();
        }

        TitledNameValuePairsData data = new TitledNameValuePairsData();
        data.setTitle(title);
        try {
            String buff;
            // Unlike the name block, the header line is not a pair, so the loop starts at the next
            // line. Each line needs a comma, since indexOf returning -1 would make substring
            // throw.
            while ((buff = reader.readLine()) != null && buff.length() > 0) {
                int commaIndex = buff.indexOf(',');
                String name = buff.substring(0, commaIndex).trim();
                String value = buff.substring(commaIndex + 1, buff.length()).trim();
                data.addPair(new NameValuePairData(name, value));
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        results.addData(data);
    }
}
