package com.pribelor.analyzer.automation;

import java.util.HashMap;

/**
 * Abstract our containment of what we're going to execute.
 *
 */
public interface ExecutionTarget {
    
    public abstract void    setTestDefinition( TestDefinition the_test_definition );
    /**
     * May return before the test finishes; AvalancheTestExecuter runs the test on its own thread.
     */
    public void             execute();
    public HashMap          getExecutionParameters();
}
