/*
 * Checks how a user profile block reads its header lines and the page/URL table that may follow.
 * It covers a profile with no table at the end of the input, a line after the header that is not a
 * table, and a table that ends at the next profile header. It also covers how the page and URL
 * minimum operations treat an empty response time. Each test parses into a shared document and
 * reads the profile back as the first child of the user profiles container.
 */
package com.pribelor.analyzer.parser.block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pribelor.analyzer.data.UserProfileData;
import com.pribelor.analyzer.parser.LinePushbackBufferedReader;
import com.pribelor.analyzer.tree.AvalancheResultDocument;
import com.pribelor.analyzer.tree.Container;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.StringReader;

import org.junit.Test;

public class UserProfileBlockTest {

    private ResultDocument mDoc = new AvalancheResultDocument();

    /**
     * The interface and subnet blocks are constructed before the profile block parses. The profile
     * is then looked up in the document, because the parse adds it to the user profiles container.
     */
    private UserProfileData parse(LinePushbackBufferedReader reader) throws Exception {
        new InterfaceBlock();
        new SubnetBlock();
        new UserProfileBlock().parse("User Profile: P,,", reader, mDoc, null);
        return (UserProfileData) mDoc.getContainer(Container.USER_PROFILES_CONTAINER).getChildAt(0);
    }

    /**
     * Each test fails if its parse does not finish within five seconds, so a parser stuck on
     * trailing blank lines fails instead of hanging.
     */
    @Test(timeout = 5000)
    public void profileHeaderAtTheEndOfTheFileIsKept() throws Exception {
        // Header lines followed only by blank lines: the name-value pairs are kept, no table rows
        // are created, and the blank lines are all consumed.
        LinePushbackBufferedReader reader = new LinePushbackBufferedReader(new StringReader(
                "Protocol: HTTP, DNS\nThink Time: 1000 ms\n\n\n"));
        UserProfileData profile = parse(reader);
        assertEquals("1000 ms", profile.getNameValuePairs().getValueForName("Think Time"));
        assertEquals(0, profile.getRowCount());
        assertNull(reader.readLine());
    }

    @Test(timeout = 5000)
    public void lineAfterTheHeaderThatIsNoTableGoesBack() throws Exception {
        // After the blank line comes a section heading that is not a table header, so it is pushed
        // back unread and the profile has no rows.
        LinePushbackBufferedReader reader = new LinePushbackBufferedReader(new StringReader(
                "Protocol: HTTP,\n\nTCP Statistics,,\n"));
        UserProfileData profile = parse(reader);
        assertEquals(0, profile.getRowCount());
        assertEquals("TCP Statistics,,", reader.readLine());
    }

    @Test(timeout = 5000)
    public void tableEndsAtTheNextUserProfile() throws Exception {
        // A header row and two rows, the second with an empty page name and the URL /a.html, then
        // the next profile's header, which ends the table and is pushed back.
        LinePushbackBufferedReader reader = new LinePushbackBufferedReader(new StringReader(
                "Protocol: HTTP,\n\nEntire Page,Url,Minimum Response Time,Maximum Response Time,Average Response Time\n"
                + "Home,,1,5,3\n,/a.html,1,5,3\nUser Profile: Q,,\n"));
        UserProfileData profile = parse(reader);
        assertEquals(2, profile.getRowCount());
        assertEquals("/a.html", profile.getValueAt(1, UserProfileData.URL_COLUMN));
        assertEquals("User Profile: Q,,", reader.readLine());
    }

    @Test(timeout = 5000)
    public void pageMinimumSkipsAnEmptyResponseTime() throws Exception {
        // Home has no minimum, so the result 2 comes from News; the empty cell is skipped rather
        // than counted as 0.
        LinePushbackBufferedReader reader = new LinePushbackBufferedReader(new StringReader(
                "Protocol: HTTP,\n\nEntire Page,Url,Minimum Response Time,Maximum Response Time,Average Response Time\n"
                + "Home,,,5,3\nNews,,2,6,3\n"));
        UserProfileData profile = parse(reader);
        assertEquals(2.0, profile.doOperationForPages("Minimum Response Time", null,
                UserProfileData.OPERATION_MIN, false).doubleValue(), 0.0);
    }

    @Test(timeout = 5000)
    public void urlMinimumStartsFromTheFirstResponseTimeGiven() throws Exception {
        // The first URL row has an empty minimum, so the minimum starts from 4 on /b.html rather
        // than from an empty or zero value.
        LinePushbackBufferedReader reader = new LinePushbackBufferedReader(new StringReader(
                "Protocol: HTTP,\n\nEntire Page,Url,Minimum Response Time,Maximum Response Time,Average Response Time\n"
                + ",/a.html,,5,3\n,/b.html,4,6,3\n"));
        UserProfileData profile = parse(reader);
        assertEquals(4.0, profile.doOperationForURLs("Minimum Response Time", null,
                UserProfileData.OPERATION_MIN).doubleValue(), 0.0);
    }
}
