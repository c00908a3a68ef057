/*
 * Reads a comma-separated table block that opens with the RADIUS/EAP totals title into one or more
 * titled spreadsheet sections. The line after the title is the header row, and each later row
 * loses its first cell and becomes a data row. A row holding a single cell closes the current
 * section and opens a new one titled by that cell, whose header row is read straight after it. A
 * blank line or the end of input ends the block, and the last open section is then added, even
 * after a read failure.
 */
package com.pribelor.analyzer.parser.block.radius;

import com.pribelor.analyzer.components.StatusIndicator;
import com.pribelor.analyzer.data.TitledSpreadsheetData;
import com.pribelor.analyzer.data.radius.RadiusEapStatisticsData;
import com.pribelor.analyzer.parser.LinePushbackBufferedReader;
import com.pribelor.analyzer.parser.block.BlockParser;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class RadiusEapStatisticsBlock implements BlockParser {
    public static final String FIRST_LINE = "RADIUS/EAP Protocol Statistics Totals";

    public int canParse(String firstLineFromFile) {
        if (firstLineFromFile.indexOf(FIRST_LINE) != -1) {
            return 1;
        }
        return -1;
    }
    
    public void parse(String firstLine, LinePushbackBufferedReader input, ResultDocument result, StatusIndicator displayer) {
        TitledSpreadsheetData sectionData = new RadiusEapStatisticsData();
        sectionData.setTitle(FIRST_LINE);
        try {
            // when we see a new title, end the section
            // when we see single value, it's the title of the next section
            sectionData.setHeaders(parseHeaders(input.readLine()));
            String line;
            while ((line = input.readLine()) != null && line.length() > 0) {
                // remove trailing commas
                while (line.endsWith(",")) {
                    line = line.substring(0, line.lastIndexOf(","));
                }
                ArrayList values = parseIntoStrings(line);
                if (values.size() == 1) {
                    // a section break
                    result.addData(sectionData);
                    // Sections after the first are plain TitledSpreadsheetData rather than
                    // RadiusEapStatisticsData.
                    sectionData = new TitledSpreadsheetData();
                    sectionData.setTitle((String) values.get(0));
                    sectionData.setHeaders(parseHeaders(input.readLine()));
                } else {
                    // strip off first header
                    values.remove(0);
                    sectionData.addRow(values);
                }
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        result.addData(sectionData);
    }

    /**
     * Drops trailing commas, splits the header row, and removes its first cell, the label of the
     * row-name column, so headers line up with rows whose first cell parse also removes.
     */
    protected ArrayList parseHeaders(String line) {
        while (line.endsWith(",")) {
            line = line.substring(0, line.lastIndexOf(","));
        }
        ArrayList headers = parseIntoStrings(line);
        // strip off first column of an empty label
        headers.remove(0);
        return headers;
    }

    /**
     * Keeps empty fields: a comma at the start or right after another comma adds "", and every
     * other token is trimmed, so ",a,,b" gives "", "a", "", "b"; a trailing comma adds nothing.
     */
    protected ArrayList parseIntoStrings(String line) {
        ArrayList values = new ArrayList();
        StringTokenizer tokenizer = new StringTokenizer(line, ",", true); // return delimiters
        boolean lastTokenWasDelimiter = true;
        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken().trim();
            if (token.equals(",")) {
                if (lastTokenWasDelimiter) {
                    // two in a row means it's blank
                    values.add("");
                }
                lastTokenWasDelimiter = true;
            } else {
                values.add(token);
                lastTokenWasDelimiter = false;
            }
        }
        return values;
    }
}
