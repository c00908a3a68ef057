/*
 * Parses a "Multicast Channel Statistics" block into a single MulticastControlStatisticsData table
 * added to the document. The first line becomes the title after trimming, stripping trailing
 * commas and dropping one trailing colon. The next line supplies headers, and every following line
 * is a row until a blank line or the end of input. The first cell of the header and of each row is
 * discarded; there are no sub-tables.
 */
package com.pribelor.analyzer.parser.block;

import com.pribelor.analyzer.components.StatusIndicator;
import com.pribelor.analyzer.components.TaskStoppedException;
import com.pribelor.analyzer.data.MulticastControlStatisticsData;
import com.pribelor.analyzer.parser.LinePushbackBufferedReader;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class MulticastBlock extends BaseStatisticsBlockParser implements BlockParser {

    public static final String BLOCK_IDENTIFIER = "multicast";

    public int canParse(String line) {
        if (line.indexOf("Multicast Channel Statistics") != -1) return 1;
        return -1;
    }

    public void parse(String line, LinePushbackBufferedReader reader, ResultDocument doc, StatusIndicator status) throws TaskStoppedException {
        MulticastControlStatisticsData data = new MulticastControlStatisticsData();
        // Trimming first lets the comma and colon tests see the real line end. For example,
        // "Multicast Channel Statistics:,,  " ends as "Multicast Channel Statistics".
        line = line.trim();
        while (line.endsWith(","))
            line = line.substring(0, line.lastIndexOf(","));
        if (line.endsWith(":")) {
            line = line.substring(0, line.length() - 1);
        }
        data.setTitle(line);
        try {
            line = reader.readLine();
            // With no header line, the block is just its title.
            if (line == null || line.length() == 0) {
                doc.addData(data);
                return;
            }
            ArrayList headers = parseIntoStrings(line);
            headers.remove(0); // throw away first element
            data.setHeaders(headers);
            while ((line = reader.readLine()) != null && line.length() > 0) {
                // Rows keep their trailing commas, so "x,1,2,," splits to ["x", "1", "2", ""] and
                // is stored as ["1", "2", ""].
                ArrayList row = parseIntoStrings(line);
                row.remove(0); // remove the first one from each row
                data.addRow(row);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        doc.addData(data);
    }

    /**
     * Cells are trimmed and whitespace-only tokens ignored. An empty cell appears only for a comma
     * at the start or directly after another comma, so ",a" gives ["", "a"].
     */
    protected ArrayList parseIntoStrings(String line) {
        ArrayList retVal = new ArrayList();
        // extract out the name - value pairs
        StringTokenizer tokenizer = new StringTokenizer(line, ",", true);
        boolean lastWasDelim = true;
        String temp;
        // breaks up the string into tokens
        while (tokenizer.hasMoreTokens()) {
            temp = tokenizer.nextToken().trim();
            if (temp.length() == 0) continue;
            if (temp.equals(",")) {
                if (lastWasDelim) retVal.add("");
                lastWasDelim = true;
                continue;
            }
            retVal.add(temp);
            lastWasDelim = false;
        }
        return retVal;
    }

}
