package com.pribelor.analyzer.automation;

import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the output of the latest run of each test, by test name.  The writer is kept while
 * the test still writes into it.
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

}
