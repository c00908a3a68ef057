/*
 * Reads a "name : value" configuration block, started by a line containing "Name :", into
 * ReflectorNameData titled "Configuration". Pairs are read from the matched line until a blank
 * line or the end of input. The data is then stored as test specification data under the
 * "reflector name" key and supplies the document name and the display name.
 */
package com.pribelor.analyzer.parser.block.reflector;

import com.pribelor.analyzer.components.StatusIndicator;
import com.pribelor.analyzer.components.TaskStoppedException;
import com.pribelor.analyzer.data.NameValuePairData;
import com.pribelor.analyzer.data.reflector.ReflectorNameData;
import com.pribelor.analyzer.parser.LinePushbackBufferedReader;
import com.pribelor.analyzer.parser.block.BlockParser;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.IOException;

public class ReflectorNameBlock implements BlockParser{
    public static final String BLOCK_IDENTIFIER = "reflector name";

    public int canParse(String line) {
        if (line.indexOf("Name :") != -1) {
            return 1;
        }
        return -1;
    }
    public void parse(String firstLine, LinePushbackBufferedReader input, ResultDocument result, StatusIndicator displayer) throws TaskStoppedException {
        ReflectorNameData sectionData = new ReflectorNameData();
        sectionData.setTitle("Configuration");
        try {
            String line = firstLine;
            do {
                //strings need to be in the format name:value
                int nameSpace = line.indexOf(':');
                String thisName = line.substring(0, nameSpace).trim();
                String thisValue = line.substring(nameSpace+1, line.length()).trim();
                sectionData.addPair(new NameValuePairData(thisName, thisValue));
            } while ( (line=input.readLine())!=null && line.length()>0);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        //now check for interesting stuff...
        result.addTestSpecificationData(BLOCK_IDENTIFIER, sectionData);
        result.setDocumentName(sectionData.getName());
        result.setDisplayName(sectionData.getStart());

    }
}
