package com.pribelor.analyzer.automation;

/**
 * Knows the types of test and which ExecutionTarget runs each of them.
 *
 */
public class TestTypeRegistry {

    /**
     * The type names a TestDefinition may carry; the first is the default.
     */
    public static final String[] TYPES = new String[] {
        "Avalanche",
        "Printing"
    };

    protected static TestTypeRegistry mgRegistry = null;

    public static TestTypeRegistry get() {
        if ( mgRegistry == null ) {
            mgRegistry = new TestTypeRegistry();
        }
        return mgRegistry;
    }

    protected TestTypeRegistry() {
        super();
    }

    /**
     * Returns a new execution target for the type, set up with the test, or null for an unknown
     * type.  A new one is made on each call, since AvalancheTestExecuter is a Thread and runs
     * only once.
     */
    public ExecutionTarget getExecutionTarget( String the_type, TestDefinition the_test ) {
        ExecutionTarget target = null;

        if ( TYPES[0].equals( the_type ) ) {
            target = new AvalancheTestExecuter();
        } else if ( TYPES[1].equals( the_type ) ) {
            target = new PrintingExecutionTarget();
        }

        if ( target != null ) {
            target.setTestDefinition( the_test );
        }
        return target;
    }

}
