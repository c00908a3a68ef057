package com.pribelor.analyzer.parser.block;

import com.pribelor.analyzer.components.StatusIndicator;
import com.pribelor.analyzer.components.TaskStoppedException;
import com.pribelor.analyzer.data.InterfaceData;
import com.pribelor.analyzer.data.NameValuePairData;
import com.pribelor.analyzer.data.SubnetData;
import com.pribelor.analyzer.parser.LinePushbackBufferedReader;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.IOException;

public class SubnetBlock implements BlockParser {
    /**
     * Static, so every instance shares it. Constructing a SubnetBlock clears it, and each parse
     * sets it to the subnet being built.
     */
    private static SubnetData mgLastSubnetParsed = null;

    public static SubnetData getLastSubnetParsed() {
        return mgLastSubnetParsed;
    }

    public SubnetBlock() {
        super();
        mgLastSubnetParsed = null;
    }

    @Override
    public int canParse(String line) {
        if (line.indexOf("Subnet") != -1)
            return 1;
        return -1;
    }

    /**
     * Returns false when a later "User Profile" line was pushed back, which ends the subnet, or at
     * the end of the input. Returns true at an empty line, and parse then continues with the next
     * line.
     */
    private boolean parseNameValuePairs(String line, LinePushbackBufferedReader file, SubnetData subnet) throws IOException {
        String currentLine = line;
        if (currentLine == null) return false;
        do {
            // The header is stored as the first pair, so it never counts as the stop line, even if
            // it contains "User Profile".
            if ((currentLine.indexOf("User Profile") != -1) && (subnet.size() > 0)) {
                //This line is shared with the next block.
                file.unreadLine(currentLine);
                return false;
            }
            //remove starting comma
            while (currentLine.startsWith(","))
                currentLine = currentLine.substring(1).trim();
            // The key ends at the first comma, or at the first colon if there is no comma:
            // ",Name,Value,," gives "Name" and "Value".
            int index = currentLine.indexOf(',');
            if (index == -1) index = currentLine.indexOf(':');
            String key = "";
            String value = "";
            if (index == -1) {
                key = currentLine;
            }
            else {
                key = currentLine.substring(0, index).trim();
                value = currentLine.substring(index + 1, currentLine.length()).trim();
            }

            //strip trailing commas from the value.
            while (value.endsWith(",")) value = value.substring(0, value.lastIndexOf(","));

            subnet.addPair(new NameValuePairData(key, value));
        } while (((currentLine = file.readLine()) != null) && (currentLine.length() > 0));
        return currentLine != null;
    }

    @Override
    public void parse(String currentLine, LinePushbackBufferedReader file, ResultDocument doc, StatusIndicator status) throws TaskStoppedException {
        SubnetData subnet = new SubnetData();
        mgLastSubnetParsed = subnet;

        try {
            if (status != null) status.setTaskStatus("Reading  " + currentLine);
            // The header line is pushed back so it is read and stored as a pair through the same
            // loop.
            file.unreadLine(currentLine);
            while (parseNameValuePairs(file.readLine(), file, subnet));
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        //the subnet is a child of the last parsed interface.

        InterfaceData iface = InterfaceBlock.getLastInterfaceParsed();
        // Needs an interface to have been parsed earlier. The link is set in both directions.
        iface.addChild(subnet);
        subnet.setInterface(iface);
    }
}
