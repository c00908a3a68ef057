/*
 * Parses one server statistics section, identified by one of the DATATYPES headings, into
 * spreadsheet tables. The heading line gives the title, the next line gives the column headers,
 * and each following line is a row, up to an empty line or end of input. A row that reduces to a
 * single token opens a new titled table whose headers come from the next line. The first column of
 * every header and data row names the data point and is dropped.
 */
package com.pribelor.analyzer.parser.block;

import com.pribelor.analyzer.components.StatusIndicator;
import com.pribelor.analyzer.components.TaskStoppedException;
import com.pribelor.analyzer.data.ServerStatsData;
import com.pribelor.analyzer.data.TitledSpreadsheetData;
import com.pribelor.analyzer.parser.LinePushbackBufferedReader;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class ServerStatsBlock extends BaseStatisticsBlockParser implements BlockParser {
    /**
     * Headings are tested in array order, so the first one contained in the line decides the type.
     */
    private static final String[] DATATYPES = {
            "DNS Server Statistics",
            "FTP Server Statistics",
            "HTTP Server Statistics",
            "MultiCast Server Statistics",
            "POP3 Server Statistics",
            "RTSP Server Statistics",
            "SMTP Server Statistics",
            "TCP Server Statistics",
            "UDP Server Statistics",
            "Telnet Server Statistics",
            "SIP Server Statistics"
    };


    @Override public int canParse(String line) {
        if (line.length() > 0 && getDataTypeIndex(line) != -1)
            return 1;
        return -1;
    }

    private int getDataTypeIndex(String line) {
        for (int index = 0; index < DATATYPES.length; index++) {
            if (line.indexOf(DATATYPES[index]) != -1) {
                return index;
            }
        }
        return -1;
    }

    @Override public void parse(String currentLine, LinePushbackBufferedReader file, ResultDocument doc, StatusIndicator status) throws TaskStoppedException {
        // Rejects a line that canParse would not have accepted.
        int dataTypeIndex = getDataTypeIndex(currentLine);
        if (dataTypeIndex < 0) throw new TaskStoppedException("Invalid Server Statistic Type");
        TitledSpreadsheetData tss = new ServerStatsData(DATATYPES[dataTypeIndex]);

        // Trailing commas are trimmed so the title does not end with separators.
        while (currentLine.endsWith(","))
            currentLine = currentLine.substring(0, currentLine.lastIndexOf(","));

        tss.setTitle(currentLine);

        try {
            String line = file.readLine();
            // Without a header line, the table is stored with no headers or rows.
            if (line == null || line.length() == 0) {
                addToDocument(doc, tss);
                return;
            }
            tss.setHeaders(parseHeaders(line));

            line = null;
            while((line = file.readLine()) != null && line.length() > 0) {
                while (line.endsWith(","))
                    line = line.substring(0, line.lastIndexOf(","));

                ArrayList lineAsStrings = parseIntoStrings(line);
                // For a subheading, the finished table goes directly to the document with addData,
                // not into the server stats container, and the new table is a plain
                // TitledSpreadsheetData.
                if (lineAsStrings.size() == 1) {
                    //a single token means a subheading.
                    doc.addData(tss);
                    tss = new TitledSpreadsheetData();
                    tss.setTitle(lineAsStrings.get(0).toString());
                    line = file.readLine();
                    // If the subheading has no header line, parsing ends and this headerless table
                    // is placed in the container below.
                    if (line == null || line.length() == 0) break;
                    tss.setHeaders(parseHeaders(line));
                }
                else if (lineAsStrings.size() > 0) {
                    lineAsStrings.remove(0); // remove the type of data point.
                    tss.addRow(lineAsStrings);
                }
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        // The last open table, whether it is the first one or a subheading table, goes into the
        // container.
        addToDocument(doc, tss);
    }

    protected void addToDocument(ResultDocument doc, TitledSpreadsheetData tss) {
        // Every call puts the table under the same "serverStatsContainer", which is created on
        // first use.
        doc.getContainer("serverStatsContainer", true/*create if necessary*/).addChild(tss);
    }

    protected ArrayList parseHeaders(String headerLine) {
        while (headerLine.endsWith(","))
            headerLine = headerLine.substring(0, headerLine.lastIndexOf(","));
        ArrayList lineAsStrings = parseIntoStrings(headerLine);
        lineAsStrings.remove(0); // remove the type of data point.
        return lineAsStrings;
    }

    @Override
    protected ArrayList parseIntoStrings(String line) {
        ArrayList out = new ArrayList();
        StringTokenizer tokenizer = new StringTokenizer(line, ",", true);
        // Starting as true makes a leading comma produce an empty first field.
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
