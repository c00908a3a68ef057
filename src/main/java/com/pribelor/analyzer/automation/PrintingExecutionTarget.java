package com.pribelor.analyzer.automation;

import java.util.Date;

/**
 * Super simple extension of AbstractTestExecuter which simply tells us when it's been
 * executed.
 */
public class PrintingExecutionTarget extends AbstractTestExecuter {

    public PrintingExecutionTarget() {
        super();
    }

    public void execute() {
        // The timestamp prints before the parent's details; the parent needs a test definition
        // set.
        System.out.println( "   Executed at: " + new Date().toString() );
        super.execute();
    }

}
