/*
 * Collects an interface block's lines as key-value pairs into InterfaceData and adds it as a child
 * of the document's "interfacesContainer" container. Reading starts with the triggering line and
 * continues until a blank line, the end of input, or a later line mentioning "User Profile" or
 * "Subnet". That stopping line is pushed back onto the reader for the next block parser. A static
 * field keeps the most recently started InterfaceData, shared across all instances.
 */
package com.pribelor.analyzer.parser.block;

import com.pribelor.analyzer.components.StatusIndicator;
import com.pribelor.analyzer.components.TaskStoppedException;
import com.pribelor.analyzer.data.InterfaceData;
import com.pribelor.analyzer.data.NameValuePairData;
import com.pribelor.analyzer.parser.LinePushbackBufferedReader;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.IOException;

public class InterfaceBlock implements BlockParser {

    /**
     * Set at the start of every parse, before any line is read, so it holds the new data even if
     * reading fails. Constructing any InterfaceBlock resets it to null.
     */
    private static InterfaceData mgLastInterfaceParsed = null;

    public static InterfaceData getLastInterfaceParsed() {
        return mgLastInterfaceParsed;
    }

    public InterfaceBlock() {
        mgLastInterfaceParsed = null;
    }

    /**
     * Matches any line containing "Interface", including an empty-title check-free match; there is
     * no length test.
     */
    public int canParse(String line) {
        if (line.indexOf("Interface") != -1) return 1;
        return -1;
    }

    private void parseNameValuePairs(String line, LinePushbackBufferedReader reader, InterfaceData data) throws IOException {
        NameValuePairData pair;
        String firstLine = line;
        String val;
        String key;
        int indexOfColonOrComma;
        // A do-while, so the triggering line already read by the caller becomes the first pair.
        do {
            // break if finished parsing it; the block's own first line never ends it
            if (line.indexOf("User Profile") != -1 &&
                    line != firstLine) {
                reader.unreadLine(line);
                break;
            }
            if (line.indexOf("Subnet") != -1 &&
                    line != firstLine) {
                reader.unreadLine(line);
                break;
            }

            // Leading commas are removed with trimming; for example, ",,Speed: 100" becomes
            // "Speed: 100".
            while (line.startsWith(","))
                line = line.substring(1).trim();

            // initially try to split on a :
            indexOfColonOrComma = line.indexOf(':');
            // failing that, try it on a ,
            if (indexOfColonOrComma == -1)
                indexOfColonOrComma = line.indexOf(',');
            val = "";
            key = "";
            // A colon wins over an earlier comma: "A,b:c" gives key "A,b" and value "c".
            // "Speed,100,," gives key "Speed" and value "100" after the trailing-comma loop. A
            // line with neither becomes a key with an empty value.
            if (indexOfColonOrComma == -1)
                key = line;
            else {
                key = line.substring(0, indexOfColonOrComma).trim();
                val = line.substring(indexOfColonOrComma + 1,
                        line.length()).trim();
            }

            while (val.endsWith(","))
                val = val.substring(0, val.lastIndexOf(","));

            pair = new NameValuePairData(key, val);
            data.addPair(pair);
        } while ((line = reader.readLine()) != null
                && line.length() > 0);
    }

    public void parse(String line, LinePushbackBufferedReader reader,
                      ResultDocument doc, StatusIndicator status) throws TaskStoppedException {
        InterfaceData data = new InterfaceData();
        mgLastInterfaceParsed = data;
        try {
            if (status != null)
                status.setTaskStatus("Reading  " + line);

            parseNameValuePairs(line, reader, data);
        } catch (IOException e) {
            e.printStackTrace();
        }
        doc.getContainer("interfacesContainer", true).addChild(data);
    }
}
