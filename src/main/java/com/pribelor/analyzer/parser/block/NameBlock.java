/*
 * Parses the test-name block into NameData and files it as test-specification data under "name".
 * The value of the pair at index 0 becomes the document name. The protocols listed in the value
 * whose name partly matches "Protocol" are then registered in the document's protocol registry.
 */
package com.pribelor.analyzer.parser.block;

import com.pribelor.analyzer.components.StatusIndicator;
import com.pribelor.analyzer.components.TaskStoppedException;
import com.pribelor.analyzer.data.NameData;
import com.pribelor.analyzer.data.NameValuePairData;
import com.pribelor.analyzer.data.NameValuePairsList;
import com.pribelor.analyzer.data.TestProtocolRegistry;
import com.pribelor.analyzer.parser.LinePushbackBufferedReader;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.IOException;
import java.util.StringTokenizer;

/**
 * Parses block of the form:
 * <pre>
 * Test Name: HTTP Test
 * Protocol: HTTP,
 * </pre>
 */
public class NameBlock implements BlockParser {

    public static final String BLOCK_IDENTIFIER = "name";

    public NameBlock() {
    }

    public int canParse(String line) {
        if (line.indexOf("Test Name:") != -1) return 1;
        return -1;
    }

    public void parse(String line, LinePushbackBufferedReader reader, ResultDocument doc, StatusIndicator status) throws TaskStoppedException {

        NameData data = new NameData();
        data.setTitle("Test Name");
        NameValuePairData pair;
        try {
            do {
                // Each line must contain ':'; otherwise substring(0, -1) throws an uncaught
                // StringIndexOutOfBoundsException. Trailing commas are kept, so "Protocol: HTTP,"
                // stores the value "HTTP,".
                int indexOfColon = line.indexOf(':');
                // break it up into name - value
                String key = line.substring(0, indexOfColon).trim();
                String val = line.substring(indexOfColon + 1, line.length()).trim();
                pair = new NameValuePairData(key, val);
                data.addPair(pair);
            } while ((line = reader.readLine()) != null && line.length() > 0);
        } catch (IOException e) {
            e.printStackTrace();
        }
        doc.addTestSpecificationData(BLOCK_IDENTIFIER, data);
        // The triggering "Test Name:" line is the first pair added, so its value, such as "HTTP
        // Test", names the document.
        doc.setDocumentName(data.getPairAt(0).getValue());
        parseProtocols(data, doc);
    }

    protected void parseProtocols(NameValuePairsList data, ResultDocument doc) {

        String str = data.getValueForPartialName("Protocol");
        TestProtocolRegistry reg = doc.getProtocolRegistry();
        // A missing or empty protocol value registers HTTP by default.
        if (str == null || str.length() == 0) str = "HTTP";

        // Splits on commas and spaces, so "HTTP, FTP," registers "HTTP" and "FTP". A protocol name
        // containing a space would be split into separate entries.
        StringTokenizer stringTok = new StringTokenizer(str, ", ", false);
        while (stringTok.hasMoreTokens())
            reg.addProtocol(stringTok.nextToken());
    }
}
