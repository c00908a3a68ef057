/*
 * Reads the lines after the RADIUS statistics totals title as comma-separated name/value pairs, up
 * to a blank line or the end of input. The titled section is then added to the result, even when
 * it is empty or a read failed.
 */
package com.pribelor.analyzer.parser.block.radius;

import com.pribelor.analyzer.components.StatusIndicator;
import com.pribelor.analyzer.data.NameValuePairData;
import com.pribelor.analyzer.data.radius.RadiusStatisticsData;
import com.pribelor.analyzer.parser.LinePushbackBufferedReader;
import com.pribelor.analyzer.parser.block.BlockParser;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.IOException;
import java.util.StringTokenizer;

public class RadiusStatisticsBlock implements BlockParser {
    public static final String FIRST_LINE = "RADIUS Statistics Totals";

    public int canParse(String firstLineFromFile) {
        if (firstLineFromFile.indexOf(FIRST_LINE) != -1) {
            return 1;
        }
        return -1;
    }

    public void parse(String firstLine, LinePushbackBufferedReader input, ResultDocument result,
            StatusIndicator displayer) {
        RadiusStatisticsData sectionData = new RadiusStatisticsData();
        sectionData.setTitle(FIRST_LINE);
        try {
            String line;
            while ((line = input.readLine()) != null && line.length() > 0) {
                // StringTokenizer skips empty fields, so "Requests,,5" gives name "Requests" and
                // value "5"; fields past the second are ignored, and each line needs at least two
                // non-empty fields.
                StringTokenizer st = new StringTokenizer(line, ",");
                sectionData.addPair(new NameValuePairData(st.nextToken(), st.nextToken()));
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        result.addData(sectionData);
    }
}
