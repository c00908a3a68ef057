/*
 * Parses a block of comma-separated name/value lines, starting at a line that begins with "Name",
 * into one configuration item and then names the whole result document from it. canParse claims
 * the line with 1 or declines with -1. parse reads from the reader until a blank line or the end
 * of the stream.
 */
package com.pribelor.analyzer.parser.block.jalririx;

import com.pribelor.analyzer.components.StatusIndicator;
import com.pribelor.analyzer.components.TaskStoppedException;
import com.pribelor.analyzer.data.NameValuePairData;
import com.pribelor.analyzer.data.jalririx.JalririxNameData;
import com.pribelor.analyzer.parser.LinePushbackBufferedReader;
import com.pribelor.analyzer.parser.block.BlockParser;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.IOException;

public class JalririxNameBlock implements BlockParser {
    public static final String BLOCK_IDENTIFIER = "jalririx name";

    public int canParse(String line) {
        if (line.trim().startsWith("Name"))
            return 1;

        return -1;
    }

    public void parse(String line, LinePushbackBufferedReader reader, ResultDocument results, StatusIndicator status) throws TaskStoppedException {
        JalririxNameData data = new JalririxNameData();
        data.setTitle("Configuration");

        try {
            // A do/while is used because the triggering line is itself the first pair. Text before
            // the first comma is the name and the rest is the value, so "Name, Unit 7" gives
            // ("Name", "Unit 7"). Each line must contain a comma, or substring(0, -1) throws.
            do {
                int commaIndex = line.indexOf(',');
                String name = line.substring(0, commaIndex).trim();
                String value = line.substring(commaIndex + 1, line.length()).trim();
                data.addPair(new NameValuePairData(name, value));
            } while ((line = reader.readLine()) != null && line.length() > 0);

        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

        // An IOException only prints a stack trace, so any pairs read before it are still added
        // and used for the document and display names.
        results.addData(data);
        results.setDocumentName(data.getName());
        results.setDisplayName(data.getEnd());
    }
}
