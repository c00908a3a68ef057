/*
 * Parses a "Load Constraint" block into LoadConstraintData and files it as test-specification data
 * under "Load Constraints". The title is the first line cut at its first ",,". Each following line
 * is split into a key and value until a blank line, the end of input, or a "Burst Mode" line,
 * which is pushed back for the next parser. createDestination and addToDocument are the hooks that
 * choose the data type and where it is stored.
 */
package com.pribelor.analyzer.parser.block;

import com.pribelor.analyzer.components.StatusIndicator;
import com.pribelor.analyzer.components.TaskStoppedException;
import com.pribelor.analyzer.data.LoadConstraintData;
import com.pribelor.analyzer.data.NameValuePairData;
import com.pribelor.analyzer.data.TitledNameValuePairsData;
import com.pribelor.analyzer.parser.LinePushbackBufferedReader;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.IOException;

public class LoadConstraintBlock extends GenericTitledNameValuePairBlock {

    public static final String FIRST_LINE = "Load Constraint";

    public int canParse(String line) {
        if (line.indexOf(FIRST_LINE) != -1) return 1;
        return -1;
    }

    public void parse(String line, LinePushbackBufferedReader reader, ResultDocument doc, StatusIndicator status) throws TaskStoppedException {

        // createDestination receives the uncut first line and ignores it here.
        TitledNameValuePairsData data = createDestination(line);

        // pull the title
        int index = line.indexOf(",,");
        if (index != -1)
            line = line.substring(0, index);

        data.setTitle(line);
        String title = line;

        line = null;

        // get the rest
        try {
            while ((line = reader.readLine()) != null
                    && line.length() > 0) {

                // Burst Mode is the indicator they gave us to indicate we're done here.
                if (line.indexOf("Burst Mode") != -1) {
                    reader.unreadLine(line);
                    break;
                }

                while (line.startsWith(","))
                    line = line.substring(1).trim();

                // initially try to split on a :
                int index2 = line.indexOf(':');
                // failing that, try it on a ,
                if (index2 == -1)
                    index2 = line.indexOf(',');
                // Unlike the key-only pairs other blocks make, a line with neither ':' nor ',' is
                // skipped entirely.
                if (index2 == -1)
                    continue;

                NameValuePairData pair;
                String key = line.substring(0, index2).trim();
                // Splits at the first separator: "Max Users,100,," gives key "Max Users" and value
                // "100,,", trimmed to "100" by the next loop.
                String val = line.substring(index2 + 1, line.length()).trim();

                // just go ahead and kill any trailing commas....
                while (val.endsWith(","))
                    val = val.substring(0, val.length() - 1);

                pair = new NameValuePairData(key, val);
                data.addPair(pair);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        addToDocument(title, doc, data);
    }

    protected TitledNameValuePairsData createDestination(String line) {
        return new LoadConstraintData();
    }

    /**
     * The title argument is ignored; every instance is stored under the fixed key "Load
     * Constraints".
     */
    protected void addToDocument(String line, ResultDocument doc, TitledNameValuePairsData data) {
        doc.addTestSpecificationData("Load Constraints", data);
    }
}
