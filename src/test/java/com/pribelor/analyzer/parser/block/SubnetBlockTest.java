/*
 * Checks that a subnet block, parsed right after an interface block on the same reader and result
 * document, keeps reading name-value lines across blank lines. It stops only at a user profile
 * header or at the end of input, and a header that stopped it is left for the next read. Results
 * are read back through the static last-parsed accessors of both blocks.
 */
package com.pribelor.analyzer.parser.block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.pribelor.analyzer.data.InterfaceData;
import com.pribelor.analyzer.data.SubnetData;
import com.pribelor.analyzer.parser.LinePushbackBufferedReader;
import com.pribelor.analyzer.tree.AvalancheResultDocument;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.StringReader;

import org.junit.Test;

public class SubnetBlockTest {

    @Test
    public void subnetEndsAtTheUserProfileAfterABlankLine() throws Exception {
        ResultDocument doc = new AvalancheResultDocument();
        // The interface block consumes its description line before the subnet block starts on the
        // range line.
        LinePushbackBufferedReader reader = new LinePushbackBufferedReader(new StringReader(
                "Description: eth0\n\nRange,10.0.0.1-10.0.0.9\nDescription,lab\n\nUser Profile: P,,\nProtocol: HTTP,\n"));
        new InterfaceBlock().parse("Interface: 1,,", reader, doc, null);
        new SubnetBlock().parse("Subnet,,", reader, doc, null);

        SubnetData subnet = SubnetBlock.getLastSubnetParsed();
        assertEquals(3, subnet.size());
        assertEquals("lab", subnet.getValueForName("Description"));
        InterfaceData iface = InterfaceBlock.getLastInterfaceParsed();
        // The subnet is attached as the first child of the interface parsed just before it.
        assertSame(subnet, iface.getChildAt(0));
        // The header that ended the subnet was pushed back, so the next read returns it whole.
        assertEquals("User Profile: P,,", reader.readLine());
    }

    @Test
    public void subnetRunsOnOverBlankLinesUntilAUserProfile() throws Exception {
        ResultDocument doc = new AvalancheResultDocument();
        // A blank line between the range and the gateway does not end the subnet, so the gateway
        // after it is still stored.
        LinePushbackBufferedReader reader = new LinePushbackBufferedReader(new StringReader(
                "\nRange,a-b\n\nGateway,c\nUser Profile: P,,\n"));
        new InterfaceBlock().parse("Interface: 1,,", reader, doc, null);
        new SubnetBlock().parse("Subnet,,", reader, doc, null);

        assertEquals("c", SubnetBlock.getLastSubnetParsed().getValueForName("Gateway"));
        assertEquals("User Profile: P,,", reader.readLine());
    }

    @Test
    public void subnetEndsAtTheEndOfTheInput() throws Exception {
        ResultDocument doc = new AvalancheResultDocument();
        LinePushbackBufferedReader reader = new LinePushbackBufferedReader(new StringReader(
                "\nRange,a-b\n\n"));
        new InterfaceBlock().parse("Interface: 1,,", reader, doc, null);
        new SubnetBlock().parse("Subnet,,", reader, doc, null);

        assertEquals("a-b", SubnetBlock.getLastSubnetParsed().getValueForName("Range"));
        // End of input ends the subnet without error, and the trailing blank line is consumed,
        // leaving nothing to read.
        assertNull(reader.readLine());
    }
}
