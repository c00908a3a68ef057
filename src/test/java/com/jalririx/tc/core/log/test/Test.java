package com.jalririx.tc.core.log.test;

import com.jalririx.tc.core.TCException;
import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.core.log.LogMetaInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import junit.framework.TestCase;

/**
 * Minimal behaviors of core Log utility.
 * 
 *  Could be more exhaustive.
 */
public class Test extends TestCase {
    /**
     * Each setDestinationToFile on this file truncates it, which is what lets line counts be
     * checked per section.
     */
    private final transient File fileTestOut = new File ("test-log-output.txt");
    
    /**
     * The first argument plays the role of Log's filter, and the second that of the message's
     * metainfo.
     */
    private void testFilter ( String policy, String metainfo, boolean shouldPass, String message ) {
        /*
         * The metainfo values are passed into the policy itself.  This reverses the order from common message passing in which a channel registers to operation on data on metainfo.
         */
        assertEquals( message, shouldPass, (new LogMetaInfo( policy )).isFullMatch( new LogMetaInfo( metainfo )));
    }

    private void testFilter ( String policy, String metainfo, String message ) {
        testFilter( policy, metainfo, true, message );
    }
    
    private void testFilterBlock ( String policy, String metainfo, String message ) {
        testFilter( policy, metainfo, false, message );
    }
    
    public void testLogMetaInfo () {
        // basic object operations
        assertNotNull( "Can create an empty LogMetaInfo", new LogMetaInfo() );
        LogMetaInfo metainfo = new LogMetaInfo ( Log.ACTION_INPUT );
        assertTrue( "Action name in metainfo", metainfo.hasName( "action" ));

        String actiondirect = metainfo.getValue( "action" );
        assertNotNull( "Action value in metainfo", actiondirect );
        assertEquals(  "Action value in metainfo", actiondirect, "i" );
        
        // basic matching
        testFilter( "action=*", Log.ACTION_INPUT, "wildcard match of value" );
        testFilter( "action=i,level=debug", "action=i,level=debug", "two pair match" );
        testFilter( "action=i , level=debug", " action=i , level=debug ", "two pair match with whitespace around pairs" );
        testFilter( "action=i", "action=i", "one pair match" );
        testFilter( "action=i,action=o", Log.ACTION_OUTPUT, "one match in multiple legal values" );
        // The message carries two action values; one matching value is enough.
        testFilter( Log.ACTION_OUTPUT, "action=raw_comm,action=o", "one match in multiple provided values" );
        
        // Names that only the message carries are ignored.
        testFilter( "action=i", "action=i,level=raw_comm", "match smaller list" );
        
        testFilterBlock ( "action=i", Log.LEVEL_DEBUG, "block mismatched pairs" );
        testFilterBlock ( "action=i,level=debug", Log.LEVEL_DEBUG, "one of two pair block" );
        testFilterBlock ( "action=i , level=debug ", Log.LEVEL_DEBUG, "one of two pair block with whitespace" );
        testFilterBlock ( "action=i", Log.ACTION_OUTPUT, "block by value" );
        testFilterBlock ( "action=i", Log.LEVEL_MESSAGE, "block by name" );
        // An empty message has no "action" pair, which the filter requires.
        testFilterBlock ( "action=i", "", "block by emptiness" );
    }
    
    public void testLogMetaInfoNegative () {
        // a pair without an equals sign is ignored and does not disturb matching
        testFilter( "action=i , level=debug, abcxyz", " action=i , level=debug ", "Not confused by missing equal sign");
    }
    
    /**
     * Verify that the entire output file is free from error messages.  Since all output is as a result of testing, all error messages are meant to indicate failure.
     */
    private void verifyLogHasNoFailures ( int expectedLines, boolean doFlush ) 
    throws IOException, TCException {
        if ( doFlush ) {
            Log.flush();
        }
        BufferedReader readerLog = new BufferedReader( new FileReader( fileTestOut ));
        String line;
        int lineCount = 0;
        while ( null != (line = readerLog.readLine())) {
            lineCount++;
            assertFalse( "FAIL seen in the log file, should have been filtered out", line.contains( "FAIL" ));
        }
        if ( expectedLines >= 0 ) {
            assertEquals( "Lines in log file", expectedLines, lineCount );
        }
        // reopen the log file for future use
        Log.setDestinationToFile( fileTestOut );
    }
    
    private void verifyLogHasNoFailures ( int expectedLines ) 
    throws IOException, TCException {
        verifyLogHasNoFailures( expectedLines, true );
    }

    public void testLog () throws IOException, TCException {
        Log.setDestinationToFile( fileTestOut );
        
        // verify that a string without matching metainfo is output when there is no filter and one when there is no metadata
        Log.setFilter( "" );
        // Two lines pass the empty filter here and one more below, giving the 3 checked.
        Log.write( "test", "" );
        Log.write( "test with direction", Log.ACTION_INPUT );
        
        Log.setFilter( Log.ACTION_OUTPUT );
        Log.write( "test shown: FAIL", "");                // blocked because it carries no action
        Log.write( "test with direction i shown w/'action=i' filter: FAIL", Log.ACTION_INPUT);
        Log.write( "test with direction o shown w/'action=i' filter: PASS", Log.ACTION_OUTPUT);
        verifyLogHasNoFailures( 3 );
        
        // show that matching everything shows all text
        Log.setFilter( "action=*" );
        Log.write( "test with no direction shown w/'action=*' filter: FAIL", "");                // blocked because there is no action within the metainfo
        Log.write( "test with direction i shown w/'action=*' filter: PASS", Log.ACTION_INPUT);
        Log.write( "test with direction o shown w/'action=*' filter: PASS", Log.ACTION_OUTPUT);
        verifyLogHasNoFailures( 2 );
        
        // ensure that a filter listing two actions accepts only input and output
        Log.setFilter( "action=i,action=o" );
        Log.write( "test with no direction shown w/'action=[io]' filter: FAIL", "");            // blocked because no metainfo
        Log.write( "test with direction i shown w/'action=[io]' filter: PASS", Log.ACTION_INPUT);
        Log.write( "test with direction o shown w/'action=[io]' filter: PASS", Log.ACTION_OUTPUT);
        Log.write( "test with direction q shown w/'action=[io]' filter: FAIL", Log.ACTION_QUEUED);
        verifyLogHasNoFailures( 2 );
        
        // turn off direction and timestamps and ensure that more characters can be written without wrapping
        Log.setTimeDisplay( false );
        Log.setDirectionDisplay ( false );
        Log.setFilter( "" );
        Log.write ( "test", Log.LEVEL_MESSAGE );
        for( int i=0; i<100; i++ ) {
            Log.write ( "1234567890123456789012345678901234567890", Log.LEVEL_DEBUG );
        }
        verifyLogHasNoFailures( 1 + 100 );
    }

