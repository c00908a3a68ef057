package com.jalririx.tc.content.taa;

/**
 * Provides an interface for running a test runner.
 * Every runnable test must provide the means for testing.
 */
public interface TestRunner
{
    /**
     * Runs a test.
     * It is responsible for all setup/tear-down of a test.
     * @param context environment for running a test e.g. location of resources like analyzers.
     * @return the outcome of the test run.
     */
    TestOutcome run( final ExecutionContext context );
}
