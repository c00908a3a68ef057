/*
 * Turns a block of "name: value" lines into a titled list of name/value pairs when the block holds
 * the POP3 total-attempted-sessions line. Parsing starts with the line that matched and runs until
 * a blank line or the end of input. The finished section is added to the result only when the
 * document's protocol registry lists POP3.
 */
package com.pribelor.analyzer.parser.block.pop;

import com.pribelor.analyzer.components.StatusIndicator;
import com.pribelor.analyzer.components.TaskStoppedException;
import com.pribelor.analyzer.data.NameValuePairData;
import com.pribelor.analyzer.data.pop.POP3ResultsSummaryData;
import com.pribelor.analyzer.parser.LinePushbackBufferedReader;
import com.pribelor.analyzer.parser.block.BlockParser;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.IOException;

public class POP3ResultsSummaryBlock implements BlockParser {

    /**
     * The marker text may appear anywhere in the line, not only at its start.
     */
    public int canParse(String firstLineFromFile) {
        if (firstLineFromFile.indexOf("Pop3 Total Attempted Sessions") != -1) {
            return 1;
        }
        return -1;
    }

    public void parse(String firstLine, LinePushbackBufferedReader input, ResultDocument result,
            StatusIndicator displayer) throws TaskStoppedException {
        POP3ResultsSummaryData sectionData = new POP3ResultsSummaryData();
        sectionData.setTitle("POP3 Summary");
        try {
            String line = firstLine;
            do {
                // strings need to be in the format name:value
                int nameSpace = line.indexOf(':');
                String thisName = line.substring(0, nameSpace).trim();
                String thisValue = line.substring(nameSpace + 1, line.length()).trim();
                // Exactly one leading comma is dropped from the name, while every trailing comma
                // is cut from the value, so ",Sessions: 12,," gives "Sessions" and "12"; each line
                // is expected to hold a colon.
                if (thisName.startsWith(",")) {
                    thisName = thisName.substring(1);
                }
                while (thisValue.endsWith(",")) {
                    thisValue = thisValue.substring(0, thisValue.length() - 1);
                }
                sectionData.addPair(new NameValuePairData(thisName, thisValue));
            } while ((line = input.readLine()) != null && line.length() > 0);
        } catch (IOException e1) {
            // A read failure is only printed, and the pairs gathered so far still go through the
            // POP3 check below.
            e1.printStackTrace();
        }
        // only keep the section if POP3 is a registered protocol
        if (result.getProtocolRegistry().containsProtocol("POP3")) {
            result.addData(sectionData);
        }
    }

}