    /**
     * Sets no destination and makes no assertions; output goes wherever earlier settings left it.
     * Lines written without a level pair carry "null: " while level display is on.
     */
    public void testLogAlternateFormats () {
        Log.clearFilter();
        
        // binary output is written but not checked
        Log.writeBinary( "abc", "" );

        // write various objects as well
        Object[] objs = { new Integer(2), new Double(2.0) };
        Log.write( objs, "" );
        Log.write( "Test of message followed by object array", objs, "" );
        
        Log.write ( "Test using LogMetaInfo object", new LogMetaInfo());
        
        // With the filter cleared, both the summary and the stack trace are written.
        Log.write ( new TCException ( "Test of exception logging" ));
    }

    public void testLogDestinations () throws TCException, IOException {
        // The filter is static; a level filter left by another test would block these messages.
        Log.clearFilter();
        // to file (two varients)
        Log.setDestinationToFile(fileTestOut);
        // Reopening truncates again; only this second writer's two lines are counted.
        Log.setDestinationToFile(fileTestOut.getAbsolutePath());
        Log.message( "Message in file: PASS" );
        Log.message( "Message in file: PASS" );
        verifyLogHasNoFailures(2);
        Log.setDestinationToFile(fileTestOut.getAbsolutePath(), 1024);
        Log.message( "Message in file: PASS" );
        verifyLogHasNoFailures(1);
        
        // to console (eyeball confirmation only)
        Log.setDestinationToConsole();
        Log.message( "Message on console: FAIL" );
        // The console message is not in the file, and the previous check emptied the file, so 0
        // lines are expected. The check then redirects output back to the file.
        verifyLogHasNoFailures(0);
        Log.setDestinationToConsole( 8193 );
        Log.message( "Message on console: FAIL" );
        verifyLogHasNoFailures(0);
    }
    
    public void testAutoflush () throws TCException, IOException {
        // FileWriter's encoder keeps its own byte buffer. Even with a one-character
        // BufferedWriter, the line is not expected in the file until a flush.
        Log.setDestinationToFile( fileTestOut, 1 );     // 1 character buffer
        Log.setAutoflush( false );
        Log.message( "Message in file: FAIL" );
        verifyLogHasNoFailures( 0, false );
        
        // Autoflush is static, so leaving it off would change later tests.
        Log.setAutoflush( true );                        // return as default
    }
    
    public void testLogNegative () {
        // destinationless writer
        try {
            // Expects this path not to be openable, even by root. The failed call leaves the previous
            // destination in place, so the message goes there.
            Log.setDestinationToFile("/dev/null/xyz");
            fail("Exception should have been thrown due to illegal file");
        } catch (TCException except) {
            Log.message("This test intentionally causes this exception.");
        }
        try {
            Log.setDestinationToFile(new File("/dev/null/xyz"));
            fail("Exception should have been thrown due to illegal File object");
        } catch (TCException except) {
            Log.message("This test intentionally causes this exception.");
        }
    }
    
    /**
     * Marks the line FAIL unless its level is the one kept. Any other level that gets past the
     * filter is then caught by the check.
     */
    private String markWithFail ( String test, String expected ) {
        StringBuffer sbufText = new StringBuffer(test);
        if ( !test.equals(expected) ) {
            sbufText.append(" FAIL" );
        }
        return sbufText.toString();
    }
    
    private void writeOneForEachLevelWithOthersFailing ( String keepLevel ) {
        Log.message( markWithFail( "message",  keepLevel ));
        Log.error( markWithFail( "error", keepLevel ));
        Log.warn( markWithFail( "warn", keepLevel ));
        Log.debug( markWithFail( "debug", keepLevel ));
    }
    
    public void testLogShortcuts () throws IOException, TCException {
        Log.setDestinationToFile( fileTestOut );
        // Display settings are static and carry over from other tests, so time display is set
        // explicitly here. Direction display may still be off.
        Log.setTimeDisplay ( true );
        
        Log.setFilter( Log.LEVEL_MESSAGE );
        writeOneForEachLevelWithOthersFailing( "message" );
        verifyLogHasNoFailures( 1 );
        
        Log.setFilter( Log.LEVEL_ERROR );
        writeOneForEachLevelWithOthersFailing( "error" );
        verifyLogHasNoFailures( 1 );
        
        Log.setFilter( Log.LEVEL_WARN );
        writeOneForEachLevelWithOthersFailing( "warn" );
        verifyLogHasNoFailures( 1 );
        
        Log.setFilter( Log.LEVEL_DEBUG);
        writeOneForEachLevelWithOthersFailing( "debug" );
        verifyLogHasNoFailures( 1 );
    }
}
