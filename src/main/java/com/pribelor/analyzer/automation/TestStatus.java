package com.pribelor.analyzer.automation;

import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the output of the latest run of each test, by test name.  The writer is kept while
 * the test still writes into it, so a read shows the output so far.
 *
 */
public class TestStatus {

    protected static Map mgStatus = new HashMap();

    /**
     * Replaces any earlier output held for the test.
     */
    public static synchronized void addStatus( String the_test_name, Writer the_output ) {
        mgStatus.put( the_test_name, the_output );
    }

    /**
     * Returns the output of the test's latest run, or null when it has not run.
     */
    public static synchronized String getStatus( String the_test_name ) {
        Writer output = (Writer)mgStatus.get( the_test_name );
        if ( output == null ) {
            return null;
        }
        return output.toString();
    }

}
