package com.pribelor.analyzer.parser.block.slb;

import com.pribelor.analyzer.components.StatusIndicator;
import com.pribelor.analyzer.components.TaskStoppedException;
import com.pribelor.analyzer.data.slb.SLBBinData;
import com.pribelor.analyzer.parser.LinePushbackBufferedReader;
import com.pribelor.analyzer.parser.block.BaseStatisticsBlockParser;
import com.pribelor.analyzer.parser.block.BlockParser;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * The slb bin statistics information
 */
public class SLBBinBlock extends BaseStatisticsBlockParser implements
        BlockParser {

    public static final String OLD_FIRST_LINE = "Url,Method";

    public static final String MORE_FIRST_LINE = "Status Code";

    /**
     * Accepts a line naming SLB results or carrying "Url,Method", but rejects any line with
     * "Status Code", which HSCBinBlock requires.
     */
    public static boolean parseable(String line) {
        boolean ret = false;
        if ((line.length() > 0)
                && (line.indexOf("SLB Results") != -1
                || line.indexOf(OLD_FIRST_LINE) != -1)
                && line.indexOf(MORE_FIRST_LINE) == -1) {
            ret = true;
        }
        return ret;
    }

    /**
     * Checks that the line starts with "Url,Method" and, like parseable, leaves a line with
     * "Status Code" to HSCBinBlock; unlike parseable it does not look at "SLB Results".
     */
    public int canParse(String line) {
        int ret = -1;
        if (line.length() > 0
              && line.startsWith(OLD_FIRST_LINE)
              && line.indexOf(MORE_FIRST_LINE) == -1) {
            ret = 1;
        }
        return ret;
    }

    /**
     * @see com.pribelor.analyzer.parser.block.BlockParser#parse(String,
     *      LinePushbackBufferedReader, ResultDocument, StatusIndicator)
     */
    public void parse(String firstLine, LinePushbackBufferedReader reader,
            ResultDocument into, StatusIndicator statusIndicator)
              throws TaskStoppedException {
        SLBBinData data = new SLBBinData();
        // Headers and rows use the same comma splitting; each later non-blank line is one row.
        data.setHeaders(parseIntoStrings(firstLine));
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                // A blank line ends the table and is consumed.
                if (line.length() <= 0) {
                    break;
                }
                data.addRow(parseIntoStrings(line));
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // Runs only after all rows are added, including when reading stopped on an IOException.
        data.createURLRowMapping();

        into.addData(data);
        return;
    }

    // Parse a string into an array of parsed strings -
    // account for empty fields in the string
    // because we know that we use comma separated value file format
    // i.e: one,,,two,three,four,
    // is ("one", "", "", "two", "three", "four")
    protected ArrayList parseIntoStrings(String aString) {
        ArrayList parsed = new ArrayList();
        StringTokenizer tokenizer = new StringTokenizer(aString, ",", true);
        // Starts true so a leading comma yields an empty first field: ",x" gives ("", "x"). A
        // trailing comma adds nothing.
        boolean lastWasToken = true;
        while (tokenizer.hasMoreTokens()) {
            String str = tokenizer.nextToken();
            if (str.equals(",")) {
                if (lastWasToken) {
                    parsed.add("");
                }
                lastWasToken = true;
            } else {
                parsed.add(str);
                lastWasToken = false;
            }
        }
        return parsed;
    }
}
