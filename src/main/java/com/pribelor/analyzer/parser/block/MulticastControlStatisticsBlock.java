/*
 * Builds titled tables from an "Mcast Control Statistics" block and adds them to the document. The
 * comma-stripped first line titles the first table, which is MulticastControlStatisticsData. The
 * next line is its headers, and later lines are rows until a blank line or the end of input. A
 * line yielding exactly one cell closes the current table and opens a plain TitledSpreadsheetData
 * titled by that cell, with headers from the following line.
 */
package com.pribelor.analyzer.parser.block;

import com.pribelor.analyzer.components.StatusIndicator;
import com.pribelor.analyzer.components.TaskStoppedException;
import com.pribelor.analyzer.data.MulticastControlStatisticsData;
import com.pribelor.analyzer.data.TitledSpreadsheetData;
import com.pribelor.analyzer.parser.LinePushbackBufferedReader;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class MulticastControlStatisticsBlock implements BlockParser {

    /**
     * Returns 1 only for a non-empty line containing "Mcast Control Statistics", otherwise -1.
     */
    public int canParse(String line) {
        if (line.length() > 0
                && line.indexOf("Mcast Control Statistics") != -1) return 1;
        return -1;
    }

    public void parse(String line, LinePushbackBufferedReader reader,
                      ResultDocument doc, StatusIndicator status) throws TaskStoppedException {

        TitledSpreadsheetData data = new MulticastControlStatisticsData();

        while (line.endsWith(","))
            line = line.substring(0, line.lastIndexOf(","));
        data.setTitle(line);

        try {
            line = reader.readLine();
            if (line == null || line.length() == 0) {
                doc.addData(data);
                return;
            }
            data.setHeaders(parseHeaders(line));
            while ((line = reader.readLine()) != null
                    && line.length() > 0) {

                // Without this, "Group,3,," would split to ["Group", "3", ""] and carry an empty
                // trailing cell.
                while (line.endsWith(","))
                    line = line.substring(0, line.lastIndexOf(","));

                ArrayList parsed = parseIntoStrings(line);

                // One cell means a sub-table title. For example, "Joins,,," becomes ["Joins"],
                // while ",Joins,3" splits to ["", "Joins", "3"] and is a row.
                if (parsed.size() == 1) {
                    doc.addData(data);
                    data = new TitledSpreadsheetData();
                    data.setTitle((String) parsed.get(0));
                    line = reader.readLine();
                    // If no header line follows the new title, reading stops, and the final
                    // addData still records the title-only table.
                    if (line == null || line.length() == 0) break;
                    data.setHeaders(parseHeaders(line));
                } else if (parsed.size() > 0) {
                    // Dropping the first cell keeps rows aligned with the headers, which lose
                    // their first cell in parseHeaders.
                    parsed.remove(0);
                    data.addRow(parsed);
                }
            }
        } catch (IOException e) {
            // After a read failure, the table in progress is still added below.
            e.printStackTrace();
        }

        doc.addData(data);
    }

    protected ArrayList parseHeaders(String line) {
        while (line.endsWith(","))
            line = line.substring(0, line.lastIndexOf(","));
        ArrayList retVal = parseIntoStrings(line);
        retVal.remove(0);
        return retVal;
    }

    /**
     * For example, "a, ,b" gives ["a", "", "b"], because the blank token is skipped and the second
     * comma follows a comma.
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
