/*
 * Parses the TCP statistics section into spreadsheet tables: the heading line is the title, the
 * next line gives the headers, and later lines are rows up to an empty line or end of input. A row
 * that reduces to a single token closes the current table and opens a new titled one whose headers
 * come from the next line. Every table is added straight to the document. A leading column is
 * dropped only when it is empty.
 */
package com.pribelor.analyzer.parser.block;

import com.pribelor.analyzer.components.StatusIndicator;
import com.pribelor.analyzer.components.TaskStoppedException;
import com.pribelor.analyzer.data.TCPStatisticsData;
import com.pribelor.analyzer.data.TitledSpreadsheetData;
import com.pribelor.analyzer.parser.LinePushbackBufferedReader;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class TCPStatisticsBlock implements BlockParser {
    @Override
    public int canParse(String line) {
        if (line.length() > 0 && line.indexOf("TCP Statistics") != -1)
            return 1;
        return -1;
    }

    @Override
    public void parse(String currentLine, LinePushbackBufferedReader file, ResultDocument doc, StatusIndicator status) throws TaskStoppedException {
        TitledSpreadsheetData tss = new TCPStatisticsData();

        while (currentLine.endsWith(","))
            currentLine = currentLine.substring(0, currentLine.lastIndexOf(","));

        tss.setTitle(currentLine);

        try {
            String line = file.readLine();
            // With no header line, the table is added without headers or rows.
            if (line == null || line.length() == 0) {
                doc.addData(tss);
                return;
            }
            tss.setHeaders(parseHeaders(line));

            while((line = file.readLine()) != null && line.length() > 0) {
                while (line.endsWith(","))
                    line = line.substring(0, line.lastIndexOf(","));

                // Trailing commas were trimmed first, so "Retransmits,," becomes a single token
                // and counts as a subheading.
                ArrayList lineAsStrings = parseIntoStrings(line);
                if (lineAsStrings.size() == 1) {
                    // a single token starts a new titled section
                    doc.addData(tss);
                    tss = new TitledSpreadsheetData();
                    tss.setTitle(lineAsStrings.get(0).toString());
                    line = file.readLine();
                    // A subheading with no header line ends parsing, and the new empty table is
                    // still added below.
                    if (line == null || line.length() == 0) break;
                    tss.setHeaders(parseHeaders(line));
                }
                else if (lineAsStrings.size() > 0) {
                    // For example, ",Sent,5" parses to ["", Sent, 5] and is stored as [Sent, 5].
                    if (((String)lineAsStrings.get(0)).length() == 0)
                        lineAsStrings.remove(0); // remove the empty leading column.
                    tss.addRow(lineAsStrings);
                }
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        doc.addData(tss);
    }

    protected ArrayList parseHeaders(String headerLine) {
        while (headerLine.endsWith(","))
            headerLine = headerLine.substring(0, headerLine.lastIndexOf(","));
        ArrayList lineAsStrings = parseIntoStrings(headerLine);
        if (((String)lineAsStrings.get(0)).length() == 0)
            lineAsStrings.remove(0); // remove the empty leading column.
        return lineAsStrings;
    }

    /**
     * Consecutive or leading commas yield empty fields, while a trailing comma yields none;
     * ",a,,b," gives ["", a, "", b].
     */
    protected ArrayList parseIntoStrings(String line) {
        ArrayList out = new ArrayList();
        StringTokenizer tokenizer = new StringTokenizer(line, ",", true);
        boolean lastTokenComma = true;
        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken().trim();
            if (token.length() == 0)
                continue; //if we are at the last comma we may want to ignore it. Don't set lastTokenComma.
            if (token.equals(",")) {
                if (lastTokenComma)// then inject an empty string.
                    out.add("");
                lastTokenComma = true;
                continue;
            }
            out.add(token);
            lastTokenComma = false;
        }//while
        return out;
    }
}
