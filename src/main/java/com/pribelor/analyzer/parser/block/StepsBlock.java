/*
 * Parses a "Steps" block into StepsData, where each line reading exactly "Step" starts a new
 * StepData and the colon-separated lines that follow become its pairs. The matched heading line
 * itself is not stored. Blank lines are skipped rather than ending the block. The block ends at
 * end of input, at a "Load Constraint" line, or at any other line without a colon, and those lines
 * are returned to the reader.
 */
package com.pribelor.analyzer.parser.block;

import com.pribelor.analyzer.components.StatusIndicator;
import com.pribelor.analyzer.components.TaskStoppedException;
import com.pribelor.analyzer.data.NameValuePairData;
import com.pribelor.analyzer.data.StepData;
import com.pribelor.analyzer.data.StepsData;
import com.pribelor.analyzer.parser.LinePushbackBufferedReader;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.IOException;

public class StepsBlock implements BlockParser {
    public static final String FIRST_LINE = "Steps";

    /** Constructor */
    public StepsBlock() {

    }

    @Override
    public int canParse(String line) {
        // Any line containing "Steps" matches, wherever the word appears in the line.
        if (line.indexOf(FIRST_LINE) != -1)
            return 1;
        return -1;
    }

    @Override
    public void parse(String currentLine, LinePushbackBufferedReader file, ResultDocument doc, StatusIndicator status) throws TaskStoppedException {
        StepsData data = new StepsData();
        data.setTitle("Steps");
        try {
            String line = null;
            StepData current = null;
            while ((line = file.readLine()) != null) {
                if (line.trim().length() == 0) {
                    //skip blank lines.
                    continue;
                }
                if (line.indexOf("Load Constraint") != -1) {
                    file.unreadLine(line);
                    break;
                }
                if (line.trim().equals("Step")) {
                    current = new StepData();
                    data.addStep(current);
                }
                else {
                    int index = line.indexOf(':');
                    if (index == -1) {
                        //not a name/value line, so it belongs to the next block.
                        file.unreadLine(line);
                        break;
                    }
                    String key = line.substring(0, index).trim();
                    String value = line.substring(index + 1, line.length()).trim();
                    // All leading commas are removed here, not just one.
                    while(key.startsWith(","))
                        key = key.substring(1);
                    while (value.endsWith(",")) value = value.substring(0, value.length() - 1);
                    // Pairs that appear before the first "Step" line are dropped.
                    if (current != null)
                        current.addPair(new NameValuePairData(key, value));
                }
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        // A block with no Step lines adds nothing to the document.
        if (data.getSteps().size() > 0)
            doc.addTestSpecificationData("Steps", data);
    }
}
