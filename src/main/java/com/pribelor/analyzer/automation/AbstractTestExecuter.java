package com.pribelor.analyzer.automation;

import java.util.HashMap;

/**
 * An abstract implementation of ExecutionTarget.  Use this class as a base class from which you
 * implement a specific execution target.
 *
 * This particular implementation prints out information about the test to be executed.
 * Meant to be extended with a method that actually does something interesting.
 *
 */
public class AbstractTestExecuter implements ExecutionTarget {

    /**
     *  Holds the definition of the test to be executed.
     */
    protected   TestDefinition mTestDefinition = null;

    public AbstractTestExecuter() {
    }

    public void setTestDefinition(TestDefinition the_test_definition) {
        mTestDefinition = the_test_definition;
    }

    public TestDefinition getTestDefinition() {
        return mTestDefinition;
    }

    /**
     * Currently, this implementation simply prints out information about the test
     * to be executed.  This should be extended for any non-trivial need.
     */

    public void execute() {
        // Every line reads through getTestDefinition(), so a non-null definition must be set first
        // or this throws NullPointerException.
        System.out.println( "Executing test with name: " + getTestDefinition().getName() +
            " with type: " + getTestDefinition().getType() );
        System.out.println( "   Invocation: " + getTestDefinition().getInvocation() + " and location: " + getTestDefinition().getLocation() );
        System.out.println( "   Description: " + getTestDefinition().getDescription() );
        System.out.println( "   Report Template: " + getTestDefinition().getTemplateName() + " and email address: " +
            getTestDefinition().getEmailAddress() );
    }

     /**
      * Returns a new, empty map on each call; subclasses return the property keys and values their
      * own target depends on.
      */
     public HashMap getExecutionParameters() {
        return new HashMap();
    }

}
